/*
 * Shows attendance totals per section for one class on one date, as the step after the class list.
 * It reuses the class-list layout, Adapter_classwiselist and ClassWiseInfo, changes the header
 * text to "Section" and stores each section's name in the class-name field. onCreate collects the
 * month, date and class ids from the intent and the school id from preferences. With a connection,
 * it starts a background AttendanceSummary call that carries all four. onPostExecute fills the
 * shared list from the response, and populate binds it and opens the student list for the tapped
 * section, forwarding the ids and names it holds.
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

import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter.Adapter_classwiselist;
import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter.ClassWiseInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_sectionwiselist extends AppCompatActivity {
    String SchoolId;
    ProgressBar progress;
    Bundle extras;
    /**
     * titleView is the header label of the shared layout; onCreate sets its text to "Section".
     */
    TextView mempty,titleView;
    ListView myListview;
    /**
     * Class id from the class screen; it is sent as Class_id and forwarded unchanged to the
     * student list.
     */
    String Classid;
    /**
     * Holds section rows as ClassWiseInfo objects: getClassname returns the section name and
     * getSID returns the section id.
     */
    ArrayList<ClassWiseInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout as the class screen, so the list, progress bar, empty text and
        // header ids are shared with it.
        setContentView(R.layout.layout_classwiselist);
        myListview=findViewById(R.id.classlist);
        progress=findViewById(R.id.progressBar);
        // Must contain monthid, dateid, classid and classname, all of which the tap handler in
        // Activity_classwiselist supplies.
        extras=getIntent().getExtras();
        mempty=findViewById(R.id.btn_text);
        titleView=findViewById(R.id.titlename);
        titleView.setText("Section");
        Toolbar toolbar=findViewById(R.id.toolbar);
        // The toolbar shows the class name; section names appear only in the rows.
        toolbar.setTitle(extras.getString("classname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences prefs = getSharedPreferences("School_information",MODE_PRIVATE);
        SchoolId = prefs.getString("SchoolId","0");
        Classid=extras.getString("classid");
        // Without a connection no request runs; only the message of the empty text changes.
        if (CheckNetwork.isConnected(Activity_sectionwiselist.this)){
            progress.setVisibility(View.VISIBLE);
            new classlistapi().execute();
        }else{
            progress.setVisibility(View.GONE);
            mempty.setText(getString(R.string.btn_nointernet));
        }
    }

    /**
     * Makes the same AttendanceSummary call as the class screen with Class_id added, which is the
     * only difference between the two requests.
     */
    private class classlistapi extends AsyncTask<String, Void, SoapObject> {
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
            request.addProperty("DateChoosen",extras.getString("dateid"));
            request.addProperty("Class_id",Classid);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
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
                    // Expects a status object at index 0 and rows at index 1; any other shape
                    // throws and is shown as a toast with the exception message.
                    SoapObject getstatus=(SoapObject)result.getProperty(0);
                    // Any STATUS_CODE other than "0" shows the empty text and parses no rows.
                    if (getstatus.getProperty("STATUS_CODE").toString().equals("0")){
                        progress.setVisibility(View.GONE);
                        SoapObject list11 = (SoapObject) result.getProperty(1);
                        list.clear();
                        for (int i = 0; i < list11.getPropertyCount(); i++) {
                            ClassWiseInfo info=new ClassWiseInfo();
                            SoapObject list1 = (SoapObject) list11.getProperty(i);
                            // "anyType{}" is how an empty SOAP value comes back; shown as "-"
                            String classsname = list1.getProperty("SectionName").toString().equals("anyType{}") ? ("-") : list1.getProperty("SectionName").toString();
                            String totalday = list1.getProperty("TotalDays").toString().equals("anyType{}") ? ("-") : list1.getProperty("TotalDays").toString();
                            String presentday = list1.getProperty("presentDays").toString().equals("anyType{}") ? ("-") : list1.getProperty("presentDays").toString();
                            String absentday = list1.getProperty("AbsentDays").toString().equals("anyType{}") ? ("-") : list1.getProperty("AbsentDays").toString();
                            // The section id is stored with setSID. This screen never calls
                            // setCID, and the class id for the next screen comes from the extras
                            // instead.
                            String SID = list1.getProperty("SectionID").toString().equals("anyType{}") ? ("-") : list1.getProperty("SectionID").toString();
                            info.setClassname(classsname);
                            info.setTotalday(totalday);
                            info.setPresentday(presentday);
                            info.setAbsentday(absentday);
                            info.setSID(SID);
                            list.add(info);
                        }
                        // Also called when zero rows came back, which leaves an empty list once
                        // the progress bar is hidden.
                        populate();
                    }else{
                        progress.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(Activity_sectionwiselist.this, "Unable to load sections", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progress.setVisibility(View.GONE);
                Toast.makeText(Activity_sectionwiselist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Binds a new adapter to list and installs the tap handler, so list must already be filled
     * when it runs.
     */
    public void  populate(){
        Adapter_classwiselist adapter=new Adapter_classwiselist(list,Activity_sectionwiselist.this);
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(Activity_sectionwiselist.this,Activity_attendance_student_list.class);
                intent.putExtra("monthid",extras.getString("monthid"));
                intent.putExtra("dateid",extras.getString("dateid"));
                // The class id comes from the extras rather than the row, because section rows
                // carry only a section id.
                intent.putExtra("classid",extras.getString("classid"));
                intent.putExtra("sectionid",list.get(i).getSID());
                // getClassname holds the section name here, because SectionName was stored with
                // setClassname.
                intent.putExtra("sectionname",list.get(i).getClassname());
                intent.putExtra("classname",extras.getString("classname"));
                startActivity(intent);
            }
        });
    }
}
