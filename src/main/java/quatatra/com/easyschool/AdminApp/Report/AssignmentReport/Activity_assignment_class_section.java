/*
 * Shows, for one chosen month and date, the classes that have assignment records, and opens the
 * per-class report when one is tapped. onCreate reads the extras and the stored school id, and
 * when the network is up it starts datelistapi. That task makes a background SOAP call to
 * AdminSummaryList. Its onPostExecute turns each returned row into a ClassWiseInfo in the shared
 * list and then calls populate, which binds that list to the ListView. The click listener reads
 * the same list by position, so each row and its list entry stay in step.
 */
package quatatra.com.easyschool.AdminApp.Report.AssignmentReport;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.Report.AssignmentReport.Adapter.Adapter_assignment_class_section;
import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter.ClassWiseInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Third step after the month grid and the date list; it expects an intent with extras holding
 * monthid and dateid.
 */
public class Activity_assignment_class_section extends AppCompatActivity {

    /**
     * Written only by onPostExecute and read by the click listener, both on the main thread; it is
     * cleared before each fill so rows are not doubled.
     */
    ArrayList<ClassWiseInfo> list = new ArrayList<>();
    ListView myListview;
    /**
     * Kept so the background task and the click listener can reuse monthid and dateid; onCreate
     * dereferences it at once, so the activity must be started with extras.
     */
    Bundle extras;
    TextView mempty;
    ProgressBar progressBar;
    /**
     * Falls back to "0" when no SchoolId has been saved under School_information.
     */
    String SchoolId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_datelist);
        myListview = findViewById(R.id.classlist);
        extras = getIntent().getExtras();
        mempty = findViewById(R.id.btn_text);
        progressBar = findViewById(R.id.progressBar);
        SchoolId = getSharedPreferences("School_information", MODE_PRIVATE).getString("SchoolId", "0");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The chosen date doubles as the title; it is the same value later sent as DateChoosen.
        toolbar.setTitle(extras.getString("dateid"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a connection no request is made, and the empty-state text reports the missing
        // connection instead.
        if (CheckNetwork.isConnected(Activity_assignment_class_section.this)) {
            progressBar.setVisibility(View.VISIBLE);
            new datelistapi().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            mempty.setVisibility(View.VISIBLE);
            mempty.setText(getString(R.string.btn_nointernet));
        }
    }

    /**
     * Builds a fresh adapter over the current list on each call, so it must run after the list is
     * filled; click positions index straight into list.
     */
    public void populate() {
        Adapter_assignment_class_section adapter = new Adapter_assignment_class_section(list, Activity_assignment_class_section.this);
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the month and date unchanged and adds the tapped row's class id: a row
                // whose Class_Id was "5" sends classid "5", and one whose Class_Id was empty sends
                // "-".
                Intent intent = new Intent(Activity_assignment_class_section.this, Activity_assignment_report.class);
                intent.putExtra("monthid", extras.getString("monthid"));
                intent.putExtra("dateid", extras.getString("dateid"));
                intent.putExtra("classid", list.get(position).getCID());
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the SOAP request off the main thread and updates the views from onPostExecute, which
     * runs on the main thread.
     */
    private class datelistapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_AdminSummaryList = "WebServices/AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";
        HttpTransportSE androidHttpTransport;


        @Override
        protected SoapObject doInBackground(String... params) {
            // Type picks assignment data from the shared AdminSummaryList method; the date screen
            // calls the same method without DateChoosen.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", extras.getString("monthid"));
            request.addProperty("DateChoosen", extras.getString("dateid"));
            request.addProperty("Type", "ASSIGNMENT");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 write the envelope in the style a .NET web service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                // Any exception from the call or from the response cast is printed, and the method
                // falls through to return null.
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The reply holds a status object at index 0 and the rows at index 1; only
                    // STATUS_CODE "0" is treated as success.
                    SoapObject object = (SoapObject) result.getProperty(0);
                    String StatusCode = object.getProperty("STATUS_CODE").toString();
                    if (StatusCode.equals("0")) {
                        progressBar.setVisibility(View.GONE);
                        SoapObject object1 = (SoapObject) result.getProperty(1);
                        list.clear();
                        for (int i = 0; i < object1.getPropertyCount(); i++) {
                            SoapObject object2 = (SoapObject) object1.getProperty(i);
                            String noofdays = "";
                            String nepdate = "";

                            // ksoap2 renders an empty element as the text "anyType{}", so such
                            // fields are replaced by "-" for display; a NumOF of "4" is kept as
                            // "4".
                            if (object2.getProperty("NumOF").toString().equals("anyType{}")) {
                                noofdays = "-";
                            } else {
                                noofdays = (object2.getProperty("NumOF").toString());
                            }
                            if (!object2.getProperty("EnglishDate").toString().equals("anyType{}")) {
                                nepdate = (object2.getProperty("EnglishDate").toString());
                            }

                            String classname = "";
                            String cid = "";
                            if (object2.getProperty("ClassName").toString().equals("anyType{}")) {
                                classname = "-";
                            } else {
                                classname = (object2.getProperty("ClassName").toString());
                            }

                            if (object2.getProperty("Class_Id").toString().equals("anyType{}")) {
                                cid = "-";
                            } else {
                                cid = (object2.getProperty("Class_Id").toString());
                            }


                            ClassWiseInfo info = new ClassWiseInfo();
                            info.setClassname(classname);
                            info.setTotalday(noofdays);
                            info.setCID(cid);
                            list.add(info);
                        }
                        populate();
                    } else {
                        // For any other status code the list is left as it was, and only the
                        // empty-state view is shown.
                        progressBar.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null result here means the SOAP call failed in doInBackground.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Activity_assignment_class_section.this, "Unable to load classes", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any failure while reading the reply, such as a cast failure or an unreadable
                // field, hides the spinner and shows the exception message.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Activity_assignment_class_section.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
