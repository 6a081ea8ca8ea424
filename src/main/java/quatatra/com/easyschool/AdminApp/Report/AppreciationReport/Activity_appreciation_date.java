/*
 * Lists the dates in one month that have appreciation records for the current school, and opens
 * the per-date report when a row is tapped. onCreate reads the monthid and monthname extras and
 * the SchoolId preference, then starts datelistapi if the device is online. The task sends
 * AdminSummaryList with Type APPRECIATION, turns each returned row into a DateListInfo in the
 * shared list field, and calls populate. populate binds that list to the ListView, and its click
 * handler reads the list by position, so the list and the adapter must hold the same rows in the
 * same order.
 */
package quatatra.com.easyschool.AdminApp.Report.AppreciationReport;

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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_appreciation_date extends AppCompatActivity {
    /**
     * Rows shown in the ListView; index i of a tapped row is looked up here, so this list must not
     * change after populate binds it.
     */
    ArrayList<DateListInfo> list = new ArrayList<>();
    ListView myListview;
    /**
     * Launching intent's extras; monthname becomes the toolbar title and monthid is both sent to
     * the service and forwarded to the report screen.
     */
    Bundle extras;
    String SchoolId;
    TextView mempty;
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_datelist);
        myListview = findViewById(R.id.classlist);
        extras = getIntent().getExtras();
        mempty = findViewById(R.id.btn_text);
        progressBar = findViewById(R.id.progressBar);

        SharedPreferences sf = getSharedPreferences("School_information", MODE_PRIVATE);
        // Falls back to "0" when no SchoolId has been stored, and that value is still sent as
        // School_id.
        SchoolId = sf.getString("SchoolId", "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(extras.getString("monthname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Offline, no request is made and the no-internet text is shown; there is no retry path on
        // this screen.
        if (CheckNetwork.isConnected(Activity_appreciation_date.this)) {
            progressBar.setVisibility(View.VISIBLE);
            new datelistapi().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            mempty.setVisibility(View.VISIBLE);
            mempty.setText(getString(R.string.btn_nointernet));
        }
    }

    /**
     * Builds a new adapter over the current list on each call and replaces the previous item-click
     * listener.
     */
    public void populate() {
        Adapter_datelist adapter = new Adapter_datelist(list, Activity_appreciation_date.this);
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Activity_appreciation_date.this, Activity_appreciation_report.class);
                intent.putExtra("monthid", extras.getString("monthid"));
                // dateid is the tapped row's EnglishDate text, or "-" when the service sent that
                // value empty; the report screen sends it as DateChoosen.
                intent.putExtra("dateid", list.get(i).getEngdate());
                startActivity(intent);
            }
        });
    }

    /**
     * Calls AdminSummaryList with Type APPRECIATION for the chosen month. Any transport or parse
     * exception yields null, which onPostExecute reports as a failed load.
     */
    private class datelistapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        /**
         * Resolves to "WebServices/AdminSummaryList", matching the method name below.
         */
        private final String SOAP_ACTION_AdminSummaryList = NAMESPACE + "/" + "AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Only School_id, Month_id and Type are sent; without a DateChoosen the service is
            // asked for the month's date summary rather than individual entries.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", extras.getString("monthid"));
            request.addProperty("Type", "APPRECIATION");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // Makes ksoap2 serialize the request in the form .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, soapEnvelope);
                // A response that is not a SoapObject throws ClassCastException here, which the
                // catch turns into a null result.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Property 0 of the result holds the status block and property 1 holds the
                    // rows; only STATUS_CODE "0" is treated as success.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    String STATUS_CODE = response.getProperty("STATUS_CODE").toString();
                    if (STATUS_CODE.equals("0")) {
                        progressBar.setVisibility(View.GONE);
                        SoapObject rii = (SoapObject) result.getProperty(1);
                        // Clearing first keeps a repeated load from appending duplicate rows.
                        list.clear();
                        // One DateListInfo per child of rii; for example, three children give
                        // three rows, and zero children bind an empty adapter with mempty left
                        // hidden.
                        for (int i = 0; i < rii.getPropertyCount(); i++) {
                            SoapObject item = (SoapObject) rii.getProperty(i);
                            String numofdate = item.getProperty("NumOF").toString();
                            String nepdate = item.getProperty("EnglishDate").toString();
                            String engdate = item.getProperty("EnglishDate").toString();
                            // Empty SOAP values arrive as "anyType{}"
                            if (numofdate.equals("anyType{}")) {
                                numofdate = "-";
                            } else {
                                numofdate = item.getProperty("NumOF").toString();
                            }
                            if (nepdate.equals("anyType{}")) {
                                nepdate = "-";
                            } else {
                                nepdate = item.getProperty("EnglishDate").toString();
                            }

                            if (engdate.equals("anyType{}")) {
                                engdate = "-";
                            } else {
                                engdate = item.getProperty("EnglishDate").toString();
                            }
                            DateListInfo info = new DateListInfo();
                            info.setEngdate(engdate);
                            info.setNepdate(nepdate);
                            // NumOF is stored as the row's count text, "-" when it arrived empty.
                            info.setNofdays(numofdate);
                            list.add(info);
                        }
                        populate();
                    } else {
                        // On a non-zero status the empty text view is shown with whatever text it
                        // already holds; nothing sets it here.
                        progressBar.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // A null result means the SOAP call or the cast failed in doInBackground.
                    Toast.makeText(Activity_appreciation_date.this, "Unable to load dates", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A failed cast or lookup while reading the response ends here, and the exception
                // message is shown as the toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Activity_appreciation_date.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
