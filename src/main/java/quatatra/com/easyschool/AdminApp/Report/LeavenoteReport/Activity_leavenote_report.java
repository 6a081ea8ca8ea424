/*
 * Loads the leave-note report for one school, month and date from a SOAP service and lists it.
 * onCreate reads the launch extras and the stored school id, then starts sentassignmentapi if a
 * network is available. Its background step sends an AdminSummaryList request with Type "LEAVE".
 * onPostExecute, on the main thread, turns the reply rows into Leavenote_info objects in the
 * shared list, and populate then binds that list to the RecyclerView. Each path that runs the
 * request ends with the progress bar hidden and shows the list, the empty view or a toast.
 */
package quatatra.com.easyschool.AdminApp.Report.LeavenoteReport;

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

import quatatra.com.easyschool.Adapter.leavenote.Leavenote_info;
import quatatra.com.easyschool.AdminApp.Report.Adapter.Adapter_leavenote_report;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_leavenote_report extends AppCompatActivity {
    /**
     * Kept as a field because the background task reads "monthid" and "dateid" from it after
     * onCreate has returned.
     */
    Bundle extras;
    public String SchoolId;
    LinearLayout memptyview;
    RecyclerView mRecyclerview;
    public String ID;
    /**
     * Shared state: the task refills it and populate hands it to a new adapter.
     */
    ArrayList<Leavenote_info> list = new ArrayList<>();
    ProgressBar prog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sentassignment);
        // The activity must be started with extras; if getExtras returns null, the next line
        // throws and the screen never loads.
        extras = getIntent().getExtras();
        ID = extras.getString("UserID");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Leavenote Report");
        prog = findViewById(R.id.progressBar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerview = findViewById(R.id.list_assignment);
        memptyview = findViewById(R.id.emptyview);
        SharedPreferences prefs = getSharedPreferences("School_information", MODE_PRIVATE);
        // Falls back to "0" when no school id has been saved, and that value is then sent to the
        // service as is.
        SchoolId = prefs.getString("SchoolId", "0");
        // Without a connection no request is made; only the no-internet button is shown, and the
        // list and empty view keep their layout defaults.
        if (CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            new sentassignmentapi().execute();
        } else {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }


    }
    /**
     * Called from onPostExecute after a successful parse; it builds a new adapter over the whole
     * list each time and swaps the empty view for the list.
     */
    public void populate() {
        mRecyclerview.setVisibility(View.VISIBLE);
        memptyview.setVisibility(View.GONE);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(Activity_leavenote_report.this));
        Adapter_leavenote_report adapter = new Adapter_leavenote_report(list, Activity_leavenote_report.this);
        adapter.notifyDataSetChanged();
        mRecyclerview.setAdapter(adapter);
    }
    public class sentassignmentapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_AdminSummaryList = "WebServices/AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";
        HttpTransportSE androidHttpTransport;
        Exception error;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // The request carries school, month and date filters plus Type "LEAVE"; month and date
            // are read straight from the extras, so a missing extra becomes a null property value.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", extras.getString("monthid"));
            request.addProperty("DateChoosen", extras.getString("dateid"));
            request.addProperty("Type", "LEAVE");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true tells ksoap2 to format the envelope the way a .NET web service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, envelope);
                // A transport or cast failure is stored in error and turned into a null result, so
                // onPostExecute can tell a failed call from an empty reply.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Expected reply shape: property 0 is a status node whose STATUS_CODE is "0"
                    // on success, and property 1 holds one child node per leave note.
                    SoapObject status = (SoapObject) result.getProperty(0);
                    String status_code = status.getProperty("STATUS_CODE").toString();
                    if (status_code.equals("0")) {
                        SoapObject infonode = (SoapObject) result.getProperty(1);
                        prog.setVisibility(View.GONE);
                        // Cleared first so the list holds only this reply's rows; for example, a
                        // reply whose property 1 has 3 children leaves exactly 3 entries.
                        list.clear();
                        for (int i = 0; i < infonode.getPropertyCount(); i++) {
                            SoapObject data = (SoapObject) infonode.getProperty(i);
                            // ksoap2 renders an empty element as "anyType{}", which is shown as
                            // "-". A field missing entirely makes getProperty throw, so the catch
                            // below shows a toast and the empty view.
                            String fullname = data.getProperty("CreatorName").toString().equals("anyType{}") ? "-" : data.getProperty("CreatorName").toString();
                            String usertype = data.getProperty("USERTYPE").toString().equals("anyType{}") ? "-" : data.getProperty("USERTYPE").toString();
                            String to = data.getProperty("LeaveTo").toString().equals("anyType{}") ? "-" : data.getProperty("LeaveTo").toString();
                            String cause = data.getProperty("Title").toString().equals("anyType{}") ? "-" : data.getProperty("Title").toString();
                            String detail = data.getProperty("Description").toString().equals("anyType{}") ? "-" : data.getProperty("Description").toString();
                            String classname = data.getProperty("ClassName").toString().equals("anyType{}") ? "-" : data.getProperty("ClassName").toString();
                            String sectionname = data.getProperty("SectionName").toString().equals("anyType{}") ? "-" : data.getProperty("SectionName").toString();

                            String from = data.getProperty("LeaveFrom").toString().equals("anyType{}") ? "-" : data.getProperty("LeaveFrom").toString();
                            Leavenote_info leavenote = new Leavenote_info();
                            leavenote.setLeave_cause(cause);
                            leavenote.setLeave_detail(detail);
                            leavenote.setLeave_datefrom(from);
                            leavenote.setLeave_dateto(to);
                            leavenote.setSectionname(sectionname);
                            leavenote.setClassname(classname);
                            leavenote.setUsertype(usertype);
                            leavenote.setFullname(fullname);
                            list.add(leavenote);
                        }
                        // If any row lacks a field, the loop throws before reaching this line, so
                        // populate is skipped and the catch shows the empty view instead of a
                        // partial list.
                        populate();
                    } else {
                        prog.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.GONE);
                        memptyview.setVisibility(View.VISIBLE);
                    }
                } else {
                    prog.setVisibility(View.GONE);
                    mRecyclerview.setVisibility(View.GONE);
                    if (error != null) {
                        Toast.makeText(Activity_leavenote_report.this, "Unable to load leave notes", Toast.LENGTH_SHORT).show();
                    } else {
                        memptyview.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(Activity_leavenote_report.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                prog.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.GONE);
                memptyview.setVisibility(View.VISIBLE);
            }
        }
    }

}
