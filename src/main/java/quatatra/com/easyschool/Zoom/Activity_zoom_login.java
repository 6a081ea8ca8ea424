/*
 * Signs a user in to Zoom through the Zoom SDK and then opens Activity_teacher_meeting. onCreate
 * prefills the form from the zoom_preference store, initializes the SDK, and goes straight to the
 * meeting screen if the SDK already reports a login. Submitting a filled form calls loginWithZoom.
 * When that call is accepted, authListener receives the final result: on success it saves the
 * entered values and moves on, and otherwise it closes the dialog and shows a message matched to
 * the result code.
 */
package quatatra.com.easyschool.Zoom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.Teacher.Activity_teacher_meeting;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class Activity_zoom_login extends AppCompatActivity {
    AutoCompleteTextView txtUsername,txtPassword;
    Button btnSumbit;
    ProgressDialog progressDialog;
    /**
     * Fills both fields with the values saved by the last successful login, or with empty text on
     * first use.
     */
    void popMeetingField(){
        SharedPreferences  preferences = getSharedPreferences("zoom_preference", Context.MODE_PRIVATE);
       String uname= preferences.getString("u_z","");
        String pass= preferences.getString("p_z","");
        txtUsername.setText(uname);
        txtPassword.setText(pass);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zoom_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Zoom Login");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtUsername = findViewById(R.id.userName);
        progressDialog=new ProgressDialog(Activity_zoom_login.this);
        txtPassword = findViewById(R.id.password);
        btnSumbit = findViewById(R.id.btnLogin);
        // Must run after the findViewById calls above, since it writes into both fields.
        popMeetingField();
        try {
            // The isLoggedIn check runs as soon as initialize returns, not from its callback,
            // which is empty. Any exception here is only logged and the form stays usable.
            initializeSdk(Activity_zoom_login.this);
            if (ZoomSDK.getInstance().isLoggedIn()) {
                Intent intent = new Intent(Activity_zoom_login.this, Activity_teacher_meeting.class);
                startActivity(intent);
                finish();
            }
        }catch (Exception e){
            Log.i("dfsfdsf", e.getMessage());
        }

        findViewById(R.id.btn_regi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zoom.us/freesignup/"));
                startActivity(intent);
            }
        });

        btnSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Username is checked before password, so when both are empty only the username
                // alert shows and focus goes to that field.
                if (txtUsername.getText().toString().isEmpty()) {
                    Alert.alertwithonebutton(Activity_zoom_login.this,"Please enter Email/Username.");
                    txtUsername.requestFocus();
                } else if (txtPassword.getText().toString().isEmpty()) {
                    Alert.alertwithonebutton(Activity_zoom_login.this,"Please enter Password.");
                    txtPassword.requestFocus();
                } else {
                    // The dialog stays open until authListener or a failure branch closes it. It
                    // is cancelable, so the user can also dismiss it while waiting.
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    progressDialog.setCancelable(true);
                    try {
                        login(txtUsername.getText().toString(), txtPassword.getText().toString());
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_zoom_login.this, "Error while logged in.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }
    /**
     * Fills the init parameters from ZoomConstant with SDK logging on. Both listener callbacks are
     * empty, so the outcome of initialization is not acted on here.
     */
    public void initializeSdk(Context context) {
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = ZoomConstant.SDK_KEY;
        params.appSecret = ZoomConstant.SDK_SCECRET;
        params.domain = ZoomConstant.WEB_DOMAIN;
        params.enableLog = true;
        ZoomSDKInitializeListener listener = new ZoomSDKInitializeListener() {

            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
            }

            @Override
            public void onZoomAuthIdentityExpired() {
            }

        };

        if (ZoomSDK.getInstance() != null)
            ZoomSDK.getInstance().initialize(context, listener, params);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so that later SDK login results no longer reach this finished
        // activity.
        ZoomSDK.getInstance().removeAuthenticationListener(authListener);
        super.onDestroy();
    }

    /**
     * A return of 0 only means the request was accepted, and the real outcome arrives later
     * through authListener. Removing the listener before adding it keeps repeated taps from
     * registering it twice. Any other return closes the dialog at once with a generic error.
     */
    private void login(String username, String password) {
        int ret = ZoomSDK.getInstance().loginWithZoom(username, password);
        if (ret == 0) {
            ZoomSDK.getInstance().removeAuthenticationListener(authListener);
            ZoomSDK.getInstance().addAuthenticationListener(authListener);
        }else {
            Toast.makeText(Activity_zoom_login.this, "Error while logged in.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    // Result codes: 0 success, 1001 unknown user, 1002 wrong credentials
    private ZoomSDKAuthenticationListener authListener = new ZoomSDKAuthenticationListener() {
        @Override
        public void onZoomSDKLoginResult(long result) {
            // On success the entered values are read from the fields again and saved under u_z and
            // p_z for popMeetingField, and the meeting screen then replaces this one. Codes other
            // than those handled fall through to the generic message.
            if (result == 0L) {
                SharedPreferences.Editor editor = getSharedPreferences("zoom_preference", MODE_PRIVATE).edit();
                editor.putString("u_z", txtUsername.getText().toString());
                editor.putString("p_z", txtPassword.getText().toString());
                editor.apply();
                Intent intent = new Intent(Activity_zoom_login.this, Activity_teacher_meeting.class);
                startActivity(intent);
                finish();
            } else if (result == 1001L) {
                progressDialog.dismiss();
                Toast.makeText(Activity_zoom_login.this, "User not exist.", Toast.LENGTH_SHORT).show();
            }else if (result == 1002L) {
                progressDialog.dismiss();
                Toast.makeText(Activity_zoom_login.this, "Incorrect Username or Password.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                Toast.makeText(Activity_zoom_login.this, "Error while logged in.", Toast.LENGTH_SHORT).show();
            }
        }

        // Logout and identity-expiry events are ignored on this screen.
        @Override
        public void onZoomSDKLogoutResult(long result) {

        }

        @Override
        public void onZoomIdentityExpired() {

        }

        @Override
        public void onZoomAuthIdentityExpired() {

        }
    };
}
