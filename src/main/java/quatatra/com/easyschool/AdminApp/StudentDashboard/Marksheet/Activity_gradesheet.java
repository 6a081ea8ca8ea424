/*
 * Fetches one student's grade sheet for a term from the SOAP MarkSheet service and renders it as a
 * summary block plus one row per subject. onCreate reads the student and term from the launching
 * intent's extras and the school id from shared preferences, then shows the name, class and photo.
 * When a connection is available it starts Gradesheet_apisync. That task's doInBackground reads
 * those activity fields to build the request off the main thread. On the main thread,
 * onPostExecute checks the status, writes the summary views, fills list with one entry per subject
 * and calls populate, which turns list into table rows.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Marksheet;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Marksheet.MarkSheetInfo;
import quatatra.com.easyschool.Db_fold.Marksheet.MarksheetClassInfo;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_gradesheet extends AppCompatActivity {
    LinearLayout mcontainer, mcontainer2;
    TextView mtotal, mpercent, mremark, mdivision, mposition, mresult, mattendance, mgpa, maggregate, mstudentname, mclasssection;
    CircleImageView imgview;
    Bundle bb;
    ArrayList<MarkSheetInfo> sheet;
    String classs;
    String section;
    String image;
    String fullname;
    String username;
    String termid;
    public String SchoolId, Section, Username_id, ClassName;
    ProgressBar prog;
    /**
     * Per-subject entries written by onPostExecute and read by populate; cleared before each
     * rebuild, so a second response replaces the rows instead of adding to them.
     */
    ArrayList<MarksheetClassInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_studentgradesheet);
        // Sets the process-wide default handler for uncaught exceptions on threads that have no
        // handler of their own, from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // The extras are expected to hold termname, classname, sectionname, studentimage,
        // fullname, username and termid; getString returns null for any key that is absent.
        bb = getIntent().getExtras();
        Toolbar toolbar =  findViewById(R.id.toolbar);
        prog = findViewById(R.id.progressBar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setTitle(bb.getString("termname"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mcontainer = findViewById(R.id.containerr);
        mcontainer2 = findViewById(R.id.container2);
        mstudentname = findViewById(R.id.tv_account_studentname);
        mclasssection = findViewById(R.id.tv_account_sectionclass);
        mtotal = findViewById(R.id.tv_Totall);
        mpercent = findViewById(R.id.tv_percent);
        mdivision = findViewById(R.id.tv_division);
        mposition = findViewById(R.id.tv_position);
        mresult = findViewById(R.id.tv_result);
        mattendance = findViewById(R.id.tv_attendance);
        mgpa = findViewById(R.id.tv_gpa);
        maggregate = findViewById(R.id.tv_ag);
        mremark = findViewById(R.id.tv_remark);
        imgview = findViewById(R.id.imgvieww);
        sheet = new ArrayList<>();
        classs = bb.getString("classname");
        section = bb.getString("sectionname");
        image = bb.getString("studentimage");
        fullname = bb.getString("fullname");
        username = bb.getString("username");
        termid = bb.getString("termid");
        // The school id is stored in the "School_information" preferences; if it was never saved,
        // "0" is sent as SchID.
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        mstudentname.setText(fullname);
        // For example, class "Ten" and section "A" show as "Ten,A".
        mclasssection.setText(classs + "," + section);
        // Picasso loads the photo asynchronously, so the rest of onCreate does not wait for the
        // image.
        Picasso.get().load(image).into(imgview);
        if (CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            Gradesheet_apisync gradesheetApisync = new Gradesheet_apisync();
            // The task reads classs, section, username, termid and SchoolId from this activity, so
            // all of them must be assigned before execute.
            gradesheetApisync.execute();
        } else {
            // With no connection nothing is requested, so the summary and subject views keep
            // whatever the layout gives them.
            prog.setVisibility(View.GONE);

        }

    }

    /**
     * Inner, non-static task, so it reads the activity's fields and views directly; execute is
     * called without arguments and doInBackground ignores its varargs.
     */
    public class Gradesheet_apisync extends AsyncTask<String, Void, SoapObject> {
        /**
         * The SOAP action is the namespace and method name joined by "/", and the endpoint is the
         * app-wide AppUrl.mainurl.
         */
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_MarkSheet = "WebServices/MarkSheet";
        private final String METHOD_NAME_MarkSheet = "MarkSheet";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_MarkSheet);
            // Parameter names and their order form the request the service receives; Terminal
            // carries the term id from the extras.
            soapObject.addProperty("SchID", SchoolId);
            soapObject.addProperty("ClassName", classs);
            soapObject.addProperty("SectionName", section);
            soapObject.addProperty("UserName", username);
            soapObject.addProperty("Terminal", termid);
            // SOAP 1.1 envelope; with dotNet set, ksoap2 writes the body in the form that .NET web
            // services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            androidHttpTransport = new HttpTransportSE(URL);
            // Debug mode makes the transport keep copies of the raw request and response.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_MarkSheet, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                // Network errors, SOAP faults from getResponse and a failed cast are only printed;
                // the task then returns null, and onPostExecute only hides the progress bar for
                // that.
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if (soapObject != null) {
                    // The response is read by position: property 0 is a status object holding
                    // STATUS_CODE, and property 1 holds one object per subject.
                    SoapObject result = (SoapObject) soapObject.getProperty(0);
                    // Only code "0" renders data; any other code hides the subject container,
                    // while mcontainer2 keeps its current visibility.
                    if (result.getProperty("STATUS_CODE").toString().equals("0")) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        mcontainer.setVisibility(View.VISIBLE);
                        mcontainer2.setVisibility(View.VISIBLE);
                        SoapObject propertyy = (SoapObject) soapObject.getProperty(1);
                        list.clear();
                        // The summary TextViews are set inside the loop, so they end up showing
                        // the last subject object's values; with zero objects they keep their old
                        // text and populate shows an empty table.
                        for (int i = 0; i < propertyy.getPropertyCount(); i++) {
                            SoapObject mobj = (SoapObject) propertyy.getProperty(i);
                            // empty SOAP values arrive as "anyType{}" and are shown as "-"
                            String Subject_Name = mobj.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : mobj.getProperty("SubjectName").toString();
                            String Mark_Obtained_Grand_Total = mobj.getProperty("Mark_Obtained_Grand_Total").toString().equals("anyType{}") ? "-" : mobj.getProperty("Mark_Obtained_Grand_Total").toString();
                            String Grade_Theory = mobj.getProperty("Grade_Th").toString().equals("anyType{}") ? "-" : mobj.getProperty("Grade_Th").toString();
                            String Grade_Practical = mobj.getProperty("Grade_Pr").toString().equals("anyType{}") ? "-" : mobj.getProperty("Grade_Pr").toString();
                            String Credit_Hour = mobj.getProperty("Credit_Hr").toString().equals("anyType{}") ? "-" : mobj.getProperty("Credit_Hr").toString();
                            String TotalGrade = mobj.getProperty("TotalGrade").toString().equals("anyType{}") ? "-" : mobj.getProperty("TotalGrade").toString();
                            String Gradepoing = mobj.getProperty("Gradepoing").toString().equals("anyType{}") ? "-" : mobj.getProperty("Gradepoing").toString();
                            String Total_GPA = mobj.getProperty("Total_GPA").toString().equals("anyType{}") ? "-" : mobj.getProperty("Total_GPA").toString();
                            String Total_AG = mobj.getProperty("Total_AG").toString().equals("anyType{}") ? "-" : mobj.getProperty("Total_AG").toString();
                            String Division = mobj.getProperty("Division").toString().equals("anyType{}") ? "-" : mobj.getProperty("Division").toString();
                            String Result = mobj.getProperty("Results").toString().equals("anyType{}") ? "-" : mobj.getProperty("Results").toString();
                            String Percentage = mobj.getProperty("Percentage").toString().equals("anyType{}") ? "-" : mobj.getProperty("Percentage").toString();
                            String Position = mobj.getProperty("Position").toString().equals("anyType{}") ? "-" : mobj.getProperty("Position").toString();
                            String Attendance = mobj.getProperty("Attendance").toString().equals("anyType{}") ? "-" : mobj.getProperty("Attendance").toString();
                            String Remark = mobj.getProperty("Remarks").toString().equals("anyType{}") ? "-" : mobj.getProperty("Remarks").toString();
                            mtotal.setText("Total : " + Mark_Obtained_Grand_Total);
                            mdivision.setText("Divison :" + Division);
                            mresult.setText("Result :" + Result);
                            // Percentage and Total_AG are formatted as numbers; a "-" placeholder
                            // is shown as is.
                            // Example: 87.46 is shown as "87.5".
                            mpercent.setText("Percent(%) :" + (Percentage.equals("-") ? "-" : df.format(Double.valueOf(Percentage))));
                            mposition.setText("Position :" + Position);
                            mattendance.setText("Attendance :" + Attendance);
                            mremark.setText("Remark : " + Remark);
                            mgpa.setText("GPA :" + Total_GPA);
                            maggregate.setText("AG :" + (Total_AG.equals("-") ? "-" : df.format(Double.valueOf(Total_AG))));
                            // For the table, only the subject, credit hour, theory and practical
                            // grades, total grade and grade point are kept per subject.
                            MarksheetClassInfo info = new MarksheetClassInfo();
                            info.setSubject(Subject_Name);
                            info.setCredithour(Credit_Hour);
                            info.setTheorygrade(Grade_Theory);
                            info.setPracticalgrade(Grade_Practical);
                            info.setTotalgrade(TotalGrade);
                            info.setGpa(Gradepoing);
                            list.add(info);
                        }
                        // populate runs only after every object has parsed, so a bad number in any
                        // object leaves the table unbuilt even though some summary views may
                        // already be written.
                        populate();
                        prog.setVisibility(View.GONE);

                    } else {
                        prog.setVisibility(View.GONE);
                        mcontainer.setVisibility(View.GONE);
                    }
                } else {
                    prog.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                prog.setVisibility(View.GONE);
                Alert.alertwithonebutton(Activity_gradesheet.this, e.getMessage());
            }
        }


        /**
         * Rebuilds the table from list: it empties mcontainer, then inflates one ly_item_marksheet
         * row per entry, in the order the service returned them.
         */
        public void populate() {
            mcontainer.removeAllViews();
            for (MarksheetClassInfo info : list) {
                LayoutInflater inflater = LayoutInflater.from(Activity_gradesheet.this);
                // The row is inflated without a parent and is attached later by addView.
                View childview = inflater.inflate(R.layout.ly_item_marksheet, null);
                TextView subject = childview.findViewById(R.id.tv_subject);
                TextView credithour = childview.findViewById(R.id.tv_cred_hour);
                TextView theory = childview.findViewById(R.id.tv_theory);
                TextView practical = childview.findViewById(R.id.tv_practical);
                TextView total = childview.findViewById(R.id.tv_total);
                TextView gpa = childview.findViewById(R.id.tv_gpa);
                DecimalFormat df = new DecimalFormat("0.0");
                subject.setText(info.getSubject());
                // Credit hour and grade point are formatted as numbers, and a "-" in either is
                // shown as is; for example "4" becomes "4.0".
                credithour.setText(info.getCredithour().equals("-") ? "-" : df.format(Double.valueOf(info.getCredithour())));
                // Theory, practical and total grades are shown exactly as received, with no number
                // formatting.
                theory.setText(info.getTheorygrade());
                practical.setText(info.getPracticalgrade());
                total.setText(info.getTotalgrade());
                // The grade point follows the same rule as the credit hour; for example "3" is
                // shown as "3.0".
                gpa.setText(info.getGpa().equals("-") ? "-" : df.format(Double.valueOf(info.getGpa())));
                mcontainer.addView(childview);

            }
        }
    }
}
