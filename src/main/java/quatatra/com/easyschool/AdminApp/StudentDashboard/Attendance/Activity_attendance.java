/*
 * Shows one student's daily attendance for a single month. onCreate reads the "username" and
 * "monthid" extras and the stored school id, then, when a network is present, starts
 * attendance_Apisync. That task calls the Attendance SOAP operation off the UI thread, turns each
 * returned row into a StudentAttendanceInfo in the shared list, and hands the list to
 * Adapter_attendance. A failed response, an empty one or one with a non-zero status switches the
 * screen to the empty view instead of the list.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.StudentInformation.StudentAttendanceInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_attendance extends AppCompatActivity {
    String SchoolId,monthid,username;
    LinearLayout mempty;
    ListView mlist;
    Bundle bb;
    ProgressBar prog;
    /**
     * Filled only by attendance_Apisync.onPostExecute and read by Adapter_attendance, which stores
     * this same list object by reference.
     */
    ArrayList<StudentAttendanceInfo> list=new ArrayList<StudentAttendanceInfo>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_attendance);
        bb = getIntent().getExtras();
        mempty=findViewById(R.id.emptyview);
        // The launching screen must put both "username" and "monthid" as String extras; the month
        // list screen sends monthid as "1" to "12".
        username=bb.getString("username");
        monthid=bb.getString("monthid");
        mlist=findViewById(R.id.attendancelist);
        prog=findViewById(R.id.progessbar);
        SharedPreferences school=getSharedPreferences("School_information",MODE_PRIVATE);
        // Falls back to "0" when no school id has been saved in the "School_information"
        // preferences.
        SchoolId=school.getString("SchoolId","0");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setTitle("Attendance Detail");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        // Without a connection no request is made, and the no-internet button is shown in place of
        // the progress bar.
        if(CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            attendance_Apisync request= new attendance_Apisync();
            request.execute();
        }
        else
        {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
    }
    /**
     * An AsyncTask runs only once, so a new instance is made for each request; doInBackground runs
     * off the UI thread and onPostExecute runs back on it, which is why only onPostExecute touches
     * views.
     */
    private class attendance_Apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String SOAP_ACTION_Attendance = "WebServices/Attendance";
        private static final String METHOD_NAME_Attendance = "Attendance";
        private static final String NAMESPACE = "WebServices";
        private final String URL= AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Attendance);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserName",username);
            request.addProperty("MonthID", monthid);
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the style a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try
            {
                androidHttpTransport.call(SOAP_ACTION_Attendance, envelope);
                return (SoapObject) envelope.getResponse();
            }
            catch (Exception exception)
            {
                // Any network or parsing failure ends here and returns null, which onPostExecute
                // shows as the empty view.
                exception.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The response is read by position: property 0 carries STATUS_CODE and
                    // property 1 holds the attendance rows; only a code of "0" leads to parsing.
                    SoapObject statusobject = (SoapObject) result.getProperty(0);
                    if (statusobject.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject rows=(SoapObject)result.getProperty(1);
                        SoapObject row ;
                        prog.setVisibility(View.GONE);
                        // Cleared first so the rows of this response replace, rather than add to,
                        // any earlier ones.
                        list.clear();
                        for (int i = 0; i < rows.getPropertyCount(); i++) {
                            row = (SoapObject) rows.getProperty(i);
                            // ksoap2 renders an element returned empty as "anyType{}"; such dates
                            // and statuses become "-", which the adapter prints unchanged as the
                            // date and marks as present.
                            String NepaliDate=row.getProperty("NepaliDate").toString().equals("anyType{}")?"-":row.getProperty("NepaliDate").toString();
                            String status=row.getProperty("atten").toString().equals("anyType{}")?"-":row.getProperty("atten").toString();

                            StudentAttendanceInfo info=new StudentAttendanceInfo();
                            info.setNepalidate(NepaliDate);
                            info.setStatus(status);
                            list.add(info);
                        }
                        mempty.setVisibility(View.GONE);
                        mlist.setVisibility(View.VISIBLE);
                        populate();
                    } else {
                        mlist.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                        prog.setVisibility(View.GONE);
                    }

                } else {
                    mlist.setVisibility(View.GONE);
                    mempty.setVisibility(View.VISIBLE);
                    prog.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                prog.setVisibility(View.GONE);
                Toast.makeText(Activity_attendance.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Builds a fresh adapter over the shared list on each call, so a repeated load redraws the
         * list from its first row.
         */
        public void populate(){
            Adapter_attendance adapter=new Adapter_attendance(list,Activity_attendance.this);
            mlist.setAdapter(adapter);
        }
    }
}
