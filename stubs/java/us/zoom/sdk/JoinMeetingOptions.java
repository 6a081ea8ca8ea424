/*
 * Stand-in for the Zoom SDK, which no registry serves: options of a join (the participant id the
 * caller gives itself). Written from the app's callers only.
 */
package us.zoom.sdk;

public class JoinMeetingOptions {
    public String participant_id;
}
