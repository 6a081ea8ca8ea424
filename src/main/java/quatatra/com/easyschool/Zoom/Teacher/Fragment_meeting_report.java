/*
 * Shows a teacher's online-meeting report, filtered by class, section and subject. When the view
 * is created it reads the school and user ids from shared preferences. If the device is online it
 * refreshes the local teacher class table from a SOAP service, and it fills the class spinner from
 * that table. Picking a class fills the section spinner, picking a section fills the subject
 * spinner, and picking a subject sends the meeting-details request using the three ids kept in
 * fields. Each response replaces its local table, and `popMeeting` redraws the list from the
 * meeting table.
 */
package quatatra.com.easyschool.Zoom.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.Adapter.Adapter_meeting_log;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.MeetingLogDbhelper;
import quatatra.com.easyschool.Db_fold.ZoomLogInfo;
import quatatra.com.easyschool.NonScrollListView;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Both inner tasks write to SQLite and then call back into this fragment's loaders, so they depend
 * on the fields that `onCreateView` sets up.
 */
public class Fragment_meeting_report extends Fragment {

    /**
     * Read from the "School_information" preferences with a default of "". It is sent as `SchID`
     * in one request and as `SchoolID` in the other, and it is stored with every meeting row.
     */
    public String SchoolId;

    Spinner mclass, msection, msubject;
    NonScrollListView mlist;
    TeacherClassDbhelper tdbhelper;
    /**
     * Set by the spinner listeners and read by `getZoomMeeting` in the background. Each stays ""
     * until its spinner reports a selection.
     */
    String classID = "", sectionID = "", subjectID = "";
    /**
     * Owns `meeting_log_tb`, which the meeting task fills and `popMeeting` reads back.
     */
    MeetingLogDbhelper dbhelper;
    /**
     * Holds the rows last shown in the list. `popMeeting` swaps it for a fresh list on every call.
     */
    ArrayList<ZoomLogInfo> zlst = new ArrayList<>();

    /**
     * Taken from the "Student_information" preferences key "ID", with "0" as the fallback when the
     * key is absent.
     */
    public String userid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_frg_meeting_report, container, false);
        // Created before any task starts, because `getZoomMeeting.onPostExecute` and `popMeeting`
        // both use it.
        dbhelper = new MeetingLogDbhelper(getActivity());

        mclass = view.findViewById(R.id.spinner_month);
        msection = view.findViewById(R.id.spner_section);
        msubject = view.findViewById(R.id.spner_Subject);
        mlist = view.findViewById(R.id.mlist);

        // Must exist before `loadClassData` below and before the class task's `onPostExecute`,
        // which both query or clear its table.
        tdbhelper = new TeacherClassDbhelper(getActivity());

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences sps = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        userid = sps.getString("ID", "0");

        SchoolId = sharedPreferences.getString("SchoolId", "");

        // When offline, no refresh runs and the spinners show whatever rows the class table
        // already holds.
        if (CheckNetwork.isConnected(getActivity())) {
            new getClassTeacherSubject().execute();
        }

        // Runs at once on the cached rows. If the refresh above finishes, it calls this again so
        // the spinner shows the new data.
        loadClassData();

        return view;
    }

    public void loadClassData() {
        // Declared final so the listener indexes the same list the adapter shows, which keeps
        // `position` matched to the right row.
        final List<ClassInfo> classlist = tdbhelper.getClassList();
        ArrayAdapter<ClassInfo> adapter = new ArrayAdapter<ClassInfo>(getActivity(), android.R.layout.simple_spinner_item, classlist);
        mclass.setAdapter(adapter);
        // Spinners report their initial selection once the adapter has items, so a non-empty class
        // list flows on down to sections, subjects and finally a meeting fetch without the user
        // tapping anything.
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The field is set before the sections load, so the later meeting request sees the
                // current class.
                classID = classlist.get(position).getClassID();
                loadSectionData(classlist.get(position).getClassID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The parameter shadows the `classID` field. The listener below uses this captured value
     * rather than the field.
     */
    public void loadSectionData(final String classID) {
        final List<SectionInfo> sectionlist = tdbhelper.getSectionList(classID);
        ArrayAdapter<SectionInfo> adapter = new ArrayAdapter<SectionInfo>(getActivity(), android.R.layout.simple_spinner_item, sectionlist);
        msection.setAdapter(adapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Here the subjects load before `sectionID` is assigned. This order is harmless,
                // because the field is read only when a subject is selected.
                loadSubjectData(sectionlist.get(position).getSectionID(), classID);
                sectionID = sectionlist.get(position).getSectionID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The arguments arrive as section then class, but `getSubjectList` takes them as class then
     * section.
     */
    public void loadSubjectData(String sectionId, String classId) {
        final List<SubjectInfo> subjectlist = tdbhelper.getSubjectList(classId, sectionId);
        ArrayAdapter<SubjectInfo> adapter = new ArrayAdapter<SubjectInfo>(getActivity(), android.R.layout.simple_spinner_item, subjectlist);
        msubject.setAdapter(adapter);
        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Assigned before the task starts, so `doInBackground` sends all three current
                // ids.
                subjectID = subjectlist.get(position).getSubjectID();

                if (CheckNetwork.isConnected(getActivity())) {
                    // Every subject selection, including the automatic initial one, starts a new
                    // fetch that replaces the meeting table.
                    new getZoomMeeting().execute();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the classes, sections and subjects mapped to this teacher at this school, then
     * rebuilds `teacherclass_tb` from the reply.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", userid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses .NET-style serialization in the ksoap2 envelope, which is the format the web
            // service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, ksoap2 keeps the raw request and response dumps on the transport
            // object.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, envelope);
                // Any transport, parse or cast failure is caught, and null is returned.
                // `onPostExecute` treats that null the same way as a failed reply.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // If the fragment is detached, nothing is touched, because the loaders need
            // `getActivity()` to build their adapters.
            if (getActivity() == null) {
                return;
            }
            try {
                if (result != null) {
                    // Property 0 carries the status block. A `STATUS_CODE` of "0" means property 1
                    // holds one child object per class, section and subject row.
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    String status_code = soapObject.getProperty("STATUS_CODE").toString();
                    if (status_code.equals("0")) {
                        SoapObject table = (SoapObject) result.getProperty(1);

                        SQLiteDatabase db = tdbhelper.getWritableDatabase();
                        // The table is emptied first so it mirrors only this reply. An empty row
                        // set leaves it empty.
                        db.execSQL("Delete from teacherclass_tb");
                        db.close();
                        for (int i = 0; i < table.getPropertyCount(); i++) {
                            SoapObject classres = (SoapObject) table.getProperty(i);
                            // empty values arrive as "anyType{}" and are stored as "-"
                            String subject = classres.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : classres.getProperty("SubjectName").toString();
                            String classname = classres.getProperty("ClassName").toString().equals("anyType{}") ? "-" : classres.getProperty("ClassName").toString();
                            String sectionname = classres.getProperty("SectionName").toString().equals("anyType{}") ? "-" : classres.getProperty("SectionName").toString();
                            String classid = classres.getProperty("ClassID").toString().equals("anyType{}") ? "-" : classres.getProperty("ClassID").toString();
                            String sectionid = classres.getProperty("SectionID").toString().equals("anyType{}") ? "-" : classres.getProperty("SectionID").toString();
                            String subjectid = classres.getProperty("SubjectID").toString().equals("anyType{}") ? "-" : classres.getProperty("SubjectID").toString();

                            // Each row opens and closes its own writable handle. For example, 5
                            // rows means 5 open and close pairs after the one delete.
                            SQLiteDatabase db2 = tdbhelper.getWritableDatabase();
                            db2.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)",
                                    new Object[]{subject, classname, sectionname, classid, sectionid, subjectid});
                            db2.close();
                        }
                        // Reloads the spinners from the rebuilt table, which in turn triggers the
                        // cascade down to a meeting fetch.
                        loadClassData();
                    } else {
                        // A non-zero status clears the table, leaving the class spinner empty, so
                        // no meeting request follows.
                        SQLiteDatabase db = tdbhelper.getWritableDatabase();
                        db.execSQL("Delete from teacherclass_tb");
                        db.close();
                        loadClassData();
                    }

                } else {
                    // A null reply is handled like a failed status. The table is cleared and the
                    // spinners are reloaded empty.
                    SQLiteDatabase db = tdbhelper.getWritableDatabase();
                    db.execSQL("Delete from teacherclass_tb");
                    db.close();
                    loadClassData();
                }
            } catch (Exception e) {
                // Any exception while reading the reply, such as a missing property or a wrong
                // cast, also ends with an empty table. Rows already inserted are deleted too.
                SQLiteDatabase db = tdbhelper.getWritableDatabase();
                db.execSQL("Delete from teacherclass_tb");
                db.close();
                loadClassData();
            }
        }

    }

    /**
     * Requests the meeting report for the selected class, section and subject, stores the rows in
     * `meeting_log_tb`, and then shows them.
     */
    public class getZoomMeeting extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ZoomMeetingDetails = "WebServices/ZoomMeetingDetails";
        private final String METHOD_NAME_ZoomMeetingDetails = "ZoomMeetingDetails";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomMeetingDetails);
            request.addProperty("SchoolID", SchoolId);
            request.addProperty("UserID", userid);
            // The fixed values here ask for report data: room "0", `isReport` "Y", and empty
            // start, end and duration.
            request.addProperty("RoomID", "0");
            request.addProperty("isReport", "Y");
            request.addProperty("StartTime", "");
            request.addProperty("EndTime", "");
            request.addProperty("Duration", "");

            // The fields are read when `doInBackground` runs, not when the task was created.
            request.addProperty("classID", classID);
            request.addProperty("SectionID", sectionID);
            request.addProperty("SubjectID", subjectID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomMeetingDetails, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }

            try {
                if (result != null) {

                    // Logs the whole raw reply under the tag "fffeed" before it is parsed.
                    Log.i("fffeed", result.toString());
                    SoapObject resObj = (SoapObject) result.getProperty(0);
                    String status_code = resObj.getProperty("STATUS_CODE").toString();
                    // A `STATUS_CODE` of "0" means property 1 holds one child object per meeting
                    // row.
                    if (status_code.equals("0")) {
                        SoapObject res1 = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        // Clears the earlier report so the list shows only this reply's rows.
                        db.execSQL("Delete from meeting_log_tb");
                        db.close();
                        for (int d = 0; d < res1.getPropertyCount(); d++) {
                            SoapObject mainres = (SoapObject) res1.getProperty(d);
                            // Each field that arrives empty becomes "-". For example, a
                            // `CreatedDate` of "anyType{}" is stored as "-", while any other text
                            // is kept as it came.
                            String cdate = mainres.getProperty("CreatedDate").toString().equals("anyType{}") ? "-" : mainres.getProperty("CreatedDate").toString();
                            String classid = mainres.getProperty("ClassID").toString().equals("anyType{}") ? "-" : mainres.getProperty("ClassID").toString();
                            String sectionid = mainres.getProperty("SectionID").toString().equals("anyType{}") ? "-" : mainres.getProperty("SectionID").toString();
                            String subjectid = mainres.getProperty("SubjectID").toString().equals("anyType{}") ? "-" : mainres.getProperty("SubjectID").toString();
                            String starttime = mainres.getProperty("StartTime").toString().equals("anyType{}") ? "-" : mainres.getProperty("StartTime").toString();
                            String endtime = mainres.getProperty("EndTime").toString().equals("anyType{}") ? "-" : mainres.getProperty("EndTime").toString();
                            String duration = mainres.getProperty("Duration").toString().equals("anyType{}") ? "-" : mainres.getProperty("Duration").toString();
                            String roomid = mainres.getProperty("RoomID").toString().equals("anyType{}") ? "-" : mainres.getProperty("RoomID").toString();
                            String tname = mainres.getProperty("TeacherName").toString().equals("anyType{}") ? "-" : mainres.getProperty("TeacherName").toString();
                            String cname = mainres.getProperty("ClassName").toString().equals("anyType{}") ? "-" : mainres.getProperty("ClassName").toString();
                            String sname = mainres.getProperty("SectionName").toString().equals("anyType{}") ? "-" : mainres.getProperty("SectionName").toString();
                            String s_name = mainres.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : mainres.getProperty("SubjectName").toString();
                            String pres = mainres.getProperty("PresentTotal").toString().equals("anyType{}") ? "-" : mainres.getProperty("PresentTotal").toString();
                            String abs = mainres.getProperty("AbsentTotal").toString().equals("anyType{}") ? "-" : mainres.getProperty("AbsentTotal").toString();


                            // `SchoolId` comes from this fragment, not from the reply. The 15
                            // values follow the column list in order, so `pres` and `abs` land in
                            // the `pre` and `abs` columns.
                            SQLiteDatabase db1 = dbhelper.getWritableDatabase();
                            db1.execSQL("insert into meeting_log_tb(cdate,classid,sectionid,subjectid,pre,abs,starttime,endtime," +
                                    "duration,schoolid,roomid,teachername,class,section,subject) " +
                                    "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{cdate, classid, sectionid, subjectid, pres, abs, starttime,
                                            endtime, duration, SchoolId, roomid, tname, cname, sname, s_name});
                            db1.close();
                        }
                        // Redraws the list from the table that was just written.
                        popMeeting();
                    } else {
                        // A non-zero status shows the server's `MESSAGE` text, then empties the
                        // table so the list is hidden.
                        String message = resObj.getProperty("MESSAGE").toString();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        db.execSQL("Delete from meeting_log_tb");
                        db.close();
                        popMeeting();
                    }
                } else {
                    // A null reply, caused by a transport or parse failure in `doInBackground`,
                    // shows "NULL" and clears the report.
                    Toast.makeText(getActivity(), "NULL", Toast.LENGTH_SHORT).show();
                    SQLiteDatabase db = dbhelper.getWritableDatabase();
                    db.execSQL("Delete from meeting_log_tb");
                    db.close();
                    popMeeting();
                }
            } catch (Exception e) {
                // On any exception the table is cleared and the list is redrawn first. The toast
                // then shows the exception's localized message.
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                db.execSQL("Delete from meeting_log_tb");
                db.close();
                popMeeting();
                Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears the old list, then takes the helper's fresh list from `meeting_log_tb`. With 3 rows,
     * a new adapter shows all 3. With 0 rows, the view is set to GONE and keeps its previous
     * adapter.
     */
    void popMeeting() {
        zlst.clear();
        zlst = dbhelper.getMeetingList();
        if (zlst.size() > 0) {
            Adapter_meeting_log adpt_meet = new Adapter_meeting_log(zlst, getActivity());
            mlist.setAdapter(adpt_meet);
            mlist.setVisibility(View.VISIBLE);
        } else {
            mlist.setVisibility(View.GONE);
        }
    }

}
