/*
 * Runs a teacher screen that loads the teacher's class, section and subject assignments from a
 * SOAP service into a local SQLite table, lists existing meetings from the same service, and posts
 * a new meeting URL tied to a chosen class, section and subject. onCreate reads the user and
 * school ids from shared preferences and, when online, starts getClassTeacherSubject and
 * getZoomMeeting together, and both share one progress dialog. The first task rewrites
 * teacherclass_tb and fills three cascading spinners: picking a class loads its sections, and
 * picking a section loads its subjects, each pick storing its id in a field. The send button runs
 * createZoomMeeting with those ids and the typed URL. That task and getZoomMeeting rebuild the
 * shared zlst from the response, which popMeeting shows either as a list or as a no-data label.
 */
package quatatra.com.easyschool.OnlineClass.Team;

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

public class Activity_team_meeting extends AppCompatActivity {


    /**
     * The list that shows the meetings held in zlst; popMeeting swaps its visibility with lydata.
     */
    NonScrollListView mlist;

    /**
     * Three cascading spinners: class, then section, then subject. Each one's adapter is rebuilt
     * from tdbhelper when the spinner above it reports a selection.
     */
    Spinner mclass, msection, msubject;
    AutoCompleteTextView etMeetingURL;

    /**
     * Holds the same subject id as subjectID. The create request reads only subjectID.
     */
    String subjectidd = "";
    String sectionnamelist = "";
    /**
     * Read from shared preferences in onCreate, with defaults of "0" for userid and "" for
     * SchoolId. Every SOAP request in this class sends them.
     */
    public String SchoolId, userid = "";
    /**
     * The current spinner selections, sent by createZoomMeeting. Each stays "" until its spinner
     * reports a selection, so an empty class table leaves all three empty in the request.
     */
    String classID = "", sectionID = "", subjectID = "";
    TeacherClassDbhelper tdbhelper;
    ProgressDialog progressDialog;
    ImageView mToogle;
    TextView lydata;
    /**
     * Meeting rows shared by getZoomMeeting and createZoomMeeting. Each successful response clears
     * the list and refills it, and popMeeting reads it.
     */
    ArrayList<ZoomInfo> zlst = new ArrayList<ZoomInfo>();
    Boolean viewToogle = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_team_meeting);

        lydata = findViewById(R.id.tv_no_data);
        mToogle = findViewById(R.id.mtto);
        mlist = findViewById(R.id.mlist);
        mclass = findViewById(R.id.spinner_month);
        msection = findViewById(R.id.spner_section);
        etMeetingURL = findViewById(R.id.at_meeting_url);
        msubject = findViewById(R.id.spner_Subject);
        progressDialog = new ProgressDialog(this);


        // School and user ids come from two separate preference files. If a key is missing, the
        // request carries the default value instead.
        SharedPreferences schoolPrefs = this.getSharedPreferences("School_information", MODE_PRIVATE);
        SharedPreferences prefs = this.getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        userid = prefs.getString("ID", "0");
        SchoolId = schoolPrefs.getString("SchoolId", "");
        tdbhelper = new TeacherClassDbhelper(Activity_team_meeting.this);

        // The meeting URL must be non-empty and the device online before the create task starts.
        // Otherwise the user gets an alert or a toast, and no request is sent.
        findViewById(R.id.btn_send).setOnClickListener(view -> {

            if (!etMeetingURL.getText().toString().isEmpty()) {
                if (CheckNetwork.isConnected(Activity_team_meeting.this)) {
                    // The dialog's window exists only after show(), so the background and custom
                    // layout are applied after that call.
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    progressDialog.setCancelable(true);
                    // The create task reads the URL field and the selected ids when it runs, not
                    // when the button is pressed.
                    new createZoomMeeting().execute();
                } else {
                    Toast.makeText(Activity_team_meeting.this, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Alert.alertwithonebutton(this, "Meeting URL is required.");
            }


        });
        findViewById(R.id.btn_setting).setOnClickListener(view -> {
            startActivity(new Intent(Activity_team_meeting.this, Activity_teacher_setting.class));
        });

        // Without a connection neither load task starts, so the spinners stay empty and zlst stays
        // empty. The list keeps its layout default until the screen is reopened.
        if (CheckNetwork.isConnected(Activity_team_meeting.this)) {
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            // Both tasks run at the same time and dismiss the same dialog. The dialog therefore
            // closes when the first of them finishes, not when both have.
            new getClassTeacherSubject().execute();
            new getZoomMeeting().execute();
        } else {
            Toast.makeText(Activity_team_meeting.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Microsoft Team");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Picks which view is visible from the current size of zlst. For example, 3 rows give a new
     * adapter over the list and hide the label, while 0 rows hide the list and show tv_no_data. A
     * fresh adapter is built on each call, so no adapter state carries over.
     */
    void popMeeting() {
        if (zlst.size() > 0) {
            Adapter_all_t_meeting lAdapter = new Adapter_all_t_meeting(zlst, this);
            mlist.setAdapter(lAdapter);
            mlist.setVisibility(View.VISIBLE);
            lydata.setVisibility(View.GONE);
        } else {
            mlist.setVisibility(View.GONE);
            lydata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the class spinner from the rows that getClassTeacherSubject stored. It must run after
     * that insert, or the spinner shows stale or empty data.
     */
    public void loadClassData() {
        // Rows are cast to ClassInfo in the listener, so getClassList must return ClassInfo
        // elements in the same order as the adapter shows them.
        final List classlist = tdbhelper.getClassList();
        ArrayAdapter adapterL1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, classlist);
        mclass.setAdapter(adapterL1);

        // The spinner reports a selection for its first item once an adapter is set, so loading
        // classes leads straight into loading sections and then subjects without any user action.
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Records the class id before the section load, so the create request always
                // carries the class whose sections are on screen.
                classID = ((ClassInfo) classlist.get(position)).getClassID();
                loadSectionData(((ClassInfo) classlist.get(position)).getClassID());

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }

    /**
     * The class id is declared final so the listener can pass it on to loadSubjectData when a
     * section is picked.
     */
    public void loadSectionData(final String classIDD) {
        // Sections are filtered by the class id passed in. An empty result leaves the section and
        // subject spinners unchanged, and leaves sectionID as it was.
        final List sectionlist = tdbhelper.getSectionList(classIDD);
        ArrayAdapter adapterL1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sectionlist);
        msection.setAdapter(adapterL1);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Argument order is section id first, then class id, matching loadSubjectData's
                // parameter list.
                loadSubjectData(((SectionInfo) sectionlist.get(position)).getSectionID(), classIDD);
                sectionnamelist = ((SectionInfo) sectionlist.get(position)).getSectionName();
                sectionID = ((SectionInfo) sectionlist.get(position)).getSectionID();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }

    /**
     * The parameters hide the fields with the same names. Inside this method, classID and
     * sectionID are the arguments, and the fields are not touched.
     */
    public void loadSubjectData(String sectionID, String classID) {
        // getSubjectList takes the class id first, the reverse of this method's parameter order.
        final List subjectlist = tdbhelper.getSubjectList(classID, sectionID);
        ArrayAdapter adapterL1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, subjectlist);
        msubject.setAdapter(adapterL1);

        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Both fields receive the same SubjectInfo id for the chosen position.
                subjectidd = ((SubjectInfo) subjectlist.get(position)).getSubjectID();
                subjectID = ((SubjectInfo) subjectlist.get(position)).getSubjectID();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }

    /**
     * An inner class, so it reads SchoolId, userid and tdbhelper from the enclosing activity. It
     * must finish before the spinners have anything to show.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private final static String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        HttpTransportSE androidHttpTransport;

        /**
         * Sends GetTeacherSubjectClassMAP with the school and user ids and returns the response
         * body. Any transport or parse exception is printed and turned into a null result.
         */
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", userid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The ksoap2 dotNet flag puts the envelope in the form .NET SOAP services expect, with
            // SOAP 1.1 as chosen above.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, envelope);
                return (SoapObject) envelope.getResponse();


            } catch (Exception e) {
                e.printStackTrace();

            }
            // Reached only after an exception. onPostExecute treats null as failure and just
            // closes the dialog.
            return null;
        }

        // Call after onPreExecute method
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                // The response is expected to hold a status object at index 0 and a row list at
                // index 1. A missing property or a failed cast throws, and the catch below only
                // closes the dialog.
                if (!(result == null)) {

                    // Status Response
                    SoapObject statusObject = (SoapObject) result.getProperty(0);
                    String Statustype = statusObject.getProperty("STATUS_CODE").toString();

                    // Only status "0" counts as success. Any other code leaves the local table as
                    // it was and just closes the dialog.
                    if (Statustype.equals("0")) {
                        SoapObject response2;
                        response2 = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db = tdbhelper.getWritableDatabase();
                        // Clears the cached assignments before inserting, so rows the server no
                        // longer returns do not stay in the spinners. A success with zero rows
                        // leaves the table empty.
                        db.execSQL("Delete from teacherclass_tb");
                        db.close();
                        // For example, 4 returned rows give 4 inserts in response order, and the
                        // class spinner is rebuilt after each one.
                        for (int j = 0; j < response2.getPropertyCount(); j++) {
                            SoapObject response_child;
                            response_child = (SoapObject) response2.getProperty(j);
                            String subject, classs, section, classIDD, sectionidd, subjectiddd;


                            subject = response_child.getProperty("SubjectName").toString();
                            classs = response_child.getProperty("ClassName").toString();
                            section = response_child.getProperty("SectionName").toString();
                            classIDD = response_child.getProperty("ClassID").toString();
                            sectionidd = response_child.getProperty("SectionID").toString();
                            subjectiddd = response_child.getProperty("SubjectID").toString();

                            // ksoap2 prints an empty element as anyType{}. Each such field is
                            // stored as "-", so the spinners show a dash instead of that text.
                            subject = subject.equals("anyType{}") ? "-" : subject;
                            classs = classs.equals("anyType{}") ? "-" : classs;
                            section = section.equals("anyType{}") ? "-" : section;
                            classIDD = classIDD.equals("anyType{}") ? "-" : classIDD;
                            sectionidd = sectionidd.equals("anyType{}") ? "-" : sectionidd;
                            subjectiddd = subjectiddd.equals("anyType{}") ? "-" : subjectiddd;

                            // Each row opens and closes its own writable connection. Inserts use
                            // bound parameters, so quotes in names do not break the SQL.
                            SQLiteDatabase db1 = tdbhelper.getWritableDatabase();
                            db1.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)",
                                    new Object[]{subject, classs, section, classIDD, sectionidd, subjectiddd});
                            db1.close();
                            loadClassData();
                            progressDialog.dismiss();

                        }
                        // Rebuilds the class spinner once the loop ends, so a success with zero
                        // rows still refreshes it, to an empty list.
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
     * Fetches the meetings list into zlst. It runs alongside getClassTeacherSubject and shares its
     * progress dialog.
     */
    public class getZoomMeeting extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private final static String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";
        HttpTransportSE androidHttpTransport;

        /**
         * Sends ZoomDetails with blank meeting fields, zero ids and fixed IsActive and IsTeacher
         * values, plus the meeting type string and the user and school ids. It returns the
         * response or, on any exception, null.
         */
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("MeetingID", "");
            request.addProperty("Password", "");
            request.addProperty("URL", "");
            request.addProperty("MeetingType", "Microsoft Team");
            request.addProperty("IsActive", "A");
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            request.addProperty("ClassID", "0");
            request.addProperty("SectionID", "0");
            request.addProperty("SubjectID", "0");
            request.addProperty("RoomID", "0");
            request.addProperty("IsTeacher", "R");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, envelope);
                return (SoapObject) envelope.getResponse();


            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        // Call after onPreExecute method
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (!(result == null)) {

                    // Status Response
                    SoapObject statusObject = (SoapObject) result.getProperty(0);
                    String Statustype = statusObject.getProperty("STATUS_CODE").toString();

                    // On any status other than "0", the server's MESSAGE text is shown as a toast
                    // and zlst keeps its previous rows.
                    if (Statustype.equals("0")) {
                        SoapObject response2;
                        response2 = (SoapObject) result.getProperty(1);
                        // Clears before refilling, so the list always matches the latest response
                        // rather than building up across calls.
                        zlst.clear();
                        for (int j = 0; j < response2.getPropertyCount(); j++) {
                            SoapObject response_child = (SoapObject) response2.getProperty(j);

                            String MeetingID, MeetingPassword, MeetingURL, RoomID,
                                    CreatedDate, IsActive, ClassName, SectionName, SubjectName,MeetingType;


                            MeetingID = response_child.getProperty("MeetingID").toString();
                            MeetingPassword = response_child.getProperty("PassCode").toString();
                            MeetingURL = response_child.getProperty("URL").toString();
                            RoomID = response_child.getProperty("RoomID").toString();
                            CreatedDate = response_child.getProperty("CreatedDate").toString();
                            IsActive = response_child.getProperty("IsActive").toString();
                            ClassName = response_child.getProperty("ClassName").toString();
                            SectionName = response_child.getProperty("SectionName").toString();
                            SubjectName = response_child.getProperty("SubjectName").toString();
                            MeetingType = response_child.getProperty("MeetingType").toString();

                            // Empty elements become "-" here, as in the assignment load, so the
                            // adapter never shows anyType{}.
                            MeetingID = MeetingID.equals("anyType{}") ? "-" : MeetingID;
                            MeetingPassword = MeetingPassword.equals("anyType{}") ? "-" : MeetingPassword;
                            MeetingURL = MeetingURL.equals("anyType{}") ? "-" : MeetingURL;
                            RoomID = RoomID.equals("anyType{}") ? "-" : RoomID;
                            CreatedDate = CreatedDate.equals("anyType{}") ? "-" : CreatedDate;
                            IsActive = IsActive.equals("anyType{}") ? "-" : IsActive;
                            ClassName = ClassName.equals("anyType{}") ? "-" : ClassName;
                            SectionName = SectionName.equals("anyType{}") ? "-" : SectionName;
                            SubjectName = SubjectName.equals("anyType{}") ? "-" : SubjectName;
                            MeetingType = MeetingType.equals("anyType{}") ? "-" : MeetingType;
                            Log.i("Dfdsfdsf",RoomID);

                            ZoomInfo z= new ZoomInfo();
                            z.setMeetingID(MeetingID);
                            z.setMeetingPassword(MeetingPassword);
                            z.setMeetingURL(MeetingURL);
                            z.setRoomID(RoomID);
                            z.setCreatedDate(CreatedDate);
                            z.setIsActive(IsActive);
                            z.setClassName(ClassName);
                            z.setSectionName(SectionName);
                            z.setSubjectName(SubjectName);
                            z.setMeetingType(MeetingType);
                            // These three ids are copied without the dash substitution, and the
                            // lower-case classID and subjectID keys must match the response
                            // exactly, or the property lookup fails and the catch block runs.
                            z.setClassID(response_child.getProperty("classID").toString());
                            z.setSectionID(response_child.getProperty("SectionID").toString());
                            z.setSubjectID(response_child.getProperty("subjectID").toString());

                            zlst.add(z);
                            progressDialog.dismiss();
                        }
                        // Shows the list or the no-data label once every row is in zlst. A success
                        // with zero rows shows the label.
                        popMeeting();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(Activity_team_meeting.this, statusObject.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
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
     * Posts the typed URL with the selected class, section and subject, and then shows the meeting
     * list the server sends back. It runs only from the send button after the URL check.
     */
    public class createZoomMeeting extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private final static String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";
        HttpTransportSE androidHttpTransport;

        /**
         * Unlike the list request, this one sends "-" for the meeting id and password, along with
         * the real selections and different IsActive and IsTeacher values. It returns null on any
         * exception.
         */
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("MeetingID", "-");
            request.addProperty("Password", "-");
            // The URL is read from the text field at run time, so text changed after the tap is
            // what gets sent.
            request.addProperty("URL", etMeetingURL.getText().toString() );
            request.addProperty("MeetingType", "Microsoft Team");
            request.addProperty("IsActive", "I");
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            // Empty strings are sent for any spinner that never reported a selection.
            request.addProperty("ClassID", classID);
            request.addProperty("SectionID", sectionID);
            request.addProperty("SubjectID", subjectID);
            request.addProperty("RoomID", "0");
            request.addProperty("IsTeacher", "T");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, envelope);
                return (SoapObject) envelope.getResponse();


            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        // Call after onPreExecute method
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (!(result == null)) {

                    // Status Response
                    SoapObject statusObject = (SoapObject) result.getProperty(0);
                    String Statustype = statusObject.getProperty("STATUS_CODE").toString();

                    // A success response carries the rows to display, and they replace zlst
                    // exactly as in getZoomMeeting.
                    if (Statustype.equals("0")) {
                        SoapObject response2;
                        response2 = (SoapObject) result.getProperty(1);
                        // Clearing first means the response's list replaces what getZoomMeeting
                        // loaded earlier.
                        zlst.clear();
                        for (int j = 0; j < response2.getPropertyCount(); j++) {
                            SoapObject response_child = (SoapObject) response2.getProperty(j);

                            String MeetingID, MeetingPassword, MeetingURL, RoomID,
                                    CreatedDate, IsActive, ClassName, SectionName, SubjectName,MeetingType;

                            MeetingID = response_child.getProperty("MeetingID").toString();
                            MeetingPassword = response_child.getProperty("PassCode").toString();
                            MeetingURL = response_child.getProperty("URL").toString();
                            RoomID = response_child.getProperty("RoomID").toString();
                            CreatedDate = response_child.getProperty("CreatedDate").toString();
                            IsActive = response_child.getProperty("IsActive").toString();
                            ClassName = response_child.getProperty("ClassName").toString();
                            SectionName = response_child.getProperty("SectionName").toString();
                            SubjectName = response_child.getProperty("SubjectName").toString();
                            MeetingType = response_child.getProperty("MeetingType").toString();

                            MeetingID = MeetingID.equals("anyType{}") ? "-" : MeetingID;
                            MeetingPassword = MeetingPassword.equals("anyType{}") ? "-" : MeetingPassword;
                            MeetingURL = MeetingURL.equals("anyType{}") ? "-" : MeetingURL;
                            RoomID = RoomID.equals("anyType{}") ? "-" : RoomID;
                            CreatedDate = CreatedDate.equals("anyType{}") ? "-" : CreatedDate;
                            IsActive = IsActive.equals("anyType{}") ? "-" : IsActive;
                            ClassName = ClassName.equals("anyType{}") ? "-" : ClassName;
                            SectionName = SectionName.equals("anyType{}") ? "-" : SectionName;
                            SubjectName = SubjectName.equals("anyType{}") ? "-" : SubjectName;
                            MeetingType = MeetingType.equals("anyType{}") ? "-" : MeetingType;

                            ZoomInfo z= new ZoomInfo();
                            z.setMeetingID(MeetingID);
                            z.setMeetingPassword(MeetingPassword);
                            z.setMeetingURL(MeetingURL);
                            z.setRoomID(RoomID);
                            z.setCreatedDate(CreatedDate);
                            z.setIsActive(IsActive);
                            z.setClassName(ClassName);
                            z.setSectionName(SectionName);
                            z.setSubjectName(SubjectName);
                            z.setMeetingType(MeetingType);
                            // As in getZoomMeeting, these ids are stored as returned, using the
                            // case-sensitive keys classID, SectionID and subjectID.
                            z.setClassID(response_child.getProperty("classID").toString());
                            z.setSectionID(response_child.getProperty("SectionID").toString());
                            z.setSubjectID(response_child.getProperty("subjectID").toString());

                            zlst.add(z);
                            popMeeting();
                            progressDialog.dismiss();
                        }
                        // Refreshes the view after the loop, so a success with zero rows shows the
                        // no-data label.
                        popMeeting();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(Activity_team_meeting.this, statusObject.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    // A null result means the request threw in the background, so the user is told
                    // the meeting could not be created. The typed URL stays in the field for
                    // another try.
                    progressDialog.dismiss();
                    Toast.makeText(Activity_team_meeting.this, "Meeting could not be created.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed response lands here, and gets the same message as a failed request.
                progressDialog.dismiss();
                Toast.makeText(Activity_team_meeting.this, "Meeting could not be created.", Toast.LENGTH_SHORT).show();
            }
        }

    }


}
