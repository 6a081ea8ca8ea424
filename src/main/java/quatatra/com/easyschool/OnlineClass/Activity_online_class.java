/*
 * Shows a menu of online class options. The toolbar back arrow closes the screen, and each of
 * three cards opens Activity_zoom_login, Activity_team_meeting or Activity_meet_meeting on top of
 * it. Because this screen stays on the back stack, leaving any of those screens returns here.
 */
package quatatra.com.easyschool.OnlineClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.OnlineClass.Meet.Activity_meet_meeting;
import quatatra.com.easyschool.OnlineClass.Team.Activity_team_meeting;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.Activity_zoom_login;

public class Activity_online_class extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_online_class);

        Toolbar mtoolbar = findViewById(R.id.toolbar);
        // The title is a fixed English string rather than a string resource, so it does not change
        // with the device language.
        mtoolbar.setTitle("Online Class");
        mtoolbar.setNavigationIcon(R.drawable.wback);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each card starts its target activity with a plain Intent that carries no extras.
        findViewById(R.id.cd_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_online_class.this, Activity_zoom_login.class));
            }
        });

        findViewById(R.id.cd_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_online_class.this, Activity_team_meeting.class));
            }
        });

        findViewById(R.id.cd_meet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_online_class.this, Activity_meet_meeting.class));
            }
        });
    }
}
