/*
 * Stand-in for the Zoom SDK, which no registry serves: a chat message of the meeting. The app only
 * receives it, so it has no members.
 */
package us.zoom.sdk;

public interface InMeetingChatMessage {
}
