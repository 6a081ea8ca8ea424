/*
 * Shows one student's profile fetched from the school's SOAP service. onCreate reads the username
 * from the launching intent and the school id from the "School_information" preferences, then
 * binds every view field. Only when CheckNetwork reports a connection does it show the spinner and
 * start ProfileApisync. That task calls the UserINfo operation off the main thread, and back on
 * the main thread copies each returned value into its TextView and loads the photo. The task reads
 * SchoolId and Username straight from the activity's fields, so both must be set before execute()
 * runs. Without a network the spinner is hidden and the views keep their layout text.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Profile;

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

public class Activity_stdprofile extends AppCompatActivity {
    ProgressBar pog;
    TextView mPhoneNum,mBloodGrp,mClassName,mSection,mUserAddress,mRoll_No,mUserGender,mUserName,mUserReligion,memail,mDateOfBirthNepali,mDateOfBirthEnglish,
    mShift,mStatus,mFatherName,mFatherCellNo,mMotherName,mMotherCellNo;
    /**
     * Username comes from the "username" extra and SchoolId from preferences; the task sends them
     * as the request's UserName and School_id properties.
     */
    String Username,SchoolId;
    Bundle bb;
    CircleImageView mstudentphoto;
    Busroute_dbhelper busroute_dbhelper;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_qr_stdprof);
        // getExtras() returns null when the intent has no extras, so the launcher must put at
        // least the "username" extra or the getString call below fails.
        bb=getIntent().getExtras();
        mstudentphoto=this.findViewById(R.id.stdphoto);
        Username=bb.getString("username");

        SharedPreferences prefs = getSharedPreferences("School_information", MODE_PRIVATE);
        // An absent preference yields "0", which is still sent to the service as the school id.
        SchoolId = prefs.getString("SchoolId", "0");
        pog=this.findViewById(R.id.progessbar);
        mUserName=this.findViewById(R.id.prof_name);
        mClassName=this.findViewById(R.id.prof_ClassName);
        mSection=this.findViewById(R.id.prof_Section);
        busroute_dbhelper=new Busroute_dbhelper(this);
        mRoll_No=this.findViewById(R.id.prof_Roll_No);
        mDateOfBirthNepali=this.findViewById(R.id.prof_DateOfBirthNepali);
        mDateOfBirthEnglish=this.findViewById(R.id.DateOfBirthEnglish);
        mPhoneNum=this.findViewById(R.id.prof_PhoneNum);
        mUserAddress=this.findViewById(R.id.prof_UserAddress);
        mUserGender=this.findViewById(R.id.prof_UserGender);
        mUserReligion=this.findViewById(R.id.prof_UserReligion);
        mBloodGrp=this.findViewById(R.id.prof_BloodGrp);
        memail=this.findViewById(R.id.prof_Email);
        mShift=this.findViewById(R.id.prof_shift);
        mStatus=this.findViewById(R.id.prof_status);
        mFatherName=this.findViewById(R.id.prof_FatherName);
        mFatherCellNo=this.findViewById(R.id.prof_FatherCellNo);
        mMotherName=this.findViewById(R.id.prof_MotherName);
        mMotherCellNo=this.findViewById(R.id.prof_MotherCellNo);
        Toolbar toolbar=this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_profile);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is started only here, once per onCreate; nothing in this class retries it
        // later.
        boolean checknetwork=CheckNetwork.isConnected(this);
        if (checknetwork==true) {
            pog.setVisibility(View.VISIBLE);
            new ProfileApisync().execute();
        }
    else
        {
            // Offline, the spinner is hidden but no message is shown, so the profile views stay as
            // the layout defines them.
            pog.setVisibility(View.GONE);
        }
    }/////////////////////CLOSE ONCREATE
    /**
     * One-shot task: doInBackground builds and sends the UserINfo request and returns the response
     * root or null, and onPostExecute turns that into view updates on the main thread.
     */
    public class ProfileApisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_UserINfo = "WebServices/UserINfo";
        private final String METHOD_NAME_UserINfo = "UserINfo";
        SoapObject result;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... paras) {

            // The operation name and namespace must match the service; the two property names are
            // the parameter names the service expects.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UserINfo);
            request.addProperty("School_id",SchoolId);
            request.addProperty("UserName",Username);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 serializes the request in the form .NET web services expect,
            // including namespace-qualified parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // Any transport failure, or a response that is not a complex object (the cast fails),
            // turns into null. onPostExecute hides the spinner and tells the user the load failed.
            try {
                androidHttpTransport.call(SOAP_ACTION_UserINfo, envelope);
                result=(SoapObject)envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result!=null) {
                    // The response's first child holds the status record. Only STATUS_CODE "0"
                    // fills the views; any other code just hides the spinner and shows no message.
                    SoapObject statusobject = (SoapObject) result.getProperty(0);
                    String StatusCode = statusobject.getProperty("STATUS_CODE").toString();
                    if (StatusCode.equals("0")) {
                        pog.setVisibility(View.GONE);
                     // Every field below uses the same pattern. ksoap2 renders an empty element as
                     // the text "anyType{}", which is shown as "-"; any other value is shown as
                     // its string form. Example: an empty UserFullName element shows "-", while
                     // "Ram" shows "Ram". If a named property is absent, ksoap2's getProperty
                     // throws, the outer catch toasts the message, and any fields after it are
                     // left unset.
                     String mUN;
                        if(result.getProperty("UserFullName").toString().equals("anyType{}")){
                            mUN="-";
                        }
                        else {
                            mUN=result.getProperty("UserFullName").toString();
                        }
                        mUserName.setText(mUN);

                        String mCN;
                        if(result.getProperty("ClassName").toString().equals("anyType{}")){
                            mCN="-";
                        }
                        else {
                            mCN=result.getProperty("ClassName").toString();
                        }
                        mClassName.setText(mCN);
                        String mS;
                        if(result.getProperty("Section").toString().equals("anyType{}")){
                            mS="-";
                        }
                        else {
                            mS=result.getProperty("Section").toString();
                        }
                        mSection.setText(mS);
                        String mRno;
                        if(result.getProperty("Roll_No").toString().equals("anyType{}")){
                            mRno="-";
                        }
                        else {
                            mRno=result.getProperty("Roll_No").toString();
                        }
                        mRoll_No.setText(mRno);
                        String mDOB;
                        // Both birth dates are shown exactly as the service sends them; no
                        // conversion between the two calendars happens here.
                        if(result.getProperty("DateOfBirthNepali").toString().equals("anyType{}")){
                            mDOB="-";
                        }
                        else {
                            mDOB=result.getProperty("DateOfBirthNepali").toString();
                        }
                        mDateOfBirthNepali.setText(mDOB);
                        String mDOEn;
                        if(result.getProperty("DateOfBirthEnglish").toString().equals("anyType{}")){
                            mDOEn="-";
                        }
                        else {
                            mDOEn=result.getProperty("DateOfBirthEnglish").toString();
                        }
                        mDateOfBirthEnglish.setText(mDOEn);
                        String mPhNo;
                        if(result.getProperty("PhoneNum").toString().equals("anyType{}")){
                            mPhNo="-";
                        }
                        else {
                            mPhNo=result.getProperty("PhoneNum").toString();
                        }
                        mPhoneNum.setText(mPhNo);
                        String mUAd;
                        if(result.getProperty("UserAddress").toString().equals("anyType{}")){
                            mUAd="-";
                        }
                        else {
                            mUAd=result.getProperty("UserAddress").toString();
                        }
                        mUserAddress.setText(mUAd);
                        String mUGen;
                        if(result.getProperty("UserGender").toString().equals("anyType{}")){
                            mUGen="-";
                        }
                        else {
                            mUGen=result.getProperty("UserGender").toString();
                        }
                        mUserGender.setText(mUGen);
                        String mURel;
                        if(result.getProperty("UserReligion").toString().equals("anyType{}")){
                            mURel="-";
                        }
                        else {
                            mURel=result.getProperty("UserReligion").toString();
                        }
                        mUserReligion.setText(mURel);
                        String mBloodgrp;
                        if(result.getProperty("BloodGrp").toString().equals("anyType{}")){
                            mBloodgrp="-";
                        }
                        else {
                            mBloodgrp=result.getProperty("BloodGrp").toString();
                        }
                        mBloodGrp.setText(mBloodgrp);
                        String mEmail;
                        if(result.getProperty("Email").toString().equals("anyType{}")){
                            mEmail="-";
                        }
                        else {
                            mEmail=result.getProperty("Email").toString();
                        }
                        memail.setText(mEmail);
                        String mShft;
                        if(result.getProperty("Shift").toString().equals("anyType{}")){
                            mShft="-";
                        }
                        else {
                            mShft=result.getProperty("Shift").toString();
                        }
                            // From here to the photo, each value is again replaced by "-" when
                            // empty, then set into its matching TextView.
                            mShift.setText(mShft);
                            String mStrs;
                        if(result.getProperty("Status").toString().equals("anyType{}")){
                            mStrs="-";
                        }
                        else {
                            mStrs=result.getProperty("Status").toString();
                        }
                        mStatus.setText(mStrs);
                            String mFNm;
                        if(result.getProperty("FatherName").toString().equals("anyType{}")){
                            mFNm="-";
                        }
                        else {
                            mFNm=result.getProperty("FatherName").toString();
                        }
                        mFatherName.setText(mFNm);
                            String mFPn;
                        if(result.getProperty("FatherCellNo").toString().equals("anyType{}")){
                            mFPn="-";
                        }
                        else {
                            mFPn=result.getProperty("FatherCellNo").toString();
                        }
                        mFatherCellNo.setText(mFPn);
                            String mMotNm;
                        if(result.getProperty("MotherName").toString().equals("anyType{}")){
                            mMotNm="-";
                        }
                        else {
                            mMotNm=result.getProperty("MotherName").toString();
                        }
                        mMotherName.setText(mMotNm);
                            String mMotPn;
                        if(result.getProperty("MotherCellNo").toString().equals("anyType{}")){
                            mMotPn="-";
                        }
                        else {
                            mMotPn=result.getProperty("MotherCellNo").toString();
                        }
                        mMotherCellNo.setText(mMotPn);
                        // photourl holds the image address, or "-" when the element is empty. It
                        // feeds the Picasso load below and also the preview extra.
                        String photourl;
                        if(result.getProperty("UserImg").toString().equals("anyType{}")){
                            photourl="-";
                        }
                        else {
                            photourl=result.getProperty("UserImg").toString();
                        }
                        // Picasso fetches the image asynchronously and sets it on the circular
                        // view when it arrives; the activity does not wait for it.
                        Picasso.get().load(photourl).into(mstudentphoto);
                        // The tap handler is attached only after a successful load, so before that
                        // point tapping the photo does nothing.
                        mstudentphoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview receives the same photourl as its "photoid" extra;
                                // the intent also carries FLAG_ACTIVITY_NEW_TASK.
                                Intent noteintent = new Intent(Activity_stdprofile.this, Activity_simplepreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                noteintent.putExtra("photoid", photourl);
                                startActivity(noteintent);
                            }
                        });
                    }
                    else {
                        pog.setVisibility(View.GONE);
                    }
                }
                else {
                    // A null result means doInBackground caught an exception or the response was
                    // not a complex object, so the user gets a short failure toast.
                    pog.setVisibility(View.GONE);
                    Toast.makeText(Activity_stdprofile.this,"Unable to load profile",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                pog.setVisibility(View.GONE);
                Toast.makeText(Activity_stdprofile.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

}
