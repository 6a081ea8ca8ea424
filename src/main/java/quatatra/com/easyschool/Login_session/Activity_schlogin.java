/*
 * Signs the device in to a school in one of two ways and then opens the dashboard. The user can
 * type a school ID, or scan a QR code that carries a user code. Each way starts a ksoap2 SOAP
 * task. Its background step makes the call, and its onPostExecute runs on the UI thread, copies
 * response fields into SharedPreferences and, 2000 ms later, starts Activity_dashboard and
 * finishes. The typed-ID way also refreshes the general notification table; the QR way refreshes
 * the general and personal tables. The outer fields SchoolId and userid are read by the
 * notification tasks on their background threads, so they must be set before those tasks start.
 */
package quatatra.com.easyschool.Login_session;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import quatatra.com.easyschool.Activity_homelayout.Activity_dashboard;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
import quatatra.com.easyschool.Db_fold.Staff.Staff_dbhelper;
import quatatra.com.easyschool.Db_fold.upcoming.Upcoming_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import es.dmoral.toasty.Toasty;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Login screen. One ProgressDialog is shown when a login request starts. Each login failure branch
 * dismisses it, and a successful login dismisses it just before the dashboard opens.
 */
public class Activity_schlogin extends AppCompatActivity {
    /**
     * School ID text box. It is read by the login click handler and by login_apisync's background
     * step, and it takes focus when a QR login is rejected.
     */
    EditText mschoolid;
    Button mlogin,mscanner;
    /**
     * Shared school ID. The login button sets it from the text box, and the QR path sets it from
     * the server response. generalapisync and personalnotification_apisync read it when their
     * background step runs.
     */
    String SchoolId;
    /**
     * Single dialog shared by all tasks here. It is cancelable, so the user can close it while a
     * request keeps running; the task still acts on its result afterwards.
     */
    ProgressDialog prog;
    /**
     * ZXing integrator configured in onCreate. initiateScan opens the scanner, and the result
     * comes back through onActivityResult.
     */
    IntentIntegrator qrScan;
    /**
     * Value of key "U" from the last scanned QR code. It stays empty until a scan parses, and
     * Qrlogin_apisync sends it from its background thread.
     */
    String Usercode="";
    /**
     * The four database helpers are built in onCreate; the notification tasks write through the
     * general and personal helpers.
     */
    Upcoming_dbhelper upcoming_dbhelper;
    Notificationpersonal_dbhelper notificationpersonal_dbhelper;
    Notificationgeneral_dbhelper notificationgeneral_dbhelper;
    /**
     * User ID taken from a successful QR login response, then sent by
     * personalnotification_apisync.
     */
    String userid;
    Staff_dbhelper staff_dbhelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain et_scholid, btn_cont and btn_scanqr, or the listeners below are
        // set on null views.
        setContentView(R.layout.layout_schlogin);
        mschoolid = findViewById(R.id.et_scholid);
        mlogin = findViewById(R.id.btn_cont);
        mscanner=findViewById(R.id.btn_scanqr);
        // Indeterminate spinner with the text "Loading....".
        prog=new ProgressDialog(this);
        prog.setMessage("Loading....");
        prog.setCancelable(true);
        prog.setIndeterminate(true);
        // The scanner accepts only QR codes, opens camera 0, plays no beep and is asked to also
        // save the barcode image; this activity reads only the text contents.
        qrScan=new IntentIntegrator(this);
        qrScan.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        qrScan.setPrompt("Scan  QR");
        qrScan.setCameraId(0);
        qrScan.setBeepEnabled(false);
        qrScan.setBarcodeImageEnabled(true);
        // Replaces the process-wide default handler, so an uncaught exception on any thread
        // without its own handler goes to ExceptionHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        upcoming_dbhelper=new Upcoming_dbhelper(this);
        notificationpersonal_dbhelper=new Notificationpersonal_dbhelper(this);
        staff_dbhelper=new Staff_dbhelper(this);
        notificationgeneral_dbhelper=new Notificationgeneral_dbhelper(this);
        // Explicitly starts the Firebase messaging service class when this screen is created.
        startService(new Intent(this, FirebaseMessagingService.class));
        mlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only truly empty text is rejected. An ID made only of spaces passes this check
                // and is sent as is.
                if (mschoolid.getText().toString().isEmpty()) {
                    Alert.alertwithonebutton(Activity_schlogin.this, "Please enter School ID");
                }
                else{
                    // Without a connection nothing is sent and the dialog is never shown.
                    if(CheckNetwork.isConnected(Activity_schlogin.this)){
                        prog.show();
                        // Stored before the task starts because generalapisync, launched after a
                        // successful login, reads this field rather than the text box.
                        SchoolId=mschoolid.getText().toString();
                        // An AsyncTask instance can run only once, so each click builds a new one.
                        new login_apisync().execute();
                    }else{
                        Alert.alertwithonebutton(Activity_schlogin.this,getString(R.string.btn_nointernetmsg));
                    }
                }
            }
        });
        mscanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner activity; its answer arrives in onActivityResult.
                qrScan.initiateScan();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null when the request code is not its own, and that case is passed on to
        // super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // Null contents means the scan ended without a code, for example when it was
            // cancelled.
            if(result.getContents() == null) {
                Toast.makeText(this, getString(R.string.btn_noresult), Toast.LENGTH_LONG).show();
            } else {
       try{
           // The scanned text must be a JSON object with key "U". getString also turns a
           // non-string value into text, so {"U":123} gives Usercode "123".
           JSONObject jsnobject = new JSONObject(result.getContents());
           Usercode=jsnobject.getString("U");
           // Usercode is already stored. When there is no network, only a short toast appears and
           // no request is made.
           if(CheckNetwork.isConnected(this)){
               prog.show();
               new Qrlogin_apisync().execute();
           }
           else{
               Toast.makeText(this, getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
           }
       } catch(JSONException e){
           e.printStackTrace();
           Toast.makeText(this, getString(R.string.btn_usercancel), Toast.LENGTH_LONG).show();
       }
         }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Calls the Authentication SOAP method with the typed school ID and the Firebase token. The
     * response is the body object, or null on any failure.
     */
    public class login_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Authentication = "WebServices/Authentication";
        private final String METHOD_NAME_Authentication = "Authentication";
        /**
         * This initializer runs when the task object is built in the click handler on the UI
         * thread, not in doInBackground.
         */
        private final String UserToken=FirebaseInstanceId.getInstance().getToken();
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            // Reads the text box again here instead of the SchoolId field set just before execute.
            request.addProperty("SchID", mschoolid.getText().toString());
            request.addProperty("AuthToken",UserToken);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request for .NET-style services; the request is SOAP
            // 1.1.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            // A new transport is built per call; debug keeps the raw request and response dumps on
            // it.
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, soapEnvelope);
                // The cast throws if the body is a primitive rather than an object, and that also
                // ends in the null result below.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if (soapObject != null) {
                    // A missing property or a non-object at index 0 throws here. The catch at the
                    // end then shows the exception message.
                    SoapObject object = (SoapObject) soapObject.getProperty(0);
                    String statuscode = object.getProperty("STATUS_CODE").toString();
                    if (statuscode.equals("0")) {
                        // Each field whose text is "anyType{}", as ksoap2 prints an element with
                        // no content, is stored as "-". This local SchoolId hides the outer field.
                        // The server's value goes to School_information, while Schoollogin_session
                        // gets the typed text.
                        String SchoolId=soapObject.getProperty("SchoolId").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolId").toString();
                        Log.i("ramlala",SchoolId);
                        String SchoolName=soapObject.getProperty("SchoolName").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolName").toString();
                        String SchoolAddress=soapObject.getProperty("SchoolAddress").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolAddress").toString();
                        String SchoolTelNum=soapObject.getProperty("SchoolTelNum").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolTelNum").toString();
                        String SchoolLogo=soapObject.getProperty("SchoolLogo").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolLogo").toString();
                        String SchoolContactPerson=soapObject.getProperty("SchoolContactPerson").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolContactPerson").toString();
                        String AboutSchool=soapObject.getProperty("AboutSchool").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("AboutSchool").toString();
                        String Msg=soapObject.getProperty("Msg").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("Msg").toString();
                        String LocationMap=soapObject.getProperty("LocationMap").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("LocationMap").toString();
                        String SchoolFoto=soapObject.getProperty("SchoolFoto").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolFoto").toString();
                        String SchoolWebsite=soapObject.getProperty("SchoolWebsite").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolWebsite").toString();
                        String SchoolSocialMediaLink1=soapObject.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolSocialMediaLink1").toString();
                        String SchoolSocialMediaLink2=soapObject.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolSocialMediaLink2").toString();
                        // Started before the preferences are written. It sends the outer SchoolId,
                        // which holds the typed ID, not the server's value above.
                        new generalapisync().execute();
                        // Marks the school session as logged in and stores the ID as typed in the
                        // box.
                        SharedPreferences s=getSharedPreferences("Schoollogin_session",MODE_PRIVATE);
                        SharedPreferences.Editor e=s.edit();
                        e.putBoolean("Logined",true);
                        e.putString("SchoolId",mschoolid.getText().toString());
                        e.apply();
                        // School_information gets the thirteen school fields, each already
                        // replaced by "-" when empty.
                        SharedPreferences s2=getSharedPreferences("School_information",MODE_PRIVATE);
                        SharedPreferences.Editor e2=s2.edit();
                        e2.putString("SchoolId",SchoolId);
                        e2.putString("SchoolName",SchoolName);
                        e2.putString("SchoolAddress",SchoolAddress);
                        e2.putString("SchoolTelNum",SchoolTelNum);
                        e2.putString("SchoolLogo",SchoolLogo);
                        e2.putString("SchoolContactPerson",SchoolContactPerson);
                        e2.putString("AboutSchool",AboutSchool);
                        e2.putString("Msg",Msg);
                        e2.putString("LocationMap",LocationMap);
                        e2.putString("SchoolFoto",SchoolFoto);
                        e2.putString("SchoolWebsite",SchoolWebsite);
                        e2.putString("SchoolSocialMediaLink1",SchoolSocialMediaLink1);
                        e2.putString("SchoolSocialMediaLink2",SchoolSocialMediaLink2);
                        e2.apply();
                        // The progress dialog stays up until the dashboard is opened 2000 ms
                        // later, just before this activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Activity_schlogin.this, Activity_dashboard.class);
                                // CLEAR_TOP with NEW_TASK, followed by finish(), leaves the login
                                // screen off the back stack once the dashboard is up.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                prog.dismiss();
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        // A non-zero status writes nothing to preferences and shows the server's
                        // MESSAGE text.
                        Alert.alertwithonebutton(Activity_schlogin.this, object.getProperty("MESSAGE").toString());
                        prog.dismiss();
                    }
                } else {
                    // A null result means the SOAP call or the response cast threw in
                    // doInBackground. The dialog closes and an error message is shown.
                    prog.dismiss();
                    Alert.alertwithonebutton(Activity_schlogin.this, getString(R.string.btn_nointernetmsg));

                }
            } catch (Exception we) {
             // Covers missing properties and bad casts in the parsing above: the dialog closes and
             // the exception's message is shown.
             prog.dismiss();
                Alert.alertwithonebutton(Activity_schlogin.this, we.getMessage());
            }
        }
    }

    /**
     * Calls the CAuthentication SOAP method with the scanned user code and the Firebase token. On
     * success it stores user, school and session data and loads both notification tables.
     */
    public class Qrlogin_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_CAuthentication = "WebServices/CAuthentication";
        private final String METHOD_NAME_CAuthentication = "CAuthentication";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CAuthentication);
            // Holds the code from the most recent successful scan, set in onActivityResult just
            // before execute.
            request.addProperty("UserCode",Usercode );
            request.addProperty("AuthToken",FirebaseInstanceId.getInstance().getToken());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_CAuthentication, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // When the call failed and the result is null, the dialog closes and an error is shown.
            if (soapObject != null) {
                try {
                           // Same layout as the typed-ID login: a status object at index 0, and
                           // user and school fields directly on the response.
                           SoapObject object = (SoapObject) soapObject.getProperty(0);
                    String statuscode = object.getProperty("STATUS_CODE").toString();
                    if (statuscode.equals("0")) {
                        // The defaults differ by field. An empty UserType or UserID becomes
                        // "Student", and an empty IsClassTeacher or CurrentTermID becomes "0".
                        // Every other field becomes "-". For example, an empty IsClassTeacher is
                        // stored under Permission as "0".
                        String Usertype=soapObject.getProperty("UserType").toString().equals("anyType{}")?"Student":
                                soapObject.getProperty("UserType").toString();
                        String userid=soapObject.getProperty("UserID").toString().equals("anyType{}")?"Student":
                                soapObject.getProperty("UserID").toString();
                        String schoolid=soapObject.getProperty("SchoolId").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolId").toString();
                        String classteacher=soapObject.getProperty("IsClassTeacher").toString().equals("anyType{}")?"0":
                        soapObject.getProperty("IsClassTeacher").toString();
                        String  Username_id=soapObject.getProperty("UserName").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("UserName").toString();
                        String UserName=soapObject.getProperty("UserFullName").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("UserFullName").toString();
                        String ClassName=soapObject.getProperty("ClassName").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("ClassName").toString();
                        String Section=soapObject.getProperty("Section").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("Section").toString();
                        String Roll_No=soapObject.getProperty("Roll_No").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("Roll_No").toString();
                        String DateOfBirthNepali=soapObject.getProperty("DateOfBirthNepali").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("DateOfBirthNepali").toString();
                        String DateOfBirthEnglish=soapObject.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("DateOfBirthEnglish").toString();
                        String PhoneNum=soapObject.getProperty("PhoneNum").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("PhoneNum").toString();
                        String UserAddress=soapObject.getProperty("UserAddress").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("UserAddress").toString();
                        String UserGender=soapObject.getProperty("UserGender").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("UserGender").toString();
                        String UserReligion=soapObject.getProperty("UserReligion").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("UserReligion").toString();
                        String BusLocation=soapObject.getProperty("BusLocation").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("BusLocation").toString();
                        String CurrentTermId=soapObject.getProperty("CurrentTermID").toString().equals("anyType{}")?"0":
                                soapObject.getProperty("CurrentTermID").toString();
                        String BloodGrp=soapObject.getProperty("BloodGrp").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("BloodGrp").toString();
                        String Email=soapObject.getProperty("Email").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("Email").toString();
                        String Shift=soapObject.getProperty("Shift").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("Shift").toString();
                        String Status=soapObject.getProperty("Status").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("Status").toString();
                        String FatherName=soapObject.getProperty("FatherName").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("FatherName").toString();
                        String FatherCellNo=soapObject.getProperty("FatherCellNo").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("FatherCellNo").toString();
                        String MotherName=soapObject.getProperty("MotherName").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("MotherName").toString();
                        String MotherCellNo=soapObject.getProperty("MotherCellNo").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("MotherCellNo").toString();
                        String UserImg=soapObject.getProperty("UserImg").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("UserImg").toString();
                        String SchoolName=soapObject.getProperty("SchoolName").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolName").toString();
                        String SchoolAddress=soapObject.getProperty("SchoolAddress").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolAddress").toString();
                        String SchoolTelNum=soapObject.getProperty("SchoolTelNum").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolTelNum").toString();
                        String SchoolLogo=soapObject.getProperty("SchoolLogo").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolLogo").toString();
                        String SchoolContactPerson=soapObject.getProperty("SchoolContactPerson").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolContactPerson").toString();
                        String AboutSchool=soapObject.getProperty("AboutSchool").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("AboutSchool").toString();
                        String Msg=soapObject.getProperty("Msg").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("Msg").toString();
                        String LocationMap=soapObject.getProperty("LocationMap").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("LocationMap").toString();
                        String SchoolFoto=soapObject.getProperty("SchoolFoto").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolFoto").toString();
                        String SchoolWebsite=soapObject.getProperty("SchoolWebsite").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolWebsite").toString();
                        String SchoolSocialMediaLink1=soapObject.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolSocialMediaLink1").toString();
                        String SchoolSocialMediaLink2=soapObject.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("SchoolSocialMediaLink2").toString();
                        String Busroute=soapObject.getProperty("BusRoute").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("BusRoute").toString();
                        String BusStop=soapObject.getProperty("BusStop").toString().equals("anyType{}")?"-":
                                soapObject.getProperty("BusStop").toString();
                        // These must be assigned before the notification tasks start, because
                        // they read the outer userid and SchoolId fields from their background
                        // threads.
                        Activity_schlogin.this.userid=userid;
                        Activity_schlogin.this.SchoolId=schoolid;
                            // With the default serial AsyncTask executor, the personal call runs
                            // first and the general call after it. Both start before any
                            // preference below is written.
                            new personalnotification_apisync().execute();
                        new generalapisync().execute();
                        // Some keys differ from the response names. UserImg is stored as
                        // "stdntimage", BusLocation as "buslocation", CurrentTermID as "termid",
                        // IsClassTeacher as "Permission" and SchoolName as "schoolname". Readers
                        // must use these keys.
                        SharedPreferences infoPreferences = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = infoPreferences.edit();
                        editor.putString("Usertype",Usertype);
                        editor.putString("ID",userid);
                        editor.putString("BusRoute", Busroute);
                        editor.putString("BusStop",BusStop);
                        editor.putString("Username_id",Username_id);
                        editor.putString("UserName", UserName);
                        editor.putString("stdntimage",UserImg);
                        editor.putString("ClassName", ClassName);
                        editor.putString("Section", Section);
                        editor.putString("Roll_No", Roll_No);
                        editor.putString("DateOfBirthNepali", DateOfBirthNepali);
                        editor.putString("DateOfBirthEnglish", DateOfBirthEnglish);
                        editor.putString("PhoneNum", PhoneNum);
                        editor.putString("UserAddress", UserAddress);
                        editor.putString("UserGender", UserGender);
                        editor.putString("UserReligion", UserReligion);
                        editor.putString("buslocation", BusLocation);
                        editor.putString("termid", CurrentTermId);
                        editor.putString("Permission", classteacher);
                        editor.putString("BloodGrp", BloodGrp);
                        editor.putString("Email", Email);
                        editor.putString("Shift",Shift);
                        editor.putString("Status", Status);
                        editor.putString("FatherName", FatherName);
                        editor.putString("FatherCellNo", FatherCellNo);
                        editor.putString("MotherName",MotherName);
                        editor.putString("MotherCellNo",MotherCellNo);
                        editor.putString("schoolname",SchoolName);
                        editor.apply();
                        // Same thirteen keys the typed-ID path writes, but SchoolId here is the
                        // server's value rather than typed text.
                        SharedPreferences infoPreferences2 = getSharedPreferences("School_information",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = infoPreferences2.edit();
                        editor2.putString("SchoolId",schoolid);
                        editor2.putString("SchoolName",SchoolName);
                        editor2.putString("SchoolAddress",SchoolAddress);
                        editor2.putString("SchoolTelNum",SchoolTelNum);
                        editor2.putString("SchoolLogo",SchoolLogo);
                        editor2.putString("SchoolContactPerson",SchoolContactPerson);
                        editor2.putString("AboutSchool",AboutSchool);
                        editor2.putString("Msg",Msg);
                        editor2.putString("LocationMap",LocationMap);
                        editor2.putString("SchoolFoto",SchoolFoto);
                        editor2.putString("SchoolWebsite",SchoolWebsite);
                        editor2.putString("SchoolSocialMediaLink1",SchoolSocialMediaLink1);
                        editor2.putString("SchoolSocialMediaLink2",SchoolSocialMediaLink2);
                        editor2.apply();
                        // Keeps the user type alone in its own file, apart from the copy in
                        // Student_information.
                        SharedPreferences prefs = getSharedPreferences("usertype_login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed=prefs.edit();
                        ed.putString("Usertype",Usertype);
                        ed.apply();
                        // This marks the school session as logged in. Its SchoolId is the one
                        // the server returned.
                        SharedPreferences s=getSharedPreferences("Schoollogin_session",MODE_PRIVATE);
                        SharedPreferences.Editor edi=s.edit();
                        edi.putBoolean("Logined",true);
                        edi.putString("SchoolId",schoolid);
                        edi.apply();
                        // The student session uses the UserName field as the username. The QR path
                        // has no password, so the literal text "NULL" is stored.
                        SharedPreferences s2=getSharedPreferences("stdntlogin_session",MODE_PRIVATE);
                        SharedPreferences.Editor edi2=s2.edit();
                        edi2.putBoolean("Logined",true);
                        edi2.putString("Username",Username_id);
                        edi2.putString("Password","NULL");
                        edi2.apply();
                        // After 2000 ms, a success toast appears, the dashboard opens, the dialog
                        // closes and this screen finishes. Preferences were applied before this
                        // point.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.success(Activity_schlogin.this, "Login Success!", Toast.LENGTH_SHORT, true).show();
                                Intent intent = new Intent(Activity_schlogin.this, Activity_dashboard.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                prog.dismiss();
                                finish();
                            }
                        }, 2000);

                    } else {
                        // On a rejected code the school ID box gets focus and the server's MESSAGE
                        // is shown. No preferences are written.
                        prog.dismiss();
                        mschoolid.requestFocus();
                        Alert.alertwithonebutton(Activity_schlogin.this, object.getProperty("MESSAGE").toString());
                    }
                } catch (Exception we) {
                    // A missing field or a bad cast while parsing ends here, showing the
                    // exception's message after closing the dialog.
                    prog.dismiss();
                    Alert.alertwithonebutton(Activity_schlogin.this, we.getMessage());
                }
            } else {
                // The null result from doInBackground covers every failed call, and it is reported
                // with the no-internet message.
                prog.dismiss();
                Alert.alertwithonebutton(Activity_schlogin.this, getString(R.string.btn_nointernetmsg));
            }
        }
    }
    /**
     * Fetches school-wide notifications by calling the Notification method with SchID only, then
     * replaces every row of Notificationgeneral_tb with the response.
     */
    private  class generalapisync extends AsyncTask<String, Void, SoapObject> {
        private final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Notification= "WebServices/Notification";
        private final String METHOD_NAME_Notification= "Notification";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... voids) {
            // Uses the same SOAP method as the personal task; the request here has no UserID
            // property.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);
            // This reads the outer SchoolId field, which the login button assigns from the text
            // box and the QR path assigns from the server response.
            request.addProperty("SchID",SchoolId);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try{
            if (soapObject != null) {
                    // Index 0 holds the status, and index 1 holds the list of notification
                    // objects, one child per row.
                    SoapObject statsobject = (SoapObject) soapObject.getProperty(0);
                    String statuscode=statsobject.getProperty("STATUS_CODE").toString();
                    if(statuscode.equals("0")){
                        final  SoapObject dataobject= (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase db=notificationgeneral_dbhelper.getWritableDatabase();
                            // The table is emptied before any insert. If a later row throws, the
                            // table keeps only the rows inserted before the failure.
                            db.execSQL("Delete from Notificationgeneral_tb");
                            db.close();
                            // Each row opens and closes its own writable database through the
                            // helper.
                            for(int i=0;i<dataobject.getPropertyCount();i++){
                                SoapObject object= (SoapObject) dataobject.getProperty(i);
                                    String Date=object.getProperty("NepaliDate").toString().equals("anyType{}")?"-":
                                            object.getProperty("NepaliDate").toString();
                                    String Head=object.getProperty("NotificationHeader").toString().equals("anyType{}")?"-":
                                            object.getProperty("NotificationHeader").toString();
                                    String Body=object.getProperty("NoticationBody").toString().equals("anyType{}")?"-":
                                            object.getProperty("NoticationBody").toString();
                                    // An empty image or IsHoliday is stored as the text "NULL";
                                    // the other empty fields become "-".
                                    String imageid=object.getProperty("NotificationImage").toString().equals("anyType{}")?"NULL":
                                            object.getProperty("NotificationImage").toString();
                                    String engdate=object.getProperty("EnglishDate").toString().equals("anyType{}")?"-":
                                           object. getProperty("EnglishDate").toString();
                                    String isevent=object.getProperty("IsEvent").toString().equals("anyType{}")?"-":
                                            object.getProperty("IsEvent").toString();
                                    String  isHoliday=object. getProperty("IsHoliday").toString().equals("anyType{}")?"NULL":
                                            object.getProperty("IsHoliday").toString();
                                    SQLiteDatabase db2=notificationgeneral_dbhelper.getWritableDatabase();
                                    // IsHoliday goes into the Viewtype column, NepaliDate into
                                    // Date, EnglishDate into engdate and IsEvent into isevent.
                                    // Values are bound to placeholders, so quotes in text are
                                    // stored as is.
                                    db2.execSQL("insert into Notificationgeneral_tb(Head,Body,Date,image,Viewtype,engdate,isevent) " +
                                            "values(?,?,?,?,?,?,?)",
                                            new Object[]{Head,Body,Date,imageid,isHoliday,engdate,isevent});
                                    db2.close();
                            }
                    }
                    else {
                        // A non-zero status clears the table only when MESSAGE is exactly "No Data
                        // Found"; any other message leaves the old rows.
                        String Staticmsg=statsobject.getProperty("MESSAGE").toString();
                        if(Staticmsg.equals("No Data Found")){
                            SQLiteDatabase db=notificationgeneral_dbhelper.getWritableDatabase();
                            db.execSQL("Delete from Notificationgeneral_tb");
                            db.close();        }
                    }
                }
                else{
                    // A failed call leaves the table unchanged and only closes the dialog. On
                    // success this task never touches the dialog.
                    prog.dismiss();
                }
            }
            catch (Exception e){
                // Any parse or database exception closes the dialog. Rows already written stay in
                // the table.
                prog.dismiss();
            }
        }
    }
    /**
     * Fetches the signed-in user's notifications through the Notification method with SchID and
     * UserID, and replaces every row of Notificationpersonal_tb.
     */
    private class personalnotification_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Notification= "WebServices/Notification";
        private final String METHOD_NAME_Notification= "Notification";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);
            // Both fields are read at background time, so they must be assigned before execute, as
            // the QR login does.
            request.addProperty("SchID",SchoolId);
            request.addProperty("UserID",userid);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try{
                if (soapObject != null) {
                    SoapObject statsobject = (SoapObject) soapObject.getProperty(0);
                    String statuscode=statsobject.getProperty("STATUS_CODE").toString();
                    if(statuscode.equals("0")){
                        // Same layout as the general call: status at index 0 and the list of
                        // notifications at index 1.
                        final  SoapObject dataobject= (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase db=notificationpersonal_dbhelper.getWritableDatabase();
                        // The table is cleared first, so it mirrors the latest response unless an
                        // insert fails partway through.
                        db.execSQL("Delete from Notificationpersonal_tb");
                        db.close();
                        for(int i=0;i<dataobject.getPropertyCount();i++){
                            SoapObject object= (SoapObject) dataobject.getProperty(i);
                            String Date=object.getProperty("NepaliDate").toString().equals("anyType{}")?"-":
                                    object.getProperty("NepaliDate").toString();
                            String Head=object.getProperty("NotificationHeader").toString().equals("anyType{}")?"-":
                                    object.getProperty("NotificationHeader").toString();
                            String Body=object.getProperty("NoticationBody").toString().equals("anyType{}")?"-":
                                    object.getProperty("NoticationBody").toString();
                            // Only the date, header, body and image are read here. An empty image
                            // becomes the text "NULL", and other empty fields become "-".
                            String imageid=object.getProperty("NotificationImage").toString().equals("anyType{}")?"NULL":
                                    object.getProperty("NotificationImage").toString();
                                SQLiteDatabase db2=notificationpersonal_dbhelper.getWritableDatabase();
                                // Every personal row gets the constant Viewtype '1', set in the
                                // SQL rather than from the response.
                                db2.execSQL("insert into Notificationpersonal_tb(Head,Body,Date,image,Viewtype) " +
                                        "values(?,?,?,?,'1')",
                                        new Object[]{Head,Body,Date,imageid});
                                db2.close();
                        }
                    }
                    else {
                        // As in the general task, only the exact "No Data Found" message empties
                        // the table.
                        String Staticmsg=statsobject.getProperty("MESSAGE").toString();
                        if(Staticmsg.equals("No Data Found")){
                            SQLiteDatabase db=notificationpersonal_dbhelper.getWritableDatabase();
                            db.execSQL("Delete from Notificationpersonal_tb");
                            db.close();
                        }
                    }
                }
                else{
                    // A failed call leaves the stored rows alone and closes the dialog.
                    prog.dismiss();
                }

            }
            catch (Exception e){
                // Any exception while parsing or writing closes the dialog; rows already inserted
                // remain.
                prog.dismiss();
            }
        }
    }

}
