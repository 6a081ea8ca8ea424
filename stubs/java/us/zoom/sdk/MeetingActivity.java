/*
 * Stand-in for the Zoom SDK, which no registry serves: the in-meeting screen, an Activity the app
 * may subclass (its subclass is the one MeetingService opens). Written from the app's callers only.
 * It shows the meeting number and the display name with a Leave button; back leaves too. Leaving
 * ends the meeting (the in-meeting listeners get onMeetingLeaveComplete) and closes the screen, and
 * so does closing the screen in any other way. No audio or video.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MeetingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String no = getIntent().getStringExtra(MeetingService.EXTRA_MEETING_NO);
        String name = getIntent().getStringExtra(MeetingService.EXTRA_DISPLAY_NAME);
        setTitle("Meeting " + (no == null ? "" : no));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Meeting " + (no == null ? "" : no) + (name == null ? "" : "\n" + name));
        root.addView(text);
        Button leave = new Button(this);
        leave.setText("Leave");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeave();
            }
        });
        root.addView(leave);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        onClickLeave();
    }

    public void onClickLeave() {
        ZoomSDK.getInstance().getInMeetingService().leaveCurrentMeeting();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            ZoomSDK.getInstance().getInMeetingService().leaveCurrentMeeting();
        }
        super.onDestroy();
    }
}
