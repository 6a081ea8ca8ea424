/*
 * Stand-in for the Zoom SDK, which no registry serves: the parameters handed to ZoomSDK.initialize.
 * Written from the app's callers only.
 */
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
}
