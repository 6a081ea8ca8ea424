package quatatra.com.easyschool;

public class AppUrl {
    /**
     * SOAP endpoint; each staff_apisync copies it when constructed.
     */
    public static String mainurl="https://school.example/api/SchoolApi.asmx";
    public static   String KHALTI_API_KEY="YOUR_KHALTI_PUBLIC_KEY";
}
