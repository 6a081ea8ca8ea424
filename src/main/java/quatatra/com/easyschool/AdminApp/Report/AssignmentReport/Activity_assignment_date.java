/*
 * Lists the dates in one month that have assignment records and passes the tapped date on to the
 * class screen. onCreate reads monthid and monthname from the extras and reads the saved school
 * id. When the device is online, it runs datelistapi, which calls AdminSummaryList with only the
 * school, the month and the type. onPostExecute rebuilds the shared list of DateListInfo from the
 * reply and calls populate to bind it to the ListView. A tap reads the same list by position and
 * forwards monthid plus that row's English date.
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

import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter.Adapter_datelist;
import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter.DateListInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Second step, between the month grid and the class list; it needs extras with monthid and
 * monthname.
 */
public class Activity_assignment_date extends AppCompatActivity {
    /**
     * Written only in onPostExecute and read by the click listener, both on the main thread;
     * clear() before each fill stops duplicate rows.
     */
    ArrayList<DateListInfo> list = new ArrayList<>();
    ListView myListview;
    Bundle extras;
    TextView mempty;
    ProgressBar progressBar;
    /**
     * Falls back to "0" when School_information holds no SchoolId.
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
        // monthname is used only for the title; requests use monthid.
        toolbar.setTitle(extras.getString("monthname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When offline, no task starts and the empty-state text shows the no-internet message.
        if (CheckNetwork.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);
            new datelistapi().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            mempty.setVisibility(View.VISIBLE);
            mempty.setText(getString(R.string.btn_nointernet));
        }
    }

    /**
     * Creates a new adapter over the current list each time, so it must follow the fill in
     * onPostExecute.
     */
    public void populate() {
        Adapter_datelist adapter = new Adapter_datelist(list, this);
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_assignment_date.this, Activity_assignment_class_section.class);
                intent.putExtra("monthid", extras.getString("monthid"));
                // The row's English date becomes dateid, which the class screen uses as its title
                // and sends as DateChoosen; a row whose EnglishDate was empty passes "-".
                intent.putExtra("dateid", list.get(position).getEngdate());
                startActivity(intent);
            }
        });
    }

    /**
     * Same request shape as the class screen's task but without DateChoosen; the reply is read as
     * one row per date.
     */
    private class datelistapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_AdminSummaryList = "WebServices/AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";
        HttpTransportSE androidHttpTransport;


        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", extras.getString("monthid"));
            // Type ASSIGNMENT picks the assignment summary from the shared AdminSummaryList
            // method.
            request.addProperty("Type", "ASSIGNMENT");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 write the envelope in the style a .NET web service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                // A failed call returns null, and onPostExecute then reports a failed load.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Index 0 holds the status object and index 1 holds the rows; only STATUS_CODE
                    // "0" counts as success.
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
                            String engdate = "";

                            // ksoap2 turns an empty element into the text "anyType{}", so each
                            // field falls back to "-"; for example, a NumOF of "3" is kept as "3"
                            // and an empty NumOF becomes "-".
                            if (object2.getProperty("NumOF").toString().equals("anyType{}")) {
                                noofdays = "-";
                            } else {
                                noofdays = (object2.getProperty("NumOF").toString());
                            }
                            if (object2.getProperty("EnglishDate").toString().equals("anyType{}")) {
                                nepdate = "-";
                            } else {
                                nepdate = (object2.getProperty("EnglishDate").toString());
                            }
                            if (object2.getProperty("EnglishDate").toString().equals("anyType{}")) {
                                engdate = "-";
                            } else {
                                engdate = (object2.getProperty("EnglishDate").toString());
                            }


                            DateListInfo info = new DateListInfo();
                            info.setEngdate(engdate);
                            info.setNepdate(nepdate);
                            info.setNofdays(noofdays);
                            list.add(info);
                        }
                        populate();
                    } else {
                        // Any other status leaves the old list in place and shows only the
                        // empty-state view.
                        progressBar.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // null here comes from a failed call in doInBackground.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Activity_assignment_date.this, "Unable to load dates", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // A cast failure or an unreadable field anywhere in the reply lands here, and its
                // message is shown in a toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Activity_assignment_date.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
