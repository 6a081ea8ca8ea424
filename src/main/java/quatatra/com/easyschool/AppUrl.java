/*
 * Holds the app's server addresses and a public API key as static strings. mainurl is the SOAP
 * endpoint used by the staff request. None of the fields are final, so any code can reassign them.
 */
package quatatra.com.easyschool;

public class AppUrl {
    public static String mainurl="https://school.example/api/SchoolApi.asmx";
    /**
     * Hosts of the REST endpoints (host + ".../api/User/<Method>"), settings like mainurl.
     */
    public static String schoolhost="https://school.example";
    public static String schoolapihost="https://school-api.example";
    public static String portalhost="https://school-portal.example";
    public static String apihost="https://api.example";
    public static String apiportalhost="https://api.school-portal.example";
    public static   String KHALTI_API_KEY="YOUR_KHALTI_PUBLIC_KEY";
}
