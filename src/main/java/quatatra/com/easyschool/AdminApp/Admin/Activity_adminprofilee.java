/*
 * Shows one user's profile, fetched by username from the UserINfo SOAP method. onCreate takes
 * "username" from the launching intent and SchoolId from preferences, binds the text views and, if
 * a connection exists, starts ProfileApisync. Its onPostExecute checks the status table, copies
 * each named field of the response into its text view, loads the photo URL with Picasso and makes
 * the photo open a full preview. Without a connection no request is made and the views keep their
 * layout contents.
 */
package quatatra.com.easyschool.AdminApp.Admin;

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

public class Activity_adminprofilee extends AppCompatActivity {

    TextView mUserName,mDateOfBirthNepali,mDateOfBirthEnglish,mPhoneNum,mUserAddress,mUserGender,mUserReligion
            ,mBloodGrp,memail,mShift,mStatus,mFatherName,mMotherName;

    CircleImageView mstudentphoto;
    String Username;
    Bundle bb;
    String SchoolId;
    Busroute_dbhelper busroute_dbhelper;
    ProgressBar pog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_adminprofile);
        // The intent must carry extras with "username"; getExtras returns null when there are
        // none, and the read below would then throw.
        bb=getIntent().getExtras();

        mstudentphoto=findViewById(R.id.stdphoto);
        pog=findViewById(R.id.progessbar);

        Username=bb.getString("username");
        // The refresh button is hidden, so the profile loads only once, when the screen is
        // created.
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);

        SharedPreferences sharedPreferences =getSharedPreferences("School_information",MODE_PRIVATE);
        // Defaults to "0" when no SchoolId was saved, and that value is sent as School_id.
        SchoolId=sharedPreferences.getString("SchoolId","0");

        mUserName=findViewById(R.id.prof_name);
        busroute_dbhelper=new Busroute_dbhelper(this);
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
        mMotherName=findViewById(R.id.prof_MotherName);


//Setting Toolbar
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_profile);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //####################### Checking Internet Connection ##############################
        if (CheckNetwork.isConnected(this)) {
            pog.setVisibility(View.VISIBLE);

            // Runs the SOAP call on a worker thread; the text views are filled later on the UI
            // thread in onPostExecute.
            new ProfileApisync().execute();
        }
    }

    /**
     * Sends School_id and UserName to UserINfo and writes the reply into the profile views; it
     * reads the outer activity's SchoolId and Username fields.
     */
    public class ProfileApisync extends AsyncTask<String,Void,SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private final String METHOD_NAME_UserINfo = "UserINfo";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
            request.addProperty("School_id", SchoolId);
            // Username is the part before "|" that the admin list forwarded, so it picks which
            // profile is shown.
            request.addProperty("UserName", Username);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 encodes the request in the form that .NET-style SOAP
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                // Any failure in the call or in the cast of the reply is printed and null is
                // returned, which onPostExecute shows as "Unable to load profile".
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try{
                if(soapObject!=null) {

                    //Getting Status from Status Table
                    SoapObject soapObject1 = (SoapObject) soapObject.getProperty(0);
                    // Property 0 is the status table, and only STATUS_CODE "0" fills the views;
                    // any other code just hides the progress bar.
                    String status = soapObject1.getProperty("STATUS_CODE").toString();
                    if(status.equals("0")) {
                        pog.setVisibility(View.GONE);

                        // Unlike the list screen, profile fields are read by name straight from
                        // the top-level response, with the "anyType{}" that ksoap2 gives an empty
                        // element replaced by "-".
                        String studentname = soapObject.getProperty("UserFullName").toString().equals("anyType{}")?"-": soapObject.getProperty("UserFullName").toString();
                        mUserName.setText(studentname);
                        String dateofbirthnepali = soapObject.getProperty("DateOfBirthNepali").toString().equals("anyType{}")?"-": soapObject.getProperty("DateOfBirthNepali").toString();
                        mDateOfBirthNepali.setText(dateofbirthnepali);
                        String dateofbirthenglish = soapObject.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")?"-": soapObject.getProperty("DateOfBirthEnglish").toString();
                        mDateOfBirthEnglish.setText(dateofbirthenglish);
                        String studcontact = soapObject.getProperty("PhoneNum").toString().equals("anyType{}")?"-": soapObject.getProperty("PhoneNum").toString();
                        mPhoneNum.setText(studcontact);
                        String studaddress = soapObject.getProperty("UserAddress").toString().equals("anyType{}")?"-": soapObject.getProperty("UserAddress").toString();
                        mUserAddress.setText(studaddress);
                        String studGender = soapObject.getProperty("UserGender").toString().equals("anyType{}")?"-": soapObject.getProperty("UserGender").toString();
                        mUserGender.setText(studGender);
                        String studreigeon = soapObject.getProperty("UserReligion").toString().equals("anyType{}")?"-": soapObject.getProperty("UserReligion").toString();
                        mUserReligion.setText(studreigeon);
                        String studBloodGrp = soapObject.getProperty("BloodGrp").toString().equals("anyType{}")?"-": soapObject.getProperty("BloodGrp").toString();
                        mBloodGrp.setText(studBloodGrp);
                        String studEmail = soapObject.getProperty("Email").toString().equals("anyType{}")?"-": soapObject.getProperty("Email").toString();
                        memail.setText(studEmail);
                        String studShift = soapObject.getProperty("Shift").toString().equals("anyType{}")?"-": soapObject.getProperty("Shift").toString();
                        mShift.setText(studShift);
                        String studStatus = soapObject.getProperty("Status").toString().equals("anyType{}")?"-": soapObject.getProperty("Status").toString();
                        mStatus.setText(studStatus);
                        String studfathername = soapObject.getProperty("FatherName").toString().equals("anyType{}")?"-": soapObject.getProperty("FatherName").toString();
                        mFatherName.setText(studfathername);
                        String studmothername = soapObject.getProperty("MotherName").toString().equals("anyType{}")?"-": soapObject.getProperty("MotherName").toString();
                        mMotherName.setText(studmothername);
                        // Kept final so the click listener below can capture it; the same string
                        // is loaded into the photo view and handed to the preview.
                        final String studphoto = soapObject.getProperty("UserImg").toString().equals("anyType{}")?"-": soapObject.getProperty("UserImg").toString();
                        // Picasso fetches the image asynchronously and sets it on the circle view
                        // when it arrives.
                        Picasso.get().load(studphoto).into(mstudentphoto);
                        mstudentphoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview screen receives the image string under the "photoid"
                                // extra.
                                Intent ii = new Intent(Activity_adminprofilee.this , Activity_simplepreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ii.putExtra("photoid", studphoto);
                                startActivity(ii);
                            }
                        });

                    }else{pog.setVisibility(View.GONE);}

                }else{
                    // A null response means the call or cast failed in doInBackground.
                    pog.setVisibility(View.GONE);
                    Toast.makeText(Activity_adminprofilee.this , "Unable to load profile", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // A missing field or failed cast while filling the views ends here, and the
                // exception message is shown.
                Toast.makeText(Activity_adminprofilee.this , e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
