/*
 * Stand-in for the Zoom SDK, which no registry serves: told the result of ZoomSDK.initialize
 * (errorCode 0 = success). Written from the app's callers only.
 */
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
