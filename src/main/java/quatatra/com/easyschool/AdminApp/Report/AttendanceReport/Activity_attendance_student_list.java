/*
 * Shows the attendance of each student in one class and section on a chosen date, loaded from the
 * AttendanceSummary SOAP method. onCreate reads the date, month, class and section from the intent
 * extras and the school id from preferences, then starts classlistapi when a connection is
 * available. onPostExecute parses each row into a StudentInfo in studentlist and calls
 * popolatedata(), which inflates one row per student into a plain LinearLayout with a present or
 * absent badge.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Adapter.Studentlist.StudentInfo;
import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter.ClassWiseInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_attendance_student_list extends AppCompatActivity {
    String SchoolId;
    /**
     * Kept as a field because both the toolbar title and the background request read it after
     * onCreate.
     */
    Bundle extras;
    LinearLayout mcontainer;
    ProgressBar pog;
    /**
     * Filled only by onPostExecute and read by popolatedata(); it is cleared before each refill.
     */
    ArrayList<StudentInfo> studentlist=new ArrayList<>();
    ArrayList<ClassWiseInfo> list=new ArrayList<>();
    TextView mempty;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Extras are read before anything else, so the launching intent must carry them or the
         // title line below throws.
         extras = getIntent().getExtras();
        setContentView(R.layout.layout_attendance_student_list);
        mcontainer=findViewById(R.id.container_student);
        pog=findViewById(R.id.progressBar);
        mempty=findViewById(R.id.btn_text);
        SharedPreferences prefs = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = prefs.getString("SchoolId", "0");
        Toolbar toolbar=findViewById(R.id.toolbar);
        // The title joins date, class and section; for example dateid "5", classname "Ten" and
        // sectionname "A" give "5(Ten , A)".
        toolbar.setTitle(extras.getString("dateid")+"("+extras.getString("classname")+" , "+extras.getString("sectionname")+")");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With no connection only the progress bar is hidden; no request runs and no message
        // appears.
        if (CheckNetwork.isConnected(this)) {
            new classlistapi().execute();
            pog.setVisibility(View.VISIBLE);
        }else{
            pog.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are appended to whatever mcontainer already holds; only one load runs per onCreate.
     */
    public void popolatedata(){
        for(StudentInfo info: studentlist){
            LayoutInflater inflater = LayoutInflater.from(this);
            View subView = inflater.inflate(R.layout.ly_item_studentattend, null);
            TextView mstudentname=subView.findViewById(R.id.tv_studentname);
            Button mbutton=subView.findViewById(R.id.btn_status);
            CircleImageView profile_image=subView.findViewById(R.id.img_student);
            // Only the exact string "0" counts as absent (red "A"); any other value, such as "1",
            // gives a blue "P".
            if(info.getStudentattend().equals("0")){
                mbutton.setBackgroundColor(Color.RED);
                mbutton.setText("A");
            }else{
                mbutton.setText("P");
                mbutton.setBackgroundColor(Color.parseColor("#3498db"));
            }
            // The label is roll then name, for example "12.Asha" for roll "12".
            mstudentname.setText(info.getStudentroll() + "." + info.getStudentname());
            // The gray placeholder shows until Picasso has loaded the image.
            Picasso.get().load(info.getStudentimage()).placeholder(android.R.color.darker_gray).into(profile_image);
            mcontainer.addView(subView);
        }
    }
    private class classlistapi extends AsyncTask<String,Void,SoapObject> {
        private final String SOAP_ACTION_AttendanceSummary = "WebServices/AttendanceSummary";
        private final String METHOD_NAME_AttendanceSummary = "AttendanceSummary";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // The request carries school, month, date, class and section; property names must
            // match the service parameters.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AttendanceSummary);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", extras.getString("monthid"));
            request.addProperty("DateChoosen", extras.getString("dateid"));
            request.addProperty("Class_id",extras.getString("classid"));
            request.addProperty("Section_id",extras.getString("sectionid"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AttendanceSummary, envelope);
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
                    // As in the other reports, property 0 is a header whose STATUS_CODE "0" means
                    // success, and property 1 holds one SoapObject per student.
                    SoapObject root = (SoapObject) soapObject.getProperty(0);
                    String status_code = root.getProperty("STATUS_CODE").toString();
                    if (status_code.equals("0")) {
                        pog.setVisibility(View.GONE);
                        SoapObject soapObject1 = (SoapObject) soapObject.getProperty(1);
                        // Clearing first keeps students from an earlier load out of the new list.
                        studentlist.clear();
                        for (int i = 0; i < soapObject1.getPropertyCount(); i++) {
                            SoapObject soap = (SoapObject) soapObject1.getProperty(i);
                            String username,studentroll,present,image;
                            // A value of "anyType{}" is replaced by "-" for name, roll and image.
                            if(soap.getProperty("UserName").toString().equals("anyType{}")) {
                                username="-";
                            }else {
                                username=soap.getProperty("UserName").toString();
                            }

                            if(soap.getProperty("UserRollNum").toString().equals("anyType{}")) {
                                studentroll="-";
                            }else {
                                studentroll=soap.getProperty("UserRollNum").toString();
                            }
                            // A missing presentDays defaults to "0", so that student is shown as
                            // absent rather than present.
                            if(soap.getProperty("presentDays").toString().equals("anyType{}")) {
                                present="0";
                            }else {
                                present=soap.getProperty("presentDays").toString();
                            }
                            if(soap.getProperty("UserImg").toString().equals("anyType{}")) {
                                image="-";
                            }else {
                                image=soap.getProperty("UserImg").toString();
                            }
                            StudentInfo studentInfo=new StudentInfo();
                            studentInfo.setStudentname(username);
                            studentInfo.setStudentroll(studentroll);
                            studentInfo.setStudentimage(image);
                            studentInfo.setStudentattend(present);
                            studentlist.add(studentInfo);
                        }
                        // Rows are built only after the whole response has been parsed.
                        popolatedata();

                    } else {
                        // A non-zero status code shows the empty message and builds no rows.
                        pog.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null result means the request failed in doInBackground; only a toast is
                    // shown.
                    pog.setVisibility(View.GONE);
                    Toast.makeText(Activity_attendance_student_list.this, "Unable to load students", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parsing failure such as a missing property or a failed cast only hides the
                // progress bar and toasts the message; the empty message stays hidden.
                pog.setVisibility(View.GONE);
                Toast.makeText(Activity_attendance_student_list.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }


}
