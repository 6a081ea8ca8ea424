/*
 * Lets a teacher pick a class and section they teach, loads that section's students from the SOAP
 * service, and opens the appreciation screen for a tapped student. On start, when online,
 * getClassTeacherSubject downloads the teacher's subject, class and section map and rewrites the
 * local teacherclass_tb table; the class spinner is filled from that table through tdbhelper.
 * Choosing a class fills the section spinner for it. Choosing a section stores its id and starts
 * Studentlist_apisync, which refills studentlist and the list view. classitem and sectionnameid
 * hold the current selection and are read by the background request when it runs.
 */
package quatatra.com.easyschool.TeacherApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Studentlist.StudentInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Classlist.Class_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_studentlist extends AppCompatActivity {

    public String SchoolId;
    /**
     * Teacher's user id from the "Student_information" preferences under "ID", "0" when missing;
     * sent as UserID for the class-map request.
     */
    String ID;
    ProgressDialog progressDialog;
    ListView mlist;
    Spinner mclass,msection;
    Class_dbhelper class_dbhelper;
    Calendar myCalendar;
    LinearLayout msubit;
    TextView mempty,mtext;
    /**
     * Shared by Studentlist_apisync, which clears and refills it, the adapter built in populate,
     * and the row click handler, which indexes it by list position.
     */
    ArrayList<StudentInfo> studentlist;
    /**
     * Class id of the current class spinner selection; empty until a class is selected. Sent as
     * ClassId.
     */
    String classitem="";
    /**
     * Section id of the current section spinner selection; sent as SectionID.
     */
    String sectionnameid="";
    TeacherClassDbhelper tdbhelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appstudentlist);

        tdbhelper = new TeacherClassDbhelper(this);
        progressDialog = new ProgressDialog(Activity_studentlist.this);
        progressDialog.setMessage(getString(R.string.btn_onprocess));

        mempty = findViewById(R.id.nostudent);
        msection = findViewById(R.id.spner_section);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Student list");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        class_dbhelper = new Class_dbhelper(this);
        studentlist = new ArrayList<>();
        msubit = findViewById(R.id.bottom_panel);
        mlist = findViewById(R.id.listviewstudent);
        mclass =  findViewById(R.id.spinner_class);

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences userpref = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId","0");
        // Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
        // of the process from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Activity_studentlist.this));

        mtext= findViewById(R.id.btn_text);
        myCalendar = Calendar.getInstance();

        ID = userpref.getString("ID","0");

        // Online, the dialog is shown and the class-map download starts; the spinner is also
        // filled from the local table at once and again when the download finishes. Offline, a
        // toast is shown and only the cached table is used.
        if (CheckNetwork.isConnected(this)) {
        progressDialog.show();
        // setContentView after show replaces the standard dialog body with the custom progress
        // layout on a transparent background.
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setContentView(R.layout.custom_progressdialog);
        progressDialog.setCancelable(true);
            new getClassTeacherSubject().execute();
            loadClassData();

        }
        else {
            Toast.makeText(this,"No internet Connection!!!",Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();

        }

// Runs in both branches, so the class spinner shows whatever classes are already cached even
// without a connection.
loadClassData();

    }


/**
 * Binds the class spinner to the class rows from tdbhelper, each shown by its toString. A
 * selection records the class id in classitem and reloads the section spinner for it. When the
 * list is not empty, setting an adapter makes the Spinner report its first item as selected, so
 * the section load follows without user input.
 */
public void loadClassData(){

    final List<ClassInfo> classlist = tdbhelper.getClassList();

    ArrayAdapter<ClassInfo> dataAdapter = new ArrayAdapter<ClassInfo>(Activity_studentlist.this,android.R.layout.simple_spinner_item, classlist);
    mclass.setAdapter(dataAdapter);

    mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override

        public void onItemSelected(AdapterView<?> parent, View view,

                                   int position, long id) {

            loadSectionData(classlist.get(position).getClassID());
           classitem = classlist.get(position).getClassID();

        }
        @Override

        public void onNothingSelected(AdapterView<?> arg0) {

        }

    });
}
/**
 * Binds the section spinner to the cached sections of classID. A selection stores the section id
 * and, when online, shows the dialog and starts the student request; offline it only updates
 * sectionnameid, with no message.
 */
public void loadSectionData(String classID ){

    final List<SectionInfo> sectionlist = tdbhelper.getSectionList(classID);

    ArrayAdapter<SectionInfo> dataAdapter = new ArrayAdapter<SectionInfo>(Activity_studentlist.this,android.R.layout.simple_spinner_item, sectionlist);
    msection.setAdapter(dataAdapter);
    msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override

        public void onItemSelected(AdapterView<?> parent, View view,

                                   int position, long id) {

            sectionnameid = sectionlist.get(position).getSectionID();

            if (CheckNetwork.isConnected(Activity_studentlist.this)) {

                progressDialog.show();
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.setContentView(R.layout.custom_progressdialog);
                progressDialog.setCancelable(true);
                new Studentlist_apisync().execute();
            }

        }
        @Override

        public void onNothingSelected(AdapterView<?> arg0) {

        }

    });
}


    /**
     * Builds a new adapter over studentlist on each call, so every successful load replaces what
     * the list view shows. A tap opens the appreciation screen for that student.
     */
    public void populate() {

        Adapter_student adapter = new Adapter_student(Activity_studentlist.this, studentlist);
        mlist.setAdapter(adapter);

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The student code may hold several "|"-separated parts; only the first, trimmed,
                // is passed on, so "1234 | A" becomes "1234". A code stored as "-" passes "-".
                // When offline the tap does nothing.
                String[] userid = studentlist.get(position).getStudentid().split("\\|");
                userid[0] = userid[0].trim();
                if (CheckNetwork.isConnected(Activity_studentlist.this)) {
                    Intent myintent = new Intent(Activity_studentlist.this, Activity_sendappreciation.class);
                    myintent.putExtra("userid", userid[0]);
                    startActivity(myintent);
                }
            }
        });

    }



    /**
     * Requests the users of the selected class and section with RefType "STUDENT". onPostExecute
     * reads the first child of the response as a status holder with STATUS_CODE, and the second as
     * a container with one row per student.
     */
    public class Studentlist_apisync extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Create request
            SoapObject request = new SoapObject(NAMESPACE, "SectionAndUserList");

            //parameter pass
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassId", classitem);
            request.addProperty("SectionID", sectionnameid);
            request.addProperty("RefType", "STUDENT");

            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                // Invoke request
                androidHttpTransport.call("WebServices/SectionAndUserList", envelope);
                // Get the response
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(SoapObject value) {
            super.onPostExecute(value);

            try {

                if (value != null) {
                    // A response without this layout throws a cast or lookup error, which the
                    // catch below handles by dismissing the dialog.
                    SoapObject statuscode = (SoapObject) value.getProperty(0);
                    String statuscodevalue = statuscode.getProperty("STATUS_CODE").toString();

                    if (statuscodevalue.equals("0")) {

                        SoapObject studentRows = (SoapObject) value.getProperty(1);
                        studentlist.clear();

                        for (int i = 0; i < studentRows.getPropertyCount(); i++) {

                            SoapObject userdata = (SoapObject) studentRows.getProperty(i);

                            // ksoap2 renders an empty element as "anyType{}", and such values
                            // become "-". RefType is stored in the image field.
                            String studentname = userdata.getProperty("RefDesc").toString().equals("anyType{}") ? "-" : userdata.getProperty("RefDesc").toString();
                            String studentid = userdata.getProperty("RefCode").toString().equals("anyType{}") ? "-" : userdata.getProperty("RefCode").toString();
                            String studentimage = userdata.getProperty("RefType").toString().equals("anyType{}") ? "-" : userdata.getProperty("RefType").toString();


                            StudentInfo info = new StudentInfo();
                            info.setStudentid(studentid);
                            info.setStudentname(studentname);
                            info.setStudentimage(studentimage);
                            info.setPorf(false);
                            studentlist.add(info);


                        }
                        mlist.setVisibility(View.VISIBLE);
                        mempty.setVisibility(View.GONE);
                        populate();
                        progressDialog.dismiss();
                    }else {
                        // Any non-zero status is treated as no students: the dialog closes and the
                        // empty-state text replaces the list.
                        progressDialog.dismiss();
                        mlist.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                        studentlist.clear();

                    }

                }
                else {
                    // A null value means the call threw in doInBackground; the list is emptied and
                    // a toast reports the failure.
                    progressDialog.dismiss();
                    studentlist.clear();
                    mlist.setVisibility(View.GONE);
                    mempty.setVisibility(View.VISIBLE);
                    Toast.makeText(Activity_studentlist.this, "Could not load student list", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // A parsing failure only closes the dialog; list visibility stays as it was.
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Downloads the teacher's subject, class and section assignments for SchoolId and ID and
     * mirrors them into teacherclass_tb, the table that loadClassData and loadSectionData read.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Create request
            SoapObject request = new SoapObject(NAMESPACE, "GetTeacherSubjectClassMAP");

            //parameter pass
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", ID);

            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Create HTTP call object
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                // Invoke request
                androidHttpTransport.call("WebServices/GetTeacherSubjectClassMAP", envelope);
                // Get the response
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(SoapObject value) {
            super.onPostExecute(value);

            try {

                if (value != null) {
                    SoapObject statuscode = (SoapObject) value.getProperty(0);
                    String statuscodevalue = statuscode.getProperty("STATUS_CODE").toString();

                    if (statuscodevalue.equals("0")) {

                        SoapObject classMapRows = (SoapObject) value.getProperty(1);
                        SQLiteDatabase db = tdbhelper.getWritableDatabase();
                        // Deleting every row first makes the table match the latest server reply.
                        // If a row fails partway, the catch leaves only the rows already inserted.
                        db.execSQL("Delete from teacherclass_tb");
                        db.close();
                        for (int i = 0; i < classMapRows.getPropertyCount(); i++) {
                            SoapObject classMapRow = (SoapObject) classMapRows.getProperty(i);

                            String subject = classMapRow.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : classMapRow.getProperty("SubjectName").toString();
                            String classname = classMapRow.getProperty("ClassName").toString().equals("anyType{}") ? "-" : classMapRow.getProperty("ClassName").toString();
                            String sectionname = classMapRow.getProperty("SectionName").toString().equals("anyType{}") ? "-" : classMapRow.getProperty("SectionName").toString();
                            String classid = classMapRow.getProperty("ClassID").toString().equals("anyType{}") ? "-" : classMapRow.getProperty("ClassID").toString();
                            String sectionid = classMapRow.getProperty("SectionID").toString().equals("anyType{}") ? "-" : classMapRow.getProperty("SectionID").toString();
                            String subjectid = classMapRow.getProperty("SubjectID").toString().equals("anyType{}") ? "-" : classMapRow.getProperty("SubjectID").toString();


                            // Each row opens its own writable handle and closes it after the
                            // insert.
                            SQLiteDatabase db1 = tdbhelper.getWritableDatabase();
                            // Bound arguments keep server values from breaking the statement
                            db1.execSQL("insert into teacherclass_tb" +
                                    "(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)",
                                    new Object[]{subject, classname, sectionname, classid, sectionid, subjectid});
                            db1.close();
                            // The class spinner is rebuilt after every inserted row and once more
                            // after the loop; with zero rows only the final call runs, leaving the
                            // spinner empty.
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        loadClassData();
                        progressDialog.dismiss();
                }
                else {
                        // A non-zero status leaves the table untouched, so the previously cached
                        // classes stay available.
                        progressDialog.dismiss();
                }

            }
                else {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                progressDialog.dismiss();
                progressDialog.dismiss();
            }
        }

    }



}
