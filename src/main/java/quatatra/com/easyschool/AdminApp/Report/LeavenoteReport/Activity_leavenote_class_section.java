/*
 * Lists the rows that the AdminSummaryList SOAP method returns for a chosen month and date with
 * Type SUGGESTION, and opens the suggestion report for a tapped row. onCreate reads the extras and
 * the school id, then starts datelistapi if a network is found. The task's background step sends
 * the request. Its UI-thread step turns the reply into DateListInfo entries in the list field and
 * calls populate, which binds Adapter_datelist and the click handler. The activity and the task
 * share the list, extras and SchoolId fields.
 */
package quatatra.com.easyschool.AdminApp.Report.LeavenoteReport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import quatatra.com.easyschool.AdminApp.Report.SuggestionReport.Activity_suggestion_report;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_leavenote_class_section extends AppCompatActivity {
    ListView myListview;
    ProgressBar progressBar;
    TextView emptyText;
    String SchoolId;

    Bundle extras;
    /**
     * Filled only by datelistapi.onPostExecute and read by both the adapter and the click handler,
     * so a position means the same entry in each.
     */
    ArrayList<DateListInfo> list = new ArrayList<DateListInfo>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_datelist);
       myListview=findViewById(R.id.classlist);
       // The launching intent must carry extras with monthname, monthid and dateid; getExtras is
       // used with no null check, so an intent without extras throws a NullPointerException below.
       extras=getIntent().getExtras();
        emptyText=findViewById(R.id.btn_text);
        progressBar=findViewById(R.id.progressBar);
        SharedPreferences preferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // When no SchoolId is stored, "0" is sent to the service.
        SchoolId = preferences.getString("SchoolId", "0");

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(extras.getString("monthname"));
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The task runs only when a connection is found; offline, the empty text shows the
        // no-internet message and no request is made.
        if (CheckNetwork.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);
            datelistapi nt = new datelistapi();
            nt.execute();
        } else {
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.btn_nointernet));

        }
    }
    /**
     * Must run after list is filled; each call creates a new adapter rather than notifying an old
     * one.
     */
    public void populate() {
        Adapter_datelist adapter_datelist = new Adapter_datelist(list, this);
        myListview.setAdapter(adapter_datelist);


        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    Intent datelistintent = new Intent(Activity_leavenote_class_section.this, Activity_suggestion_report.class);
                datelistintent.putExtra("monthid", extras.getString("monthid"));
                // The English date of the tapped row, or "-" when the reply had none, is passed on
                // as dateid, together with the unchanged monthid.
                datelistintent.putExtra("dateid",list.get(position).getEngdate());
                    startActivity(datelistintent);

            }

        });
    }

    /**
     * A non-static inner task, so it reads SchoolId and extras from the activity and writes its
     * list and views; doInBackground runs off the UI thread and onPostExecute runs on it.
     */
    private class datelistapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_AdminSummaryList = "WebServices/AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";


        HttpTransportSE androidHttpTransport;

        private datelistapi() {
        }

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id",SchoolId);
            request.addProperty("Month_id",extras.getString("monthid"));
            request.addProperty("DateChoosen",extras.getString("dateid"));


            request.addProperty("Type","SUGGESTION");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Encodes the request in the form that .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps the raw request and response dumps.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, envelope);
                // Any transport or cast failure is printed and turned into a null result, which
                // onPostExecute reports with a toast.
                return (SoapObject) envelope.getResponse();
            } catch (Exception ei) {
                ei.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The reply is read by position: property 0 holds STATUS_CODE, where "0" means
                    // rows follow, and property 1 holds one child per row.
                    SoapObject status = (SoapObject) result.getProperty(0);

                    if (status.getProperty("STATUS_CODE").toString().equals("0")) {
                        progressBar.setVisibility(View.GONE);
                        SoapObject dlist = (SoapObject) result.getProperty(1);
                        // Clearing first stops rows from an earlier run from being added twice.
                        list.clear();
                        for (int i = 0; i < dlist.getPropertyCount(); i++) {
                            SoapObject datelist = (SoapObject) dlist.getProperty(i);

                            String Numofday;
                            // ksoap2 renders an empty element as the text anyType{}, so each such
                            // field becomes "-", which Adapter_datelist shows unformatted because
                            // it is shorter than ten characters.
                            if (datelist.getProperty("NumOF").toString().equals("anyType{}")) {
                                Numofday = "-";
                            } else {
                                Numofday = datelist.getProperty("NumOF").toString();
                            }

                            String engdate;
                            if (datelist.getProperty("EnglishDate").toString().equals("anyType{}")) {
                                engdate = "-";
                            } else {
                                engdate = datelist.getProperty("EnglishDate").toString();
                            }


                            String nepdate;
                            if (datelist.getProperty("EnglishDate").toString().equals("anyType{}")) {
                                nepdate = "-";
                            } else {
                                nepdate = datelist.getProperty("EnglishDate").toString();
                            }

                            DateListInfo info = new DateListInfo();
                            info.setEngdate(engdate);
                            info.setNepdate(nepdate);
                            info.setNofdays(Numofday);
                            list.add(info);
                        }
                        populate();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // A non-zero status shows the empty text with whatever text the layout
                        // gives it and leaves the list unchanged.
                        emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Activity_leavenote_class_section.this, "Unable to load classes", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception ex) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Activity_leavenote_class_section.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
