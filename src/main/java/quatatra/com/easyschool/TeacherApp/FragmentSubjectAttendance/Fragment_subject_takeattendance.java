/*
 * Lets a teacher mark attendance for one class, section and subject and send it to a SOAP web
 * service. When online it first downloads the teacher's class, section and subject map and caches
 * it in the local teacherclass_tb table. The class, section and subject spinners read that table
 * in a cascade, and picking a section also requests that section's students. The shared
 * studentlist feeds the list adapter, the select-all box and the submit handler, which builds an
 * XML list with a 1 or 0 per student. The background tasks read the classitem, sectionnameid and
 * subjectID fields when they run, so each request carries whatever selection is current at that
 * moment.
 */
package quatatra.com.easyschool.TeacherApp.FragmentSubjectAttendance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.Adapter.Attendance.Adapter_student;
import quatatra.com.easyschool.Adapter.Studentlist.StudentInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Classlist.Class_dbhelper;
import quatatra.com.easyschool.Db_fold.Classlist.SectionInfo;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.Home_calendar.DateUtils;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The spinner listeners write the selection into plain fields, and the AsyncTask inner classes
 * read them on their background threads. So selection state and network calls are tied together
 * only through these fields.
 */
public class Fragment_subject_takeattendance extends Fragment {
    CheckBox mallcheck;
    ArrayList<StudentInfo> studentlist;
    public String SchoolId;
    String ID;
    Spinner msection;
    /**
     * Set only by the section spinner listener, so it may still be empty when the first
     * student-list request in onCreateView runs.
     */
    String sectionnameid = "";
    Class_dbhelper class_dbhelper;
    ArrayList<SectionInfo> sectionlist = new ArrayList<>();
    /**
     * Filled by the submit click handler and read by Sumbit_apisync as the Attain property. It is
     * cleared after a successful submit.
     */
    String xml;
    TextView mtext;
    /**
     * Being static, it is shared by every instance of this fragment and keeps its last value when
     * the view is rebuilt.
     */
    private static String subjectID = "";
    /**
     * Copied from the submit transport after the call finishes. The success or failure of a submit
     * is read from the text in responseDump.
     */
    private static String requestDump = "";
    private static String responseDump = "";
    ListView mlist;
    Spinner mclass;
    TextView mempty;
    Spinner msubject;
    /**
     * Class id of the selected class item. It is sent as ClassID or ClassId by the submit and
     * student-list requests and stays empty until a class is picked.
     */
    String classitem = "";
    LinearLayout msubit;
    EditText mdate;
    Calendar myCalendar;
    TeacherClassDbhelper tdbhelper;
    ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_subject_take_attendance, container, false);
        tdbhelper = new TeacherClassDbhelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.btn_onprocess));
        msubject = rootView.findViewById(R.id.spner_subject);
        mallcheck = rootView.findViewById(R.id.ck_allck);
        mempty = rootView.findViewById(R.id.nostudent);
        msection = rootView.findViewById(R.id.spner_section);
        class_dbhelper = new Class_dbhelper(getActivity());
        studentlist = new ArrayList<>();
        msubit = rootView.findViewById(R.id.bottom_panel);
        mlist = rootView.findViewById(R.id.listviewstudent);
        mclass = rootView.findViewById(R.id.spinner_class);
        // ID falls back to "0" when no user is stored. It is sent as UserID for the subject map
        // and as CreatedUserID for the submit.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences pref = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID = pref.getString("ID", "0");
        SchoolId = sharedpreferences.getString("SchoolId", "0");

        // Replaces the process-wide default handler each time the view is created, not just for
        // this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));

        mtext = rootView.findViewById(R.id.btn_text);
        mdate = rootView.findViewById(R.id.et_todaydate);
        myCalendar = Calendar.getInstance();

        // Online, this fetches the subject map, fills the class spinner from the current cache and
        // asks for students. Offline, only the cached table is used.
        if (CheckNetwork.isConnected(getActivity())) {

            new getClassTeacherSubject().execute();
            loadClassData();
            new Studentlist_apisync().execute();

        } else {

            Toast.makeText(getActivity(), "No internet Connection!!!", Toast.LENGTH_SHORT).show();

        }
        // Runs in both branches, so the class spinner is filled from the cached table even without
        // a connection.
        loadClassData();
        Date currentTime = Calendar.getInstance().getTime();

        // Sumbit_apisync cuts this text at fixed positions (year 0–4, month 5–7, day 8–10), so any
        // date shown here must keep the zero-padded yyyy/MM/dd shape.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String mDate = sdf.format(currentTime);
        mdate.setText(mDate);
        mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                // The picker always opens at today, not at the date already in the field.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                String date = "";
                                // DatePicker months start at 0, so 1 is added. Month 2 and day 5
                                // become "/03/05" through the padding branches, which keeps the
                                // fixed-width format.
                                month = month + 1;
                                if (month < 10) {
                                    date = String.valueOf(year + "/" + ("0" + String.valueOf(month)) + "/");
                                } else {
                                    date = String.valueOf(year + "/" + (String.valueOf(month)) + "/");
                                }
                                if (day < 10) {
                                    date += "0" + String.valueOf(day);
                                } else {
                                    date += String.valueOf(day);
                                }

                                mdate.setText(date);
                            }
                        }, year, month, day);
                dialog.setTitle("Select date");
                // The minimum is one second before now, so days before today cannot be chosen from
                // the picker.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });
        return rootView;
    }

    /**
     * Binds the cached classes to the class spinner. Selecting a class stores its id and rebuilds
     * the section spinner, which then rebuilds subjects and students.
     */
    public void loadClassData() {
        //query for class
        final List<ClassInfo> classlist = tdbhelper.getClassList();
        ArrayAdapter classadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, classlist);

        mclass.setAdapter(classadapter);
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Stored before loadSectionData so the student-list request started by the section
                // listener sends this class.
                classitem = classlist.get(i).getClassID();
                loadSectionData(classlist.get(i).getClassID());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Lists the cached sections for classid. Selecting one refreshes the subjects and, when
     * online, reloads the students under a progress dialog.
     */
    public void loadSectionData(String classid) {
        //query for section

        final List<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo> sections = tdbhelper.getSectionList(classid);

        ArrayAdapter sectionadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, sections);
        msection.setAdapter(sectionadapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                sectionnameid = sections.get(i).getSectionID();
                // The subject spinner is rebuilt for the new class and section pair before the
                // student list is requested.
                loadSubjectData(sectionnameid, classid);

                //load student list

                if (CheckNetwork.isConnected(getActivity())) {
                    progressDialog.show();
                    // The window styling and custom content are applied after show() on each
                    // selection, and the dialog can be cancelled by the user.
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    progressDialog.setCancelable(true);

                    new Studentlist_apisync().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the subject spinner from the cache for the class and section. If the list is empty
     * nothing is selected, so subjectID keeps whatever value it last had.
     */
    public void loadSubjectData(String sectionkey, String classid) {
        //query for subject

        final List<SubjectInfo> subjectlist = tdbhelper.getSubjectList(classid, sectionkey);

        ArrayAdapter subjectadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, subjectlist);
        msubject.setAdapter(subjectadapter);
        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                subjectID = subjectlist.get(i).getSubjectID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Creates a new adapter over the shared studentlist and rebinds the select-all and submit
     * listeners. It is called after each successful student load, so these listeners always refer
     * to the latest adapter.
     */
    public void populate() {
        final Adapter_student adapter_student = new Adapter_student(getActivity(), studentlist);
        mlist.setAdapter(adapter_student);
        mallcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // The select-all box delegates to the adapter, which changes the checked state of
                // the rows it holds.
                if (arg1) {
                    adapter_student.selectedAll();
                } else {
                    adapter_student.unselectall();
                }

            }
        });

        msubit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: section, class, date, then network. Only the first
                // failing check shows a message.
                if (msection.getSelectedItem() == null) {
                    Toast.makeText(getActivity(), "Section is empty", Toast.LENGTH_SHORT).show();
                } else if (mclass.getSelectedItem() == null) {
                    Toast.makeText(getActivity(), "Class is empty", Toast.LENGTH_SHORT).show();
                } else if (mdate.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Date is empty", Toast.LENGTH_SHORT).show();
                } else if (CheckNetwork.isConnected(getActivity())) {
                    String xmlstr = "";

                    // Every student gets one AttainUser entry, with attain 1 if checked and 0 if
                    // not. For example, a checked student with id "12|A" yields user_id 12 and
                    // attain 1. An id with no '|' is sent whole.
                    xmlstr += "<LstDailyAttaindence>\n";
                    for (int i = 0; i < studentlist.size(); i++) {
                        // the user id is the part of the student id before the first '|'
                        if (studentlist.get(i).isChecked()) {
                            String temp[] = studentlist.get(i).getStudentid().split("\\|");
                            xmlstr += "<AttainUser>\n";
                            xmlstr += "<user_id>" + temp[0] + "</user_id>\n";
                            xmlstr += "<attain>1</attain>\n";
                            xmlstr += "</AttainUser>\n";

                        } else {
                            String temp[] = studentlist.get(i).getStudentid().split("\\|");

                            xmlstr += "<AttainUser>\n";
                            xmlstr += "<user_id>" + temp[0] + "</user_id>\n";
                            xmlstr += "<attain>0</attain>\n";
                            xmlstr += "</AttainUser>\n";

                        }
                    }

                    xmlstr += "</LstDailyAttaindence>\n";

                    // Kept in a field because the AsyncTask reads it in doInBackground rather than
                    // through execute arguments.
                    xml = xmlstr;

                    new Sumbit_apisync().execute();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends the built attendance XML with the selected school, class, section, subject, user and
     * both date forms to BulkAttendance. It reads the outcome from the raw response text.
     */
    public class Sumbit_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_BulkAttendance = "WebServices/BulkAttendance";
        private final String METHOD_NAME_BulkAttendance = "BulkAttendance";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // The text from the date field is sent unchanged as EnglishDate, and a converted form
            // is sent as NepaliDate.
            String englishdate = mdate.getText().toString();
            String date = mdate.getText().toString();
            Log.i("date", date);
            // The fixed offsets need a zero-padded yyyy/MM/dd text. For "…/03/05", the month and
            // day parse to 3 and 5. A shorter text throws here, on the background thread, outside
            // the try block.
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String day = date.substring(8, 10);
            int yr = Integer.valueOf(year);
            int m = Integer.valueOf(month);
            int d = Integer.valueOf(day);
            // The three numbers are turned into a Date of the app's calendar package and passed to
            // DateUtils.getNepaliDate. The result's string form is what the service receives.
            String nepalidate = String.valueOf(DateUtils.getNepaliDate(new quatatra.com.easyschool.Home_calendar.Date(yr, m, d)));
            SoapObject request = new SoapObject(NAMESPACE,
                    METHOD_NAME_BulkAttendance);
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassID", classitem);
            request.addProperty("SectionID", sectionnameid);
            request.addProperty("Attain", xml);
            request.addProperty("NepaliDate", nepalidate);
            request.addProperty("CreatedUserID", ID);
            request.addProperty("EnglishDate", englishdate);
            request.addProperty("SubjectID", subjectID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Marks the envelope for .NET-style SOAP services, which affects how ksoap2 encodes
            // the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            (androidHttpTransport).debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_BulkAttendance, envelope);
                // Any failure of the call or cast ends in a null result, and onPostExecute then
                // does nothing visible.
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            try {
                // Read on the UI thread after doInBackground has finished, so the transport is
                // already set.
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;

                if (response != null) {
                    end_on_process();
                }

            } catch (Exception e) {
                // Catches parsing errors from end_on_process, such as a missing tag, and shows
                // them only if the fragment is still attached.
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(), e.getMessage());
                }
            }
        }

        /**
         * Splitting on "MESSAGE>" gives the text between the opening and closing tag plus a
         * trailing "</". For "<STATUS_CODE>0</STATUS_CODE>", piece 1 is "0</", which becomes "0".
         * If a tag is missing, index 1 does not exist and the exception reaches onPostExecute's
         * catch.
         */
        private void end_on_process() {
            String errorMsg = responseDump.split("MESSAGE>")[1].replace("</", "");
            String statusCode = responseDump.split("STATUS_CODE>")[1].replace("</", "");
            // On status 0 the XML, the list and the select-all box are reset before the reload, so
            // the reloaded list starts with every student unchecked.
            if (statusCode.toString().trim().equals("0")) {
                xml = "";
                studentlist.clear();
                mallcheck.setChecked(false);
                new Studentlist_apisync().execute();
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(), "Attendance Successfully Taken.");
                }

            } else {
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(), errorMsg);
                }
            }
        }
    }

    /**
     * Requests the students of the current class and section from SectionAndUserList and rebuilds
     * studentlist and the list view from the reply.
     */
    public class Studentlist_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... objects) {
            Log.i("dsfdsfdsf", classitem + "\n" + sectionnameid);
            SoapObject request = new SoapObject(NAMESPACE,
                    METHOD_NAME_SectionAndUserList);

            request.addProperty("SchID", SchoolId);
            // The values are read when the task runs, so a task started before any spinner
            // selection sends empty ids.
            request.addProperty("ClassId", classitem);
            request.addProperty("SectionID", sectionnameid);
            request.addProperty("RefType", "STUDENT");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            (androidHttpTransport).debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            try {
                if (response != null) {
                    // The reply is read by position: property 0 carries STATUS_CODE and property 1
                    // carries one child per student.
                    String statusCode = ((SoapObject) response.getProperty(0)).getProperty("STATUS_CODE").toString();
                    if (statusCode.toString().equals("0")) {
                        SoapObject sb = (SoapObject) response.getProperty(1);
                        mallcheck.setEnabled(true);
                        // Clearing before the loop keeps repeated loads from adding students
                        // twice.
                        studentlist.clear();
                        for (int j = 0; j < sb.getPropertyCount(); j++) {
                            String refdescchk;
                            String refcodechk;
                            String reftypechk;
                            SoapObject d = (SoapObject) sb.getProperty(j);
                            refdescchk = d.getProperty("RefDesc").toString();
                            refcodechk = d.getProperty("RefCode").toString();
                            reftypechk = d.getProperty("RefType").toString();

                            // A field whose text is anyType{} is stored as "-" so the list never
                            // shows that placeholder.
                            if (refdescchk.equals("anyType{}")) {
                                refdescchk = "-";
                            } else {
                                refdescchk = d.getProperty("RefDesc").toString();

                            }
                            if (refcodechk.equals("anyType{}")) {
                                refcodechk = "-";
                            } else {
                                refcodechk = d.getProperty("RefCode").toString();
                            }
                            if (reftypechk.equals("anyType{}")) {
                                reftypechk = "-";
                            } else {
                                reftypechk = d.getProperty("RefType").toString();

                            }
                            StudentInfo si = new StudentInfo();
                            // RefCode becomes the student id, whose part before '|' is later sent
                            // as user_id. RefType goes into the image field, and each student
                            // starts unchecked.
                            si.setStudentid(refcodechk);
                            si.setStudentname(refdescchk);
                            si.setStudentimage(reftypechk);
                            si.setPorf(false);
                            studentlist.add(si);
                        }
                        // populate is skipped when the fragment is detached, because the adapter
                        // needs the activity as its context.
                        mlist.setVisibility(View.VISIBLE);
                        mempty.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            populate();
                        }

                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                        mallcheck.setChecked(false);
                        mallcheck.setEnabled(false);
                        mlist.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                        studentlist.clear();
                    }
                } else {
                    // A null response means the call itself failed, and only this case shows the
                    // load-failure toast.
                    progressDialog.dismiss();
                    mallcheck.setChecked(false);
                    mallcheck.setEnabled(false);
                    mlist.setVisibility(View.GONE);
                    mempty.setVisibility(View.VISIBLE);
                    studentlist.clear();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Could not load student list", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Errors while reading the reply, such as a failed cast, close the dialog and are
                // shown as an alert when the fragment is attached.
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(), e.getMessage());
                }
            }
        }
    }

    /**
     * Downloads the teacher's class, section and subject map for SchoolId and ID and replaces the
     * local teacherclass_tb cache that the spinners read.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... objects) {

            SoapObject request = new SoapObject(NAMESPACE,
                    METHOD_NAME_GetTeacherSubjectClassMAP);

            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", ID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            (androidHttpTransport).debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            try {
                if (response != null) {
                    String statusCode = ((SoapObject) response.getProperty(0)).getProperty("STATUS_CODE").toString();
                    if (statusCode.toString().equals("0")) {
                        SoapObject sb = (SoapObject) response.getProperty(1);

                        // The whole table is emptied only after a status of 0, so a failed call
                        // leaves the previous cache in place.
                        SQLiteDatabase db = tdbhelper.getWritableDatabase();
                        db.execSQL("Delete from teacherclass_tb");
                        db.close();

                        for (int j = 0; j < sb.getPropertyCount(); j++) {
                            String subjectnamechk;
                            String classnamechk;
                            String sectionnamechk;
                            String subjectidchk;
                            String classidchk;
                            String sectionidchk;

                            // Each child is one class, section and subject combination. Empty
                            // fields are stored as "-" in the same way as the student list.
                            SoapObject d = (SoapObject) sb.getProperty(j);
                            subjectnamechk = d.getProperty("SubjectName").toString();
                            classnamechk = d.getProperty("ClassName").toString();
                            sectionnamechk = d.getProperty("SectionName").toString();
                            classidchk = d.getProperty("ClassID").toString();
                            sectionidchk = d.getProperty("SectionID").toString();
                            subjectidchk = d.getProperty("SubjectID").toString();

                            if (subjectnamechk.equals("anyType{}")) {
                                subjectnamechk = "-";
                            } else {
                                subjectnamechk = d.getProperty("SubjectName").toString();

                            }
                            if (classnamechk.equals("anyType{}")) {
                                classnamechk = "-";
                            } else {
                                classnamechk = d.getProperty("ClassName").toString();
                            }
                            if (sectionnamechk.equals("anyType{}")) {
                                sectionnamechk = "-";
                            } else {
                                sectionnamechk = d.getProperty("SectionName").toString();

                            }
                            if (classidchk.equals("anyType{}")) {
                                classidchk = "-";
                            } else {
                                classidchk = d.getProperty("ClassID").toString();

                            }
                            if (sectionidchk.equals("anyType{}")) {
                                sectionidchk = "-";
                            } else {
                                sectionidchk = d.getProperty("SectionID").toString();

                            }
                            if (subjectidchk.equals("anyType{}")) {
                                subjectidchk = "-";
                            } else {
                                subjectidchk = d.getProperty("SubjectID").toString();

                            }

                            // Each row opens the database, inserts, and closes it again. The class
                            // spinner is then rebuilt from the table, so it grows as rows arrive.
                            SQLiteDatabase subdb = tdbhelper.getWritableDatabase();
                            subdb.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)",
                                    new Object[]{subjectnamechk, classnamechk, sectionnamechk, classidchk, sectionidchk, subjectidchk});
                            subdb.close();
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        // A last rebuild after the loop also covers a reply with no rows, which
                        // leaves the table and the class spinner empty.
                        loadClassData();


                    } else {
                        // A non-zero status only closes the dialog and leaves the cached map
                        // unchanged.
                        progressDialog.dismiss();

                    }
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // Errors here close the dialog without any message, and the spinners keep whatever
                // the table held.
                progressDialog.dismiss();


            }
        }
    }


}
