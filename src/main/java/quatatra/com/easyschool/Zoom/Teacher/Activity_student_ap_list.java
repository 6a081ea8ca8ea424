/*
 * Shows a read-only attendance report for one date as a list of student rows. onCreate reads the
 * school id from shared preferences and the date, class, section and subject ids from the
 * launching intent. It then starts studentlist_api, which calls the SOAP "Attendance" operation on
 * a worker thread. On the main thread the task parses the reply into studentlist and inflates one
 * row per student into mcontainer. A progress dialog covers the network call, and every result
 * branch dismisses it.
 */
package quatatra.com.easyschool.Zoom.Teacher;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Adapter.Studentlist.StudentInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_student_ap_list extends AppCompatActivity {
    LinearLayout mcontainer;
    EditText medit;
    String SchoolId = "";
    /**
     * Extras of the starting intent, read in onCreate and again on the worker thread; onCreate
     * assumes extras are present and that EnglishDate, ClassID, SectionID and SubjectID are set.
     */
    Bundle intentExtras;
    TextView nostudent;
    /**
     * Students parsed from the latest successful reply; it is cleared before each refill so
     * popolatedata draws only the current result.
     */
    ArrayList<StudentInfo> studentlist = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_student_ap_list);

        medit = findViewById(R.id.et_todaydate);

        progressDialog = new ProgressDialog(Activity_student_ap_list.this);

        intentExtras = getIntent().getExtras();
        SharedPreferences sharedPreferences1 = getSharedPreferences("School_information", MODE_PRIVATE);
        // Falls back to "0" when no school id has been stored.
        SchoolId = sharedPreferences1.getString("SchoolId", "0");

        mcontainer = findViewById(R.id.container_student);
        nostudent = findViewById(R.id.nostudent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Attendance Report");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shows the same date string that is later sent as EnglishDate.
        medit.setText(intentExtras.getString("EnglishDate"));

        // The request starts only when connected; offline, a toast is shown and the container
        // stays empty.
        if (CheckNetwork.isConnected(Activity_student_ap_list.this)) {
            progressDialog.show();
            // The custom layout and transparent background are applied after show().
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            // Back can dismiss the dialog, but that does not cancel the task, so onPostExecute
            // still fills the list when the reply arrives.
            progressDialog.setCancelable(true);
            new studentlist_api().execute();
        } else {
            Toast.makeText(this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }
        mcontainer.setFocusable(false);
    }

    /**
     * doInBackground does only the network call; all parsing and view changes happen in
     * onPostExecute on the main thread.
     */
    public class studentlist_api extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ATTENDANCE = "WebServices/Attendance";
        private final String METHOD_NAME_ATTENDANCE = "Attendance";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_ATTENDANCE);

            Request.addProperty("SchID", SchoolId);
            Request.addProperty("ClassID", intentExtras.getString("ClassID"));
            Request.addProperty("SectionID", intentExtras.getString("SectionID"));
            // AttendanceReport is always sent as "T" from this screen.
            Request.addProperty("AttendanceReport", "T");
            Request.addProperty("EnglishDate", intentExtras.getString("EnglishDate"));
            Request.addProperty("MonthID", "");
            Request.addProperty("SubjectID", intentExtras.getString("SubjectID"));

            SoapSerializationEnvelope envelope_get_data = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to format the envelope the way .NET web services expect it.
            envelope_get_data.dotNet = true;
            envelope_get_data.setOutputSoapObject(Request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ATTENDANCE, envelope_get_data);

                // A reply that is not a SoapObject makes this cast throw; the catch turns that,
                // and any transport error, into null.
                return (SoapObject) envelope_get_data.getResponse();
            } catch (Exception exception) {


                exception.printStackTrace();

                return null;
            }
        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            String STATUS_CODE;
            try {
                if (result != null) {
                    // The reply is expected to hold a status object at index 0 and the student
                    // list at index 1.
                    SoapObject SoapObjectSTATUS_CODE = (SoapObject) result.getProperty(0);

                    STATUS_CODE = SoapObjectSTATUS_CODE.getProperty("STATUS_CODE").toString();

                    // Only status "0" shows the list; any other code shows the no-student view.
                    if (STATUS_CODE.equals("0")) {

                        SoapObject soapObjectstudentdetails = (SoapObject) result.getProperty(1);
                        // Clearing both the list and the old rows stops a repeated run from
                        // appending duplicates.
                        studentlist.clear();
                        mcontainer.removeAllViews();

                        for (int i = 0; i < soapObjectstudentdetails.getPropertyCount(); i++) {
                            SoapObject detailsob = (SoapObject) soapObjectstudentdetails.getProperty(i);

                            String studentname = "";
                            String usernametemp = detailsob.getProperty("UserName").toString();
                            // ksoap2 renders an empty element as the text "anyType{}"; each field
                            // is swapped for "-" in that case, so a row shows a dash instead of
                            // that text.
                            if (usernametemp.equals("anyType{}")) {
                                studentname = "-";
                            } else {
                                studentname = detailsob.getProperty("UserName").toString();
                            }

                            String studentrollnumber = "";
                            String rollnumbertemp = detailsob.getProperty("rollNum").toString();
                            if (rollnumbertemp.equals("anyType{}")) {
                                studentrollnumber = "-";
                            } else {
                                studentrollnumber = detailsob.getProperty("rollNum").toString();
                            }
                            String studentimage = "";
                            String studentimgaetemp = detailsob.getProperty("userImg").toString();
                            if (studentimgaetemp.equals("anyType{}")) {
                                studentimage = "-";
                            } else {
                                studentimage = detailsob.getProperty("userImg").toString();
                            }
                            String studentattend = "";
                            String studentattendtemp = detailsob.getProperty("atten").toString();
                            if (studentattendtemp.equals("anyType{}")) {
                                studentattend = "-";
                            } else {
                                studentattend = detailsob.getProperty("atten").toString();
                            }


                            StudentInfo StudentInfo = new StudentInfo();

                            StudentInfo.setStudentroll(studentrollnumber);
                            StudentInfo.setStudentname(studentname);
                            StudentInfo.setStudentimage(studentimage);
                            StudentInfo.setStudentattend(studentattend);

                            studentlist.add(StudentInfo);

                        }


                        // Swaps the empty-state view for the list before the rows are added.
                        nostudent.setVisibility(View.GONE);
                        mcontainer.setVisibility(View.VISIBLE);

                        popolatedata();
                        progressDialog.dismiss();

                    } else {
                        // On a non-zero status the list is cleared and the container hidden; the
                        // rows already in it are not removed.
                        progressDialog.dismiss();
                        studentlist.clear();

                        mcontainer.setVisibility(View.GONE);
                        nostudent.setVisibility(View.VISIBLE);

                    }
                } else {
                    // A null result means the call or the cast failed in the background. The
                    // dialog closes and a message says the list could not be loaded.
                    progressDialog.dismiss();
                    Toast.makeText(Activity_student_ap_list.this, "Could not load student list", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Any parsing error, such as a failed cast at index 0 or 1, ends here and the
                // exception message is shown in an alert.
                progressDialog.dismiss();

                Alert.alertwithonebutton(Activity_student_ap_list.this, e.getMessage());

            }
        }

        /**
         * Appends one inflated row per entry in studentlist to mcontainer; the caller must clear
         * the container first, as the success branch does.
         */
        public void popolatedata() {

            for (StudentInfo student : studentlist) {

                // Inflating with a null parent means the row's root layout parameters are not
                // applied from the XML.
                final View rowView = LayoutInflater.from(Activity_student_ap_list.this).inflate(R.layout.ly_item_studentattend, null);

                TextView tv_studentname = rowView.findViewById(R.id.tv_studentname);
                Button btn_status = rowView.findViewById(R.id.btn_status);
                CircleImageView img_student = rowView.findViewById(R.id.img_student);
                // Only the exact value "A" turns the button red; every other value, including "-",
                // gets the fixed blue.
                if (student.getStudentattend().equals("A")) {
                    btn_status.setBackgroundColor(Color.RED);

                } else {
                    btn_status.setBackgroundColor(Color.parseColor("#3498db"));
                }
                // Example: roll "5" with a missing name gives "5.-".
                tv_studentname.setText(student.getStudentroll() + "." + student.getStudentname());
                btn_status.setText(student.getStudentattend());

                // The gray placeholder stays shown until Picasso finishes loading the image.
                Picasso.get().load(student.getStudentimage()).placeholder(android.R.color.darker_gray).into(img_student);

                mcontainer.addView(rowView);
            }
        }
    }
}
