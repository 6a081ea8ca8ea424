/*
 * Stand-in for the Zoom SDK, which no registry serves: what identifies the meeting to join and
 * the name shown in it. Written from the app's callers only.
 */
package us.zoom.sdk;

public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
}
