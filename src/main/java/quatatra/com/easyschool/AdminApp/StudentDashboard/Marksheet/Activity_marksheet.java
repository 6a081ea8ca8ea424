/*
 * Fetches one student's subject marks for a term from the same SOAP MarkSheet call and renders a
 * summary block plus one row per subject. onCreate takes the student and term from the intent's
 * extras and the school id from shared preferences, shows the name, class and photo, and starts
 * Marksheetapisync when a connection is available. That task sends the activity's fields as the
 * request. Its onPostExecute writes the summary views from the response, stores each subject's
 * full, pass, theory, practical and total marks in list, and calls populate to inflate the rows.
 * Any parsing error is shown in an alert.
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
import quatatra.com.easyschool.Db_fold.Marksheet.MarksheetDbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_marksheet extends AppCompatActivity {
    LinearLayout mcontainer, mcontainer2;
    TextView mtotal, mpercent, mremark, mdivision, mposition, mresult, mattendance, mgpa, maggregate, mstudentname, mclasssection;
    CircleImageView imgview;
    MarksheetDbhelper marksheetDbhelper;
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
     * Filled by onPostExecute and read by populate; cleared at the start of each successful parse.
     */
    ArrayList<MarksheetClassInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_studentmarksheet);
        // The extras must carry termname, classname, sectionname, studentimage, fullname, username
        // and termid; a missing key reads as null.
        bb = getIntent().getExtras();
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setTitle(bb.getString("termname"));
        prog=findViewById(R.id.progressBar);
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
        marksheetDbhelper = new MarksheetDbhelper(Activity_marksheet.this);
        mdivision = findViewById(R.id.tv_division);
        mposition = findViewById(R.id.tv_position);
        mresult = findViewById(R.id.tv_result);
        mattendance = findViewById(R.id.tv_attendance);
        mgpa = findViewById(R.id.tv_gpa);
        maggregate = findViewById(R.id.tv_ag);
        mremark = findViewById(R.id.tv_remark);
        imgview = findViewById(R.id.imgvieww);
        // The default uncaught-exception handler is installed after the view lookups, so it covers
        // only what happens from here on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        // If no school id was ever stored, "0" is sent as SchID.
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        classs = bb.getString("classname");
        section = bb.getString("sectionname");
        image = bb.getString("studentimage");
        fullname = bb.getString("fullname");
        username = bb.getString("username");
        termid = bb.getString("termid");
        toolbar.setVisibility(View.VISIBLE);
        mstudentname.setText(fullname);
        // Class and section are joined with a comma, as in "Ten,A".
        mclasssection.setText(classs + "," + section);
        Picasso.get().load(image).into(imgview);
        sheet = new ArrayList<>();

        if (CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            Marksheetapisync marksheetapisync = new Marksheetapisync();
            // The task reads classs, section, username, termid and SchoolId from this activity, so
            // they are all assigned above before execute.
            marksheetapisync.execute();
        } else {
            // With no connection the request is skipped entirely and only the progress bar is
            // hidden.
            prog.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, non-static task: doInBackground reads the activity's fields off the main thread, and
     * onPostExecute writes its views on the main thread.
     */
    public class Marksheetapisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_MarkSheet = "WebServices/MarkSheet";
        private final String METHOD_NAME_MarkSheet = "MarkSheet";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_MarkSheet);

            // These five parameter names are the same ones the grade sheet screen sends; Terminal
            // holds the term id.
            soapObject.addProperty("SchID", SchoolId);
            soapObject.addProperty("ClassName", classs);
            soapObject.addProperty("SectionName", section);
            soapObject.addProperty("UserName", username);
            soapObject.addProperty("Terminal", termid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // SOAP 1.1 envelope in the .NET-compatible form that ksoap2's dotNet flag selects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            // A new transport is created for each call, and debug keeps the raw request and
            // response dumps on it.
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_MarkSheet, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
                // A network error, SOAP fault or failed cast becomes null; onPostExecute then just
                // hides the progress bar.
                return null;
            }

        }


        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if (soapObject != null) {
                    // Property 0 is the status object; subject objects are read from property 1
                    // only when STATUS_CODE is "0".
                    SoapObject result = (SoapObject) soapObject.getProperty(0);

                    // Any other status hides the subject container and leaves mcontainer2
                    // unchanged.
                    if (result.getProperty("STATUS_CODE").toString().equals("0")) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        mcontainer.setVisibility(View.VISIBLE);
                        mcontainer2.setVisibility(View.VISIBLE);
                        SoapObject propertyy = (SoapObject) soapObject.getProperty(1);
                        list.clear();
                        // The summary views are overwritten on each pass, so the last subject
                        // object decides what they show; zero objects leave them untouched and add
                        // no rows.
                        for (int i = 0; i < propertyy.getPropertyCount(); i++) {
                            SoapObject mobj = (SoapObject) propertyy.getProperty(i);
                            // empty SOAP values arrive as "anyType{}" and are shown as "-"
                            String Subject_Name = mobj.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : mobj.getProperty("SubjectName").toString();
                            String Mark_Obtained_Th = mobj.getProperty("Mark_Obtained_Th").toString().equals("anyType{}") ? "-" : mobj.getProperty("Mark_Obtained_Th").toString();
                            String Mark_Obtained_Pr = mobj.getProperty("Mark_Obtained_Pr").toString().equals("anyType{}") ? "-" : mobj.getProperty("Mark_Obtained_Pr").toString();
                            String Mark_Obtained_Grand_Total = mobj.getProperty("Mark_Obtained_Grand_Total").toString().equals("anyType{}") ? "-" : mobj.getProperty("Mark_Obtained_Grand_Total").toString();
                            String Total_GPA = mobj.getProperty("Total_GPA").toString().equals("anyType{}") ? "-" : mobj.getProperty("Total_GPA").toString();
                            String Total_AG = mobj.getProperty("Total_AG").toString().equals("anyType{}") ? "-" : mobj.getProperty("Total_AG").toString();
                            String Division = mobj.getProperty("Division").toString().equals("anyType{}") ? "-" : mobj.getProperty("Division").toString();
                            String Result = mobj.getProperty("Results").toString().equals("anyType{}") ? "-" : mobj.getProperty("Results").toString();
                            String Position = mobj.getProperty("Position").toString().equals("anyType{}") ? "-" : mobj.getProperty("Position").toString();
                            String Attendance = mobj.getProperty("Attendance").toString().equals("anyType{}") ? "-" : mobj.getProperty("Attendance").toString();
                            String Percentage = mobj.getProperty("Percentage").toString().equals("anyType{}") ? "-" : mobj.getProperty("Percentage").toString();
                            String Remarks = mobj.getProperty("Remarks").toString().equals("anyType{}") ? "-" : mobj.getProperty("Remarks").toString();
                            String Total = mobj.getProperty("Total").toString().equals("anyType{}") ? "-" : mobj.getProperty("Total").toString();
                            String PassMark = mobj.getProperty("PassMark").toString().equals("anyType{}") ? "-" : mobj.getProperty("PassMark").toString();
                            String FullMark = mobj.getProperty("FullMark").toString().equals("anyType{}") ? "-" : mobj.getProperty("FullMark").toString();
                            mtotal.setText("Total : " + Mark_Obtained_Grand_Total);
                            mdivision.setText("Divison :" + Division);
                            mresult.setText("Result :" + Result);
                            // Percentage and Total_AG are shown as "-" when empty; otherwise they
                            // must parse as numbers, or NumberFormatException is reported by the
                            // catch below. Example:
                            // 72.25 is shown as "72.2", because DecimalFormat rounds half-even.
                            mpercent.setText("Percent(%) :" + ("-".equals(Percentage) ? Percentage : df.format(Double.valueOf(Percentage))));
                            mposition.setText("Position :" + Position);
                            mattendance.setText("Attendance :" + Attendance);
                            mremark.setText("Remark : " + Remarks);
                            mgpa.setText("GPA :" + Total_GPA);
                            maggregate.setText("AG :" + ("-".equals(Total_AG) ? Total_AG : df.format(Double.valueOf(Total_AG))));
                            // Only the mark fields are set on each entry; the grade and
                            // credit-hour fields stay unset because populate does not read them.
                            MarksheetClassInfo info = new MarksheetClassInfo();
                            info.setSubject(Subject_Name);
                            info.setFullmark(FullMark);
                            info.setPassmark(PassMark);
                            info.setTheorymark(Mark_Obtained_Th);
                            info.setPracticalmark(Mark_Obtained_Pr);
                            info.setTotalmark(Total);
                            list.add(info);
                        }
                        // The rows are built only after the whole loop succeeds; a parse error in
                        // any object skips populate and goes to the alert below.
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
                Alert.alertwithonebutton(Activity_marksheet.this, e.getMessage());
            }
        }

        /**
         * Inflates one ly_item_marksheet row per list entry, in the order the service returned
         * them, and adds each row to mcontainer.
         */
        public void populate() {
            for (MarksheetClassInfo info : list) {
                LayoutInflater inflater = LayoutInflater.from(Activity_marksheet.this);
                View childview = inflater.inflate(R.layout.ly_item_marksheet, null);
                TextView subject = childview.findViewById(R.id.tv_subject);
                TextView credithour = childview.findViewById(R.id.tv_cred_hour);
                TextView theory = childview.findViewById(R.id.tv_theory);
                TextView practical = childview.findViewById(R.id.tv_practical);
                TextView total = childview.findViewById(R.id.tv_total);
                TextView gpa = childview.findViewById(R.id.tv_gpa);
                // The pattern "0.0" always prints one decimal place and at least one integer
                // digit.
                DecimalFormat df = new DecimalFormat("0.0");
                subject.setText(info.getSubject());
                // The row layout's views take mark columns here: full mark, pass mark, theory,
                // practical and total, in that order. A "-" is shown as it is; any other value
                // must be numeric for Double.valueOf. Example: "75" is shown as "75.0".
                credithour.setText("-".equals(info.getFullmark()) ? "-" : df.format(Double.valueOf(info.getFullmark())));
                theory.setText("-".equals(info.getPassmark()) ? "-" : df.format(Double.valueOf(info.getPassmark())));
                practical.setText("-".equals(info.getTheorymark()) ? "-" : df.format(Double.valueOf(info.getTheorymark())));
                total.setText("-".equals(info.getPracticalmark()) ? "-" : df.format(Double.valueOf(info.getPracticalmark())));
                // For example, a total of "152" is shown as "152.0", while "-" stays "-".
                gpa.setText("-".equals(info.getTotalmark()) ? "-" : df.format(Double.valueOf(info.getTotalmark())));
                mcontainer.addView(childview);

            }

        }
    }
}
