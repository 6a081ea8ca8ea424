/*
 * Shows an admin a list of assignments for one month, date and class, fetched from the
 * AdminSummaryList SOAP method. onCreate reads the launch extras and the stored school id, then
 * starts sentassignmentapi only when CheckNetwork reports a connection. The task builds the
 * request off the UI thread and returns the parsed response or null. onPostExecute turns each
 * returned row into an Assignment_info in the shared list and calls populate(), which binds that
 * list to the RecyclerView through Adapter_assignment_report.
 */
package quatatra.com.easyschool.AdminApp.Report.AssignmentReport;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.AdminApp.Report.Adapter.Adapter_assignment_report;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Both the list and the views are fields because the inner task fills and switches them after
 * onCreate has returned.
 */
public class Activity_assignment_report extends AppCompatActivity {
    public String SchoolId;
    /**
     * The same list object is cleared and refilled on each load and handed to the adapter by
     * reference in populate().
     */
    ArrayList<Assignment_info> list=new ArrayList<>();
    /**
     * Kept as a field because doInBackground reads monthid, dateid and classid from it long after
     * onCreate.
     */
    Bundle extras;
    public String ID;
    RecyclerView mRecyclerview;
    LinearLayout memptyview;
    ProgressBar prog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sentassignment);

         // The launching intent must carry extras: if getExtras() returns null, the next line
         // throws and the screen never opens.
         extras = getIntent().getExtras();
       ID=extras.getString("UserID");
        // Capture UserID passed
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Assignment Report");
        prog=findViewById(R.id.progressBar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerview=findViewById(R.id.list_assignment);
        memptyview=findViewById(R.id.emptyview);
        // When no school id has been stored, "0" is sent to the service as School_id.
        SharedPreferences prefs = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = prefs.getString("SchoolId", "0");
        // Without a connection no request is made; the no-internet view is shown and the list
        // stays as laid out.
        if (CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            new sentassignmentapi().execute();
        }else{
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
    }


    public class sentassignmentapi extends AsyncTask<String,Void,SoapObject> {
        private final String SOAP_ACTION_AdminSummaryList = "WebServices/AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Property names must match the service's parameter names exactly; the month, date and
            // class values come straight from the intent extras as strings.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", extras.getString("monthid"));
            request.addProperty("DateChoosen", extras.getString("dateid"));
            // The fixed "ASSIGNMENT" value picks the assignment summary out of the shared
            // AdminSummaryList method.
            request.addProperty("Type", "ASSIGNMENT");
            request.addProperty("ClassID",extras.getString("classid"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag makes the envelope serialize parameters in the form a .NET web
            // service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // Any failure here (network, fault or a cast of the response) returns null.
            // onPostExecute then reports a failed load.
            try {
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
try {
    if (soapObject != null) {
        // The response is read by position: property 0 is a header whose STATUS_CODE must be "0"
        // for success, and property 1 holds one SoapObject per assignment.
        SoapObject root = (SoapObject) soapObject.getProperty(0);
        String status_code = root.getProperty("STATUS_CODE").toString();
        if (status_code.equals("0")) {
            SoapObject soapObject1 = (SoapObject) soapObject.getProperty(1);
            prog.setVisibility(View.GONE);

            // Clearing first keeps rows from an earlier load from being shown twice.
            list.clear();
            for (int i = 0; i < soapObject1.getPropertyCount(); i++) {
                SoapObject soap = (SoapObject) soapObject1.getProperty(i);
                String Ndate, DueDate, subbname, name, description, classname, sectioname, imageurl, creatorname, role;
                // Every field is read the same way: the text "anyType{}" is replaced by "-". For
                // example, a row with no DeadLineDate but SubjectName "Science" gives DueDate "-"
                // and subbname "Science".
                if (soap.getProperty("NepaliDate").toString().equals("anyType{}")) {
                    Ndate = "-";
                } else {
                    Ndate = soap.getProperty("NepaliDate").toString();
                }
                if (soap.getProperty("DeadLineDate").toString().equals("anyType{}")) {
                    DueDate = "-";
                } else {
                    DueDate = soap.getProperty("DeadLineDate").toString();
                }
                if (soap.getProperty("SubjectName").toString().equals("anyType{}")) {
                    subbname = "-";
                } else {
                    subbname = soap.getProperty("SubjectName").toString();
                }

                if (soap.getProperty("Title").toString().equals("anyType{}")) {
                    name = "-";
                } else {
                    name = soap.getProperty("Title").toString();
                }
                if (soap.getProperty("Description").toString().equals("anyType{}")) {
                    description = "-";
                } else {
                    description = soap.getProperty("Description").toString();
                }
                if (soap.getProperty("ClassName").toString().equals("anyType{}")) {
                    classname = "-";
                } else {
                    classname = soap.getProperty("ClassName").toString();
                }
                if (soap.getProperty("SectionName").toString().equals("anyType{}")) {
                    sectioname = "-";
                } else {
                    sectioname = soap.getProperty("SectionName").toString();
                }
                if (soap.getProperty("AssignmentImg").toString().equals("anyType{}")) {
                    imageurl = "-";
                } else {
                    imageurl = soap.getProperty("AssignmentImg").toString();
                }
                if (soap.getProperty("CreatorName").toString().equals("anyType{}")) {
                    creatorname = "-";
                } else {
                    creatorname = soap.getProperty("CreatorName").toString();
                }
                if (soap.getProperty("USERTYPE").toString().equals("anyType{}")) {
                    role = "-";
                } else {
                    role = soap.getProperty("USERTYPE").toString();
                }
                    // One Assignment_info per response row, added in the server's order, which is
                    // the order the adapter shows.
                    Assignment_info assignment_info = new Assignment_info();
                    assignment_info.setAssignmentTitle(name);
                    assignment_info.setAssignmentDetail(description);
                    assignment_info.setAssignmentSubject(subbname);
                    assignment_info.setDeadLineDate(DueDate);
                    assignment_info.setNepaliDate(Ndate);
                    assignment_info.setSectionname(sectioname);
                    assignment_info.setClassname(classname);
                    assignment_info.setAssignmentImage(imageurl);
                    assignment_info.setTeachername(creatorname);
                    assignment_info.setUsertype(role);
                    list.add(assignment_info);
                }

                // Called once, after all rows are parsed; with zero rows it still shows the
                // RecyclerView and hides the empty view.
                populate();

        } else {
            // A non-zero status code shows the empty view instead of the list.
            prog.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.GONE);
            memptyview.setVisibility(View.VISIBLE);
        }
    } else {
        // A null result means doInBackground caught an exception; only a toast is shown here, and
        // the empty view is not made visible.
        prog.setVisibility(View.GONE);
        mRecyclerview.setVisibility(View.GONE);
        Toast.makeText(Activity_assignment_report.this, "Unable to load assignments", Toast.LENGTH_SHORT).show();
    }
}catch (Exception e){
    // Any exception while parsing, such as a missing property or a failed cast, lands here: its
    // message is toasted and the empty view replaces the list.
    Toast.makeText(Activity_assignment_report.this, e.getMessage(), Toast.LENGTH_SHORT).show();
    prog.setVisibility(View.GONE);
    mRecyclerview.setVisibility(View.GONE);
    memptyview.setVisibility(View.VISIBLE);

}
        }
    }
    /**
     * Binds list to the RecyclerView and swaps the empty view for it.
     */
    public void populate(){
        mRecyclerview.setVisibility(View.VISIBLE);
        memptyview.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(layoutManager);
        // A new adapter is built on each call over the same list instance.
        Adapter_assignment_report adapter_assignment_report=new Adapter_assignment_report(list,Activity_assignment_report.this);
        adapter_assignment_report.notifyDataSetChanged();
        mRecyclerview.setAdapter(adapter_assignment_report);
    }



}
