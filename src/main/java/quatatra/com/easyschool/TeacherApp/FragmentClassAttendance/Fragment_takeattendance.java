/*
 * Lets a teacher pick a class, section and date, tick which students are present, and send the
 * whole roll to a SOAP service in one call. On open it fetches the teacher's class-section-subject
 * map, stores it in the local teacherclass_tb table, and fills the class spinner from that table.
 * Choosing a class fills the section spinner, and choosing a section fetches that section's
 * students into studentlist. populate() binds that list to the checkbox adapter and wires the
 * submit panel, which writes every student as a present or absent XML entry into the shared xml
 * field before Sumbit_apisync sends it. classitem and sectionnameid, set by the spinners, are the
 * ids each request sends.
 */
package quatatra.com.easyschool.TeacherApp.FragmentClassAttendance;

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
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_takeattendance extends Fragment {
    CheckBox mallcheck;
    TextView mempty;
    Spinner mclass, msection;
    ListView mlist;
    ArrayList<SectionInfo> sectionlist = new ArrayList<>();
    TeacherClassDbhelper tdbhelper;
    /**
     * Id of the chosen class, sent as ClassId or ClassID; it starts empty, so a student fetch
     * started before any class is picked sends an empty id.
     */
    String classitem = "";
    /**
     * Id of the chosen section, sent as SectionID by both the student fetch and the submit; empty
     * until a section is picked.
     */
    String sectionnameid = "";
    LinearLayout msubit;
    Class_dbhelper class_dbhelper;
    /**
     * Roll shown in the list: refilled by Studentlist_apisync, passed to the adapter in
     * populate(), read by the submit handler, and cleared on a failed load or after a save.
     */
    ArrayList<StudentInfo> studentlist;
    ProgressDialog progressDialog;
    /**
     * Attendance payload built by the submit click and read by Sumbit_apisync on its worker
     * thread, so it must be complete before that task starts.
     */
    String xml;
    /**
     * User id read from the Student_information preferences, sent as UserID and CreatedUserID; it
     * is "0" when the key is absent.
     */
    String ID;
    TextView mtext;
    EditText mdate;
    /**
     * School id read from the School_information preferences and sent as SchID on every call; it
     * is "0" when the key is absent.
     */
    public String SchoolId;
    Calendar myCalendar;

    public Fragment_takeattendance() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_takeattendance, container, false);
        tdbhelper = new TeacherClassDbhelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.btn_onprocess));
        mallcheck = v.findViewById(R.id.ck_allck);
        mempty = v.findViewById(R.id.nostudent);
        msection = v.findViewById(R.id.spner_section);
        class_dbhelper = new Class_dbhelper(getActivity());
        studentlist = new ArrayList<>();
        msubit = v.findViewById(R.id.bottom_panel);
        mlist = v.findViewById(R.id.listviewstudent);
        mclass = v.findViewById(R.id.spinner_class);
        SharedPreferences sp_one = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences sp_two = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID = sp_two.getString("ID", "0");
        SchoolId = sp_one.getString("SchoolId", "0");
        // Installs ExceptionHandler as the default handler for every thread in the process, not
        // just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        mtext = v.findViewById(R.id.btn_text);
        mdate = v.findViewById(R.id.et_todaydate);
        myCalendar = Calendar.getInstance();
        // When online, three loads start: the class map fetch, a spinner fill from whatever the
        // local table holds now, and a student fetch using the still-empty class and section ids.
        // The fetch is asynchronous, so this spinner fill sees the table before it is rewritten;
        // getClassTeacherSubject calls loadClassData again when it finishes.
        if (CheckNetwork.isConnected(getActivity())) {
            new getClassTeacherSubject().execute();
            loadClassData();
            new Studentlist_apisync().execute();
        } else {
            Toast.makeText(getActivity(), "No internet Connection!!!", Toast.LENGTH_SHORT).show();
        }

        // Runs whether online or not, so an offline start still shows the classes cached in
        // teacherclass_tb.
        loadClassData();
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        DateFormat df;
        // The yyyy/MM/dd layout matches the picker's output and the fixed substring offsets
        // Sumbit_apisync uses to split the date.
        df = new SimpleDateFormat("yyyy/MM/dd");
        final String Date = df.format(today);
        mdate.setText(Date);

        mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current date, not on the date already in the field.
                final Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Zero-pads month and day to two digits so the text keeps the
                                // yyyy/MM/dd layout; monthOfYear is zero-based, so 2 becomes "03",
                                // and day 7 becomes "07".
                                String  res = String.valueOf(year + "/"
                                        + ((monthOfYear + 1) < 10 ? "0" + String.valueOf((monthOfYear + 1)) : String.valueOf
                                        (monthOfYear + 1)) + "/"
                                        + (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth)));
                                mdate.setText(res);

                            }

                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");

                // Dates before today cannot be picked; subtracting a second puts the lower bound
                // just before the current moment.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);;
                datePickerDialog.show();
            }
        });
        return v;
    }

    /**
     * Reads the class list from the local table and binds it to the class spinner. Selecting a
     * class stores its id in classitem and rebuilds the section spinner for it, which leads on to
     * the student fetch. Each call replaces both the adapter and the listener.
     */
    public void loadClassData() {
        final List<ClassInfo> classlist = tdbhelper.getClassList();
        final ArrayAdapter<ClassInfo> adapter = new ArrayAdapter<ClassInfo>(
                getActivity(), android.R.layout.simple_spinner_item, classlist);
        mclass.setAdapter(adapter);
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                classitem = classlist.get(pos).getClassID();
                loadSectionData(classlist.get(pos).getClassID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the section spinner with the sections the local table holds for the given class id.
     * Selecting one stores its id and, when online, shows the progress dialog and fetches that
     * section's students; offline, the id is stored but the roll is not reloaded.
     */
    public void loadSectionData(String id) {
        final List<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo> sections =
                tdbhelper.getSectionList(id);
        final ArrayAdapter<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo> adapter =
                new ArrayAdapter<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo>(
                getActivity(), android.R.layout.simple_spinner_item, sections);
        msection.setAdapter(adapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                sectionnameid = sections.get(pos).getSectionID();

                if (CheckNetwork.isConnected(getActivity())) {
                    progressDialog.show();
                    // The transparent window and custom layout replace the stock dialog look;
                    // being cancelable, back closes the dialog while the fetch keeps running.
                    progressDialog.getWindow().setBackgroundDrawableResource(
                            R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    progressDialog.setCancelable(true);
                    new Studentlist_apisync().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds studentlist to a new Adapter_student and rewires the select-all box and the submit
     * panel to it. It runs after each successful student fetch, so both listeners act on the
     * latest adapter.
     */
    public void populate() {
        final Adapter_student adapter_student = new Adapter_student(
                getActivity(), studentlist);
        mlist.setAdapter(adapter_student);
        mallcheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Ticking or clearing every row is left to the adapter; the submit loop
                        // later reads each StudentInfo's isChecked().
                        if (isChecked) {
                            adapter_student.selectedAll();
                        } else {
                            adapter_student.unselectall();
                        }
                    }
                });

        msubit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in the order section, class, date, and only the first missing one is
                // reported.
                if (msection.getSelectedItem() == null) {
                    Toast.makeText(getActivity(), "Section is empty", Toast.LENGTH_SHORT).show();
                } else if (mclass.getSelectedItem() == null) {

                    Toast.makeText(getActivity(), "Class is empty", Toast.LENGTH_SHORT).show();
                } else if (mdate.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Date is empty", Toast.LENGTH_SHORT).show();
                } else {
                    if (CheckNetwork.isConnected(getActivity())) {

                        // Rebuilt from scratch on each click so an earlier payload never carries
                        // into this one.
                        xml = "";
                        xml = xml + "<LstDailyAttaindence>\n";

                        // Every student yields one AttainUser entry, attain 1 if ticked and 0
                        // otherwise, so absentees are sent too. An empty roll yields only the
                        // opening and closing LstDailyAttaindence tags.
                        for (int i = 0; i < studentlist.size(); i++) {
                            if (studentlist.get(i).isChecked()) {

                                String str = studentlist.get(i).getStudentid();
                                // Only the text before the first pipe becomes user_id: an id
                                // "123|x" sends "123", and an id with no pipe is sent whole.
                                String[] str_array = str.split("\\|");// splitting by
                                // delimiter
                                // separated by pipe
                                xml = xml + "<AttainUser>" + "\n";
                                xml = xml + "<user_id>" + str_array[0] + "</user_id>" + "\n";

                                xml = xml + "<attain>" + "1" + "</attain>" + "\n";
                                xml = xml + "</AttainUser>" + "\n";
                            } else {
                                String str = studentlist.get(i).getStudentid();
                                String[] str_array = str.split("\\|");// splitting by
                                // delimiter
                                // separated by pipe
                                xml = xml + "<AttainUser>" + "\n";
                                xml = xml + "<user_id>" + str_array[0] + "</user_id>" + "\n";
                                xml = xml + "<attain>" + "0" + "</attain>" + "\n";
                                xml = xml + "</AttainUser>" + "\n";
                            }
                        }
                        xml = xml + "</LstDailyAttaindence>" + "\n";
                        // Started only after xml is complete, since the task reads the field
                        // directly.
                        new Sumbit_apisync().execute();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the students of the current classitem and sectionnameid from SectionAndUserList and
     * rebuilds studentlist on the UI thread. The ids are read when doInBackground runs, not when
     * execute is called.
     */
    public class Studentlist_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";// name sapce
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList"; // method
        // path
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList"; // method
        // name
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            Log.i("dsfdsfdsf", classitem + "\n" + sectionnameid);
            SoapObject request = new SoapObject(NAMESPACE,
                    METHOD_NAME_SectionAndUserList);

            // set properties

            request.addProperty("SchID", SchoolId); // properties
            // name use
            // from the
            // urls
            request.addProperty("ClassId", classitem);
            request.addProperty("SectionID", sectionnameid);
            request.addProperty("RefType", "STUDENT");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 encode the request in the style a .NET web service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            SoapObject response;
            // Any transport or parse failure becomes a null result, which onPostExecute treats as
            // a failed load.
            try {
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList,
                        envelope);
                response = (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                response = null;
                exception.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Property 0 carries STATUS_CODE, and only "0" counts as success; property 1
                    // then holds one child per student.
                    SoapObject objdata = (SoapObject) result.getProperty(0);
                    if (objdata.getProperty("STATUS_CODE").toString()
                            .equals("0")) {

                        SoapObject obj = (SoapObject) result.getProperty(1);
                        mallcheck.setEnabled(true);
                        studentlist.clear();
                        for (int j = 0; j <= obj
                                .getPropertyCount() - 1; j++) {
                            SoapObject studentdetail = (SoapObject) obj.getProperty(j);

                            // ksoap2 prints an empty element as anyType{}, which is stored as "-"
                            // instead.
                            String studentname = studentdetail.getProperty("RefDesc")
                                    .toString().equals("anyType{}") ? "-" :
                                    studentdetail.getProperty("RefDesc").toString();

                            String studentId = studentdetail.getProperty("RefCode")
                                    .toString().equals("anyType{}") ? "-" :
                                    studentdetail.getProperty("RefCode").toString();
                            String studentImage = studentdetail.getProperty("RefType")
                                    .toString().equals("anyType{}") ? "-" :
                                    studentdetail.getProperty("RefType").toString();

                            StudentInfo si = new StudentInfo();
                            si.setStudentid(studentId);
                            si.setStudentname(studentname);
                            si.setStudentimage(studentImage);
                            // Every fetched student starts unticked.
                            si.setPorf(false);

                            studentlist.add(si);
                        }
                        mlist.setVisibility(View.VISIBLE);
                        mempty.setVisibility(View.GONE);
                        // populate() needs the activity as a Context, so it is skipped if the
                        // fragment has detached while the call ran.
                        if (getActivity() != null) {
                            populate();
                        }
                        progressDialog.dismiss();
                    } else {
                        // A non-zero status shows an empty roll with select-all unticked and
                        // disabled, and no message.
                        progressDialog.dismiss();
                        mallcheck.setChecked(false);
                        mallcheck.setEnabled(false);
                        mlist.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                        studentlist.clear();
                    }
                } else {
                    // A null result means the call failed; the screen shows the empty state plus a
                    // short toast.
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
            } catch (Exception exception) {
                // A cast or missing-property error while reading the response lands here and is
                // shown as an alert with the exception message.
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(),
                            exception.getMessage());
                }
            }
        }
    }

    /**
     * Raw request and response text of the latest submit. They are static, so every instance of
     * this fragment shares them, and end_on_process reads the status from responseDump.
     */
    private static String requestDump = "";
    private static String responseDump = "";

    /**
     * Sends xml with the school, class, section and user ids to BulkAttendance. The date text goes
     * as EnglishDate, and is also split and passed through DateUtils.getNepaliDate for NepaliDate.
     */
    public class Sumbit_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";// name sapce
        private final String SOAP_ACTION_BulkAttendance = "WebServices/BulkAttendance"; // method
        // path
        private final String METHOD_NAME_BulkAttendance = "BulkAttendance"; // method
        // name
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {


            String txt = mdate.getText().toString();
            String inputText = mdate.getText().toString();
            int year = 0, month = 0, day = 0;
            Log.i("date", inputText);
            // Fixed offsets assume yyyy/MM/dd: characters 0-3 are the year, 5-6 the month and 8-9
            // the day, so text in any other layout throws from substring or valueOf.
            year = Integer.valueOf(inputText.substring(0, 4));
            month = Integer.valueOf(inputText.substring(5, 7));
            day = Integer.valueOf(inputText.substring(8, 10));

            String nepalidate = String.valueOf(DateUtils.getNepaliDate(
                    new quatatra.com.easyschool.Home_calendar.Date(year, month, day)));

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_BulkAttendance);

            // set properties

            request.addProperty("SchID", SchoolId); // properties
            // name use
            // from the
            // urls
            request.addProperty("ClassID", classitem);
            request.addProperty("SectionID", sectionnameid);
            request.addProperty("Attain", xml);
            request.addProperty("NepaliDate", nepalidate);
            request.addProperty("CreatedUserID", ID);
            request.addProperty("EnglishDate", txt);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // debug = true makes HttpTransportSE keep requestDump and responseDump, which
            // onPostExecute copies.
            androidHttpTransport.debug = true;
            SoapObject response;
            try {
                androidHttpTransport.call(SOAP_ACTION_BulkAttendance,
                        envelope);
                response = (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                response = null;
                exception.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                // Copied before the result check so end_on_process can read the status from the
                // raw response text.
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;

                // A null result means the call threw and was logged. The user is told that the
                // attendance was not saved.
                if (result != null) {
                    end_on_process();
                } else if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(),
                            "Attendance could not be saved. Please try again.");
                }
            } catch (Exception exception) {
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(),
                            exception.getMessage());
                }
            }
        }

        /**
         * Reads MESSAGE and STATUS_CODE from the raw response text, not from the parsed result.
         * For a dump containing <MESSAGE>Saved</MESSAGE>, splitting on "MESSAGE>" gives "Saved</"
         * at index 1, and removing "</" leaves "Saved"; the status is read the same way and
         * trimmed. A dump lacking either tag throws, and onPostExecute shows that as an alert.
         */
        private void end_on_process() {
            String TAG_MESSAGE = responseDump.split("MESSAGE>")[1].replace("</", "");
            String TAG_STATUS_CODE = responseDump.split("STATUS_CODE>")[1].replace(
                    "</", "").toString().trim();

            // On success the payload and ticks are cleared, the roll is fetched again for the same
            // class and section, and a confirmation alert follows; any other status shows the
            // service's message.
            if (TAG_STATUS_CODE.equals("0")) {
                xml = "";
                studentlist.clear();
                mallcheck.setChecked(false);
                new Studentlist_apisync().execute();
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(), "Attendance Successfully Taken.");
                }
            } else {
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(), TAG_MESSAGE);
                }
            }
        }
    }

    /**
     * Fetches the teacher's class-section-subject map for SchID and UserID, replaces the whole
     * local teacherclass_tb with it, then refreshes the class spinner.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";// name sapce
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP"; // method
        // path
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP"; // method
        // name
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);

            // set properties

            request.addProperty("SchID", SchoolId); // properties
            // name use
            // from the
            // urls
            request.addProperty("UserID", ID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            SoapObject response;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP,
                        envelope);
                response = (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                response = null;
                exception.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    SoapObject objdata = (SoapObject) result.getProperty(0);
                    if (objdata.getProperty("STATUS_CODE").toString()
                            .equals("0")) {

                        SoapObject obj = (SoapObject) result.getProperty(1);

                        // The table is emptied only after a success status, so a null or non-zero
                        // result leaves the cached rows in place.
                        SQLiteDatabase database = tdbhelper.getWritableDatabase();
                        String query = "Delete from teacherclass_tb";
                        database.execSQL(query);
                        database.close();

                        // Each row opens and closes the database for its own insert, and any field
                        // the service sent empty is stored as "-".
                        for (int j = 0; j <= obj.getPropertyCount() - 1; j++) {
                            SoapObject classTeacherDetail = (SoapObject) obj.getProperty(j);

                            String subject = classTeacherDetail.getProperty("SubjectName")
                                    .toString().equals("anyType{}") ? "-" :
                                    classTeacherDetail.getProperty("SubjectName").toString();

                            String className = classTeacherDetail.getProperty("ClassName")
                                    .toString().equals("anyType{}") ? "-" :
                                    classTeacherDetail.getProperty("ClassName").toString();

                            String sectionName = classTeacherDetail.getProperty("SectionName")
                                    .toString().equals("anyType{}") ? "-" :
                                    classTeacherDetail.getProperty("SectionName").toString();

                            String classID = classTeacherDetail.getProperty("ClassID")
                                    .toString().equals("anyType{}") ? "-" :
                                    classTeacherDetail.getProperty("ClassID").toString();

                            String sectionID = classTeacherDetail.getProperty("SectionID")
                                    .toString().equals("anyType{}") ? "-" :
                                    classTeacherDetail.getProperty("SectionID").toString();

                            String subjectID = classTeacherDetail.getProperty("SubjectID")
                                    .toString().equals("anyType{}") ? "-" :
                                    classTeacherDetail.getProperty("SubjectID").toString();

                            SQLiteDatabase db = tdbhelper.getWritableDatabase();
                            String sql = "insert into teacherclass_tb(" +
                                    "subject," +
                                    "class," +
                                    "section," +
                                    "classID," +
                                    "sectionID," +
                                    "subjectID)" +
                                    "values(?,?,?,?,?,?)";

                            // Values are bound as arguments, so quotes inside a name do not break
                            // the statement.
                            db.execSQL(sql, new Object[]{subject, className, sectionName,
                                    classID, sectionID, subjectID});
                            db.close();

                            // The spinner is rebuilt after every insert and again after the loop;
                            // with no rows the table stays empty and so does the spinner.
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        loadClassData();
                    } else {
                        // A non-zero status or null result only closes the dialog and keeps the
                        // previous class data.
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception exception) {
                // Errors while reading the response are dropped after closing the dialog, with no
                // message shown.
                progressDialog.dismiss();
            }
        }
    }
}
