/*
 * Signs a user in to the school service, either with an ID and password typed on screen or with a
 * user code read from a scanned QR code, and on success opens the dashboard. Both routes send a
 * SOAP request from a background AsyncTask, read the reply on the UI thread, and copy each profile
 * and school field into SharedPreferences, using placeholder text for empty values. They then
 * start a third task that replaces the locally stored personal notifications. The tasks share
 * state through the activity's fields: onCreate loads Schoolid, and the click handler or scan
 * result sets username, password or UserCode before a task starts. Each login task sets userid
 * before it starts the notification task, and the progress dialog shown before a login call is
 * dismissed on the failure paths.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_dashboard;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_dbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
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
 * Activity behind the login screen; its fields hold the views, the inputs that the background
 * tasks read, and the local database helpers.
 */
public class Activity_login extends AppCompatActivity {
    /**
     * mstudentid holds the login ID and mstudentpassword the password; both are read only when the
     * login button is clicked.
     */
    EditText mstudentid,mstudentpassword;
    Button mlogin,mscaner;
    TextView forgotpwd;
    ProgressDialog progressDialog;
    ImageView mimage;
    /**
     * Plain fields shared between the UI thread and the AsyncTasks: Schoolid comes from
     * preferences in onCreate, and username and password come from the text boxes on click.
     * Classname and Sectionname come from the login reply, userid from the reply's UserID just
     * before the notification request, and UserCode from a scanned QR payload.
     */
    String Schoolid,username,password,userid,Classname,Sectionname,UserCode;

    /**
     * Configured once in onCreate; initiateScan opens the scanner, and its result comes back
     * through onActivityResult.
     */
    private IntentIntegrator qrScan;
    Assignment_dbhelper assignment_dbhelper;
    /**
     * Helper for the local database that holds Notificationpersonal_tb, which
     * personalnotification_apisync empties and refills.
     */
    Notificationpersonal_dbhelper notificationpersonal_dbhelper;

    /**
     * Sets up the screen: toolbar, progress dialog, QR scanner, button handlers, saved school ID
     * and logo, and the messaging service. Nothing is sent to the server until a button click or a
     * scan result starts a task.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stdntlogin);
        progressDialog=new ProgressDialog(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The dialog created here is the one the login paths show and dismiss; because it is
        // cancelable, a back press can hide it while a request is still running.
        progressDialog=new ProgressDialog(Activity_login.this);
        progressDialog.setMessage(getString(R.string.btn_onprocess));
        progressDialog.setCancelable(true);
        // Must exist before any login task finishes, because the notification task those tasks
        // start writes through this helper.
        notificationpersonal_dbhelper=new Notificationpersonal_dbhelper(this);

        // The toolbar's back arrow only finishes this activity, with no other clean-up.
        toolbar.setNavigationIcon(R.drawable.bback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        // The school ID saved in School_information is sent as SchID with the password login and
        // notification requests, and a QR login compares it with the server's SchoolId.
        SharedPreferences prefsd4 = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        Schoolid = prefsd4.getString("SchoolId", "");

        // Replaces the process-wide default handler for uncaught exceptions, for every thread and
        // not only this activity, with the app's ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        assignment_dbhelper=new Assignment_dbhelper(this);

        mstudentid=findViewById(R.id.et_stdid);
        mstudentpassword=findViewById(R.id.et_stdpwd);
        mlogin=findViewById(R.id.btn_login);
        mscaner=findViewById(R.id.btn_scanner);
        forgotpwd=findViewById(R.id.et_fp);
        mimage=findViewById(R.id.sclogo);
        // The integrator is bound to this activity, so the scanner's result is delivered to this
        // activity's onActivityResult.
        qrScan = new IntentIntegrator(this);

        qrScan.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);//define types of scan
        qrScan.setPrompt("Scan  QR"); //instructions to scan bar code
        // Camera 0 is the device's first camera; the beep is turned off, and the scanned image is
        // kept with the result.
        qrScan.setCameraId(0);
        qrScan.setBeepEnabled(false);
        qrScan.setBarcodeImageEnabled(true);

         // Starts the Firebase messaging service; both login tasks later send the Firebase
         // instance token as AuthToken.
         startService(new Intent(this, FirebaseMessagingService.class));

        // Reads the School_information file again, this time for the logo URL that an earlier
        // successful login stored; if the key is absent, the default value is passed on to
        // Picasso.
        SharedPreferences prefsd = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        String School_Logo = prefsd.getString("SchoolLogo", "");
        loadImageFromUrl(School_Logo);

        // Only opens the scanner; the login continues in onActivityResult once a code has been
        // read.
        mscaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrScan.initiateScan();
            }
        });



        // No recovery takes place in the app; the link only shows a one-button alert with the
        // btn_contactschool text.
        forgotpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert.alertwithonebutton(Activity_login.this,getString(R.string.btn_contactschool));

            }
        });

        // Checks happen before any network call. An ID that is empty or only spaces is rejected
        // first, then the password is checked the same way, and focus moves to the empty field.
        // The task starts only when both are filled and CheckNetwork reports a connection;
        // otherwise an alert is shown.
        mlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mstudentid.getText().toString().trim().length()==0){
                    Alert.alertwithonebutton(Activity_login.this,getString(R.string.btn_enteridmsg));
                    mstudentid.requestFocus();
                }else if (mstudentpassword.getText().toString().trim().length()==0){
                    Alert.alertwithonebutton(Activity_login.this,getString(R.string.btn_enterpwdmsg));
                    mstudentpassword.requestFocus();
                }
                else {
                    if (CheckNetwork.isConnected(Activity_login.this)){
                        progressDialog.show();
                        // The values are copied untrimmed, so spaces that the trimmed check
                        // ignored are still sent; for example, an ID typed as " 12 " passes the
                        // check and is sent as " 12 ".
                        username=mstudentid.getText().toString();
                        password=mstudentpassword.getText().toString();
                   // Each click starts a new task. The fields above must be set before execute,
                   // because doInBackground reads them from the activity.
                   new login_apisync().execute();
                    }else {
                        Alert.alertwithonebutton(Activity_login.this,getString(R.string.btn_nointernetmsg));
                    }

                }
            }
        });
    }
    /**
     * Sends the ID and password to the Authentication SOAP method, then, on the UI thread, turns
     * the reply into saved preferences and a switch to the dashboard.
     */
    public class login_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        /**
         * The endpoint is AppUrl.mainurl, shared with the other two tasks; each SOAP action is the
         * namespace, a slash, and the method name.
         */
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Authentication = "WebServices/Authentication";
        private final String METHOD_NAME_Authentication = "Authentication";
        HttpTransportSE androidHttpTransport;
        public login_apisync() {

        }
        /**
         * Runs off the UI thread. Builds the request from the activity fields Schoolid, username
         * and password plus the current Firebase token. Returns the reply's response object, or
         * null if the call or the cast throws, and onPostExecute reports null as a failed login.
         */
        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("SchID", Schoolid);
            request.addProperty("UserName", username);
            request.addProperty("PwdCode", password);
            request.addProperty("AuthToken", FirebaseInstanceId.getInstance().getToken());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode gives the encoding that ksoap2 uses for .NET-style services, and VER11
            // makes it a SOAP 1.1 envelope.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps the raw request and reply text after each call.
            androidHttpTransport.debug=true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        /**
         * Runs on the UI thread. A null reply shows a fixed failure message. Otherwise, property 0
         * is read as a status block: STATUS_CODE "0" means success, and any other code shows
         * MESSAGE. An exception while reading, such as a missing property or a failed cast,
         * dismisses the dialog and shows the exception's message.
         */
        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try
            {
                if (soapObject!=null){

                    SoapObject object_info = (SoapObject) soapObject.getProperty(0);
                    // Only the exact text "0" counts as success; a code of "1" or " 0" takes the
                    // else branch and shows MESSAGE.
                    if (object_info.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        // One local per saved value; each is filled by the checks below before the
                        // preferences are written.
                        String SchoolId;
                        String UserType;
                        String Username_id ;
                        String UserName;
                        String stdntimage ;
                        String Roll_No ;
                        String DateOfBirthNepali ;
                        String DateOfBirthEnglish ;
                        String PhoneNum ;
                        String UserAddress ;
                        String UserGender ;
                        String UserReligion ;
                        String BusLocation ;
                        String Permission  ;
                        String BloodGrp ;
                        String Email ;
                        String Shift  ;
                        String Status  ;
                        String FatherName  ;
                        String FatherCellNo ;
                        String MotherName ;
                        String MotherCellNo ;
                        String SchoolName ;
                        String SchoolAddress;
                        String SchoolTelNum  ;
                        String SchoolLogo ;
                        String SchoolContactPerson  ;
                        String AboutSchool ;
                        String Msg ;
                        String LocationMap ;
                        String SchoolFoto ;
                        String SchoolWebsite ;
                        String SchoolSocialMediaLink1 ;
                        String SchoolSocialMediaLink2 ;
                        String ID ;
                        String CurrentTermid;
                        String classid;
                        String Section_id;
                        String ResultSheet;
                        String BusRoute;
                        String BusStop;

                        // Every field follows the same rule: take the reply's text for that named
                        // property, or a placeholder when the text is anyType{}, which the code
                        // treats as an empty element. Most placeholders are "-"; UserID,
                        // IsClassTeacher, CurrentTermID and ResultSheet use their own defaults.
                        if (soapObject.getProperty("SchoolId").toString().equals("anyType{}")){
                            SchoolId = "-";
                        }else{
                            SchoolId = soapObject.getProperty("SchoolId").toString();
                        }
                        if (soapObject.getProperty("UserType").toString().equals("anyType{}")){
                            UserType = "-";
                        }else{
                            UserType = soapObject.getProperty("UserType").toString();
                        }
                        // An empty UserID becomes the word Student, which is then saved as ID and
                        // sent as UserID in the notification request.
                        if (soapObject.getProperty("UserID").toString().equals("anyType{}")){
                            ID = "Student";
                        }else{
                            ID = soapObject.getProperty("UserID").toString();
                        }
                        // IsClassTeacher is saved under the Permission key, and an empty value
                        // becomes "0".
                        if (soapObject.getProperty("IsClassTeacher").toString().equals("anyType{}")){
                            Permission = "0";
                        }else{
                            Permission = soapObject.getProperty("IsClassTeacher").toString();
                        }
                        // The reply's UserName is kept as Username_id, while UserFullName is what
                        // gets saved under the UserName key.
                        if (soapObject.getProperty("UserName").toString().equals("anyType{}")){
                            Username_id = "-";
                        }else{
                            Username_id = soapObject.getProperty("UserName").toString();
                        }
                        if (soapObject.getProperty("UserFullName").toString().equals("anyType{}")){
                            UserName = "-";
                        }else{
                            UserName = soapObject.getProperty("UserFullName").toString();
                        }

                        // Classname and Sectionname are activity fields, not locals, so they keep
                        // these values after the task ends.
                        if (soapObject.getProperty("ClassName").toString().equals("anyType{}")){
                            Classname = "-";
                        }else{
                            Classname = soapObject.getProperty("ClassName").toString();
                        }
                        if (soapObject.getProperty("Section").toString().equals("anyType{}")){
                            Sectionname = "-";
                        }else{
                            Sectionname = soapObject.getProperty("Section").toString();
                        }
                        if (soapObject.getProperty("Roll_No").toString().equals("anyType{}")){
                            Roll_No = "-";
                        }else{
                            Roll_No = soapObject.getProperty("Roll_No").toString();
                        }
                        if (soapObject.getProperty("DateOfBirthNepali").toString().equals("anyType{}")){
                            DateOfBirthNepali = "-";
                        }else{
                            DateOfBirthNepali = soapObject.getProperty("DateOfBirthNepali").toString();
                        }
                        if (soapObject.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")){
                            DateOfBirthEnglish = "-";
                        }else{
                            DateOfBirthEnglish = soapObject.getProperty("DateOfBirthEnglish").toString();
                        }
                        if (soapObject.getProperty("PhoneNum").toString().equals("anyType{}")){
                            PhoneNum = "-";
                        }else{
                            PhoneNum = soapObject.getProperty("PhoneNum").toString();
                        }
                        if (soapObject.getProperty("UserAddress").toString().equals("anyType{}")){
                            UserAddress = "-";
                        }else{
                            UserAddress = soapObject.getProperty("UserAddress").toString();
                        }
                        if (soapObject.getProperty("UserGender").toString().equals("anyType{}")){
                            UserGender = "-";
                        }else{
                            UserGender = soapObject.getProperty("UserGender").toString();
                        }
                        if (soapObject.getProperty("UserReligion").toString().equals("anyType{}")){
                            UserReligion = "-";
                        }else{
                            UserReligion = soapObject.getProperty("UserReligion").toString();
                        }
                        if (soapObject.getProperty("BusLocation").toString().equals("anyType{}")){
                            BusLocation = "-";
                        }else{
                            BusLocation = soapObject.getProperty("BusLocation").toString();
                        }
                        // An empty CurrentTermID becomes "0" instead of "-" and is saved under the
                        // termid key.
                        if (soapObject.getProperty("CurrentTermID").toString().equals("anyType{}")){
                            CurrentTermid = "0";
                        }else{
                            CurrentTermid = soapObject.getProperty("CurrentTermID").toString();
                        }
                        if (soapObject.getProperty("BloodGrp").toString().equals("anyType{}")){
                            BloodGrp = "-";
                        }else{
                            BloodGrp = soapObject.getProperty("BloodGrp").toString();
                        }
                        if (soapObject.getProperty("Email").toString().equals("anyType{}")){
                            Email = "-";
                        }else{
                            Email = soapObject.getProperty("Email").toString();
                        }
                        if (soapObject.getProperty("Shift").toString().equals("anyType{}")){
                            Shift = "-";
                        }else{
                            Shift = soapObject.getProperty("Shift").toString();
                        }
                        if (soapObject.getProperty("Status").toString().equals("anyType{}")){
                            Status = "-";
                        }else{
                            Status = soapObject.getProperty("Status").toString();
                        }

                        if (soapObject.getProperty("FatherName").toString().equals("anyType{}")){
                            FatherName = "-";
                        }else{
                            FatherName = soapObject.getProperty("FatherName").toString();
                        }
                        if (soapObject.getProperty("FatherCellNo").toString().equals("anyType{}")){
                            FatherCellNo = "-";
                        }else{
                            FatherCellNo = soapObject.getProperty("FatherCellNo").toString();
                        }
                        if (soapObject.getProperty("MotherName").toString().equals("anyType{}")){
                            MotherName = "-";
                        }else{
                            MotherName = soapObject.getProperty("MotherName").toString();
                        }
                        if (soapObject.getProperty("MotherCellNo").toString().equals("anyType{}")){
                            MotherCellNo = "-";
                        }else{
                            MotherCellNo = soapObject.getProperty("MotherCellNo").toString();
                        }
                        if (soapObject.getProperty("UserImg").toString().equals("anyType{}")){
                            stdntimage = "-";
                        }else{
                            stdntimage = soapObject.getProperty("UserImg").toString();
                        }
                        if (soapObject.getProperty("SchoolName").toString().equals("anyType{}")){
                            SchoolName = "-";
                        }else{
                            SchoolName = soapObject.getProperty("SchoolName").toString();
                        }
                        if (soapObject.getProperty("SchoolAddress").toString().equals("anyType{}")){
                            SchoolAddress = "-";
                        }else{
                            SchoolAddress = soapObject.getProperty("SchoolAddress").toString();
                        }
                        if (soapObject.getProperty("SchoolTelNum").toString().equals("anyType{}")){
                            SchoolTelNum = "-";
                        }else{
                            SchoolTelNum = soapObject.getProperty("SchoolTelNum").toString();
                        }
                        if (soapObject.getProperty("SchoolLogo").toString().equals("anyType{}")){
                            SchoolLogo = "-";
                        }else{
                            SchoolLogo = soapObject.getProperty("SchoolLogo").toString();
                        }
                        if (soapObject.getProperty("SchoolContactPerson").toString().equals("anyType{}")){
                            SchoolContactPerson = "-";
                        }else{
                            SchoolContactPerson = soapObject.getProperty("SchoolContactPerson").toString();
                        }
                        if (soapObject.getProperty("AboutSchool").toString().equals("anyType{}")){
                            AboutSchool = "-";
                        }else{
                            AboutSchool = soapObject.getProperty("AboutSchool").toString();
                        }
                        if (soapObject.getProperty("Msg").toString().equals("anyType{}")){
                            Msg = "-";
                        }else{
                            Msg = soapObject.getProperty("Msg").toString();
                        }
                        if (soapObject.getProperty("LocationMap").toString().equals("anyType{}")){
                            LocationMap = "-";
                        }else{
                            LocationMap = soapObject.getProperty("LocationMap").toString();
                        }
                        if (soapObject.getProperty("SchoolFoto").toString().equals("anyType{}")){
                            SchoolFoto = "-";
                        }else{
                            SchoolFoto = soapObject.getProperty("SchoolFoto").toString();
                        }
                        if (soapObject.getProperty("SchoolWebsite").toString().equals("anyType{}")){
                            SchoolWebsite = "-";
                        }else{
                            SchoolWebsite = soapObject.getProperty("SchoolWebsite").toString();
                        }
                        if (soapObject.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")){
                            SchoolSocialMediaLink1 = "-";
                        }else{
                            SchoolSocialMediaLink1 = soapObject.getProperty("SchoolSocialMediaLink1").toString();
                        }
                        if (soapObject.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")){
                            SchoolSocialMediaLink2 = "-";
                        }else{
                            SchoolSocialMediaLink2 = soapObject.getProperty("SchoolSocialMediaLink2").toString();
                        }
                        if (soapObject.getProperty("BusRoute").toString().equals("anyType{}")){
                            BusRoute = "-";
                        }else{
                            BusRoute = soapObject.getProperty("BusRoute").toString();
                        }
                        if (soapObject.getProperty("BusStop").toString().equals("anyType{}")){
                            BusStop = "-";
                        }else{
                            BusStop = soapObject.getProperty("BusStop").toString();
                        }
                        if (soapObject.getProperty("sectionID").toString().equals("anyType{}")){
                            Section_id = "-";
                        }else{
                            Section_id = soapObject.getProperty("sectionID").toString();
                        }
                        if (soapObject.getProperty("ClassID").toString().equals("anyType{}")){
                            classid = "-";
                        }else{
                            classid = soapObject.getProperty("ClassID").toString();
                        }if (soapObject.getProperty("ResultSheet").toString().equals("anyType{}")){
                            ResultSheet = "G";
                        }else{
                            ResultSheet = soapObject.getProperty("ResultSheet").toString();
                        }

                        // userid must be set before the notification task starts, because that
                        // task's doInBackground reads the field on a background thread.
                        userid=ID;
                        // Started without waiting for its result; it only rewrites the local
                        // notification table and does not hold up the dashboard launch below.
                        new personalnotification_apisync().execute();

                        // Writes the profile into Student_information. Keys not written here keep
                        // their earlier values, because the editor is not cleared. apply updates
                        // memory at once and disk later, so the dashboard opened below already
                        // sees these values.
                        SharedPreferences.Editor editor = getSharedPreferences("Student_information", MODE_PRIVATE).edit();
                        editor.putString("ID",ID );
                        editor.putString("ClassID",classid );
                        editor.putString("sectionID",Section_id );
                        editor.putString("Usertype",UserType );
                        editor.putString("Username_id",Username_id );
                        editor.putString("UserName",UserName );
                        editor.putString("stdntimage",stdntimage );
                        editor.putString("ClassName",Classname);
                        editor.putString("Section",Sectionname );
                        editor.putString("Roll_No",Roll_No );
                        editor.putString("DateOfBirthNepali",DateOfBirthNepali );
                        editor.putString("DateOfBirthEnglish",DateOfBirthEnglish );
                        editor.putString("PhoneNum",PhoneNum );
                        editor.putString("UserAddress",UserAddress );
                        editor.putString("UserGender",UserGender );
                        editor.putString("UserReligion",UserReligion );
                        editor.putString("BusRoute",BusRoute );
                        editor.putString("buslocation",BusLocation );
                        editor.putString("termid",CurrentTermid );
                        editor.putString("BusStop",BusStop );
                        editor.putString("Permission",Permission );
                        editor.putString("BloodGrp",BloodGrp );
                        editor.putString("Email",Email );
                        editor.putString("Shift",Shift );
                        editor.putString("Status",Status );
                        editor.putString("FatherName",FatherName );
                        editor.putString("FatherCellNo",FatherCellNo );
                        editor.putString("MotherName",MotherName );
                        editor.putString("MotherCellNo",MotherCellNo );
                        editor.putString("schoolname",SchoolName );
                        editor.apply();

                        // Overwrites the School_information file that onCreate reads, so the next
                        // time this screen opens it uses this reply's SchoolId and logo, or "-"
                        // where the reply was empty.
                        SharedPreferences.Editor editor4 = getSharedPreferences("School_information", MODE_PRIVATE).edit();
                        editor4.putString("SchoolId",SchoolId );
                        editor4.putString("SchoolName",SchoolName );
                        editor4.putString("SchoolAddress",SchoolAddress );
                        editor4.putString("SchoolTelNum",SchoolTelNum );
                        editor4.putString("SchoolLogo",SchoolLogo );
                        editor4.putString("SchoolContactPerson",SchoolContactPerson );
                        editor4.putString("AboutSchool",AboutSchool );
                        editor4.putString("Msg",Msg );
                        editor4.putString("LocationMap",LocationMap );
                        editor4.putString("SchoolFoto",SchoolFoto );
                        editor4.putString("SchoolWebsite",SchoolWebsite );
                        editor4.putString("SchoolSocialMediaLink1",SchoolSocialMediaLink1 );
                        editor4.putString("SchoolSocialMediaLink2",SchoolSocialMediaLink2 );
                        editor4.putString("ResultSheet",ResultSheet );
                        editor4.apply();

                        //for login session holding
                        SharedPreferences.Editor editor3 = getSharedPreferences("stdntlogin_session", MODE_PRIVATE).edit();
                        // Logined set to true marks a held session. The username saved is the ID
                        // as typed in the box, and the Password key gets the literal text NULL,
                        // not the typed password.
                        editor3.putBoolean("Logined",true );
                        editor3.putString("Username",mstudentid.getText().toString());
                        editor3.putString("Password","NULL" );
                        editor3.apply();

                        // The user type is written again to its own usertype_login file, separate
                        // from the Usertype key in Student_information.
                        SharedPreferences.Editor editor7 = getSharedPreferences("usertype_login", MODE_PRIVATE).edit();
                        editor7.putString("Usertype",UserType );
                        editor7.apply();
                        // Waits 1000 ms on a handler of the UI thread, then shows the success
                        // toast and opens the dashboard. If a dashboard is already in the task,
                        // CLEAR_TOP closes the activities above it; finish removes this screen so
                        // that back does not return to it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.success(Activity_login.this, "Login Success!", Toast.LENGTH_SHORT, true).show();
                                Intent i=new Intent(Activity_login.this, Activity_dashboard.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }
                        },1000);

                    } else {
                        // Non-zero status: the dialog closes and the server's MESSAGE text is
                        // shown as given.
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_login.this,object_info.getProperty("MESSAGE").toString());
                    }
                }else {
                    // A null reply means doInBackground caught an exception, so a fixed message is
                    // shown.
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_login.this,"Login failed. Please try again.");
                }

            }



            catch (Exception e)
            {
                // Also catches failures while reading properties or writing preferences; the raw
                // exception message is shown in the alert.
                progressDialog.dismiss();
                Alert.alertwithonebutton(Activity_login.this,e.getMessage());
            }

        }
    }


    /**
     * QR version of the login: sends only the scanned UserCode and the Firebase token to the
     * CAuthentication method. It stores nothing unless the reply's school matches the one saved on
     * the device.
     */
    public class Qrlogin_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_CAuthentication = "WebServices/CAuthentication";
        private final String METHOD_NAME_CAuthentication = "CAuthentication";
        HttpTransportSE androidHttpTransport;
        public Qrlogin_apisync() {

        }
        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CAuthentication);
            // UserCode is set by onActivityResult before this task is executed; no school ID is
            // sent with this request.
            request.addProperty("UserCode", UserCode);
            request.addProperty("AuthToken", FirebaseInstanceId.getInstance().getToken());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            try {
                androidHttpTransport.call(SOAP_ACTION_CAuthentication, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try
            {
                if (soapObject!=null){

                    // The reply has the same layout as in the password login: a status block at
                    // property 0 and the named fields on the outer object.
                    SoapObject object_info = (SoapObject) soapObject.getProperty(0);
                    if (object_info.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        String SchoolId;
                        String UserType;
                        String Username_id ;
                        String UserName;
                        String stdntimage ;
                        String Roll_No ;
                        String DateOfBirthNepali ;
                        String DateOfBirthEnglish ;
                        String PhoneNum ;
                        String UserAddress ;
                        String UserGender ;
                        String UserReligion ;
                        String BusLocation ;
                        String Permission  ;
                        String BloodGrp ;
                        String Email ;
                        String Shift  ;
                        String Status  ;
                        String FatherName  ;
                        String FatherCellNo ;
                        String MotherName ;
                        String MotherCellNo ;
                        String SchoolName ;
                        String SchoolAddress;
                        String SchoolTelNum  ;
                        String SchoolLogo ;
                        String SchoolContactPerson  ;
                        String AboutSchool ;
                        String Msg ;
                        String LocationMap ;
                        String SchoolFoto ;
                        String SchoolWebsite ;
                        String SchoolSocialMediaLink1 ;
                        String SchoolSocialMediaLink2 ;
                        String ID ;
                        String CurrentTermid;
                        String ResultSheet;
                        String BusRoute;
                        String BusStop;

                        if (soapObject.getProperty("SchoolId").toString().equals("anyType{}")){
                            SchoolId = "-";
                        }else{
                            SchoolId = soapObject.getProperty("SchoolId").toString();
                        }

                        // Nothing is saved unless the reply's SchoolId equals the ID loaded in
                        // onCreate; for example, a saved ID "5" with a reply of "7" shows the
                        // mismatch alert. An empty SchoolId in the reply becomes "-" before this
                        // comparison.
                        if (Schoolid.equals(SchoolId))
                        {
                            // On this path an empty UserType defaults to Student, not "-" as in
                            // the password login.
                            if (soapObject.getProperty("UserType").toString().equals("anyType{}")){
                                UserType = "Student";
                            }else{
                                UserType = soapObject.getProperty("UserType").toString();
                            }
                            if (soapObject.getProperty("UserID").toString().equals("anyType{}")){
                                ID = "Student";
                            }else{
                                ID = soapObject.getProperty("UserID").toString();
                            }
                            if (soapObject.getProperty("IsClassTeacher").toString().equals("anyType{}")){
                                Permission = "0";
                            }else{
                                Permission = soapObject.getProperty("IsClassTeacher").toString();
                            }
                            if (soapObject.getProperty("UserName").toString().equals("anyType{}")){
                                Username_id = "-";
                            }else{
                                Username_id = soapObject.getProperty("UserName").toString();
                            }
                            if (soapObject.getProperty("UserFullName").toString().equals("anyType{}")){
                                UserName = "-";
                            }else{
                                UserName = soapObject.getProperty("UserFullName").toString();
                            }

                            if (soapObject.getProperty("ClassName").toString().equals("anyType{}")){
                                Classname = "-";
                            }else{
                                Classname = soapObject.getProperty("ClassName").toString();
                            }
                            if (soapObject.getProperty("Section").toString().equals("anyType{}")){
                                Sectionname = "-";
                            }else{
                                Sectionname = soapObject.getProperty("Section").toString();
                            }
                            if (soapObject.getProperty("Roll_No").toString().equals("anyType{}")){
                                Roll_No = "-";
                            }else{
                                Roll_No = soapObject.getProperty("Roll_No").toString();
                            }
                            if (soapObject.getProperty("DateOfBirthNepali").toString().equals("anyType{}")){
                                DateOfBirthNepali = "-";
                            }else{
                                DateOfBirthNepali = soapObject.getProperty("DateOfBirthNepali").toString();
                            }
                            if (soapObject.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")){
                                DateOfBirthEnglish = "-";
                            }else{
                                DateOfBirthEnglish = soapObject.getProperty("DateOfBirthEnglish").toString();
                            }
                            if (soapObject.getProperty("PhoneNum").toString().equals("anyType{}")){
                                PhoneNum = "-";
                            }else{
                                PhoneNum = soapObject.getProperty("PhoneNum").toString();
                            }
                            if (soapObject.getProperty("UserAddress").toString().equals("anyType{}")){
                                UserAddress = "-";
                            }else{
                                UserAddress = soapObject.getProperty("UserAddress").toString();
                            }
                            if (soapObject.getProperty("UserGender").toString().equals("anyType{}")){
                                UserGender = "-";
                            }else{
                                UserGender = soapObject.getProperty("UserGender").toString();
                            }
                            if (soapObject.getProperty("UserReligion").toString().equals("anyType{}")){
                                UserReligion = "-";
                            }else{
                                UserReligion = soapObject.getProperty("UserReligion").toString();
                            }
                            if (soapObject.getProperty("BusLocation").toString().equals("anyType{}")){
                                BusLocation = "-";
                            }else{
                                BusLocation = soapObject.getProperty("BusLocation").toString();
                            }
                            if (soapObject.getProperty("CurrentTermID").toString().equals("anyType{}")){
                                CurrentTermid = "0";
                            }else{
                                CurrentTermid = soapObject.getProperty("CurrentTermID").toString();
                            }
                            if (soapObject.getProperty("BloodGrp").toString().equals("anyType{}")){
                                BloodGrp = "-";
                            }else{
                                BloodGrp = soapObject.getProperty("BloodGrp").toString();
                            }
                            if (soapObject.getProperty("Email").toString().equals("anyType{}")){
                                Email = "-";
                            }else{
                                Email = soapObject.getProperty("Email").toString();
                            }
                            if (soapObject.getProperty("Shift").toString().equals("anyType{}")){
                                Shift = "-";
                            }else{
                                Shift = soapObject.getProperty("Shift").toString();
                            }
                            if (soapObject.getProperty("Status").toString().equals("anyType{}")){
                                Status = "-";
                            }else{
                                Status = soapObject.getProperty("Status").toString();
                            }

                            if (soapObject.getProperty("FatherName").toString().equals("anyType{}")){
                                FatherName = "-";
                            }else{
                                FatherName = soapObject.getProperty("FatherName").toString();
                            }
                            if (soapObject.getProperty("FatherCellNo").toString().equals("anyType{}")){
                                FatherCellNo = "-";
                            }else{
                                FatherCellNo = soapObject.getProperty("FatherCellNo").toString();
                            }
                            if (soapObject.getProperty("MotherName").toString().equals("anyType{}")){
                                MotherName = "-";
                            }else{
                                MotherName = soapObject.getProperty("MotherName").toString();
                            }
                            if (soapObject.getProperty("MotherCellNo").toString().equals("anyType{}")){
                                MotherCellNo = "-";
                            }else{
                                MotherCellNo = soapObject.getProperty("MotherCellNo").toString();
                            }
                            if (soapObject.getProperty("UserImg").toString().equals("anyType{}")){
                                stdntimage = "-";
                            }else{
                                stdntimage = soapObject.getProperty("UserImg").toString();
                            }
                            if (soapObject.getProperty("SchoolName").toString().equals("anyType{}")){
                                SchoolName = "-";
                            }else{
                                SchoolName = soapObject.getProperty("SchoolName").toString();
                            }
                            if (soapObject.getProperty("SchoolAddress").toString().equals("anyType{}")){
                                SchoolAddress = "-";
                            }else{
                                SchoolAddress = soapObject.getProperty("SchoolAddress").toString();
                            }
                            if (soapObject.getProperty("SchoolTelNum").toString().equals("anyType{}")){
                                SchoolTelNum = "-";
                            }else{
                                SchoolTelNum = soapObject.getProperty("SchoolTelNum").toString();
                            }
                            if (soapObject.getProperty("SchoolLogo").toString().equals("anyType{}")){
                                SchoolLogo = "-";
                            }else{
                                SchoolLogo = soapObject.getProperty("SchoolLogo").toString();
                            }
                            if (soapObject.getProperty("SchoolContactPerson").toString().equals("anyType{}")){
                                SchoolContactPerson = "-";
                            }else{
                                SchoolContactPerson = soapObject.getProperty("SchoolContactPerson").toString();
                            }
                            if (soapObject.getProperty("AboutSchool").toString().equals("anyType{}")){
                                AboutSchool = "-";
                            }else{
                                AboutSchool = soapObject.getProperty("AboutSchool").toString();
                            }
                            if (soapObject.getProperty("Msg").toString().equals("anyType{}")){
                                Msg = "-";
                            }else{
                                Msg = soapObject.getProperty("Msg").toString();
                            }
                            if (soapObject.getProperty("LocationMap").toString().equals("anyType{}")){
                                LocationMap = "-";
                            }else{
                                LocationMap = soapObject.getProperty("LocationMap").toString();
                            }
                            if (soapObject.getProperty("SchoolFoto").toString().equals("anyType{}")){
                                SchoolFoto = "-";
                            }else{
                                SchoolFoto = soapObject.getProperty("SchoolFoto").toString();
                            }
                            if (soapObject.getProperty("SchoolWebsite").toString().equals("anyType{}")){
                                SchoolWebsite = "-";
                            }else{
                                SchoolWebsite = soapObject.getProperty("SchoolWebsite").toString();
                            }
                            if (soapObject.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")){
                                SchoolSocialMediaLink1 = "-";
                            }else{
                                SchoolSocialMediaLink1 = soapObject.getProperty("SchoolSocialMediaLink1").toString();
                            }
                            if (soapObject.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")){
                                SchoolSocialMediaLink2 = "-";
                            }else{
                                SchoolSocialMediaLink2 = soapObject.getProperty("SchoolSocialMediaLink2").toString();
                            }
                            if (soapObject.getProperty("BusRoute").toString().equals("anyType{}")){
                                BusRoute = "-";
                            }else{
                                BusRoute = soapObject.getProperty("BusRoute").toString();
                            }
                            if (soapObject.getProperty("BusStop").toString().equals("anyType{}")){
                                BusStop = "-";
                            }else{
                                BusStop = soapObject.getProperty("BusStop").toString();
                            }
                            // Here an empty ResultSheet is stored as "-".
                            if (soapObject.getProperty("ResultSheet").toString().equals("anyType{}")){
                                ResultSheet = "-";
                            }else{
                                ResultSheet = soapObject.getProperty("ResultSheet").toString();
                            }

                            // As in the password path, userid must be set before the notification
                            // task reads it.
                            userid=ID;
                            new personalnotification_apisync().execute();

                            // Same Student_information keys as the password path, except ClassID
                            // and sectionID, which this path does not write; any values from an
                            // earlier login stay in place.
                            SharedPreferences.Editor editor = getSharedPreferences("Student_information", MODE_PRIVATE).edit();
                            editor.putString("Usertype",UserType );
                            editor.putString("ID",ID );
                            editor.putString("BusRoute",BusRoute );
                            editor.putString("BusStop",BusStop );
                            editor.putString("Username_id",Username_id );
                            editor.putString("UserName",UserName );
                            editor.putString("stdntimage",stdntimage );
                            editor.putString("ClassName",Classname );
                            editor.putString("Section",Sectionname );
                            editor.putString("Roll_No",Roll_No );
                            editor.putString("DateOfBirthNepali",DateOfBirthNepali );
                            editor.putString("DateOfBirthEnglish",DateOfBirthEnglish );
                            editor.putString("PhoneNum",PhoneNum );
                            editor.putString("UserAddress",UserAddress );
                            editor.putString("UserGender",UserGender );
                            editor.putString("UserReligion",UserReligion );
                            editor.putString("buslocation",BusLocation );
                            editor.putString("termid",CurrentTermid );
                            editor.putString("Permission",Permission );
                            editor.putString("BloodGrp",BloodGrp );
                            editor.putString("Email",Email );
                            editor.putString("Shift",Shift );
                            editor.putString("Status",Status );
                            editor.putString("FatherName",FatherName );
                            editor.putString("FatherCellNo",FatherCellNo );
                            editor.putString("MotherName",MotherName );
                            editor.putString("MotherCellNo",MotherCellNo );
                            editor.putString("schoolname",SchoolName );
                            editor.apply();

                            // Replaces the saved school values; SchoolId here equals the one
                            // already saved, because the match check above passed.
                            SharedPreferences.Editor editor4 = getSharedPreferences("School_information", MODE_PRIVATE).edit();
                            editor4.putString("SchoolId",SchoolId );
                            editor4.putString("SchoolName",SchoolName );
                            editor4.putString("SchoolAddress",SchoolAddress );
                            editor4.putString("SchoolTelNum",SchoolTelNum );
                            editor4.putString("SchoolLogo",SchoolLogo );
                            editor4.putString("SchoolContactPerson",SchoolContactPerson );
                            editor4.putString("AboutSchool",AboutSchool );
                            editor4.putString("Msg",Msg );
                            editor4.putString("LocationMap",LocationMap );
                            editor4.putString("SchoolFoto",SchoolFoto );
                            editor4.putString("SchoolWebsite",SchoolWebsite );
                            editor4.putString("SchoolSocialMediaLink1",SchoolSocialMediaLink1 );
                            editor4.putString("SchoolSocialMediaLink2",SchoolSocialMediaLink2 );
                            editor4.putString("ResultSheet",ResultSheet );
                            editor4.apply();


                            SharedPreferences.Editor editor7 = getSharedPreferences("usertype_login", MODE_PRIVATE).edit();
                            editor7.putString("Usertype",UserType );
                            editor7.apply();

                            //for login session holding
                            SharedPreferences.Editor editor3 = getSharedPreferences("stdntlogin_session", MODE_PRIVATE).edit();
                            editor3.putBoolean("Logined",true );
                            // Here the session username is the reply's UserName, since no ID was
                            // typed.
                            editor3.putString("Username",Username_id);
                            editor3.putString("Password","NULL" );
                            editor3.apply();

                            // Same one-second delayed switch to the dashboard as the password
                            // login, with the same flags and finish.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.success(Activity_login.this, "Login Success!", Toast.LENGTH_SHORT, true).show();
                                    Intent i=new Intent(Activity_login.this, Activity_dashboard.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                }
                            },1000);

                        }else {
                            // School mismatch: the dialog closes, and no preferences are written
                            // and no notification task runs.
                            progressDialog.dismiss();
                            Alert.alertwithonebutton(Activity_login.this,"School Id does not match.");
                        }

                    } else {
                        // Non-zero status: the server's MESSAGE is shown as given.
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_login.this,object_info.getProperty("MESSAGE").toString());
                    }
                }else {
                    // A null reply means the call or cast in doInBackground threw, so a fixed
                    // message is shown.
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_login.this,"Login failed. Please try again.");
                }

            }



            catch (Exception e)
            {
                // Reading failures, such as a missing named property, end here with the exception
                // message.
                progressDialog.dismiss();
                Alert.alertwithonebutton(Activity_login.this,e.getMessage());
            }

        }
    }



    /**
     * Receives the scanner's result. parseActivityResult returns null for results that did not
     * come from the scanner, and those go to the superclass. A scan with no contents shows a
     * toast; otherwise the text must be a JSON object whose U value is the user code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            //if qrcode has nothing in it
            if (result.getContents() == null) {
                // Contents are null when the scan ends without a code, such as when the user backs
                // out of the scanner.
                Toast.makeText(this, getString(R.string.btn_noresult), Toast.LENGTH_LONG).show();
            } else {
                //if qr contains data
                try {
                    //converting the data to json
                    JSONObject obj=new JSONObject(result.getContents());

                    // getString throws JSONException when U is missing, which goes to the catch
                    // below; for example, contents {"U":"abc"} set UserCode to abc.
                    UserCode=obj.getString("U");

                    // An empty U value is rejected here, with no network call.
                    if (UserCode.isEmpty()) {
                        Alert.alertwithonebutton(Activity_login.this, "Usercode not found.");
                    }else {
                        //make call service

                        if (CheckNetwork.isConnected(Activity_login.this)){
                            // Shown here and dismissed by Qrlogin_apisync on its failure paths.
                            progressDialog.show();
                            new Qrlogin_apisync().execute();
                        }else {
                            // Unlike the password path, a missing connection here is reported with
                            // a toast, not an alert.
                            progressDialog.dismiss();
                            Toast.makeText(Activity_login.this, getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Contents that are not a JSON object, or that lack U, end here, and the
                    // parser's message is shown in a toast.
                    e.printStackTrace();

                    //the qr content is not the expected json format
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Results with other request codes get the normal activity handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Picasso fetches the URL off the UI thread and sets the image on mimage when it arrives;
     * onCreate passes the SchoolLogo saved by an earlier login.
     */
    private void loadImageFromUrl(String url) {
        Picasso.get().load(url)
                .into(mimage);
    }


    /**
     * Fetches the user's personal notifications from the Notification method and replaces the rows
     * of Notificationpersonal_tb with them. Both login tasks start it after setting userid, and a
     * null reply leaves the table unchanged.
     */
    private class personalnotification_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Notification = "WebServices/Notification";
        private final String METHOD_NAME_Notification = "Notification";
        HttpTransportSE androidHttpTransport;

        /**
         * Reads Schoolid and userid from the activity. On the QR path, Schoolid equals the reply's
         * school, because this task only starts after the two match.
         */
        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);
            request.addProperty("SchID", Schoolid);
            request.addProperty("UserID", userid);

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
                return null;
            }
        }

        /**
         * Runs on the UI thread; all database work below happens there, one statement at a time.
         */
        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject != null) {
                try {

                    SoapObject object_info = (SoapObject) soapObject.getProperty(0);
                    // On success the old rows are deleted first, and then each child of property 1
                    // is inserted as a new row. No transaction wraps the inserts, so an exception
                    // part-way leaves the rows already written.
                    if (object_info.getProperty("STATUS_CODE").toString().equals("0")) {
                        // Property 1 holds one child object per notification; with zero children
                        // the table is left empty after the delete.
                        SoapObject soap_pro = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase db4 = notificationpersonal_dbhelper.getWritableDatabase();
                        db4.execSQL("Delete from Notificationpersonal_tb");
                        db4.close();
                        for (int i = 0; i < soap_pro.getPropertyCount(); i++) {
                            SoapObject soap_ch = (SoapObject) soap_pro.getProperty(i);
                            // Each value is the element's text, or "-" for the date, header and
                            // body when the text is anyType{}.
                            String NepaliDate=soap_ch.getProperty("NepaliDate").toString();
                            if (soap_ch.getProperty("NepaliDate").toString().equals("anyType{}")){
                                NepaliDate="-";
                            }
                            String MessageHead= soap_ch.getProperty("NotificationHeader").toString();
                            if (soap_ch.getProperty("NotificationHeader").toString().equals("anyType{}")){
                                MessageHead="-";
                            }
                            String MessageBody= soap_ch.getProperty("NoticationBody").toString();
                            if (soap_ch.getProperty("NoticationBody").toString().equals("anyType{}")){
                                MessageBody="-";
                            }
                            // An empty image becomes the text NULL, which the view type check
                            // below tests for.
                            String NotificationImage = soap_ch.getProperty("NotificationImage").toString();
                            if (soap_ch.getProperty("NotificationImage").toString().equals("anyType{}")) {
                                NotificationImage = "NULL";
                            }
                            String Viewtype;
                            // Viewtype "0" marks a row without an image and "1" a row with one:
                            // "NULL" or "-" give "0", and any other text, such as a URL, gives
                            // "1".
                            if (NotificationImage.equals("NULL") || NotificationImage.equals("-")){
                                Viewtype="0";

                            }else {
                                Viewtype="1";
                            }

                            // Opens and closes the database for each row; the values are passed as
                            // bound arguments, so quotes in the text do not change the statement.
                            SQLiteDatabase db = notificationpersonal_dbhelper.getWritableDatabase();
                            db.execSQL("insert into Notificationpersonal_tb(Head,Body,Date,image,Viewtype) values(?,?,?,?,?)",
                                    new Object[]{MessageHead, MessageBody, NepaliDate, NotificationImage, Viewtype});
                            db.close();
                        }
                    } else {
                        // Only the exact MESSAGE No Data Found clears the table; any other
                        // non-zero status keeps the existing notifications.
                        if(object_info.getProperty("MESSAGE").toString().equals("No Data Found")) {
                            SQLiteDatabase db4 = notificationpersonal_dbhelper.getWritableDatabase();
                            db4.execSQL("Delete from Notificationpersonal_tb");
                            db4.close();
                        }
                    }

                } catch (Exception e) {
                    // Errors while reading the reply or writing rows only dismiss the dialog;
                    // nothing is shown to the user.
                    progressDialog.dismiss();

                }

            }
        }
    }

}
