/*
 * Stand-in for the Zoom SDK, which no registry serves: the events of the current meeting, exactly
 * the ones the app's listener (Adapter_all_t_meeting) implements. This stand-in raises
 * onMeetingFail when a join is refused and onMeetingLeaveComplete when the meeting is left.
 */
package us.zoom.sdk;

import java.util.List;

public interface InMeetingServiceListener {
    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler inMeetingEventHandler);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long reason);

    void onWebinarNeedRegister();

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler inMeetingEventHandler);

    void onMeetingSecureKeyNotification(byte[] key);

    void onMeetingActiveVideo(long userId);

    void onMeetingCoHostChanged(long userId);

    void onMeetingHostChanged(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onHostAskUnMute(long userId);

    void onHostAskStartVideo(long userId);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onFreeMeetingReminder(boolean isOriginalHost, boolean canUpgrade, boolean isFirstGift);

    void onChatMessageReceived(InMeetingChatMessage message);

    void onUserAudioStatusChanged(long userId);

    void onUserVideoStatusChanged(long userId);

    void onUserAudioTypeChanged(long userId);

    void onUserNetworkQualityChanged(long userId);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onActiveVideoUserChanged(long userId);

    void onSilentModeChanged(boolean inSilentMode);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onSpotlightVideoChanged(boolean on);
}
