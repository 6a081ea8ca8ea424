/*
 * Stand-in for the Zoom SDK, which no registry serves: the running meeting and its listeners.
 * Written from the app's callers only. Listeners are told, newest first, onMeetingFail when a join
 * is refused and onMeetingLeaveComplete(0) when the meeting is left (MeetingActivity.onClickLeave
 * or its screen closing). A listener added twice is kept once.
 */
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class InMeetingService {
    private final List<InMeetingServiceListener> listeners = new ArrayList<>();
    private String meetingNo;

    InMeetingService() {
    }

    public void addListener(InMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    boolean isInMeeting() {
        return meetingNo != null;
    }


    void meetingStarted(String no) {
        meetingNo = no;
    }

    void meetingFailed(int error) {
        for (InMeetingServiceListener l : newestFirst()) {
            l.onMeetingFail(error, 0);
        }
    }

    void leaveCurrentMeeting() {
        if (meetingNo == null) {
            return;
        }
        meetingNo = null;
        for (InMeetingServiceListener l : newestFirst()) {
            l.onMeetingLeaveComplete(0);
        }
    }

    private List<InMeetingServiceListener> newestFirst() {
        List<InMeetingServiceListener> copy = new ArrayList<>(listeners);
        java.util.Collections.reverse(copy);
        return copy;
    }
}
