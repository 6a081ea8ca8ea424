/*
 * Holds the SDK key, secret and web domain that initializeSdk passes to ZoomSDK.
 */
package quatatra.com.easyschool.Zoom;

public class ZoomConstant {
    public static String SDK_KEY="YOUR_ZOOM_SDK_KEY";
    public static String SDK_SCECRET="YOUR_ZOOM_SDK_SECRET";
    public static String WEB_DOMAIN="zoom.us";
}
