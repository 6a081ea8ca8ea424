/*
 * Lists the dates of one month with suggestion counts, and opens Activity_suggestion_report for
 * the tapped date. onCreate takes the school id from shared preferences and the month name and id
 * from the launch extras. If a connection is available it starts datelistapi; otherwise it shows
 * the no-internet text in mempty. datelistapi sends an AdminSummaryList request of type SUGGESTION
 * for the whole month on a background thread. On the UI thread it refills the list field and calls
 * populate, which binds the adapter and a click handler over the same list.
 */
package quatatra.com.easyschool.AdminApp.Report.SuggestionReport;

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
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_suggestion_date extends AppCompatActivity {
    ListView myListview;
    /**
     * Cleared and refilled in place on each successful response; click positions index into it.
     */
    ArrayList<DateListInfo> list = new ArrayList<>();

    ProgressBar progressBar;
    String SchoolId;

    /**
     * Launch extras; monthname titles the toolbar and monthid is both sent to the service and
     * forwarded on click.
     */
    Bundle bundle;
    /**
     * Used both for the no-internet message and as the empty view on a non-zero status code.
     */
    TextView mempty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_datelist);
        myListview = findViewById(R.id.classlist);
        bundle = getIntent().getExtras();
        mempty = findViewById(R.id.btn_text);
        progressBar = findViewById(R.id.progressBar);
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        // SchoolId defaults to "0" when none has been stored.
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(bundle.getString("monthname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Offline launches skip the request and show the no-internet string instead of the list.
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
     * Runs on the UI thread from onPostExecute once the list is filled; the listener reads list by
     * the clicked position.
     */
    public void populate() {
        Adapter_datelist adapter = new Adapter_datelist(list, this);
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Activity_suggestion_date.this, Activity_suggestion_report.class);
                intent.putExtra("monthid", bundle.getString("monthid"));
                // dateid is the item's Engdate, filled from the row's EnglishDate property or "-"
                // when it is empty.
                intent.putExtra("dateid", list.get(i).getEngdate());

                startActivity(intent);
            }
        });
    }

    private class datelistapi extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_AdminSummaryList = "WebServices/AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", bundle.getString("monthid"));
            // Unlike the class-section screen, no DateChoosen is sent, so the request covers the
            // month as a whole.
            request.addProperty("Type", "SUGGESTION");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // ksoap2's dotNet flag serializes parameters in the .NET style.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // Debug mode keeps the raw request and response dumps on the transport object.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                // All errors collapse to null, which onPostExecute reports as "Unable to load
                // dates".
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            try {
                if (s != null) {
                    // The response holds STATUS_CODE in the row at index 0 and the data rows at
                    // index 1.
                    SoapObject dt = (SoapObject) s.getProperty(0);
                    String status_code = dt.getProperty("STATUS_CODE").toString();
                    // Only status "0" rebuilds the list; any other code hides the progress bar and
                    // shows mempty with its current text.
                    if (status_code.equals("0")) {
                        progressBar.setVisibility(View.GONE);
                        SoapObject s_db = (SoapObject) s.getProperty(1);

                        list.clear();

                        for (int i = 0; i < s_db.getPropertyCount(); i++) {

                            SoapObject data = (SoapObject) s_db.getProperty(i);

                            String numof = data.getProperty("NumOF").toString();
                            // An empty element prints as "anyType{}" in ksoap2 and is shown as
                            // "-". For example, an EnglishDate of "anyType{}" gives "-" for both
                            // date fields, so "-" is what would be forwarded on click.
                            String noofdays = numof.equals("anyType{}") ? "-" : data.getProperty("NumOF").toString();
                            String english_date = data.getProperty("EnglishDate").toString();
                            String sub_english_date = english_date.equals("anyType{}") ? "-" : data.getProperty("EnglishDate").toString();
                            String nepali_date = data.getProperty("EnglishDate").toString();
                            String sub_nepali_date = nepali_date.equals("anyType{}") ? "-" : data.getProperty("EnglishDate").toString();

                            DateListInfo list_info = new DateListInfo();
                            // Engdate is the field the click handler forwards as dateid.
                            list_info.setEngdate(sub_nepali_date);
                            list_info.setNepdate(sub_english_date);
                            list_info.setNofdays(noofdays);
                            list.add(list_info);
                        }
                        populate();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Activity_suggestion_date.this, "Unable to load dates", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // A cast or lookup failure while reading the response is caught here, and its
                // message is shown as a toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Activity_suggestion_date.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
