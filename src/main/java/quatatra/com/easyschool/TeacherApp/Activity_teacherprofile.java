/*
 * Shows a teacher's profile from locally stored preferences and refreshes it from a SOAP web
 * service on request. When the screen opens, popolate fills the text views and photo from the
 * "Student_information" preferences. Pressing refresh while online starts
 * SchoolwithStudentinfromationapi, which sends the stored school id and user name to the service's
 * UserINfo operation. When that call succeeds, the task writes the parsed reply into three
 * preference files and calls popolate again. Those preferences are the only state the activity and
 * the task share, so the keys written in onPostExecute must match the keys popolate reads.
 */
package quatatra.com.easyschool.TeacherApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_teacherprofile extends AppCompatActivity {
    CircleImageView mteacherphoto;
    TextView mUserName,mDateOfBirthNepali,mDateOfBirthEnglish,mPhoneNum,mUserAddress,mUserGender,mUserReligion,mBloodGrp,memail,mShift,mStatus,mFatherName,mFatherCellNo,mMotherName,mMotherCellNo;
    /**
     * Login values read in onCreate: only Schoolid and Username go into the web request; LoginType
     * and UserCode appear only in the log line.
     */
    String UserCode,LoginType,Schoolid,Username,Password;
    /**
     * Binds every view, wires the toolbar and refresh button, reads the login preferences the
     * request needs, then fills the screen from the cache. Those login fields must be set here,
     * before any refresh can start the task that reads them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacherprofile);
        mteacherphoto=findViewById(R.id.stdphoto);

        mUserName=findViewById(R.id.prof_name);
        mDateOfBirthNepali=findViewById(R.id.prof_DateOfBirthNepali);
        mDateOfBirthEnglish=findViewById(R.id.DateOfBirthEnglish);
        mPhoneNum=findViewById(R.id.prof_PhoneNum);
        mUserAddress=findViewById(R.id.prof_UserAddress);
        mUserGender=findViewById(R.id.prof_UserGender);
        mUserReligion=findViewById(R.id.prof_UserReligion);
        mBloodGrp=findViewById(R.id.prof_BloodGrp);
        memail=findViewById(R.id.prof_Email);
        mShift=findViewById(R.id.prof_shift);
        mStatus=findViewById(R.id.prof_status);
        mFatherName=findViewById(R.id.prof_FatherName);
        mFatherCellNo=findViewById(R.id.prof_FatherCellNo);
        mMotherName=findViewById(R.id.prof_MotherName);
        mMotherCellNo=findViewById(R.id.prof_MotherCellNo);

        // The back arrow only finishes this activity, returning to whatever screen is below it on
        // the stack.
        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_profile);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        //shared preference for stored information
        SharedPreferences userdatapreference=getSharedPreferences("Login_Type",MODE_PRIVATE);
        SharedPreferences stddatapreference=getSharedPreferences("stdntlogin_session",MODE_PRIVATE);
        SharedPreferences schooldatareference=getSharedPreferences("Schoollogin_session",MODE_PRIVATE);
        // A missing key yields the literal text "NULL", not null, so a request built from an
        // absent login sends that word as the school id or user name.
        Schoolid=schooldatareference.getString("SchoolId","NULL");
        LoginType=userdatapreference.getString("LoginType","NULL");
        UserCode=userdatapreference.getString("QRcode","NULL");
        Username=stddatapreference.getString("Username","NULL");
        Password=stddatapreference.getString("Password","NULL");
        Log.i("id","Schoolid:"+Schoolid +"Logintype:"+LoginType+"Usercode :"+UserCode+"Username :"+Username);


        // On refresh, popolate runs right after the task is started, before the reply arrives, so
        // it shows the cached values at once; the task calls popolate again after saving fresh
        // data. Offline, an alert is shown and the cache is still redisplayed.
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Boolean internetconnection= CheckNetwork.isConnected(Activity_teacherprofile.this);
                if (internetconnection==true){
                    new SchoolwithStudentinfromationapi().execute();
                    popolate();
                } else {
                    Alert.alertwithonebutton(Activity_teacherprofile.this,getString(R.string.btn_nointernetmsg));
                    popolate();
                }
            }
        });
        // First display uses only cached data and needs no network; with nothing cached, every
        // text view is set to an empty string.
        popolate();
    }
    /**
     * Copies the cached profile from "Student_information" into the views, with "" for any missing
     * key. The "UserName" key holds the full name, because the task stores UserFullName under it
     * and the login name under "Username_id". This method is called from onCreate, from the
     * refresh handler and after a successful refresh.
     */
    public void popolate(){
        SharedPreferences studentinfopreference=getSharedPreferences("Student_information",MODE_PRIVATE);
        final String UserName=studentinfopreference.getString("UserName","");
        final String DateOfBirthNepali =studentinfopreference.getString("DateOfBirthNepali","");
        final String DateOfBirthEnglish=studentinfopreference.getString("DateOfBirthEnglish","");
        final String PhoneNum=studentinfopreference.getString("PhoneNum","");
        final String UserAddress=studentinfopreference.getString("UserAddress","");
        final String UserGender=studentinfopreference.getString("UserGender","");
        final String UserReligion=studentinfopreference.getString("UserReligion","");
        final String BloodGrp=studentinfopreference.getString("BloodGrp","");
        final String Email=studentinfopreference.getString("Email","");
        final String Shift=studentinfopreference.getString("Shift","");
        final String Status=studentinfopreference.getString("Status","");
        final String FatherName=studentinfopreference.getString("FatherName","");
        final String FatherCellNo=studentinfopreference.getString("FatherCellNo","");
        final String MotherName=studentinfopreference.getString("MotherName","");
        final String MotherCellNo=studentinfopreference.getString("MotherCellNo","");
        final String stdntimage=studentinfopreference.getString("stdntimage","");

        mUserName.setText(UserName);
        mDateOfBirthNepali.setText(DateOfBirthNepali);
        mDateOfBirthEnglish.setText(DateOfBirthEnglish);
        mPhoneNum.setText(PhoneNum);
        mUserAddress.setText(UserAddress);
        mUserGender.setText(UserGender);
        mUserReligion.setText(UserReligion);
        mBloodGrp.setText(BloodGrp);
        memail.setText(Email);
        mShift.setText(Shift);
        mStatus.setText(Status);
        mFatherName.setText(FatherName);
        mFatherCellNo.setText(FatherCellNo);
        mMotherName.setText(MotherName);
        mMotherCellNo.setText(MotherCellNo);
        // An empty path is turned into null so that Picasso sets the grey placeholder and makes no
        // request. After a refresh, a missing image is stored as "-", which is not empty, so it is
        // passed on as a path.
        Picasso.get().load(stdntimage.isEmpty() ? null : stdntimage)
                .placeholder(android.R.color.darker_gray)
                .into(mteacherphoto);
        // The listener is set again on each call so it captures the image path that was current at
        // that call. A tap opens Activity_simplepreview with that path under the "photoid" extra;
        // with nothing cached, the extra is "".
        mteacherphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_teacherprofile.this, Activity_simplepreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid",stdntimage);
                startActivity(intent);
            }
        });
    }
    /**
     * Runs the UserINfo request off the main thread, then parses the reply on the main thread. As
     * a non-static inner class it reads Schoolid and Username from the activity and writes to the
     * activity's preferences, so those fields must be loaded before execute() is called.
     */
    public class SchoolwithStudentinfromationapi extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        /**
         * The endpoint comes from AppUrl.mainurl. The namespace, SOAP action and method name must
         * match the service exactly, because together they select the remote operation.
         */
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private final String METHOD_NAME_UserINfo = "UserINfo";

        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
                request.addProperty("School_id", Schoolid);
                request.addProperty("UserName",Username);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the request in the form .NET web services expect;
                // without it, a .NET service may not bind the School_id and UserName parameters.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(URL);
                // With debug on, the transport keeps the raw request and response dumps, which
                // helps when inspecting a call.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);
                // A reply that is a plain value rather than a SoapObject fails this cast; the
                // exception is caught below and null is returned.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject Resultsoapobj) {
            super.onPostExecute(Resultsoapobj);
            if (Resultsoapobj != null) {
                try{
                    // The first child of the reply is taken as a nested object holding
                    // STATUS_CODE. Only "0" leads on to parsing; any other code leaves the
                    // preferences unchanged and shows nothing.
                    SoapObject DataSet = (SoapObject) Resultsoapobj.getProperty(0);
                    if ((DataSet.getProperty("STATUS_CODE").toString()).equals("0")) {
                        String UserType;
                        // ksoap2 turns an empty element into the text "anyType{}", so each field
                        // swaps that for a default. Most get "-", UserType gets "Student", and
                        // IsClassTeacher and CurrentTermID get "0". For example, an empty Email
                        // element is stored as "-". A field missing from the reply makes
                        // getProperty throw, and the catch below then shows the exception message.
                        if ((Resultsoapobj.getProperty("UserType").toString()).equals("anyType{}")) {
                            UserType = "Student";
                        } else {
                            UserType = Resultsoapobj.getProperty("UserType").toString();
                        }
                        String SchoolId;
                        if ((Resultsoapobj.getProperty("SchoolId").toString()).equals("anyType{}")) {
                            SchoolId = "-";
                        } else {
                            SchoolId = Resultsoapobj.getProperty("SchoolId").toString();
                        }
                        // IsClassTeacher falls back to "0" and is saved under the key
                        // "Permission", so readers of that key get "0" when the service leaves it
                        // empty.
                        String IsClassTeacher;
                        if ((Resultsoapobj.getProperty("IsClassTeacher").toString()).equals("anyType{}")) {
                            IsClassTeacher = "0";
                        } else {
                            IsClassTeacher = Resultsoapobj.getProperty("IsClassTeacher").toString();
                        }
                        String UserName;
                        if ((Resultsoapobj.getProperty("UserName").toString()).equals("anyType{}")) {
                            UserName = "-";
                        } else {
                            UserName = Resultsoapobj.getProperty("UserName").toString();
                        }
                        String UserFullName;
                        if ((Resultsoapobj.getProperty("UserFullName").toString()).equals("anyType{}")) {
                            UserFullName = "-";
                        } else {
                            UserFullName = Resultsoapobj.getProperty("UserFullName").toString();
                        }
                        String ClassName;
                        if ((Resultsoapobj.getProperty("ClassName").toString()).equals("anyType{}")) {
                            ClassName = "-";
                        } else {
                            ClassName = Resultsoapobj.getProperty("ClassName").toString();
                        }
                        String Section;
                        if ((Resultsoapobj.getProperty("Section").toString()).equals("anyType{}")) {
                            Section = "-";
                        } else {
                            Section = Resultsoapobj.getProperty("Section").toString();
                        }
                        String Roll_No;
                        if ((Resultsoapobj.getProperty("Roll_No").toString()).equals("anyType{}")) {
                            Roll_No = "-";
                        } else {
                            Roll_No = Resultsoapobj.getProperty("Roll_No").toString();
                        }
                        String DateOfBirthNepali;
                        if ((Resultsoapobj.getProperty("DateOfBirthNepali").toString()).equals("anyType{}")) {
                            DateOfBirthNepali = "-";
                        } else {
                            DateOfBirthNepali = Resultsoapobj.getProperty("DateOfBirthNepali").toString();
                        }
                        String DateOfBirthEnglish;
                        if ((Resultsoapobj.getProperty("DateOfBirthEnglish").toString()).equals("anyType{}")) {
                            DateOfBirthEnglish = "-";
                        } else {
                            DateOfBirthEnglish = Resultsoapobj.getProperty("DateOfBirthEnglish").toString();
                        }
                        String PhoneNum;
                        if ((Resultsoapobj.getProperty("PhoneNum").toString()).equals("anyType{}")) {
                            PhoneNum = "-";
                        } else {
                            PhoneNum = Resultsoapobj.getProperty("PhoneNum").toString();
                        }
                        String UserAddress;
                        if ((Resultsoapobj.getProperty("UserAddress").toString()).equals("anyType{}")) {
                            UserAddress = "-";
                        } else {
                            UserAddress = Resultsoapobj.getProperty("UserAddress").toString();
                        }
                        String UserGender;
                        if ((Resultsoapobj.getProperty("UserGender").toString()).equals("anyType{}")) {
                            UserGender = "-";
                        } else {
                            UserGender = Resultsoapobj.getProperty("UserGender").toString();
                        }
                        String UserReligion;
                        if ((Resultsoapobj.getProperty("UserReligion").toString()).equals("anyType{}")) {
                            UserReligion = "-";
                        } else {
                            UserReligion = Resultsoapobj.getProperty("UserReligion").toString();
                        }
                        String BusLocation;
                        if ((Resultsoapobj.getProperty("BusLocation").toString()).equals("anyType{}")) {
                            BusLocation = "-";
                        } else {
                            BusLocation = Resultsoapobj.getProperty("BusLocation").toString();
                        }
                        // CurrentTermID falls back to "0" rather than "-" and is stored as
                        // "termid", keeping that value numeric for anything that reads it.
                        String CurrentTermID;
                        if ((Resultsoapobj.getProperty("CurrentTermID").toString()).equals("anyType{}")) {
                            CurrentTermID = "0";
                        } else {
                            CurrentTermID = Resultsoapobj.getProperty("CurrentTermID").toString();
                        }
                        String BloodGrp;
                        if ((Resultsoapobj.getProperty("BloodGrp").toString()).equals("anyType{}")) {
                            BloodGrp = "-";
                        } else {
                            BloodGrp = Resultsoapobj.getProperty("BloodGrp").toString();
                        }
                        String Email;
                        if ((Resultsoapobj.getProperty("Email").toString()).equals("anyType{}")) {
                            Email = "-";
                        } else {
                            Email = Resultsoapobj.getProperty("Email").toString();
                        }
                        String Shift;
                        if ((Resultsoapobj.getProperty("Shift").toString()).equals("anyType{}")) {
                            Shift = "-";
                        } else {
                            Shift = Resultsoapobj.getProperty("Shift").toString();
                        }
                        String Status;
                        if ((Resultsoapobj.getProperty("Status").toString()).equals("anyType{}")) {
                            Status = "-";
                        } else {
                            Status = Resultsoapobj.getProperty("Status").toString();
                        }
                        String FatherName;
                        if ((Resultsoapobj.getProperty("FatherName").toString()).equals("anyType{}")) {
                            FatherName = "-";
                        } else {
                            FatherName = Resultsoapobj.getProperty("FatherName").toString();
                        }
                        String FatherCellNo;
                        if ((Resultsoapobj.getProperty("FatherCellNo").toString()).equals("anyType{}")) {
                            FatherCellNo = "-";
                        } else {
                            FatherCellNo = Resultsoapobj.getProperty("FatherCellNo").toString();
                        }
                        String MotherName;
                        if ((Resultsoapobj.getProperty("MotherName").toString()).equals("anyType{}")) {
                            MotherName = "-";
                        } else {
                            MotherName = Resultsoapobj.getProperty("MotherName").toString();
                        }
                        String MotherCellNo;
                        if ((Resultsoapobj.getProperty("MotherCellNo").toString()).equals("anyType{}")) {
                            MotherCellNo = "-";
                        } else {
                            MotherCellNo = Resultsoapobj.getProperty("MotherCellNo").toString();
                        }
                        String UserImg;
                        if ((Resultsoapobj.getProperty("UserImg").toString()).equals("anyType{}")) {
                            UserImg = "-";
                        } else {
                            UserImg = Resultsoapobj.getProperty("UserImg").toString();
                        }
                        String SchoolName;
                        if ((Resultsoapobj.getProperty("SchoolName").toString()).equals("anyType{}")) {
                            SchoolName = "-";
                        } else {
                            SchoolName = Resultsoapobj.getProperty("SchoolName").toString();
                        }
                        String SchoolAddress;
                        if ((Resultsoapobj.getProperty("SchoolAddress").toString()).equals("anyType{}")) {
                            SchoolAddress = "-";
                        } else {
                            SchoolAddress = Resultsoapobj.getProperty("SchoolAddress").toString();
                        }
                        String SchoolTelNum;
                        if ((Resultsoapobj.getProperty("SchoolTelNum").toString()).equals("anyType{}")) {
                            SchoolTelNum = "-";
                        } else {
                            SchoolTelNum = Resultsoapobj.getProperty("SchoolTelNum").toString();
                        }
                        String SchoolLogo;
                        if ((Resultsoapobj.getProperty("SchoolLogo").toString()).equals("anyType{}")) {
                            SchoolLogo = "-";
                        } else {
                            SchoolLogo = Resultsoapobj.getProperty("SchoolLogo").toString();
                        }
                        String SchoolContactPerson;
                        if ((Resultsoapobj.getProperty("SchoolContactPerson").toString()).equals("anyType{}")) {
                            SchoolContactPerson = "-";
                        } else {
                            SchoolContactPerson = Resultsoapobj.getProperty("SchoolContactPerson").toString();
                        }
                        String AboutSchool;
                        if ((Resultsoapobj.getProperty("AboutSchool").toString()).equals("anyType{}")) {
                            AboutSchool = "-";
                        } else {
                            AboutSchool = Resultsoapobj.getProperty("AboutSchool").toString();
                        }
                        String Msg;
                        if ((Resultsoapobj.getProperty("Msg").toString()).equals("anyType{}")) {
                            Msg = "-";
                        } else {
                            Msg = Resultsoapobj.getProperty("Msg").toString();
                        }
                        String LocationMap;
                        if ((Resultsoapobj.getProperty("LocationMap").toString()).equals("anyType{}")) {
                            LocationMap = "-";
                        } else {
                            LocationMap = Resultsoapobj.getProperty("LocationMap").toString();
                        }
                        String SchoolFoto;
                        if ((Resultsoapobj.getProperty("SchoolFoto").toString()).equals("anyType{}")) {
                            SchoolFoto = "-";
                        } else {
                            SchoolFoto = Resultsoapobj.getProperty("SchoolFoto").toString();
                        }
                        String SchoolWebsite;
                        if ((Resultsoapobj.getProperty("SchoolWebsite").toString()).equals("anyType{}")) {
                            SchoolWebsite = "-";
                        } else {
                            SchoolWebsite = Resultsoapobj.getProperty("SchoolWebsite").toString();
                        }
                        String SchoolSocialMediaLink1;
                        if ((Resultsoapobj.getProperty("SchoolSocialMediaLink1").toString()).equals("anyType{}")) {
                            SchoolSocialMediaLink1 = "-";
                        } else {
                            SchoolSocialMediaLink1 = Resultsoapobj.getProperty("SchoolSocialMediaLink1").toString();
                        }
                        String SchoolSocialMediaLink2;
                        if ((Resultsoapobj.getProperty("SchoolSocialMediaLink2").toString()).equals("anyType{}")) {
                            SchoolSocialMediaLink2 = "-";
                        } else {
                            SchoolSocialMediaLink2 = Resultsoapobj.getProperty("SchoolSocialMediaLink2").toString();
                        }

                        // The keys here differ from the response names in several places:
                        // "Usertype", "Username_id", "UserName" for the full name, "stdntimage",
                        // "buslocation", "termid", "Permission" and "schoolname". popolate reads
                        // some of these keys by name, so renaming one leaves its view blank.
                        SharedPreferences stdntinfopref = getSharedPreferences("Student_information", MODE_PRIVATE);
                        SharedPreferences.Editor editor = stdntinfopref.edit();
                        editor.putString("Usertype", UserType);
                        editor.putString("Username_id", UserName);
                        editor.putString("UserName", UserFullName);
                        editor.putString("stdntimage", UserImg);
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
                        editor.putString("termid", CurrentTermID);
                        editor.putString("Permission",IsClassTeacher);
                        editor.putString("BloodGrp", BloodGrp);
                        editor.putString("Email", Email);
                        editor.putString("Shift", Shift);
                        editor.putString("Status", Status);
                        editor.putString("FatherName", FatherName);
                        editor.putString("FatherCellNo", FatherCellNo);
                        editor.putString("MotherName", MotherName);
                        editor.putString("MotherCellNo", MotherCellNo);
                        editor.putString("schoolname", SchoolName);
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the popolate call below already sees the new values.
                        editor.apply();

                        // School details, including the SchoolId returned by the service, go to a
                        // separate "School_information" file; this activity never reads them back.
                        SharedPreferences schoolinfopref = getSharedPreferences("School_information", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = schoolinfopref.edit();
                        editor1.putString("SchoolId", SchoolId);
                        editor1.putString("SchoolName", SchoolName);
                        editor1.putString("SchoolAddress", SchoolAddress);
                        editor1.putString("SchoolTelNum", SchoolTelNum);
                        editor1.putString("SchoolLogo", SchoolLogo);
                        editor1.putString("SchoolContactPerson", SchoolContactPerson);
                        editor1.putString("AboutSchool", AboutSchool);
                        editor1.putString("Msg", Msg);
                        editor1.putString("LocationMap", LocationMap);
                        editor1.putString("SchoolFoto", SchoolFoto);
                        editor1.putString("SchoolWebsite", SchoolWebsite);
                        editor1.putString("SchoolSocialMediaLink1", SchoolSocialMediaLink1);
                        editor1.putString("SchoolSocialMediaLink2", SchoolSocialMediaLink2);
                        editor1.apply();

                        // The user type is also written to its own "usertype_login" file,
                        // alongside the copy under "Usertype" in Student_information.
                        SharedPreferences usertypepreference = getSharedPreferences("usertype_login", MODE_PRIVATE);
                        SharedPreferences.Editor usertypeeditor = usertypepreference.edit();
                        usertypeeditor.putString("Usertype", UserType);
                        usertypeeditor.apply();

                        // The screen is redrawn from the values just saved, which replaces what
                        // the earlier popolate call in the click handler had shown.
                        popolate();
                        // The task may finish after the user has left the screen. The success
                        // alert is shown only while the activity is still alive, because showing a
                        // dialog on a finished activity fails.
                        if (!isFinishing() && !isDestroyed()){
                            Alert.alertwithonebutton(Activity_teacherprofile.this,"Refreshed successfully.");
                        }
                    }

                } catch (Exception e) {
                    // Casting or lookup failures while parsing, such as a missing field or an
                    // unexpected shape, are shown to the user as an alert with the exception
                    // message.
                    Alert.alertwithonebutton(Activity_teacherprofile.this,e.getMessage());
                }
            }
        }

    }
}
