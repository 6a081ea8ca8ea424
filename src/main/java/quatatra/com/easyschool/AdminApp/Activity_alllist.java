/*
 * Shows a summary list of user categories for the school and opens the matching list screen when a
 * row is tapped. onCreate reads the school id from "School_information", which the profile refresh
 * fills. Only when a network is present does it show the progress bar and start stafflistapisync.
 * That task calls the SectionAndUserList SOAP operation and copies each returned row into
 * studentlist; populate2 then attaches an adapter and a click handler. When offline, nothing is
 * loaded and no message is shown.
 */
package quatatra.com.easyschool.AdminApp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.All.Adapter_alllist;
import quatatra.com.easyschool.AdminApp.Admin.Actiivty_adminlist;
import quatatra.com.easyschool.AdminApp.Staff.Activity_stafflist;
import quatatra.com.easyschool.AdminApp.StudentInformation.Activity_studentclasslist;
import quatatra.com.easyschool.AdminApp.StudentInformation.StudentInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_alllist extends AppCompatActivity{
    /**
     * SchoolId defaults to "0" when the preference is absent, and it is sent as the request's
     * SchID.
     */
    public String SchoolId,ID;
    ListView mstudentlist;
    ProgressBar pog;
    /**
     * Filled only by the task and read by both the adapter and the click handler, so a row's
     * position on screen is its index here.
     */
    ArrayList<StudentInfo> studentlist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_alllist);

        mstudentlist = findViewById(R.id.classlist);
        pog = findViewById(R.id.progressBar);
        SchoolId = getSharedPreferences("School_information", MODE_PRIVATE).getString("SchoolId", "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Summary");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        if (CheckNetwork.isConnected(Activity_alllist.this)){
            pog.setVisibility(View.VISIBLE);
            new stafflistapisync().execute();
        }
    }



    /**
     * Asks the service for the entries with RefType "STAFF" for this school.
     */
    public class stafflistapisync extends AsyncTask<String,Void,SoapObject>{

        private final String URL= AppUrl.mainurl;
        private static final String NAMESPACE="WebServices";
        HttpTransportSE androidHttpTransport;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";


        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request2 = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);
            request2.addProperty("SchID", SchoolId);
            request2.addProperty("RefType", "STAFF");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request2);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList,envelope);
                return (SoapObject) envelope.getResponse();
            }catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    SoapObject catnamesoap = (SoapObject) result.getProperty(0);
                    // Property 0 carries the status, and property 1 holds one child object per
                    // row. Only STATUS_CODE "0" fills the list; any other status or a null result
                    // just hides the progress bar.
                    if (catnamesoap.getProperty("STATUS_CODE").toString().equals("0")) {
                        String RefDec, RefCode;
                        pog.setVisibility(View.GONE);
                        SoapObject catnamesoap2 = (SoapObject) result.getProperty(1);
                        // Cleared first so that a second run replaces the rows instead of
                        // appending to them.
                        studentlist.clear();
                        for (int i = 0; i <catnamesoap2.getPropertyCount(); i++) {
                            SoapObject jsonObject = (SoapObject) catnamesoap2.getProperty(i);

                            // An empty element, which ksoap2 renders as "anyType{}", is shown as
                            // "-".
                            if (jsonObject.getProperty("RefDesc").toString().equals("anyType{}")) {
                                RefDec = "-";
                            } else {
                                RefDec = jsonObject.getProperty("RefDesc").toString();
                            }

                            if (jsonObject.getProperty("RefCode").toString().equals("anyType{}")) {
                                RefCode = "-";
                            } else {
                                RefCode = jsonObject.getProperty("RefCode").toString();
                            }



                            // RefDesc goes into the id slot and RefCode into the name slot. The
                            // click handler switches on the id, so RefDesc decides which screen
                            // opens.
                            StudentInfo person = new StudentInfo();
                            person.setStudentid(RefDec);
                            person.setStudentname(RefCode);

                            studentlist.add(person);
                        }
                        populate2();
                        
                    }else {
                        pog.setVisibility(View.GONE);
                    }
                }else {
                    pog.setVisibility(View.GONE);
                }
            }catch (Exception e){
                Alert.alertwithonebutton(Activity_alllist.this,e.getMessage());
            }
        }

        /**
         * Builds a new adapter over studentlist and sets the click listener. Tapping a row whose
         * RefDesc is "Admin", "Student" or "Teacher" opens the admin list, the student class list
         * or the staff list; any other value does nothing.
         */
        public void populate2(){
            Adapter_alllist adapter = new Adapter_alllist(studentlist, Activity_alllist.this);
            mstudentlist.setAdapter(adapter);
            mstudentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (studentlist.get(position).getStudentid()) {
                        case "Admin":
                            startActivity(new Intent(Activity_alllist.this, Actiivty_adminlist.class));
                            break;
                        case "Student":
                            startActivity(new Intent(Activity_alllist.this, Activity_studentclasslist.class));
                            break;
                        case "Teacher":
                            startActivity(new Intent(Activity_alllist.this, Activity_stafflist.class));
                            break;
                    }

                }
            });
        }

    }

}
