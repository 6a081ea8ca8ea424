/*
 * Zoom SDK meeting screen with its own layout, where Back leaves the meeting through the SDK's
 * onClickLeave instead of simply closing the activity.
 */
package quatatra.com.easyschool.Zoom;

import android.os.Bundle;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.R;

import us.zoom.sdk.MeetingActivity;

public class MyMeetingActivity extends MeetingActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_meeting_activity);


    }

    @Override
    public void onBackPressed() {
        onClickLeave();
    }
}
