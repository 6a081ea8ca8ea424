/*
 * Stand-in for the Zoom SDK, which no registry serves: joining a meeting. Written from the app's
 * callers only; there is no video service behind it. A join is refused (non-zero result, and the
 * in-meeting listeners get onMeetingFail) when the SDK is not initialised, when the meeting number
 * holds no digits or other characters than digits, spaces and dashes, or when a meeting is already
 * running. Otherwise the meeting starts at once and its screen opens: the app's own subclass of
 * MeetingActivity when its manifest declares one, else MeetingActivity itself.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MeetingService {
    static final int ERROR_INVALID_MEETING_NUMBER = 3;
    static final int ERROR_IN_ANOTHER_MEETING = 4;

    static final String EXTRA_MEETING_NO = "us.zoom.sdk.meeting_no";
    static final String EXTRA_DISPLAY_NAME = "us.zoom.sdk.display_name";

    private final ZoomSDK sdk;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        final InMeetingService inMeeting = sdk.getInMeetingService();
        final int error;
        if (!sdk.isInitialized()) {
            error = ZoomSDK.ERROR_NOT_INITIALIZED;
        } else if (params == null || !isMeetingNumber(params.meetingNo)) {
            error = ERROR_INVALID_MEETING_NUMBER;
        } else if (inMeeting.isInMeeting()) {
            error = ERROR_IN_ANOTHER_MEETING;
        } else {
            error = ZoomSDK.SUCCESS;
        }
        if (error != ZoomSDK.SUCCESS) {
            ZoomSDK.post(new Runnable() {
                @Override
                public void run() {
                    inMeeting.meetingFailed(error);
                }
            });
            return error;
        }
        inMeeting.meetingStarted(params.meetingNo.trim());
        Intent intent = new Intent(context, meetingScreen(context));
        intent.putExtra(EXTRA_MEETING_NO, params.meetingNo.trim());
        intent.putExtra(EXTRA_DISPLAY_NAME, params.displayName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return ZoomSDK.SUCCESS;
    }

    private static boolean isMeetingNumber(String no) {
        if (no == null) {
            return false;
        }
        boolean digit = false;
        for (char c : no.trim().toCharArray()) {
            if (Character.isDigit(c)) {
                digit = true;
            } else if (c != ' ' && c != '-') {
                return false;
            }
        }
        return digit;
    }

    private static Class<?> meetingScreen(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo a : info.activities) {
                    try {
                        Class<?> c = Class.forName(a.name, false, context.getClassLoader());
                        if (c != MeetingActivity.class && MeetingActivity.class.isAssignableFrom(c)) {
                            return c;
                        }
                    } catch (ClassNotFoundException | LinkageError ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return MeetingActivity.class;
    }
}
