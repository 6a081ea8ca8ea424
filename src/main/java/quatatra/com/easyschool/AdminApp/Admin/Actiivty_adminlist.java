/*
 * Lists the admin users of the school saved in the "School_information" preferences and opens a
 * per-user menu when one is tapped. onCreate reads SchoolId and, if CheckNetwork reports a
 * connection, starts stafflistapisync, which calls the SectionAndUserList SOAP method with RefType
 * "ADMIN" on a worker thread. Its onPostExecute runs on the UI thread: it checks the status table,
 * rebuilds the shared studentlist with one StudentInfo per returned row, and then calls populate2
 * to bind the adapter and click handler. With no connection, no request is made; the progress bar
 * is hidden and the empty-state button is shown.
 */
package quatatra.com.easyschool.AdminApp.Admin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.StudentInformation.Adapter_studentlist;
import quatatra.com.easyschool.AdminApp.StudentInformation.StudentInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Actiivty_adminlist  extends AppCompatActivity {

    Spinner msection;
    ProgressBar pog;
    /**
     * SchoolId is set in onCreate before the task is started, and doInBackground reads it from
     * this field.
     */
    public String ID,SchoolId;

    ListView mstudentlist;
    /**
     * Filled in onPostExecute and read by the item click listener by position, so its order must
     * match the adapter's rows.
     */
    ArrayList<StudentInfo> studentlist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_studentlist);

        msection = findViewById(R.id.spinner_section);
        mstudentlist = findViewById(R.id.listviewstudent);
        // The section spinner's container is hidden because the request below sends no section and
        // the screen shows one flat list.
        findViewById(R.id.ly_Spinner).setVisibility(View.GONE);
        pog = findViewById(R.id.progressBar);
        //Setting Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Admin");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sharedPreferences =getSharedPreferences("School_information",MODE_PRIVATE);
        // If no SchoolId was ever saved, "0" is used and sent to the service as SchID.
        SchoolId=sharedPreferences.getString("SchoolId","0");
        //####################### Checking Internet Connection ##############################
        if (CheckNetwork.isConnected(this)) {
            pog.setVisibility(View.VISIBLE);

            // The AsyncTask keeps the SOAP call off the main thread, and views are touched only in
            // onPostExecute, which runs back on the UI thread.
            new stafflistapisync().execute();
        }else{
            pog.setVisibility(View.GONE);
            findViewById(R.id.btn_empty).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and sends the SectionAndUserList request in doInBackground and turns the reply into
     * list rows in onPostExecute; its fields hold only the SOAP constants and the transport.
     */
    public class stafflistapisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);
            request.addProperty("SchID", SchoolId);
            request.addProperty("RefType", "ADMIN");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 encodes the request in the form that .NET-style SOAP
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                // Any failure here (network, fault or a non-object response in the cast below) is
                // printed and null is returned, which onPostExecute reports as "Could not load the
                // admin list".
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // A missing property or failed cast while parsing lands in the catch, which hides the
            // progress bar and toasts the exception message.
            try {
                if (soapObject != null) {
                    //Getting Status from Status Table
                    SoapObject soapObject1 = (SoapObject) soapObject.getProperty(0);
                    // Property 0 of the response is the status table, and only STATUS_CODE "0"
                    // counts as success; any other code just hides the progress bar without a
                    // message.
                    String status = soapObject1.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        pog.setVisibility(View.GONE);

                        // Property 1 holds the rows, one SoapObject per admin user.
                        SoapObject obj =(SoapObject)soapObject.getProperty(1);
                        // Cleared before refilling so a repeated load does not duplicate rows.
                        studentlist.clear();
                        for(int i=0;i<obj.getPropertyCount();i++){
                            SoapObject res=(SoapObject) obj.getProperty(i);
                            // ksoap2 renders an empty element as the text "anyType{}", so each
                            // field maps that to "-"; for example, an empty MobileNum is shown and
                            // forwarded as "-".
                            String studentname = res.getProperty("RefDesc").toString().equals("anyType{}")?"-": res.getProperty("RefDesc").toString();
                            String studentid = res.getProperty("RefCode").toString().equals("anyType{}")?"-": res.getProperty("RefCode").toString();
                            String studentclass = res.getProperty("RefType").toString().equals("anyType{}")?"-": res.getProperty("RefType").toString();
                            String mobilenum = res.getProperty("MobileNum").toString().equals("anyType{}")?"-": res.getProperty("MobileNum").toString();
                            final StudentInfo info = new StudentInfo();
                            info.setStudentid(studentid);
                            info.setStudentname(studentname);
                            info.setStudentimage(studentclass);
                            info.setNumber(mobilenum);
                            studentlist.add(info);
                        }
                        // Called only after every row is added, so the adapter sees the complete
                        // list.
                        populate2();
                    }else{pog.setVisibility(View.GONE);}
                }else{pog.setVisibility(View.GONE);Toast.makeText(Actiivty_adminlist.this, "Could not load the admin list", Toast.LENGTH_SHORT).show();}
            } catch (Exception e) { pog.setVisibility(View.GONE);Toast.makeText(Actiivty_adminlist.this , e.getMessage(), Toast.LENGTH_SHORT).show();}
        }
        /**
         * Binds studentlist to the ListView and makes each tap open Activity_defaultmenu for that
         * user.
         */
        public void populate2(){
            Adapter_studentlist adapter = new Adapter_studentlist(studentlist, Actiivty_adminlist.this);
            mstudentlist.setAdapter(adapter);
            mstudentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The name is split on a literal "|" (escaped because split takes a regex);
                    // for example, "user1 | Head Admin" gives username "user1" after the trim
                    // below and fullname " Head Admin", which is left untrimmed.
                    String[] nameparts = studentlist.get(position).getStudentname().split("\\|");
                    nameparts[0]=nameparts[0].trim();

                    // The id gets the same treatment, and only the trimmed part before the first
                    // "|" is forwarded as UserID.
                    String[] idparts = studentlist.get(position).getStudentid().split("\\|");
                    idparts[0]=idparts[0].trim();

                    Intent ii =new Intent(Actiivty_adminlist.this,Activity_defaultmenu.class);
                    ii.putExtra("username",nameparts[0]);
                    // A name with no "|" splits into one part, so fullname falls back to an empty
                    // string instead of indexing past the end.
                    ii.putExtra("fullname",nameparts.length > 1 ? nameparts[1] : "");
                    ii.putExtra("mobnumber",studentlist.get(position).getNumber());
                    ii.putExtra("UserID",idparts[0]);
                    startActivity(ii);

                }
            });
        }
    }

}
