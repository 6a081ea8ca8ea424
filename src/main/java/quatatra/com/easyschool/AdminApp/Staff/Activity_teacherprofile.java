/*
 * Shows one staff member's profile. onCreate binds the text views, reads the username from the
 * launching intent and the school id from the School_information preferences, and, when a network
 * is available, starts ProfileApisync. That task calls the UserINfo SOAP operation off the main
 * thread with those two values. It hands the reply to onPostExecute, which fills every label,
 * loads the photo with Picasso and makes the photo open a full-size preview. Username and SchoolId
 * must be set before the task is executed, since doInBackground reads them from the activity.
 */
package quatatra.com.easyschool.AdminApp.Staff;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Busroute.Busroute_dbhelper;
import quatatra.com.easyschool.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds the views the task writes into; they are looked up once in onCreate and touched again only
 * from onPostExecute, which runs on the main thread.
 */
public class Activity_teacherprofile extends AppCompatActivity {


    TextView mPhoneNum, mUserAddress, mUserName, mDateOfBirthNepali, mDateOfBirthEnglish,
            mUserReligion, mUserGender, mBloodGrp, memail, mShift, mStatus, mFatherName, mMotherName;
    CircleImageView mstudentphoto;
    ProgressBar pog;

    Busroute_dbhelper busroute_dbhelper;

    Bundle extras;
    /**
     * Username comes from the "username" intent extra; SchoolId falls back to "0" when the
     * preference was never written.
     */
    String Username, SchoolId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_alert_qr_teacher);
        extras = getIntent().getExtras();

        mstudentphoto = findViewById(R.id.stdphoto);
        pog = findViewById(R.id.progessbar);

        // The launching intent must carry extras with "username"; the value is sent unchanged as
        // the UserName argument of the SOAP request.
        Username = extras.getString("username");
        SharedPreferences shared = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = (shared.getString("SchoolId", "0"));
        mUserName = findViewById(R.id.prof_name);
        busroute_dbhelper = new Busroute_dbhelper(this);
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
        mMotherName = findViewById(R.id.prof_MotherName);

        // - - - - - - - - - - - - - - - - - - - - - - - - - Setup Toolbar - - - - - - - - - - - - - - - - - //
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_profile);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // - - - - - - - - - - - - - - - - - - - - - - - - - Setup Toolbar - - - - - - - - - - - - - - - - - //

        if (CheckNetwork.isConnected(Activity_teacherprofile.this)) {
            pog.setVisibility(View.VISIBLE);

            new ProfileApisync().execute();
        }
    }

    /**
     * Runs one UserINfo request per execute; the varargs params are ignored and all input comes
     * from the outer activity's Username and SchoolId.
     */
    public class ProfileApisync extends AsyncTask<String, Void, SoapObject> {
        /**
         * The action string is the namespace, a slash and the method name: "WebServices" + "/" +
         * "UserINfo".
         */
        private static final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private static final String METHOD_NAME_UserINfo = "UserINfo";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
            request.addProperty("School_id", SchoolId); //  Server's SchoolCode
            request.addProperty("UserName", Username);  // User Name

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Encodes the call in the style .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);

                // The cast assumes the body is a complex object; a primitive reply throws and
                // falls into the catch below.
                return (SoapObject) envelope.getResponse();         // Retrieving  data  from  WebServer

            } catch (Exception e) {
                // Every network, parse or cast failure ends as a null result, for which
                // onPostExecute tells the user the load failed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Property 0 of the reply is itself an object holding STATUS_CODE, while the
                    // profile fields are read by name from the top-level reply.
                    SoapObject statuscode = (SoapObject) result.getProperty(0);
                    String STATUS_CODE = statuscode.getProperty("STATUS_CODE").toString();

                    // Only "0" fills the screen; any other code just hides the progress bar and
                    // leaves the labels as the layout defines them, with no message.
                    if (STATUS_CODE.equals("0")) {

                        pog.setVisibility(View.GONE);

                        // ksoap2 gives an empty element whose text reads anyType{}, and each field
                        // maps that to "-" so blank values show as a dash. A property name missing
                        // from the reply throws and lands in the catch at the end.
                        String UserFullName = result.getProperty("UserFullName").toString().equals("anyType{}") ? "-" : result.getProperty("UserFullName").toString();
                        mUserName.setText(UserFullName);

                        String DateOfBirthNepali = result.getProperty("DateOfBirthNepali").toString().equals("anyType{}") ? "-" : result.getProperty("DateOfBirthNepali").toString();
                        mDateOfBirthNepali.setText(DateOfBirthNepali);

                        String DateOfBirthEnglish = result.getProperty("DateOfBirthEnglish").toString().equals("anyType{}") ? "-" : result.getProperty("DateOfBirthEnglish").toString();
                        mDateOfBirthEnglish.setText(DateOfBirthEnglish);

                        String PhoneNum = result.getProperty("PhoneNum").toString().equals("anyType{}") ? "-" : result.getProperty("PhoneNum").toString();
                        mPhoneNum.setText(PhoneNum);

                        String UserAddress = result.getProperty("UserAddress").toString().equals("anyType{}") ? "-" : result.getProperty("UserAddress").toString();
                        mUserAddress.setText(UserAddress);

                        String UserGender = result.getProperty("UserGender").toString().equals("anyType{}") ? "-" : result.getProperty("UserGender").toString();
                        mUserGender.setText(UserGender);

                        String UserReligion = result.getProperty("UserReligion").toString().equals("anyType{}") ? "-" : result.getProperty("UserReligion").toString();
                        mUserReligion.setText(UserReligion);

                        String BloodGrp = result.getProperty("BloodGrp").toString().equals("anyType{}") ? "-" : result.getProperty("BloodGrp").toString();
                        mBloodGrp.setText(BloodGrp);

                        String Email = result.getProperty("Email").toString().equals("anyType{}") ? "-" : result.getProperty("Email").toString();
                        memail.setText(Email);

                        String Shift = result.getProperty("Shift").toString().equals("anyType{}") ? "-" : result.getProperty("Shift").toString();
                        mShift.setText(Shift);

                        String Status = result.getProperty("Status").toString().equals("anyType{}") ? "-" : result.getProperty("Status").toString();
                        mStatus.setText(Status);


                        String fathername = result.getProperty("FatherName").toString().equals("anyType{}") ? "-" : result.getProperty("FatherName").toString();
                        mFatherName.setText(fathername);

                        String mothername = result.getProperty("MotherName").toString().equals("anyType{}") ? "-" : result.getProperty("MotherName").toString();
                        mMotherName.setText(mothername);

                        // Final because the click listener below captures it; when UserImg is
                        // empty, the string "-" is what both Picasso and the preview receive.
                        final String PhotographLocated = result.getProperty("UserImg").toString().equals("anyType{}") ? "-" : result.getProperty("UserImg").toString();

                        Picasso.get().load(PhotographLocated).into(mstudentphoto);

                        mstudentphoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview gets the same image location in the "photoid" extra,
                                // so it shows the picture loaded here.
                                Intent intent = new Intent(Activity_teacherprofile.this, Activity_simplepreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("photoid", PhotographLocated);
                                startActivity(intent);
                            }
                        });

                    } else {
                        pog.setVisibility(View.GONE);
                    }
                } else {
                    pog.setVisibility(View.GONE);
                    Toast.makeText(Activity_teacherprofile.this, "Unable to load profile", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any cast or lookup failure while reading the reply ends here, and the raw
                // exception message is what the user sees.
                pog.setVisibility(View.GONE);
                Toast.makeText(Activity_teacherprofile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }
    }

}
