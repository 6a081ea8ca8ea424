/*
 * Settings screen for three on/off options and a Zoom logout. The options are stored as booleans
 * under "not_start", "not_end" and "auto_attend" in the "zoom_setting_session" preferences. Each
 * option is bound to a switch and to the row around it. onCreate loads the stored values into the
 * switches first and only then attaches listeners. After that, tapping a row or a switch writes
 * the new state back. The logout row checks the network, asks for confirmation, and if the Zoom
 * SDK reports a logged-in user it logs out and replaces this screen with the Zoom login screen.
 */
package quatatra.com.easyschool.Zoom.Teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.Activity_zoom_login;

import us.zoom.sdk.ZoomSDK;

public class Activity_teacher_setting extends AppCompatActivity {
    /**
     * Each switch pairs with the row in the same position below: start with rly_not_start, end
     * with rly_not_end, auto with rly_auto_attend.
     */
    Switch switch_start,switch_end,switch_auto;
    RelativeLayout rly_not_start,rly_not_end,rly_auto_attend;
    /**
     * These three values are read only once in onCreate, to set the switches' first state; later
     * changes go straight to preferences and do not update these fields.
     */
    Boolean session_start =false;
    Boolean session_end =false;
    Boolean session_auto=false;
    /**
     * Shared SDK singleton, used only by the logout confirmation to check login state and log out.
     */
    ZoomSDK zoomSDK;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_teacher_setting);
        zoomSDK = ZoomSDK.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Meeting Setting");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rly_not_start=findViewById(R.id.ly_collection_entry);
        rly_not_end=findViewById(R.id.rl_addtoken);
        rly_auto_attend=findViewById(R.id.rl_auto_attendance);

        switch_start=findViewById(R.id.swtich_collection);
        switch_end=findViewById(R.id.switch_addToken);
        switch_auto=findViewById(R.id.switch_auto);

        // Each key defaults to false when it has never been written, so all three switches start
        // off on a fresh install.
        SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
        session_start = sharedPreferences.getBoolean("not_start", false);
        session_end = sharedPreferences.getBoolean("not_end", false);
        session_auto = sharedPreferences.getBoolean("auto_attend", false);

        // The initial states are set before any change listener is attached, so loading them does
        // not write back to preferences.
        if(session_start){
            switch_start.setChecked(true);
        }
        else{
            switch_start.setChecked(false);
        }
        if(session_end){
            switch_end.setChecked(true);

        }
        else{
            switch_end.setChecked(false);

        }
        if(session_auto){
            switch_auto.setChecked(true);

        }
        else{
            switch_auto.setChecked(false);

        }

        // A row tap flips its switch and stores the new value. setChecked also fires the switch's
        // change listener attached below, which stores the same value again, so the stored flag
        // always ends equal to the switch. For example, a tap while off sets it on and writes true
        // twice.
        rly_auto_attend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch_auto.isChecked()) {
                    switch_auto.setChecked(false);
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("auto_attend", false);
                    editor.apply();
                }
                else {
                    switch_auto.setChecked(true);
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("auto_attend", true);
                    editor.apply();
                }
            }
        });
        // Handles taps on the switch itself and the setChecked calls made by the row handler; the
        // stored flag always follows isChecked.
        switch_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("auto_attend", true);
                    editor.apply();

                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("auto_attend", false);
                    editor.apply();
                }
            }
        });
        // Same pattern as the auto switch, for the "not_start" key.
        switch_start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_start", true);
                    editor.apply();

                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_start", false);
                    editor.apply();
                }
            }
        });
        // Same pattern for the "not_end" key.
        switch_end.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_end", true);
                    editor.apply();

                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_end", false);
                    editor.apply();
                }
            }
        });
        // The row toggle for "not_start" works like the auto-attendance row: flip, then write,
        // with the switch listener writing the same value.
        rly_not_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch_start.isChecked()) {
                    switch_start.setChecked(false);
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_start", false);
                    editor.apply();
                }
                else {
                    switch_start.setChecked(true);
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_start", true);
                    editor.apply();
                }
            }
        });
        // The row toggle for "not_end", same pattern.
        rly_not_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch_end.isChecked()) {
                    switch_end.setChecked(false);
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_end", false);
                    editor.apply();
                }
                else {
                    switch_end.setChecked(true);
                    SharedPreferences sharedPreferences = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("not_end", true);
                    editor.apply();

                }
            }
        });
        // The logout row shows one of two dialogs depending on connectivity.
        findViewById(R.id.ry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isConnected(Activity_teacher_setting.this)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_teacher_setting.this);
                    builder.setMessage(getString(R.string.btn_logoutmg));
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the SDK reports no logged-in user, "yes" just closes the dialog
                            // and the screen stays open.
                            if (zoomSDK.isLoggedIn()) {
                                // Logout runs before the login screen opens, and finish() removes
                                // this screen so Back does not return to it.
                                zoomSDK.logoutZoom();
                                Intent intent = new Intent(Activity_teacher_setting.this, Activity_zoom_login.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                else{
                    // Offline, only an information dialog is shown and no logout is attempted.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_teacher_setting.this);
                    builder.setMessage(getString(R.string.btn_nointernetmsg));

                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
            }
        });
    }
}
