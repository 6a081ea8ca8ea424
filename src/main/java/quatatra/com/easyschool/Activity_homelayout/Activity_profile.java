/*
 * Shows a student's profile from values cached in the "Student_information" preferences, and
 * refreshes those values from a SOAP web service on request. onCreate binds the views, wires the
 * toolbar and refresh button, fills the screen through popolate, then reads the school id and
 * login data from other preference files. The refresh button runs SchoolwithStudentinfromationapi
 * off the main thread. On a success status, its onPostExecute rewrites the "Student_information",
 * "School_information" and "usertype_login" preferences and calls popolate again. Bus pick and
 * drop times are not cached; popolate looks them up in a local SQLite table through
 * Busroute_dbhelper, using the stored bus route and bus location.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Busroute.Busroute_dbhelper;
import quatatra.com.easyschool.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen state is the bound views plus the login values read in onCreate; all displayed data comes
 * from preferences and the bus table, never from fields, so popolate can be called again at any
 * time to repaint.
 */
public class Activity_profile extends AppCompatActivity {
    //student
    TextView mUserName,mClassName,mSection,mRoll_No,mDateOfBirthNepali,
                mDateOfBirthEnglish,mPhoneNum,mUserAddress,mUserGender,mUserReligion,mBusRoute,
            mBusStop,mbuslocation,mbuspickdroptime,mBloodGrp,memail,
            mShift,mStatus,mFatherName,mFatherCellNo,mMotherName,mMotherCellNo;
    CircleImageView mstudentphoto;
    /**
     * Opened in onCreate and read by every popolate call, so it must exist before the first
     * popolate.
     */
    Busroute_dbhelper busroute_dbhelper;
    /**
     * Filled from preferences in onCreate, falling back to the literal text "NULL" rather than
     * null; only Schoolid and Username go into the refresh request.
     */
    String Schoolid, Username, Password,LoginType,UserCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stdprofile);

        //student profile
        mstudentphoto = findViewById(R.id.stdphoto);
        mUserName = findViewById(R.id.prof_name);
        mClassName = findViewById(R.id.prof_ClassName);
        mSection = findViewById(R.id.prof_Section);
        // Created here, ahead of the popolate call below, because popolate's non-walking branch
        // queries this helper's database.
        busroute_dbhelper=new Busroute_dbhelper(Activity_profile.this);
        mRoll_No = findViewById(R.id.prof_Roll_No);
        mDateOfBirthNepali = findViewById(R.id.prof_DateOfBirthNepali);
        mDateOfBirthEnglish = findViewById(R.id.DateOfBirthEnglish);
        mPhoneNum = findViewById(R.id.prof_PhoneNum);
        mUserAddress = findViewById(R.id.prof_UserAddress);
        mUserGender = findViewById(R.id.prof_UserGender);
        mUserReligion = findViewById(R.id.prof_UserReligion);
        mBusRoute = findViewById(R.id.prof_BusRoute);
        mBusStop = findViewById(R.id.prof_BusStop);
        mbuslocation = findViewById(R.id.prof_buslocation);
        mbuspickdroptime = findViewById(R.id.prof_pickdroptime);
        mBloodGrp = findViewById(R.id.prof_BloodGrp);
        memail = findViewById(R.id.prof_Email);
        mShift = findViewById(R.id.prof_shift);
        mStatus = findViewById(R.id.prof_status);
        mFatherName = findViewById(R.id.prof_FatherName);
        mFatherCellNo = findViewById(R.id.prof_FatherCellNo);
        mMotherName = findViewById(R.id.prof_MotherName);
        mMotherCellNo = findViewById(R.id.prof_MotherCellNo);

        //toolbar back arrow code
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_profile);
        //back button
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //calling populate method
        popolate();

        //getting school id which is store in sharedpreference
        SharedPreferences sharedPref = Activity_profile.this.getSharedPreferences(
                "Login_Type", MODE_PRIVATE);
        SharedPreferences loginpref = getSharedPreferences(
                "stdntlogin_session", MODE_PRIVATE);
        SharedPreferences sharedpref1 = getSharedPreferences("Schoollogin_session", MODE_PRIVATE);
        // A missing school id yields the string "NULL", which the refresh request then sends
        // unchanged as School_id.
        Schoolid = sharedpref1.getString("SchoolId", "NULL");

        LoginType = sharedPref.getString("LoginType", "NULL");
        UserCode = sharedPref.getString("QRcode", "NULL");

        Username = loginpref.getString("Username", "NULL");
        Password = loginpref.getString("Password", "NULL");



        //refresh button for refreshing data
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The refresh is only started when a network is available; otherwise the user gets
                // a single-button alert and the cache stays as is.
                if (CheckNetwork.isConnected(Activity_profile.this)){
                    new SchoolwithStudentinfromationapi().execute();
                    // The task runs asynchronously, so this repaint still shows the old cached
                    // values; the refreshed values appear when onPostExecute calls popolate after
                    // saving them.
                    Activity_profile.this.popolate();
                }else{
                    Alert.alertwithonebutton(Activity_profile.this,getString(R.string.btn_nointernetmsg));
                }
            }
        });
    }

    /**
     * Copies each cached field into its view, using "NULL" as the text when a key was never
     * stored. It fills bus route and pick/drop time from the bus table unless the location is
     * "Walking", then loads the photo and attaches the preview click handler again on each call.
     */
    public void popolate(){
        SharedPreferences sharedPref = getSharedPreferences("Student_information", MODE_PRIVATE);
        mUserName.setText(sharedPref.getString("UserName", "NULL"));
        mClassName.setText(sharedPref.getString("ClassName", "NULL"));
        mSection.setText(sharedPref.getString("Section", "NULL"));
        mRoll_No.setText(sharedPref.getString("Roll_No", "NULL"));
        mDateOfBirthNepali.setText(sharedPref.getString("DateOfBirthNepali", "NULL"));
        mDateOfBirthEnglish.setText(sharedPref.getString("DateOfBirthEnglish", "NULL"));
        mPhoneNum.setText(sharedPref.getString("PhoneNum", "NULL"));
        mUserAddress.setText(sharedPref.getString("UserAddress", "NULL"));
        mUserGender.setText(sharedPref.getString("UserGender", "NULL"));
        mUserReligion.setText(sharedPref.getString("UserReligion", "NULL"));
        mBusStop.setText(sharedPref.getString("BusStop", "NULL"));
        mBloodGrp.setText(sharedPref.getString("BloodGrp", "NULL"));
        memail.setText(sharedPref.getString("Email", "NULL"));
        mShift.setText(sharedPref.getString("Shift", "NULL"));
        mStatus.setText(sharedPref.getString("Status", "NULL"));
        mFatherName.setText(sharedPref.getString("FatherName", "NULL"));
        mFatherCellNo.setText(sharedPref.getString("FatherCellNo", "NULL"));
        mbuslocation.setText(sharedPref.getString("buslocation", "NULL"));
        // A location of "Walking" means no bus, so route and time show "-" and the database is not
        // queried.
        if (sharedPref.getString("buslocation", "NULL").equals("Walking")){
            mBusRoute.setText("-");
            mbuspickdroptime.setText("-");
        }else {
            mBusRoute.setText(sharedPref.getString("BusRoute", "NULL"));
            // BusID is bound to the cached "BusRoute" value and BusRouteDetails to the cached
            // "buslocation" value; note the location falls back to "-" here but to "NULL" on the
            // line above.
            String mTableBusRoute="select * from Busroute_tb where BusID=? and BusRouteDetails=?";
            Cursor cursor = busroute_dbhelper.getReadableDatabase().rawQuery(mTableBusRoute,
                    new String[]{sharedPref.getString("BusRoute", "NULL"), sharedPref.getString("buslocation", "-")});
            // Each matching row overwrites the text, so the last row wins; for example PickTime
            // "7:30" and DropTime "3:45" show as "7:30/3:45". With no matching row the view keeps
            // its previous text.
            while (cursor.moveToNext()) {
                mbuspickdroptime.setText(cursor.getString(cursor.getColumnIndex("PickTime"))+"/"+cursor.getString(cursor.getColumnIndex("DropTime")));
            }
            // The cursor is closed on every call because popolate runs again after each refresh.
            cursor.close();
        }
        mMotherName.setText(sharedPref.getString("MotherName", "NULL"));
        mMotherCellNo.setText(sharedPref.getString("MotherCellNo", "NULL"));

        // The cached "stdntimage" value is used as the image location; the grey placeholder shows
        // while loading, and fit() scales the image to the view's measured size.
        Picasso.get()
                .load(sharedPref.getString("stdntimage", "NULL"))
                .placeholder(android.R.color.darker_gray)
                .fit()
                .into(mstudentphoto);
        // Tapping the photo opens Activity_simplepreview, passing the same cached image value
        // under the "photoid" extra that the preview screen reads.
        mstudentphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Activity_profile.this,Activity_simplepreview.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid",sharedPref.getString("stdntimage", "NULL"));
                startActivity(intent);
            }
        });
    }

    //SOAP request for refreshing student and school information
    public class  SchoolwithStudentinfromationapi extends AsyncTask<String,Void,SoapObject>
    {
        /**
         * Inner (non-static) task, so it can read the activity's Schoolid and Username and call
         * getSharedPreferences and popolate. The SOAP action is the namespace, a slash, and the
         * method name.
         */
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private final String METHOD_NAME_UserINfo = "UserINfo";
        private static final String NAMESPACE = "WebServices";
        /**
         * A new transport is created for each doInBackground call and stored here.
         */
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String ...params)
        {
            // Builds a UserINfo request with the school id, the username and the Firebase instance
            // token as AuthToken; the execute() arguments are not read.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
            request.addProperty("School_id",Schoolid);
            request.addProperty("UserName",Username);
            String token= FirebaseInstanceId.getInstance().getToken();
            request.addProperty("AuthToken",token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag makes parameters namespace-qualified, as .NET-style services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport= new HttpTransportSE(URL);
            // With debug on, ksoap2 keeps the raw request and response text on the transport
            // object.
            androidHttpTransport.debug = true;

            // Any failure, whether network, SOAP fault or the cast below, is only printed, and
            // null is returned, which onPostExecute ignores without telling the user.
            try
            {
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);
                // The cast assumes the response body is a complex object; a primitive response
                // throws and lands in the catch above.
                return (SoapObject)envelope.getResponse();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result)
        {
            super.onPostExecute(result);
            if (result!=null){
                try {
                    // Success requires the first child's STATUS_CODE to be "0"; any other code
                    // leaves the cache and screen unchanged with no message. A missing property
                    // throws and is reported by the catch at the end.
                    if(((SoapObject) result.getProperty(0)).getProperty("STATUS_CODE").toString().equals("0")){
                        // ksoap2 renders an empty response element as the text "anyType{}", so
                        // each field swaps that for a default. UserType becomes "Student",
                        // IsClassTeacher and CurrentTermID become "0", and the rest become "-"; an
                        // empty Email element, for example, is stored and shown as "-".
                        String v_UserType=result.getProperty("UserType").toString().equals("anyType{}")?"Student":result.getProperty("UserType").toString();
                        String v_SchoolId=result.getProperty("SchoolId").toString().equals("anyType{}")?"-":result.getProperty("SchoolId").toString();
                        String v_IsClassTeacher=result.getProperty("IsClassTeacher").toString().equals("anyType{}")?"0":result.getProperty("IsClassTeacher").toString();
                        String v_UserName=result.getProperty("UserName").toString().equals("anyType{}")?"-":result.getProperty("UserName").toString();
                        String v_UserFullName=result.getProperty("UserFullName").toString().equals("anyType{}")?"-":result.getProperty("UserFullName").toString();
                        String v_ClassName=result.getProperty("ClassName").toString().equals("anyType{}")?"-":result.getProperty("ClassName").toString();
                        String v_Section=result.getProperty("Section").toString().equals("anyType{}")?"-":result.getProperty("Section").toString();
                        String v_Roll_No=result.getProperty("Roll_No").toString().equals("anyType{}")?"-":result.getProperty("Roll_No").toString();
                        String v_DateOfBirthNepali=result.getProperty("DateOfBirthNepali").toString().equals("anyType{}")?"-":result.getProperty("DateOfBirthNepali").toString();
                        String v_DateOfBirthEnglish=result.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")?"-":result.getProperty("DateOfBirthEnglish").toString();
                        String v_PhoneNum=result.getProperty("PhoneNum").toString().equals("anyType{}")?"-":result.getProperty("PhoneNum").toString();
                        String v_UserAddress=result.getProperty("UserAddress").toString().equals("anyType{}")?"-":result.getProperty("UserAddress").toString();
                        String v_UserGender=result.getProperty("UserGender").toString().equals("anyType{}")?"-":result.getProperty("UserGender").toString();
                        String v_UserReligion=result.getProperty("UserReligion").toString().equals("anyType{}")?"-":result.getProperty("UserReligion").toString();
                        String v_BusLocation=result.getProperty("BusLocation").toString().equals("anyType{}")?"-":result.getProperty("BusLocation").toString();
                        String v_CurrentTermID=result.getProperty("CurrentTermID").toString().equals("anyType{}")?"0":result.getProperty("CurrentTermID").toString();
                        String v_BloodGrp=result.getProperty("BloodGrp").toString().equals("anyType{}")?"-":result.getProperty("BloodGrp").toString();
                        String v_Email=result.getProperty("Email").toString().equals("anyType{}")?"-":result.getProperty("Email").toString();
                        String v_Shift=result.getProperty("Shift").toString().equals("anyType{}")?"-":result.getProperty("Shift").toString();
                        String v_Status=result.getProperty("Status").toString().equals("anyType{}")?"-":result.getProperty("Status").toString();
                        String v_FatherName=result.getProperty("FatherName").toString().equals("anyType{}")?"-":result.getProperty("FatherName").toString();
                        String v_FatherCellNo=result.getProperty("FatherCellNo").toString().equals("anyType{}")?"-":result.getProperty("FatherCellNo").toString();
                        String v_MotherName=result.getProperty("MotherName").toString().equals("anyType{}")?"-":result.getProperty("MotherName").toString();
                        String v_MotherCellNo=result.getProperty("MotherCellNo").toString().equals("anyType{}")?"-":result.getProperty("MotherCellNo").toString();
                        String v_UserImg=result.getProperty("UserImg").toString().equals("anyType{}")?"-":result.getProperty("UserImg").toString();

                        //school useful information
                        String v_SchoolName=result.getProperty("SchoolName").toString().equals("anyType{}")?"-":result.getProperty("SchoolName").toString();
                        String v_SchoolAddress=result.getProperty("SchoolAddress").toString().equals("anyType{}")?"-":result.getProperty("SchoolAddress").toString();
                        String v_SchoolTelNum=result.getProperty("SchoolTelNum").toString().equals("anyType{}")?"-":result.getProperty("SchoolTelNum").toString();
                        String v_SchoolLogo=result.getProperty("SchoolLogo").toString().equals("anyType{}")?"-":result.getProperty("SchoolLogo").toString();
                        String v_SchoolContactPerson=result.getProperty("SchoolContactPerson").toString().equals("anyType{}")?"-":result.getProperty("SchoolContactPerson").toString();
                        String v_AboutSchool=result.getProperty("AboutSchool").toString().equals("anyType{}")?"-":result.getProperty("AboutSchool").toString();
                        String v_Msg=result.getProperty("Msg").toString().equals("anyType{}")?"-":result.getProperty("Msg").toString();
                        String v_LocationMap=result.getProperty("LocationMap").toString().equals("anyType{}")?"-":result.getProperty("LocationMap").toString();
                        String v_SchoolFoto=result.getProperty("SchoolFoto").toString().equals("anyType{}")?"-":result.getProperty("SchoolFoto").toString();
                        String v_SchoolWebsite=result.getProperty("SchoolWebsite").toString().equals("anyType{}")?"-":result.getProperty("SchoolWebsite").toString();
                        String v_SchoolSocialMediaLink1=result.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")?"-":result.getProperty("SchoolSocialMediaLink1").toString();
                        String v_SchoolSocialMediaLink2=result.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")?"-":result.getProperty("SchoolSocialMediaLink2").toString();

                        //save in sharedpreference
                        SharedPreferences sharedPref = getSharedPreferences("Student_information", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("Usertype", v_UserType);
                        editor.putString("Username_id",v_UserName);
                        editor.putString("UserName", v_UserFullName);
                        editor.putString("stdntimage",v_UserImg);
                        editor.putString("ClassName",v_ClassName);
                        editor.putString("Section",v_Section);
                        editor.putString("Roll_No",v_Roll_No);
                        editor.putString("DateOfBirthNepali",v_DateOfBirthNepali);
                        editor.putString("DateOfBirthEnglish",v_DateOfBirthEnglish);
                        editor.putString("PhoneNum",v_PhoneNum);
                        editor.putString("UserAddress",v_UserAddress);
                        editor.putString("UserGender",v_UserGender);
                        editor.putString("UserReligion",v_UserReligion);
                        editor.putString("buslocation",v_BusLocation);
                        editor.putString("termid", v_CurrentTermID);

                        editor.putString("Permission",v_IsClassTeacher);

                        editor.putString("BloodGrp",v_BloodGrp);
                        editor.putString("Email",v_Email);
                        editor.putString("Shift",v_Shift);
                        editor.putString("Status",v_Status);
                        editor.putString("FatherName",v_FatherName);
                        editor.putString("FatherCellNo",v_FatherCellNo);
                        editor.putString("MotherName",v_MotherName);
                        editor.putString("MotherCellNo",v_MotherCellNo);

                        editor.putString("schoolname", v_SchoolName);
                        // apply() updates the in-memory preferences at once and writes to disk
                        // later, so the popolate call below already sees the new values.
                        editor.apply();

                        //for school information
                        SharedPreferences settings =  getSharedPreferences("School_information", MODE_PRIVATE);
                        SharedPreferences.Editor sharedPreferencesEditor = settings.edit();
                        sharedPreferencesEditor.putString("SchoolId",v_SchoolId);
                        sharedPreferencesEditor.putString("SchoolName",v_SchoolName);
                        sharedPreferencesEditor.putString("SchoolAddress",v_SchoolAddress);
                        sharedPreferencesEditor.putString("SchoolTelNum", v_SchoolTelNum);
                        sharedPreferencesEditor.putString("SchoolLogo", v_SchoolLogo);
                        sharedPreferencesEditor.putString("SchoolContactPerson", v_SchoolContactPerson);
                        sharedPreferencesEditor.putString("AboutSchool", v_AboutSchool);
                        sharedPreferencesEditor.putString("Msg",v_Msg);
                        sharedPreferencesEditor.putString("LocationMap",v_LocationMap);
                        sharedPreferencesEditor.putString("SchoolFoto",v_SchoolFoto);
                        sharedPreferencesEditor.putString("SchoolWebsite",v_SchoolWebsite);
                        sharedPreferencesEditor.putString("SchoolSocialMediaLink1",v_SchoolSocialMediaLink1);
                        sharedPreferencesEditor.putString("SchoolSocialMediaLink2",v_SchoolSocialMediaLink2);
                        sharedPreferencesEditor.apply();

                        //for usertype about login
                        SharedPreferences sharedPref1 = getSharedPreferences("usertype_login", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPref1.edit();
                        editor1.putString("Usertype", v_UserType);
                        editor1.apply();

                        //calling populate method for set data
                        popolate();

                        if(getApplicationContext() != null)
                            Alert.alertwithonebutton(Activity_profile.this,"Refreshed successfully.");
                    }
                }catch (Exception ex) {
                    // Any exception while reading or saving the response, such as a missing
                    // property, is shown to the user as an alert carrying the exception message.
                    Alert.alertwithonebutton(Activity_profile.this,ex.getMessage());
                }
            }
        }
    }
}
