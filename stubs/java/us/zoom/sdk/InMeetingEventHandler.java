/*
 * Stand-in for the Zoom SDK, which no registry serves: handed to some in-meeting callbacks so the
 * listener can answer a question of the meeting. The app only receives it, so it has no members.
 */
package us.zoom.sdk;

public interface InMeetingEventHandler {
}
