/*
 * Stand-in for the Zoom SDK, which no registry serves: only the microphone error type that an
 * in-meeting callback names. This stand-in has no audio, so it never reports one.
 */
package us.zoom.sdk;

public interface InMeetingAudioController {
    enum MobileRTCMicrophoneError {
    }
}
