/*
 * Lets a teacher post a meeting link for a chosen class, section and subject, and lists the
 * meetings the server returns. On creation it reads the school and user IDs from shared
 * preferences and starts two SOAP tasks. getClassTeacherSubject replaces the local teacherclass_tb
 * cache and fills three chained spinners. getZoomMeeting fills zlst, and popMeeting renders it.
 * The send button runs createZoomMeeting against the same ZoomDetails method, using the IDs the
 * spinner listeners last stored, and rebuilds zlst from the reply. All three tasks share one
 * progress dialog and the activity's fields, and their onPostExecute bodies run on the UI thread.
 */
package quatatra.com.easyschool.OnlineClass.Meet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Adapter_all_t_meeting;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.NonScrollListView;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;
import quatatra.com.easyschool.Zoom.Teacher.Activity_teacher_setting;
import quatatra.com.easyschool.Zoom.ZoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_meet_meeting extends AppCompatActivity {
    /**
     * Meeting list built from zlst; popMeeting hides it and shows lydata whenever zlst is empty.
     */
    NonScrollListView mlist;
    ImageView mToogle;
    String subjectidd = "";
    /**
     * Name of the section last picked in msection, set beside sectionID in the section listener.
     */
    String sectionnamelist = "";
    /**
     * Read once in onCreate and sent with every SOAP request; userid falls back to "0" and
     * SchoolId to an empty string when nothing is stored.
     */
    public String SchoolId, userid = "";
    /**
     * One dialog shared by all three tasks, so whichever task reaches a dismiss call first hides
     * it for the others too.
     */
    ProgressDialog progressDialog;
    Spinner mclass, msection, msubject;
    /**
     * Filled only by the spinner listeners and read by createZoomMeeting; they stay empty strings
     * until a selection event has fired, and are sent that way.
     */
    String classID = "", sectionID = "", subjectID = "";
    AutoCompleteTextView etMeetingURL;
    TextView lydata;
    /**
     * Backing list for the meeting adapter; both meeting tasks clear it and refill it from a
     * successful response.
     */
    ArrayList<ZoomInfo> zlst = new ArrayList<>();
    Boolean viewToogle = false;
    /**
     * Local cache of the teacher's class, section and subject rows; the spinners read from it,
     * never from the network directly.
     */
    TeacherClassDbhelper tdbhelper;

    /**
     * Wires the views and buttons, then starts the two loading tasks only if the network check
     * passes; offline, a toast is shown and nothing is fetched.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team_meeting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Google Meeting");
        toolbar.setNavigationIcon(R.drawable.wback);
        // The toolbar back arrow closes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lydata = findViewById(R.id.tv_no_data);
        mToogle = findViewById(R.id.mtto);
        mlist = findViewById(R.id.mlist);
        mclass = findViewById(R.id.spinner_month);
        msection = findViewById(R.id.spner_section);

        etMeetingURL = findViewById(R.id.at_meeting_url);
        msubject = findViewById(R.id.spner_Subject);

        progressDialog = new ProgressDialog(this);

        // The two preference files are separate: the school ID comes from "School_information" and
        // the user ID from "Student_information".
        SharedPreferences prfs = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences sh_Pref = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        userid = sh_Pref.getString("ID", "0");
        SchoolId = prfs.getString("SchoolId","");

        tdbhelper = new TeacherClassDbhelper(Activity_meet_meeting.this);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here, so any non-empty text is sent to the server as
                // the meeting URL.
                if(!etMeetingURL.getText().toString().isEmpty()){
                    if (CheckNetwork.isConnected(Activity_meet_meeting.this)) {
                        // The custom layout is applied after show() so that it replaces the
                        // dialog's default progress view; the transparent background lets that
                        // layout stand alone.
                        progressDialog.show();
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.setContentView(R.layout.custom_progressdialog);
                        // Back can hide the dialog while the task keeps running; a later dismiss
                        // call on an already hidden dialog has no further effect.
                        progressDialog.setCancelable(true);
                        // The task reads the URL field and classID, sectionID and subjectID when
                        // doInBackground runs, not when the button is pressed.
                        new createZoomMeeting().execute();
                    } else {
                        Toast.makeText(Activity_meet_meeting.this, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Alert.alertwithonebutton(Activity_meet_meeting.this,"Meeting URL is required.");
                }


            }
        });
        if (CheckNetwork.isConnected(Activity_meet_meeting.this)) {
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            // Both tasks are started together; each one dismisses the shared dialog on its own
            // success or failure path.
            new getClassTeacherSubject().execute();
            new getZoomMeeting().execute();
        } else {
            Toast.makeText(this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }
        // Opens the teacher settings screen; it has no effect on this screen's data.
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_meet_meeting.this, Activity_teacher_setting.class));
            }
        });
    }
    /**
     * Builds a fresh adapter over zlst on every call, so it must run after zlst has been refilled;
     * with zero items it only switches to the no-data text.
     */
    void popMeeting(){
        if(zlst.size()>0){
            Adapter_all_t_meeting adapter = new Adapter_all_t_meeting(zlst, Activity_meet_meeting.this);
            mlist.setAdapter(adapter);
            mlist.setVisibility(View.VISIBLE);
            lydata.setVisibility(View.GONE);
        }else{
            mlist.setVisibility(View.GONE);
            lydata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the class spinner from the cache and sets its listener. When a spinner gets a
     * non-empty adapter it selects position 0 and fires onItemSelected, so the whole chain class,
     * section, subject runs for the first class. For example, classes [A, B]: A is selected at
     * once, its sections are loaded, and the first of those loads its subjects.
     */
    public void loadClassData() {
        List<ClassInfo> classlist = tdbhelper.getClassList();
        final ArrayAdapter<ClassInfo> dataAdapter = new ArrayAdapter<ClassInfo>(this, android.R.layout.simple_spinner_item, classlist);
        mclass.setAdapter(dataAdapter);
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes classlist, which is the same list the adapter shows, so the
                // row and the stored ID always match.
                String ClassId = classlist.get(position).getClassID();
                classID = ClassId;
                loadSectionData(ClassId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Replaces the section adapter and listener on each class change, so sections always belong to
     * the class just chosen; the previous sectionID stays set until the new spinner fires.
     */
    public void loadSectionData(final String classId) {
        final List<SectionInfo> sectionlist = tdbhelper.getSectionList(classId);
        final ArrayAdapter<SectionInfo> dataAdapter = new ArrayAdapter<SectionInfo>(this, android.R.layout.simple_spinner_item, sectionlist);
        msection.setAdapter(dataAdapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String section = sectionlist.get(position).getSectionID();
                // The arguments go in the order (sectionId, classId), which matches
                // loadSubjectData's signature; that method then passes them to the DB helper as
                // (classId, sectionId).
                loadSubjectData(section, classId);
                sectionnamelist = sectionlist.get(position).getSectionName();
                sectionID = sectionlist.get(position).getSectionID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Lists the cached subjects for one class and section; choosing one stores its ID in both
     * subjectidd and subjectID.
     */
    public void loadSubjectData(String sectionId, String classId) {
        final List<SubjectInfo> subjectlist = tdbhelper.getSubjectList(classId, sectionId);
        final ArrayAdapter<SubjectInfo> dataAdapter = new ArrayAdapter<SubjectInfo>(this, android.R.layout.simple_spinner_item, subjectlist);
        msubject.setAdapter(dataAdapter);
        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subjectidd = subjectlist.get(position).getSubjectID();
                subjectID = subjectlist.get(position).getSubjectID();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the teacher's class, section and subject map for SchoolId and userid and mirrors it
     * into teacherclass_tb, which the spinners read.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {

        /**
         * The SOAP action is the namespace and method name joined by a slash; both must match what
         * the service at AppUrl.mainurl expects.
         */
        private static final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private static final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", userid);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag formats the envelope the way .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, ksoap2 keeps the raw request and response dumps on the transport
            // object.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, soapEnvelope);
                // Any transport, parse or cast failure ends up as a null result, and onPostExecute
                // treats null as a failed load.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    SoapObject objpro = (SoapObject) result.getProperty(0);
                    String status = objpro.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        SoapObject obj = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db = tdbhelper.getWritableDatabase();
                        // The whole cache is cleared before inserting, so the table holds only
                        // this response's rows. On a non-"0" status or a null result this step is
                        // never reached, and the old cache stays.
                        db.execSQL("Delete from teacherclass_tb");
                        db.close();
                        // Each row yields six text fields, and any field the server left empty is
                        // stored as "-".
                        for (int i = 0; i < obj.getPropertyCount(); i++) {
                            SoapObject objpropertylist = (SoapObject) obj.getProperty(i);
                            // "anyType{}" is how ksoap2 renders an empty value
                            String SubjectName = objpropertylist.getProperty("SubjectName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SubjectName").toString();
                            String ClassName = objpropertylist.getProperty("ClassName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("ClassName").toString();
                            String SectionName = objpropertylist.getProperty("SectionName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SectionName").toString();
                            String ClassID =  objpropertylist.getProperty("ClassID").toString().equals("anyType{}")?"-":objpropertylist.getProperty("ClassID").toString();
                            String SectionID = objpropertylist.getProperty("SectionID").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SectionID").toString();
                            String SubjectID =  objpropertylist.getProperty("SubjectID").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SubjectID").toString();
                            // Each row opens its own writable database, inserts with bound
                            // parameters and closes it again.
                            SQLiteDatabase db1 = tdbhelper.getWritableDatabase();
                            String query = "insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)";
                            db1.execSQL(query, new Object[]{SubjectName, ClassName, SectionName, ClassID, SectionID, SubjectID});
                            db1.close();
                            // The class spinner is rebuilt after every insert, so during the loop
                            // it briefly shows a partly filled list.
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        // Runs even when property 1 has no rows; the table is then empty and the
                        // class spinner gets an empty adapter.
                        loadClassData();
                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads the meeting list through the ZoomDetails method. It sends IsActive "A" and IsTeacher
     * "R", empty meeting fields and "0" for every class, section, subject and room ID.
     */
    public class getZoomMeeting extends AsyncTask<String, Void, SoapObject> {

        private static final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private static final String METHOD_NAME_ZoomDetails = "ZoomDetails";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("MeetingID", "");
            request.addProperty("Password", "");
            request.addProperty("URL", "");
            request.addProperty("MeetingType", "Google Meet");
            request.addProperty("IsActive", "A");
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            request.addProperty("ClassID", "0");
            request.addProperty("SectionID", "0");
            request.addProperty("SubjectID", "0");
            request.addProperty("RoomID", "0");
            request.addProperty("IsTeacher", "R");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, soapEnvelope);
                // A failure returns null, which onPostExecute only uses to dismiss the dialog.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    SoapObject objpro = (SoapObject) result.getProperty(0);
                    String status = objpro.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        SoapObject obj = (SoapObject) result.getProperty(1);
                        // Clearing first keeps entries from an earlier response out of the list.
                        zlst.clear();
                        for (int i = 0; i < obj.getPropertyCount(); i++) {
                            SoapObject objpropertylist = (SoapObject) obj.getProperty(i);
                            // Text fields fall back to "-" when empty. The three ID fields set
                            // below are copied raw and looked up as "classID", "SectionID" and
                            // "subjectID", so a row missing any of these names throws. The catch
                            // then dismisses the dialog, and popMeeting is skipped for that
                            // response.
                            String MeetingID = objpropertylist.getProperty("MeetingID").toString().equals("anyType{}")?"-":objpropertylist.getProperty("MeetingID").toString();
                            String PassCode = objpropertylist.getProperty("PassCode").toString().equals("anyType{}")?"-":objpropertylist.getProperty("PassCode").toString();
                            String URL = objpropertylist.getProperty("URL").toString().equals("anyType{}")?"-":objpropertylist.getProperty("URL").toString();
                            String RoomID = objpropertylist.getProperty("RoomID").toString().equals("anyType{}")?"-":objpropertylist.getProperty("RoomID").toString();
                            String CreatedDate = objpropertylist.getProperty("CreatedDate").toString().equals("anyType{}")?"-":objpropertylist.getProperty("CreatedDate").toString();
                            String IsActive = objpropertylist.getProperty("IsActive").toString().equals("anyType{}")?"-":objpropertylist.getProperty("IsActive").toString();
                            String ClassName = objpropertylist.getProperty("ClassName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("ClassName").toString();
                            String SectionName = objpropertylist.getProperty("SectionName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SectionName").toString();
                            String SubjectName = objpropertylist.getProperty("SubjectName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SubjectName").toString();
                            String MeetingType = objpropertylist.getProperty("MeetingType").toString().equals("anyType{}")?"-":objpropertylist.getProperty("MeetingType").toString();
                            // Logs each row's RoomID at info level under a fixed tag.
                            Log.i("Dfdsfdsf",RoomID);
                            ZoomInfo zoomInfo = new ZoomInfo();
                            zoomInfo.setMeetingID(MeetingID);
                            zoomInfo.setMeetingPassword(PassCode);
                            zoomInfo.setMeetingURL(URL);
                            zoomInfo.setRoomID(RoomID);
                            zoomInfo.setCreatedDate(CreatedDate);
                            zoomInfo.setIsActive(IsActive);
                            zoomInfo.setClassName(ClassName);
                            zoomInfo.setSectionName(SectionName);
                            zoomInfo.setSubjectName(SubjectName);
                            zoomInfo.setMeetingType(MeetingType);
                            zoomInfo.setClassID(objpropertylist.getProperty("classID").toString());
                            zoomInfo.setSectionID(objpropertylist.getProperty("SectionID").toString());
                            zoomInfo.setSubjectID(objpropertylist.getProperty("subjectID").toString());
                            zlst.add(zoomInfo);
                            progressDialog.dismiss();
                        }
                        // The list is drawn once after the loop; with zero rows popMeeting shows
                        // the no-data text.
                        popMeeting();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(Activity_meet_meeting.this, objpro.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends the typed URL with IsActive "I" and IsTeacher "T", "-" for meeting ID and password,
     * and the stored class, section and subject IDs. The reply is parsed like getZoomMeeting's and
     * replaces zlst.
     */
    public class createZoomMeeting extends AsyncTask<String, Void, SoapObject> {

        private static final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private static final String METHOD_NAME_ZoomDetails = "ZoomDetails";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("MeetingID", "-");
            request.addProperty("Password", "-");
            // The text field is read here on the background thread, so the value sent is whatever
            // the field holds when the task starts running.
            request.addProperty("URL", etMeetingURL.getText().toString());
            request.addProperty("MeetingType", "Google Meet");
            request.addProperty("IsActive", "I");
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            // These come straight from the spinner listeners, so they match what the spinners last
            // reported, not necessarily what is on screen if no event has fired.
            request.addProperty("ClassID", classID);
            request.addProperty("SectionID", sectionID);
            request.addProperty("SubjectID", subjectID);
            request.addProperty("RoomID", "0");
            request.addProperty("IsTeacher", "T");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, soapEnvelope);
                // Any transport or parse failure becomes null, which onPostExecute reports as a
                // failed create.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    SoapObject objpro = (SoapObject) result.getProperty(0);
                    String status = objpro.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        SoapObject obj = (SoapObject) result.getProperty(1);
                        // Emptied before refilling, so zlst ends up holding exactly the rows in
                        // this response.
                        zlst.clear();
                        for (int i = 0; i < obj.getPropertyCount(); i++) {
                            SoapObject objpropertylist = (SoapObject) obj.getProperty(i);
                            String MeetingID = objpropertylist.getProperty("MeetingID").toString().equals("anyType{}")?"-":objpropertylist.getProperty("MeetingID").toString();
                            String PassCode = objpropertylist.getProperty("PassCode").toString().equals("anyType{}")?"-":objpropertylist.getProperty("PassCode").toString();
                            String URL = objpropertylist.getProperty("URL").toString().equals("anyType{}")?"-":objpropertylist.getProperty("URL").toString();
                            String RoomID = objpropertylist.getProperty("RoomID").toString().equals("anyType{}")?"-":objpropertylist.getProperty("RoomID").toString();
                            String CreatedDate = objpropertylist.getProperty("CreatedDate").toString().equals("anyType{}")?"-":objpropertylist.getProperty("CreatedDate").toString();
                            String IsActive = objpropertylist.getProperty("IsActive").toString().equals("anyType{}")?"-":objpropertylist.getProperty("IsActive").toString();
                            String ClassName = objpropertylist.getProperty("ClassName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("ClassName").toString();
                            String SectionName = objpropertylist.getProperty("SectionName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SectionName").toString();
                            String SubjectName = objpropertylist.getProperty("SubjectName").toString().equals("anyType{}")?"-":objpropertylist.getProperty("SubjectName").toString();
                            String MeetingType = objpropertylist.getProperty("MeetingType").toString().equals("anyType{}")?"-":objpropertylist.getProperty("MeetingType").toString();

                            ZoomInfo zoomInfo = new ZoomInfo();
                            zoomInfo.setMeetingID(MeetingID);
                            zoomInfo.setMeetingPassword(PassCode);
                            zoomInfo.setMeetingURL(URL);
                            zoomInfo.setRoomID(RoomID);
                            zoomInfo.setCreatedDate(CreatedDate);
                            zoomInfo.setIsActive(IsActive);
                            zoomInfo.setClassName(ClassName);
                            zoomInfo.setSectionName(SectionName);
                            zoomInfo.setSubjectName(SubjectName);
                            zoomInfo.setMeetingType(MeetingType);
                            zoomInfo.setClassID(objpropertylist.getProperty("classID").toString());
                            zoomInfo.setSectionID(objpropertylist.getProperty("SectionID").toString());
                            zoomInfo.setSubjectID(objpropertylist.getProperty("subjectID").toString());
                            zlst.add(zoomInfo);
                            // popMeeting runs after each added row as well, so the list is redrawn
                            // with a new adapter once per row and once more after the loop.
                            popMeeting();
                            progressDialog.dismiss();
                        }
                        popMeeting();
                        progressDialog.dismiss();
                    } else {
                        // A non-"0" status shows the server's own MESSAGE text rather than the
                        // fixed failure text.
                        Toast.makeText(Activity_meet_meeting.this, objpro.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    // A null result means the SOAP call itself failed, so the fixed failure toast
                    // is shown.
                    progressDialog.dismiss();
                    Toast.makeText(Activity_meet_meeting.this, "Meeting could not be created.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse error after a "0" status also shows the failure toast, even though zlst
                // may already hold some of the returned rows.
                progressDialog.dismiss();
                Toast.makeText(Activity_meet_meeting.this, "Meeting could not be created.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
