/*
 * Stand-in for the Zoom SDK, which no registry serves: told the results of sign-in and sign-out
 * (0 = success). Written from the app's callers only.
 */
package us.zoom.sdk;

public interface ZoomSDKAuthenticationListener {
    void onZoomSDKLoginResult(long result);

    void onZoomSDKLogoutResult(long result);

    void onZoomIdentityExpired();

    void onZoomAuthIdentityExpired();
}
