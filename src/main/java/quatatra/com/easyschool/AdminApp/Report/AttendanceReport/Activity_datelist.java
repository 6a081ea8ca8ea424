/*
 * Lists the days of one month with their attendance counts, as the first step of the attendance
 * report drill-down. onCreate takes the month id and name from the launching intent and the school
 * id from preferences. With a connection, it starts a background AttendanceSummary SOAP call that
 * sends only the school and month ids. onPostExecute reads each row's English date, Nepali date
 * and day total into DateListInfo objects in the shared list. populate then binds them to the
 * ListView and starts the class screen for the tapped date.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport;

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

public class Activity_datelist extends AppCompatActivity {
    String SchoolId;
    /**
     * Intent extras: monthid is sent in the request and passed on, and monthname becomes the
     * toolbar title.
     */
    Bundle extras;
    ListView myListview;
    TextView mempty;
    ProgressBar progress;
    /**
     * Rows from the last successful response; the item at list position i is the row shown at
     * ListView position i.
     */
    ArrayList<DateListInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_datelist);
        myListview=findViewById(R.id.classlist);
        extras=getIntent().getExtras();
        mempty=findViewById(R.id.btn_text);
        progress=findViewById(R.id.progressBar);
        SharedPreferences prefs = getSharedPreferences("School_information",MODE_PRIVATE);
        // Defaults to "0" when no school id was saved, and the request is still sent with that
        // value.
        SchoolId = prefs.getString("SchoolId","0");
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(extras.getString("monthname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a connection no request runs, and the empty text is shown with the no-internet
        // message.
        if (CheckNetwork.isConnected(Activity_datelist.this)){
            progress.setVisibility(View.VISIBLE);
            new datelistapi().execute();
        }else{
            progress.setVisibility(View.GONE);
            mempty.setVisibility(View.VISIBLE);
            mempty.setText(getString(R.string.btn_nointernet));
        }
    }

    /**
     * Calls AttendanceSummary with only the school and month ids; the class and section screens
     * call the same method with more properties.
     */
    private class datelistapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_AttendanceSummary = NAMESPACE + "/AttendanceSummary";
        private final String METHOD_NAME_AttendanceSummary = "AttendanceSummary";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AttendanceSummary);
            request.addProperty("School_id",SchoolId);
            request.addProperty("Month_id",extras.getString("monthid"));
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses the same .NET compatibility mode as the other attendance screens, so the
            // service reads the parameters in the same way.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AttendanceSummary, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any transport or parse failure returns null, which onPostExecute reports as a
            // failed load.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Index 0 must be a status object and index 1 the row list. Any other shape
                    // throws a cast or lookup error, which the outer catch shows as a toast with
                    // its message.
                    SoapObject getstatus=(SoapObject)result.getProperty(0);
                    // Only "0" means success; any other code shows the empty text and leaves list
                    // as it was.
                    if (getstatus.getProperty("STATUS_CODE").toString().equals("0")){
                        progress.setVisibility(View.GONE);
                        SoapObject list11 = (SoapObject) result.getProperty(1);
                        // Emptied first so the list reflects only this response.
                        list.clear();
                        for (int i = 0; i < list11.getPropertyCount(); i++) {
                            DateListInfo info=new DateListInfo();
                            SoapObject list1 = (SoapObject) list11.getProperty(i);
                            // "anyType{}" is how an empty SOAP value comes back; shown as "-"
                            String noofbar = list1.getProperty("TotalDays").toString().equals("anyType{}") ? ("-") : list1.getProperty("TotalDays").toString();
                            String nepdate = list1.getProperty("NepaliDate").toString().equals("anyType{}") ? ("-") : list1.getProperty("NepaliDate").toString();
                            // EnglishDate is the value passed on as dateid, so a missing date
                            // sends "-" to the class screen.
                            String engdate = list1.getProperty("EnglishDate").toString().equals("anyType{}") ? ("-") : list1.getProperty("EnglishDate").toString();
                            info.setEngdate(engdate);
                            info.setNepdate(nepdate);
                            info.setNofdays(noofbar);
                            list.add(info);
                        }
                        populate();
                    }else{
                        progress.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }

                } else {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(Activity_datelist.this, "Unable to load dates", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progress.setVisibility(View.GONE);
                Toast.makeText(Activity_datelist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Called only after the rows load; it installs a fresh adapter and the tap handler that reads
     * list by position.
     */
    public void  populate(){
        Adapter_datelist adapter=new Adapter_datelist(list,Activity_datelist.this);
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(Activity_datelist.this,Activity_classwiselist.class);
                intent.putExtra("monthid",extras.getString("monthid"));
                // The class screen uses this English date as its toolbar title and also as the
                // DateChoosen request value; monthid is passed through unchanged.
                intent.putExtra("dateid",list.get(i).getEngdate());
                startActivity(intent);
            }
        });
    }
}
