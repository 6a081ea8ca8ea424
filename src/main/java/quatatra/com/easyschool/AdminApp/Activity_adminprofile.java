/*
 * Shows the signed-in user's profile from the "Student_information" preferences and lets the user
 * refresh it from the UserINfo SOAP service. onCreate binds the views, reads the school id and
 * user name from the login preference files, and calls popolate to fill the screen from whatever
 * is stored. The refresh button starts SchoolwithStudentinfromationapi, which calls the service
 * off the main thread, puts defaults in place of empty fields, writes the results into three
 * preference files and then calls popolate again. The stored preferences are the only link between
 * the network task and the screen; popolate never reads the response itself.
 */
package quatatra.com.easyschool.AdminApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

public class Activity_adminprofile extends AppCompatActivity {
    /**
     * Login values read once in onCreate. The refresh task sends Schoolid and Username as the
     * request's School_id and UserName. A missing preference leaves the literal string "NULL"
     * here, and that string is sent as is.
     */
    String Schoolid, Username, UserCode, LoginType,Password;

    /**
     * Shows the image whose URL is stored under "stdntimage". Tapping it opens the full preview.
     */
    CircleImageView mteacherphoto;
    /**
     * One view per stored profile field. popolate writes every one of them on each call, so none
     * keeps text from an earlier call.
     */
    TextView memail,
            mUserName,
            mDateOfBirthNepali,
            mDateOfBirthEnglish,
            mPhoneNum,
            mUserAddress,
            mUserGender,
            mUserReligion,
            mBloodGrp,
            mShift,
            mStatus,
            mFatherName,
            mFatherCellNo,
            mMotherName,
            mMotherCellNo;


    /**
     * The views must be bound before the popolate call at the end of this method, because popolate
     * writes straight into them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_adminprofile);

        //initialize
        mteacherphoto = findViewById(R.id.stdphoto);
        mUserName = findViewById(R.id.prof_name);
        mDateOfBirthNepali = findViewById(R.id.prof_DateOfBirthNepali);
        mDateOfBirthEnglish = findViewById(R.id.DateOfBirthEnglish);
        mPhoneNum = findViewById(R.id.prof_PhoneNum);
        mUserAddress = findViewById(R.id.prof_UserAddress);
        mUserGender = findViewById(R.id.prof_UserGender);
        mUserReligion = findViewById(R.id.prof_UserReligion);
        mBloodGrp = findViewById(R.id.prof_BloodGrp);
        memail = findViewById(R.id.prof_Email);
        mShift = findViewById(R.id.prof_shift);
        mStatus = findViewById(R.id.prof_status);
        mFatherName = findViewById(R.id.prof_FatherName);
        mFatherCellNo = findViewById(R.id.prof_FatherCellNo);
        mMotherName = findViewById(R.id.prof_MotherName);
        mMotherCellNo = findViewById(R.id.prof_MotherCellNo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_profile);
        toolbar.setNavigationIcon(R.drawable.wback);
        // The back arrow only finishes this activity, which returns to whichever screen opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The login state comes from three separate preference files: the school id from the
        // school session, the user name and password from the student session, and the login type
        // and "QRcode" from "Login_Type".
        SharedPreferences spref = getSharedPreferences("Login_Type", MODE_PRIVATE);
        SharedPreferences spref1 = getSharedPreferences("stdntlogin_session", MODE_PRIVATE);
        SharedPreferences sprefsch = getSharedPreferences("Schoollogin_session", MODE_PRIVATE);
        Schoolid = sprefsch.getString("SchoolId", "NULL");
        LoginType = spref.getString("LoginType", "NULL");
        UserCode = spref.getString("QRcode", "NULL");
        Username = spref1.getString("Username", "NULL");
        Password = spref1.getString("Password", "NULL");


        // Refresh always repaints from storage. Only when a network is present does it also start
        // the service call.
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isConnected(Activity_adminprofile.this)){
                    // execute returns at once, so the popolate on the next line shows the stored
                    // values before any response arrives. onPostExecute repaints again after it
                    // has saved new values.
                    new SchoolwithStudentinfromationapi().execute();
                    popolate();
                }else {
                    // When offline, the user gets a notice and the screen is still refilled from
                    // the last saved values.
                    Alert.alertwithonebutton(Activity_adminprofile.this, getString(R.string.btn_nointernetmsg));
                    popolate();
                }
            }
        });

        // The first paint comes only from saved preferences. Nothing is fetched until the user
        // taps refresh.
        popolate();
    }

    /**
     * Reads every shown field from "Student_information" with an empty-string default, so a user
     * who has never refreshed sees blank fields. After a refresh, fields the service left empty
     * were stored as "-" and show a dash. The name view uses the key "UserName", which the refresh
     * fills from the response's UserFullName, not from its UserName.
     */
    public void popolate() {
        SharedPreferences spref = getSharedPreferences("Student_information", MODE_PRIVATE);
        String name,
                DateOfBirthNepali,
                DateOfBirthEnglish,
                PhoneNum,
                UserAddress,
                UserGender,
                UserReligion,
                BloodGrp,
                Email,
                Shift,
                Status,
                FatherName,
                FatherCellNo,
                MotherName,
                MotherCellNo, photoUrl;
        name = spref.getString("UserName", "");
        DateOfBirthNepali = spref.getString("DateOfBirthNepali", "");
        DateOfBirthEnglish = spref.getString("DateOfBirthEnglish", "");
        PhoneNum = spref.getString("PhoneNum", "");
        UserAddress = spref.getString("UserAddress", "");
        UserGender = spref.getString("UserGender", "");
        UserReligion = spref.getString("UserReligion", "");
        BloodGrp = spref.getString("BloodGrp", "");
        Email = spref.getString("Email", "");
        Shift = spref.getString("Shift", "");
        Status = spref.getString("Status", "");
        FatherName = spref.getString("FatherName", "");
        FatherCellNo = spref.getString("FatherCellNo", "");
        MotherName = spref.getString("MotherName", "");
        MotherCellNo = spref.getString("MotherCellNo", "");
        photoUrl = spref.getString("stdntimage", "");


        mUserName.setText(name);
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

        // The image is loaded only when a URL is stored. fit() scales it to the view's size, so
        // Picasso waits until the view has been measured.
        if (!photoUrl.isEmpty()) {
            Picasso.get().load(photoUrl).fit().into(mteacherphoto);
        }
        // Each call replaces the previous click listener, so the preview always receives the URL
        // read on the most recent call.
        mteacherphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets the URL under the extra "photoid", even when that URL is empty.
                Intent i= new Intent(Activity_adminprofile.this,Activity_simplepreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("photoid",photoUrl);
                startActivity(i);
            }
        });

    }










    /**
     * Calls the UserINfo operation in the background and, on success, saves the user and school
     * details and repaints the screen. As a non-static inner class, it reads the activity's
     * Schoolid and Username fields when doInBackground runs, and it uses the activity's own
     * getSharedPreferences and popolate.
     */
    public class SchoolwithStudentinfromationapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;
        private final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private final String METHOD_NAME_UserINfo = "UserINfo";


        @Override
        protected SoapObject doInBackground(String... strings) {
            // The request carries two parameters, School_id and UserName, both taken from the
            // login preferences read in onCreate.
            SoapObject request2 = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
            request2.addProperty("School_id", Schoolid);
            request2.addProperty("UserName", Username);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Builds a SOAP 1.1 envelope. dotNet = true makes ksoap2 encode the parameters in the
            // style a .NET web service reads.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request2);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                // Runs on the worker thread. Any network, fault or cast failure is printed and
                // turned into a null result, and onPostExecute ignores a null result without a
                // message.
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. The first child of the response carries STATUS_CODE, and only
         * "0" leads to saving or to any message; any other code leaves the screen unchanged. Every
         * other field is read by name from the response itself, not from that first child.
         */
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    SoapObject catnamesoap = (SoapObject) result.getProperty(0);
                    if (catnamesoap.getProperty("STATUS_CODE").toString().equals("0")) {
                        String Usertype, UserIdSchoolId, teacherPermission, USERName, UserFullName, ClassName, Section, RollNo,
                                DateOfBirthNepali, DateOfBirthEnglish, PhoneNum, UserAdress, UserGender, UserReligion,
                                buslocation, termid, BloodGrp, Email, Shift, Status, FatherName, FatherCellNo, MotherName,
                                MotherCellNo, userimagae;
                        String SchoolId2, Schoolname, address, Contactnum, Logo, ContectPerson, About, Msg, LocationMap, Photo, website,
                                sociallink1, sociallink2;
                        // Each field below follows the same rule: an element that ksoap2 renders
                        // as "anyType{}", which is how an empty element comes through, is replaced
                        // by a default. Most defaults are "-". UserType falls back to "Student",
                        // and IsClassTeacher and CurrentTermID fall back to "0". For example, an
                        // empty UserType stores "Student" in both Student_information and
                        // usertype_login.
                        if (result.getProperty("UserType").toString().equals("anyType{}")) {
                            Usertype = "Student";
                        } else {
                            Usertype = result.getProperty("UserType").toString();
                        }
                        // The response's SchoolId is later stored as "SchoolId" in
                        // School_information, replacing whatever value was there.
                        if (result.getProperty("SchoolId").toString().equals("anyType{}")) {
                            UserIdSchoolId = "-";
                        } else {
                            UserIdSchoolId = result.getProperty("SchoolId").toString();
                        }
//UserIdSchoolId-----------------------------------------------------------
                        if (result.getProperty("IsClassTeacher").toString().equals("anyType{}")) {
                            // The default is "0", not "-". The value is stored under the key
                            // "Permission".
                            teacherPermission = "0";
                        } else {
                            teacherPermission = result.getProperty("IsClassTeacher").toString();
                        }
//teacherPermission-----------------------------------------------------------
                        if (result.getProperty("UserName").toString().equals("anyType{}")) {
                            USERName = "-";
                        } else {
                            // The account name goes to "Username_id", while UserFullName below
                            // goes to "UserName", the key popolate shows as the name.
                            USERName = result.getProperty("UserName").toString();
                        }
//USERName-----------------------------------------------------------
                        if (result.getProperty("UserFullName").toString().equals("anyType{}")) {
                            UserFullName = "-";
                        } else {
                            UserFullName = result.getProperty("UserFullName").toString();
                        }

//UserFullName---------------------------
                        if (result.getProperty("ClassName").toString().equals("anyType{}")) {
                            ClassName = "-";
                        } else {
                            ClassName = result.getProperty("ClassName").toString();
                        }
//ClassName-----------------------------------------------
                        if (result.getProperty("Section").toString().equals("anyType{}")) {
                            Section = "-";
                        } else {
                            Section = result.getProperty("Section").toString();
                        }
//Section-----------------------------------------------

                        if (result.getProperty("Roll_No").toString().equals("anyType{}")) {
                            RollNo = "-";
                        } else {
                            RollNo = result.getProperty("Roll_No").toString();
                        }
//RollNo
                        if (result.getProperty("DateOfBirthNepali").toString().equals("anyType{}")) {
                            DateOfBirthNepali = "-";
                        } else {
                            DateOfBirthNepali = result.getProperty("DateOfBirthNepali").toString();
                        }
//DateOfBirthNepali
                        if (result.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")) {
                            DateOfBirthEnglish = "-";
                        } else {
                            DateOfBirthEnglish = result.getProperty("DateOfBirthEnglish").toString();
                        }
//DateOfBirthEnglish
                        if (result.getProperty("PhoneNum").toString().equals("anyType{}")) {
                            PhoneNum = "-";
                        } else {
                            PhoneNum = result.getProperty("PhoneNum").toString();
                        }
//PhoneNum----------------------------------------
                        if (result.getProperty("UserAddress").toString().equals("anyType{}")) {
                            UserAdress = "-";
                        } else {
                            UserAdress = result.getProperty("UserAddress").toString();
                        }
//UserAdress----------------------------------------
                        if (result.getProperty("UserGender").toString().equals("anyType{}")) {
                            UserGender = "-";
                        } else {
                            UserGender = result.getProperty("UserGender").toString();
                        }
//UserGender----------------------------------------
                        if (result.getProperty("UserReligion").toString().equals("anyType{}")) {
                            UserReligion = "-";
                        } else {
                            UserReligion = result.getProperty("UserReligion").toString();
                        }
//UserReligion----------------------------------------
                        if (result.getProperty("BusLocation").toString().equals("anyType{}")) {
                            buslocation = "-";
                        } else {
                            buslocation = result.getProperty("BusLocation").toString();
                        }
//buslocation----------------------------------------
                        if (result.getProperty("CurrentTermID").toString().equals("anyType{}")) {
                            // Like the class-teacher flag, the term id defaults to "0". It is
                            // stored under "termid".
                            termid = "0";
                        } else {
                            termid = result.getProperty("CurrentTermID").toString();
                        }
//termid----------------------------------------

                        if (result.getProperty("BloodGrp").toString().equals("anyType{}")) {
                            BloodGrp = "-";
                        } else {
                            BloodGrp = result.getProperty("BloodGrp").toString();
                        }
//BloodGrp----------------------------------------
                        if (result.getProperty("Email").toString().equals("anyType{}")) {
                            Email = "-";
                        } else {
                            Email = result.getProperty("Email").toString();
                        }
//Email----------------------------------------
                        if (result.getProperty("Shift").toString().equals("anyType{}")) {
                            Shift = "-";
                        } else {
                            Shift = result.getProperty("Shift").toString();
                        }
//Shift----------------------------------------
                        if (result.getProperty("Status").toString().equals("anyType{}")) {
                            Status = "-";
                        } else {
                            Status = result.getProperty("Status").toString();
                        }
//Status---------------
                        if (result.getProperty("FatherName").toString().equals("anyType{}")) {
                            FatherName = "-";
                        } else {
                            FatherName = result.getProperty("FatherName").toString();
                        }
//FatherName
                        if (result.getProperty("FatherCellNo").toString().equals("anyType{}")) {
                            FatherCellNo = "-";
                        } else {
                            FatherCellNo = result.getProperty("FatherCellNo").toString();
                        }
//FatherCellNo
                        if (result.getProperty("MotherName").toString().equals("anyType{}")) {
                            MotherName = "-";
                        } else {
                            MotherName = result.getProperty("MotherName").toString();
                        }
//MotherName
                        if (result.getProperty("MotherCellNo").toString().equals("anyType{}")) {
                            MotherCellNo = "-";
                        } else {
                            MotherCellNo = result.getProperty("MotherCellNo").toString();
                        }
//MotherCellNo
                        if (result.getProperty("UserImg").toString().equals("anyType{}")) {
                            userimagae = "-";
                        } else {
                            // The image URL is stored under "stdntimage", the key popolate loads
                            // the photo from. When the element is empty it is stored as "-".
                            userimagae = result.getProperty("UserImg").toString();
                        }
//userimagae
                        if (result.getProperty("SchoolName").toString().equals("anyType{}")) {
                            // From here on, the fields describe the school and go to
                            // School_information. SchoolName is also copied into
                            // Student_information as "schoolname".
                            Schoolname = "-";
                        } else {
                            Schoolname = result.getProperty("SchoolName").toString();
                        }
//SchoolInfo
                        if (result.getProperty("SchoolAddress").toString().equals("anyType{}")) {
                            address = "-";
                        } else {
                            address = result.getProperty("SchoolAddress").toString();
                        }
//SchoolInfo
                        if (result.getProperty("SchoolTelNum").toString().equals("anyType{}")) {
                            Contactnum = "-";
                        } else {
                            Contactnum = result.getProperty("SchoolTelNum").toString();
                        }
//SchoolInfo2

                        if (result.getProperty("SchoolLogo").toString().equals("anyType{}")) {
                            Logo = "-";
                        } else {
                            Logo = result.getProperty("SchoolLogo").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("SchoolContactPerson").toString().equals("anyType{}")) {
                            ContectPerson = "-";
                        } else {
                            ContectPerson = result.getProperty("SchoolContactPerson").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("AboutSchool").toString().equals("anyType{}")) {
                            About = "-";
                        } else {
                            About = result.getProperty("AboutSchool").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("Msg").toString().equals("anyType{}")) {
                            Msg = "-";
                        } else {
                            Msg = result.getProperty("Msg").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("LocationMap").toString().equals("anyType{}")) {
                            LocationMap = "-";
                        } else {
                            LocationMap = result.getProperty("LocationMap").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("SchoolFoto").toString().equals("anyType{}")) {
                            Photo = "-";
                        } else {
                            Photo = result.getProperty("SchoolFoto").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("SchoolWebsite").toString().equals("anyType{}")) {
                            website = "-";
                        } else {
                            website = result.getProperty("SchoolWebsite").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("SchoolSocialMediaLink1").toString().equals("anyType{}")) {
                            sociallink1 = "-";
                        } else {
                            sociallink1 = result.getProperty("SchoolSocialMediaLink1").toString();
                        }
//SchoolInfo3
                        if (result.getProperty("SchoolSocialMediaLink2").toString().equals("anyType{}")) {
                            sociallink2 = "-";
                        } else {
                            sociallink2 = result.getProperty("SchoolSocialMediaLink2").toString();
                        }



                        // Writes three preference files. apply() updates each in-memory store at
                        // once and writes to disk later, so the popolate call at the end already
                        // sees the new values.
                        try {
                            // This file also gets keys this screen does not show, such as
                            // ClassName, Section, Roll_No, buslocation, termid and Permission.
                            SharedPreferences spref = getSharedPreferences("Student_information", MODE_PRIVATE);
                            SharedPreferences.Editor editor = spref.edit();
                            editor.putString("Usertype", Usertype);
                            editor.putString("Username_id", USERName);
                            editor.putString("UserName", UserFullName);
                            editor.putString("stdntimage", userimagae);
                            editor.putString("ClassName", ClassName);
                            editor.putString("Section", Section);
                            editor.putString("Roll_No", RollNo);
                            editor.putString("DateOfBirthNepali", DateOfBirthNepali);
                            editor.putString("DateOfBirthEnglish", DateOfBirthEnglish);
                            editor.putString("PhoneNum", PhoneNum);
                            editor.putString("UserAddress", UserAdress);
                            editor.putString("UserGender", UserGender);
                            editor.putString("UserReligion", UserReligion);
                            editor.putString("buslocation", buslocation);
                            editor.putString("termid", termid);
                            editor.putString("Permission", teacherPermission);
                            editor.putString("BloodGrp", BloodGrp);
                            editor.putString("Email", Email);
                            editor.putString("Shift", Shift);
                            editor.putString("Status", Status);
                            editor.putString("FatherName", FatherName);
                            editor.putString("FatherCellNo", FatherCellNo);
                            editor.putString("MotherName", MotherName);
                            editor.putString("MotherCellNo", MotherCellNo);
                            editor.putString("schoolname", Schoolname);

                            editor.apply();

                            // School_information is the file the summary list screen reads its
                            // SchoolId from.
                            SharedPreferences sprefsch = getSharedPreferences("School_information", MODE_PRIVATE);
                            SharedPreferences.Editor edit = sprefsch.edit();
                            edit.putString("SchoolId", UserIdSchoolId);
                            edit.putString("SchoolName", Schoolname);
                            edit.putString("SchoolAddress", address);
                            edit.putString("SchoolTelNum", Contactnum);
                            edit.putString("SchoolLogo", Logo);
                            edit.putString("SchoolContactPerson", ContectPerson);
                            edit.putString("AboutSchool", About);
                            edit.putString("Msg", Msg);
                            edit.putString("LocationMap", LocationMap);
                            edit.putString("SchoolFoto", Photo);
                            edit.putString("SchoolWebsite", website);
                            edit.putString("SchoolSocialMediaLink1", sociallink1);
                            edit.putString("SchoolSocialMediaLink2", sociallink2);
                            edit.apply();

                            // The user type is also kept in its own file, usertype_login, apart
                            // from the student data.
                            SharedPreferences shref = getSharedPreferences("usertype_login", MODE_PRIVATE);
                            SharedPreferences.Editor edit2 = shref.edit();
                            edit2.putString("Usertype", Usertype);
                            edit2.apply();

                            // Repaints from the values just saved. A failure anywhere in this
                            // block shows the exception text in a toast and returns before the
                            // success alert.
                            popolate();
                        } catch (Exception e) {
                            Toast.makeText(Activity_adminprofile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The task can finish after the user has left the screen, so the alert is
                        // shown only while the activity is neither finishing nor destroyed.
                        if (!isFinishing() && !isDestroyed()) {
                            Alert.alertwithonebutton(Activity_adminprofile.this, "Refreshed successfully.");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a property that cannot be
                    // cast, ends here with a toast. Nothing is saved in that case, because all
                    // saving comes after the reads.
                    Toast.makeText(Activity_adminprofile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

}
