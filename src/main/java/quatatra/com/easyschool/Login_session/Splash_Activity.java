/*
 * Shows the splash screen and keeps the locally stored school, user and notification data current
 * before the next screen opens. onCreate reads the login flags that earlier sessions saved in
 * SharedPreferences and copies the ids and credentials it needs into fields. When the device is
 * online, it starts SOAP tasks that read those fields on background threads. Each task makes its
 * call in doInBackground and writes the parsed response in onPostExecute on the main thread, into
 * SharedPreferences files or SQLite notification tables. A 1.5 second timer then opens the
 * dashboard or the school login screen without waiting for the tasks, so their writes may land
 * after navigation.
 */
package quatatra.com.easyschool.Login_session;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_dashboard;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
import quatatra.com.easyschool.Db_fold.upcoming.Upcoming_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Splash_Activity extends AppCompatActivity {
    /**
     * Read from the "Logined" key of two separate preference files. Both flags decide which syncs
     * start, but only Schlogin decides which screen follows the splash.
     */
    Boolean StdLogin,Schlogin;
    /**
     * Set in onCreate and read by the AsyncTasks in doInBackground, so they must be assigned
     * before execute() is called. Schoolid is assigned only in the Schlogin branch, so the student
     * tasks send it only when the school flag is also set.
     */
    String LoginType,ID,Schoolid,Username,Password;
    /**
     * Filled from the "QRcode" key of the Login_Type preferences, with "NULL" as the fallback
     * text.
     */
    public String UserCode;
    ImageView mimage;
    TextView mschlname;
    /**
     * Created once in onCreate. The notification tasks use them to open a writable database for
     * each statement.
     */
    Notificationpersonal_dbhelper notificationpersonal_dbhelper;
    Notificationgeneral_dbhelper notificationgeneral_dbhelper;
    Upcoming_dbhelper upcoming_dbhelper;

    /**
     * Installs the crash handler and starts messaging first, then starts the syncs, applies the
     * language, and schedules navigation last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        // Installed before any other work, so an uncaught exception on any thread later in this
        // process goes to ExceptionHandler instead of the platform default.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Splash_Activity.this));
        startService(new Intent(this, FirebaseMessagingService.class));
        // The returned token is discarded here. Each task calls getToken() again when it builds
        // its request, so it sends whatever token exists at that moment.
        FirebaseInstanceId.getInstance().getToken();
        upcoming_dbhelper = new Upcoming_dbhelper(this);
        notificationpersonal_dbhelper = new Notificationpersonal_dbhelper(this);
        notificationgeneral_dbhelper = new Notificationgeneral_dbhelper(this);
        mimage=findViewById(R.id.slogo);

        mschlname=findViewById(R.id.schlapp);
        SharedPreferences sdlgn=getSharedPreferences("stdntlogin_session",MODE_PRIVATE);
        SharedPreferences schlgn=getSharedPreferences("Schoollogin_session",MODE_PRIVATE);
        // The "0" fallbacks below are what the logo and name hold on a first launch, before
        // SchoolInformation has ever stored them.
        SharedPreferences slogoname=getSharedPreferences("School_information",MODE_PRIVATE);
        StdLogin=sdlgn.getBoolean("Logined",false);
        Schlogin=schlgn.getBoolean("Logined",false);
        String imagelogo=slogoname.getString("SchoolLogo","0");
        String sname=slogoname.getString("SchoolName","0");

        // A school session shows the logo and name cached by the last successful sync at once. The
        // fresh copy that SchoolInformation stores is only seen on a later launch, because the
        // views are not updated again.
        if(Schlogin){
            SharedPreferences schoolid = getSharedPreferences("Schoollogin_session", MODE_PRIVATE);
            Schoolid = schoolid.getString("SchoolId", "NULL");
            Picasso.get().load(imagelogo).fit().into(mimage);
            mschlname.setText(sname);


            // Neither task starts offline, so the cached values stay as they are. Both use the
            // plain execute(), which queues them on AsyncTask's default serial executor, so their
            // network calls run one after another.
            if(CheckNetwork.isConnected(Splash_Activity.this)){
            new generalapisync().execute();
            new SchoolInformation().execute();
            }

        }

        if(StdLogin) {
            // Student syncs run only when online. Every value falls back to the literal text
            // "NULL" if its key was never stored, and that text is sent to the server as it is.
            if(CheckNetwork.isConnected(Splash_Activity.this)){
            SharedPreferences Loginitype=getSharedPreferences("Login_Type",MODE_PRIVATE);
            SharedPreferences Logincredential=getSharedPreferences("stdntlogin_session",MODE_PRIVATE);
            SharedPreferences id=getSharedPreferences("Student_information",MODE_PRIVATE);

            ID=id.getString("ID","NULL");
            LoginType=Loginitype.getString("LoginType","NULL");
            UserCode=Loginitype.getString("QRcode","NULL");
            Username=Logincredential.getString("Username","NULL");
            Password=Logincredential.getString("Password","NULL");

            // Both tasks need Schoolid from the school branch above.
            // SchoolwithStudentinfromationapi also writes School_information, and when both school
            // tasks run, whichever onPostExecute runs later decides the shared keys.
            new SchoolwithStudentinfromationapi().execute();
            new personalnotification_apisync().execute();
            }
        }



        // The saved language code defaults to "en". It is applied to the default Locale and to the
        // base context's resources, so screens started after this point load strings in that
        // language.
        SharedPreferences LanguageCheck = getSharedPreferences("app_language", MODE_PRIVATE);
        String langname = LanguageCheck.getString("language", "en");
        Locale locale = new Locale(langname);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The no-argument Handler binds to the looper of the thread that creates it. Created here
        // in onCreate, it runs the Runnable on the main thread, where starting an activity is
        // allowed.
        Handler handler = new Handler();

        // open the next screen after 1.5 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // make sure we close the splash screen so the user won't come back when it presses back key

                if (Schlogin) {
                    // A school session goes straight to the dashboard. A student-only session
                    // still goes to Activity_schlogin, because StdLogin is not checked here.
                    Intent mainScreen = new Intent(Splash_Activity.this, Activity_dashboard.class);
                    startActivity(mainScreen);
                    finish();
                }else {
                    Intent mainScreen = new Intent(Splash_Activity.this, Activity_schlogin.class);
                    startActivity(mainScreen);
                    finish();
                }
            }

        }, 1500);

    }



    /**
     * Calls the UserINfo service with only the school id and the messaging token. On a success
     * status it copies thirteen school fields into the School_information preferences. The
     * SchoolLogo and SchoolName keys written here are the ones onCreate reads on the next launch.
     */
    public class SchoolInformation extends AsyncTask<String,Void,SoapObject>
    {
        /**
         * Read from AppUrl when each task instance is created. All four tasks post to this same
         * endpoint and differ only in the SOAP action and parameters.
         */
        private final String URL = AppUrl.mainurl;
        private static final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private static final String METHOD_NAME_UserINfo = "UserINfo";
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
            request.addProperty("School_id",Schoolid);
            // The token may be null if Firebase has not produced one yet. The property is still
            // added with whatever value getToken() returns.
            request.addProperty("AuthToken",FirebaseInstanceId.getInstance().getToken());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);

            // With debug on, the transport keeps the raw request and response text in requestDump
            // and responseDump.
            androidHttpTransport.debug = true;

            try {
                // Blocks this background thread until the server answers. If the response is not a
                // SoapObject, the cast throws ClassCastException, which the catch below handles
                // like a network failure.
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);
                return (SoapObject) envelope.getResponse();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Null means the call or the cast failed. onPostExecute then writes nothing, and the
            // previously cached preferences stay as they are.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
             if(result!=null){
                 try {
                     // Property 0 is a status object. Only STATUS_CODE "0" leads to writes; for
                     // example, a reply with code "1" leaves School_information unchanged and
                     // raises no error.
                     SoapObject getstatus=(SoapObject)result.getProperty(0);
                     String status=getstatus.getProperty("STATUS_CODE").toString();
                         if (status.equals("0")){

                             // "anyType{}" is how an empty SOAP value comes back
                             String schoolId=result.getProperty("SchoolId").toString().equals("anyType{}")?"-":result.getProperty("SchoolId").toString();
                             // Every field repeats the same test. An empty SchoolTelNum, for
                             // example, becomes "-", so screens that read these keys show a dash
                             // instead of ksoap2's placeholder text.
                             String schoolName=result.getProperty("SchoolName").toString().equals("anyType{}")?"-":result.getProperty("SchoolName").toString();
                             String addresss=result.getProperty("SchoolAddress").toString().equals("anyType{}")?"-":result.getProperty("SchoolAddress").toString();
                             String telno=result.getProperty("SchoolTelNum").toString().equals("anyType{}")?"-":result.getProperty("SchoolTelNum").toString();
                             String Logo=result.getProperty("SchoolLogo").toString().equals("anyType{}")?"-":result.getProperty("SchoolLogo").toString();
                             String ContactPerson=result.getProperty("SchoolContactPerson").toString().equals("anyType{}")?"-":result.getProperty("SchoolContactPerson").toString();
                             String about=result.getProperty("AboutSchool").toString().equals("anyType{}")?"-":result.getProperty("AboutSchool").toString();
                             String msg=result.getProperty("Msg").toString().equals("anyType{}")?"-":result.getProperty("Msg").toString();
                             String location=result.getProperty("LocationMap").toString().equals("anyType{}")?"-":result.getProperty("LocationMap").toString();
                             String picture=result.getProperty("SchoolFoto").toString().equals("anyType{}")?"-":result.getProperty("SchoolFoto").toString();
                             String website=result.getProperty("SchoolWebsite").toString().equals("anyType{}")?"-":result.getProperty("SchoolWebsite").toString();
                             String  contact1=result.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")?"-":result.getProperty("SchoolSocialMediaLink1").toString();
                             String contact2=result.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")?"-":result.getProperty("SchoolSocialMediaLink2").toString();




                             // All getProperty lookups are done before this editor is opened. If
                             // any field is missing, the exception is thrown first, and none of
                             // these keys change.
                             SharedPreferences slgnsession=getSharedPreferences("School_information",MODE_PRIVATE);
                             SharedPreferences.Editor editor = slgnsession.edit();
                             editor.putString("SchoolId",schoolId);
                             editor.putString("SchoolName",schoolName);
                             editor.putString("SchoolAddress",addresss);
                             editor.putString("SchoolTelNum",telno);
                             editor.putString("SchoolLogo",Logo);
                             editor.putString("SchoolContactPerson",ContactPerson);
                             editor.putString("AboutSchool",about);
                             editor.putString("Msg",msg);
                             editor.putString("LocationMap",location);
                             editor.putString("SchoolFoto",picture);
                             editor.putString("SchoolWebsite",website);
                             editor.putString("SchoolSocialMediaLink1",contact1);
                             editor.putString("SchoolSocialMediaLink2",contact2);
                             // apply() updates the in-memory preferences at once and writes to
                             // disk in the background, so a later getSharedPreferences call in
                             // this process sees the new values even before the disk write ends.
                             editor.apply();
                         }
                 }catch (Exception e){
               // Catches a missing STATUS_CODE or field and a failed cast. The task only logs it
               // and makes no retry.
               Log.i("ram",e.getMessage());
                 }
             }
        }
    }

    /**
     * Calls UserINfo with the stored username as well as the school id, and gets the user's
     * profile together with the school details. On success it writes three preference files:
     * twenty-five user keys to Student_information, fourteen keys to School_information, and the
     * user type to usertype_login.
     */
    public class SchoolwithStudentinfromationapi extends AsyncTask<String,Void,SoapObject>
    {
        private final String URL = AppUrl.mainurl;
        private static final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private static final String METHOD_NAME_UserINfo = "UserINfo";
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
            request.addProperty("School_id",Schoolid);
            // This is the Username value read from stdntlogin_session in onCreate. It is "NULL" if
            // that key was never saved.
            request.addProperty("UserName",Username);
            request.addProperty("AuthToken", FirebaseInstanceId.getInstance().getToken());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);
                return (SoapObject) envelope.getResponse();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if(result!=null){
                try {
                    SoapObject getstatus=(SoapObject)result.getProperty(0);
                    String status=getstatus.getProperty("STATUS_CODE").toString();
                    // Same success rule as SchoolInformation. For any status other than "0", none
                    // of the three files is touched.
                    if (status.equals("0")){

                        // Not every field falls back to "-". An empty UserType becomes "Student",
                        // IsClassTeacher and CurrentTermID become "0", and ResultSheet becomes
                        // "G", so readers of those keys always get these defaults instead of a
                        // dash.
                        String studentusertype=result.getProperty("UserType").toString().equals("anyType{}")?"Student":result.getProperty("UserType").toString();
                        String schoolId=result.getProperty("SchoolId").toString().equals("anyType{}")?"-":result.getProperty("SchoolId").toString();
                        String permission=result.getProperty("IsClassTeacher").toString().equals("anyType{}")?"0":result.getProperty("IsClassTeacher").toString();
                        // Writes the class-teacher value to the info log on each successful sync.
                        Log.i("ramlalll",permission);
                        String UserName=result.getProperty("UserName").toString().equals("anyType{}")?"-":result.getProperty("UserName").toString();
                        String UserFullName=result.getProperty("UserFullName").toString().equals("anyType{}")?"-":result.getProperty("UserFullName").toString();
                        String className=result.getProperty("ClassName").toString().equals("anyType{}")?"-":result.getProperty("ClassName").toString();
                        String section=result.getProperty("Section").toString().equals("anyType{}")?"-":result.getProperty("Section").toString();
                        String Roll_No=result.getProperty("Roll_No").toString().equals("anyType{}")?"-":result.getProperty("Roll_No").toString();
                        String DateOfBirthNepali=result.getProperty("DateOfBirthNepali").toString().equals("anyType{}")?"-":result.getProperty("DateOfBirthNepali").toString();
                        String DateOfBirthEnglish=result.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")?"-":result.getProperty("DateOfBirthEnglish").toString();
                        String PhoneNum=result.getProperty("PhoneNum").toString().equals("anyType{}")?"-":result.getProperty("PhoneNum").toString();
                        String UserAddress=result.getProperty("UserAddress").toString().equals("anyType{}")?"-":result.getProperty("UserAddress").toString();
                        String userGender=result.getProperty("UserGender").toString().equals("anyType{}")?"-":result.getProperty("UserGender").toString();
                        String Rligion=result.getProperty("UserReligion").toString().equals("anyType{}")?"-":result.getProperty("UserReligion").toString();
                        String buslocation=result.getProperty("BusLocation").toString().equals("anyType{}")?"-":result.getProperty("BusLocation").toString();
                        String CurrentTermID=result.getProperty("CurrentTermID").toString().equals("anyType{}")?"0":result.getProperty("CurrentTermID").toString();
                        String bloodGrp=result.getProperty("BloodGrp").toString().equals("anyType{}")?"-":result.getProperty("BloodGrp").toString();
                        String Email=result.getProperty("Email").toString().equals("anyType{}")?"-":result.getProperty("Email").toString();
                        String ClassTime=result.getProperty("Shift").toString().equals("anyType{}")?"-":result.getProperty("Shift").toString();
                        String userStatus=result.getProperty("Status").toString().equals("anyType{}")?"-":result.getProperty("Status").toString();
                        String fatherName=result.getProperty("FatherName").toString().equals("anyType{}")?"-":result.getProperty("FatherName").toString();
                        String FatherMobNo=result.getProperty("FatherCellNo").toString().equals("anyType{}")?"-":result.getProperty("FatherCellNo").toString();
                        String motherName=result.getProperty("MotherName").toString().equals("anyType{}")?"-":result.getProperty("MotherName").toString();
                        String MotherMobNo=result.getProperty("MotherCellNo").toString().equals("anyType{}")?"-":result.getProperty("MotherCellNo").toString();
                        String profilepic=result.getProperty("UserImg").toString().equals("anyType{}")?"-":result.getProperty("UserImg").toString();

                        String schoolName=result.getProperty("SchoolName").toString().equals("anyType{}")?"-":result.getProperty("SchoolName").toString();
                        String addresss=result.getProperty("SchoolAddress").toString().equals("anyType{}")?"-":result.getProperty("SchoolAddress").toString();
                        String telno=result.getProperty("SchoolTelNum").toString().equals("anyType{}")?"-":result.getProperty("SchoolTelNum").toString();
                        String Logo=result.getProperty("SchoolLogo").toString().equals("anyType{}")?"-":result.getProperty("SchoolLogo").toString();
                        String ContactPerson=result.getProperty("SchoolContactPerson").toString().equals("anyType{}")?"-":result.getProperty("SchoolContactPerson").toString();
                        String about=result.getProperty("AboutSchool").toString().equals("anyType{}")?"-":result.getProperty("AboutSchool").toString();
                        String msg=result.getProperty("Msg").toString().equals("anyType{}")?"-":result.getProperty("Msg").toString();
                        String location=result.getProperty("LocationMap").toString().equals("anyType{}")?"-":result.getProperty("LocationMap").toString();
                        String picture=result.getProperty("SchoolFoto").toString().equals("anyType{}")?"-":result.getProperty("SchoolFoto").toString();
                        String website=result.getProperty("SchoolWebsite").toString().equals("anyType{}")?"-":result.getProperty("SchoolWebsite").toString();
                        String  contact1=result.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")?"-":result.getProperty("SchoolSocialMediaLink1").toString();
                        String contact2=result.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")?"-":result.getProperty("SchoolSocialMediaLink2").toString();
                        String resultshit=result.getProperty("ResultSheet").toString().equals("anyType{}")?"G":result.getProperty("ResultSheet").toString();

                        // Several keys differ from the SOAP names. UserName is stored as
                        // "Username_id", UserFullName as "UserName", UserImg as "stdntimage",
                        // CurrentTermID as "termid" and IsClassTeacher as "Permission", so code
                        // that reads this file must use the stored names.
                        SharedPreferences id=getSharedPreferences("Student_information",MODE_PRIVATE);
                        SharedPreferences.Editor editor = id.edit();
                        editor.putString("Usertype",studentusertype);
                        editor.putString("Username_id",UserName);
                        editor.putString("UserName",UserFullName);
                        editor.putString("stdntimage",profilepic);
                        editor.putString("ClassName",className);
                        editor.putString("Section",section);
                        editor.putString("Roll_No",Roll_No);
                        editor.putString("DateOfBirthNepali",DateOfBirthNepali);
                        editor.putString("DateOfBirthEnglish",DateOfBirthEnglish);
                        editor.putString("PhoneNum",PhoneNum);
                        editor.putString("UserAddress",UserAddress);
                        editor.putString("UserGender",userGender);
                        editor.putString("UserReligion",Rligion);
                        editor.putString("buslocation",buslocation);
                        editor.putString("termid",CurrentTermID);
                        editor.putString("Permission", permission);
                        editor.putString("BloodGrp",bloodGrp);
                        editor.putString("Email",Email);
                        editor.putString("Shift",ClassTime);
                        editor.putString("Status",userStatus);
                        editor.putString("FatherName",fatherName);
                        editor.putString("FatherCellNo",FatherMobNo);
                        editor.putString("MotherName",motherName);
                        editor.putString("MotherCellNo",MotherMobNo);
                        editor.putString("schoolname",schoolName);
                        editor.apply();

                        // The same school keys that SchoolInformation writes, plus ResultSheet,
                        // which only this task stores.
                        SharedPreferences slgnsession=getSharedPreferences("School_information",MODE_PRIVATE);
                        SharedPreferences.Editor school_session_editor = slgnsession.edit();

                        school_session_editor.putString("SchoolId",schoolId);
                        school_session_editor.putString("SchoolName",schoolName);
                        school_session_editor.putString("SchoolAddress",addresss);
                        school_session_editor.putString("SchoolTelNum",telno);
                        school_session_editor.putString("SchoolLogo",Logo);
                        school_session_editor.putString("SchoolContactPerson",ContactPerson);
                        school_session_editor.putString("AboutSchool",about);
                        school_session_editor.putString("Msg",msg);
                        school_session_editor.putString("LocationMap",location);
                        school_session_editor.putString("SchoolFoto",picture);
                        school_session_editor.putString("SchoolWebsite",website);
                        school_session_editor.putString("SchoolSocialMediaLink1",contact1);
                        school_session_editor.putString("SchoolSocialMediaLink2",contact2);
                        school_session_editor.putString("ResultSheet",resultshit);
                        school_session_editor.apply();

                        // The user type is stored again in its own file, with the same value as
                        // the Usertype key in Student_information.
                        SharedPreferences user_session=getSharedPreferences("usertype_login",MODE_PRIVATE);
                        SharedPreferences.Editor type_session_editor = user_session.edit();
                        type_session_editor.putString("Usertype",studentusertype);
                        type_session_editor.apply();

                    }
                }catch (Exception e){
                    // All parsing happens before the first editor is opened, so an exception here
                    // leaves all three preference files unchanged.
                    Log.e("Splash_Activity", "User info parsing failed", e);
                }
            }
        }
    }

    /**
     * Fetches the school-wide notifications for Schoolid and replaces the whole contents of
     * Notificationgeneral_tb with them. It starts only for a school session that is online.
     */
    private class generalapisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String SOAP_ACTION_Notification = "WebServices/Notification";
        private static final String METHOD_NAME_Notification = "Notification";
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);
            // No UserID is sent, which is how this request differs from the personal one that
            // shares the same SOAP action.
            request.addProperty("SchID", Schoolid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if(result!=null){
                try {
                    SoapObject getstatus= (SoapObject) result.getProperty(0);
                    String status=getstatus.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        // Property 1 holds the list of notification rows, each itself a SoapObject
                        // with named fields.
                        SoapObject data= (SoapObject) result.getProperty(1);
                        // The table is cleared before the inserts, so it mirrors the latest server
                        // list. If an exception is thrown partway through the loop, the table
                        // keeps only the rows inserted so far.
                        SQLiteDatabase db=notificationgeneral_dbhelper.getWritableDatabase();
                        db.execSQL("Delete from Notificationgeneral_tb");
                        db.close();
                        // One insert per row. Three rows from the server, for example, give three
                        // inserts and three open/close cycles of the database.
                        for (int i = 0; i < data.getPropertyCount(); i++) {
                            SoapObject onerow = (SoapObject) data.getProperty(i);
                            String Date =onerow.getProperty("NepaliDate").toString().equals("anyType{}")?"-":onerow.getProperty("NepaliDate").toString();
                            String title =onerow.getProperty("NotificationHeader").toString().equals("anyType{}")?"-":onerow.getProperty("NotificationHeader").toString();
                            String body =onerow.getProperty("NoticationBody").toString().equals("anyType{}")?"-":onerow.getProperty("NoticationBody").toString();
                            // An empty image becomes the text "NULL" instead of "-", and so does
                            // an empty IsHoliday. Readers of the image and Viewtype columns must
                            // test for that text.
                            String image =onerow.getProperty("NotificationImage").toString().equals("anyType{}")?"NULL":onerow.getProperty("NotificationImage").toString();
                            String englishdate =onerow.getProperty("EnglishDate").toString().equals("anyType{}")?"-":onerow.getProperty("EnglishDate").toString();
                            String isevent =onerow.getProperty("IsEvent").toString().equals("anyType{}")?"-":onerow.getProperty("IsEvent").toString();
                            String viewtype =onerow.getProperty("IsHoliday").toString().equals("anyType{}")?"NULL":onerow.getProperty("IsHoliday").toString();

                            SQLiteDatabase database=notificationgeneral_dbhelper.getWritableDatabase();
                            // The values are bound to the placeholders in the order of the column
                            // list, so the seven-element array must keep this exact order.
                            database.execSQL("insert into Notificationgeneral_tb(Head,Body,Date,image,Viewtype,engdate,isevent) values(?,?,?,?,?,?,?)",
                                    new Object[]{title, body, Date, image, viewtype, englishdate, isevent});
                            database.close();
                        }
                    }
                    else {
                        // For a non-zero status, only the "No Data Found" message empties the
                        // table. Any other message leaves the notifications from the last sync in
                        // place.
                        String message= getstatus.getProperty("MESSAGE").toString();
                        if(message.equals("No Data Found")){
                            SQLiteDatabase db=notificationgeneral_dbhelper.getWritableDatabase();
                            db.execSQL("Delete from Notificationgeneral_tb");
                            db.close();
                        }
                    }

                } catch (Exception e){
                    // Logs the failure with its stack trace. The table keeps whatever state it had
                    // reached.
                    Log.e("Splash_Activity", "General notification sync failed", e);
                }
            }

        }
    }

    /**
     * Same replace-all sync as generalapisync, but for one user: it sends the ID from
     * Student_information and fills Notificationpersonal_tb. Viewtype is derived from the image
     * instead of read from the server.
     */
    private class personalnotification_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String SOAP_ACTION_Notification = "WebServices/Notification";
        private static final String METHOD_NAME_Notification = "Notification";
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);
            request.addProperty("SchID", Schoolid);
            // ID falls back to the text "NULL" in onCreate when Student_information has no "ID"
            // key, and that text is sent as the UserID.
            request.addProperty("UserID", ID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if(result!=null){
                try {
                    SoapObject getstatus= (SoapObject) result.getProperty(0);
                    String status=getstatus.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        SoapObject data= (SoapObject) result.getProperty(1);
                        SQLiteDatabase db=notificationpersonal_dbhelper.getWritableDatabase();
                        db.execSQL("Delete from Notificationpersonal_tb");
                        db.close();
                        for (int i = 0; i < data.getPropertyCount(); i++) {
                            SoapObject onerow = (SoapObject) data.getProperty(i);
                            String Date =onerow.getProperty("NepaliDate").toString().equals("anyType{}")?"-":onerow.getProperty("NepaliDate").toString();
                            String title =onerow.getProperty("NotificationHeader").toString().equals("anyType{}")?"-":onerow.getProperty("NotificationHeader").toString();
                            String body =onerow.getProperty("NoticationBody").toString().equals("anyType{}")?"-":onerow.getProperty("NoticationBody").toString();
                            String image;
                            // An empty image is stored as "NULL", the same marker the general
                            // table uses.
                            if (onerow.getProperty("NotificationImage").toString().equals("anyType{}")) {
                                image = "NULL";
                            } else {
                                image = onerow.getProperty("NotificationImage").toString();
                            }

                            // "1" marks a notification that carries an image
                            String viewtype;
                            // For example, an empty NotificationImage becomes "NULL" and so gives
                            // viewtype "0", while any other non-empty value gives "1".
                            if (image.equals("NULL")||image.equals("-")) {
                                viewtype = "0";
                            } else {
                                viewtype = "1";
                            }

                            SQLiteDatabase database=notificationpersonal_dbhelper.getWritableDatabase();
                            // This table has five columns only. EnglishDate and IsEvent are not
                            // read for personal notifications.
                            database.execSQL("insert into Notificationpersonal_tb(Head,Body,Date,image,Viewtype) values(?,?,?,?,?)",
                                    new Object[]{title, body, Date, image, viewtype});
                            database.close();
                        }
                    }
                    else {
                        // A non-zero status clears the table only for the "No Data Found" message.
                        // Other errors keep the existing rows.
                        String message= getstatus.getProperty("MESSAGE").toString();
                        if(message.equals("No Data Found")){
                            SQLiteDatabase db=notificationpersonal_dbhelper.getWritableDatabase();
                            db.execSQL("Delete from Notificationpersonal_tb");
                            db.close();
                        }
                    }

                } catch (Exception e){
                    // Logs the failure with its stack trace, leaving any rows already inserted in
                    // this run in place.
                    Log.e("Splash_Activity", "Personal notification sync failed", e);
                }
            }

        }
    }

}
