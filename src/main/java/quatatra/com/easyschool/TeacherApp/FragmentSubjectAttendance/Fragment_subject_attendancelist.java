/*
 * Shows a teacher the subject attendance of one class section on one date, fetched from a SOAP web
 * service. The class, section and subject spinners are filled from a local SQLite table through
 * TeacherClassDbhelper. Each selection stores an ID in a field and reloads the next spinner down.
 * Picking a date writes it into the date field, whose text watcher starts studentlist_api with the
 * stored IDs, and its result replaces the rows in mcontainer. getClassTeacherSubject downloads the
 * teacher's class, section and subject map, rewrites the local table and rebinds the class
 * spinner.
 */
package quatatra.com.easyschool.TeacherApp.FragmentSubjectAttendance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Adapter.Studentlist.StudentInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Classlist.SectionInfo;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The current selection lives in plain string fields that both AsyncTasks and the spinner
 * listeners read and write, and progressDialog is shared by every request path.
 */
public class Fragment_subject_attendancelist extends Fragment {

    Spinner mclass, msection, msubject;
    LinearLayout mcontainer;
    TeacherClassDbhelper tdbhelper;
    ProgressDialog progressDialog;
    ArrayList<SectionInfo> sectionlist = new ArrayList<>();
    ArrayList<StudentInfo> studentlist;
    /**
     * Selected class, section and subject IDs, empty until a spinner selection sets them. The text
     * watcher holds back a request while class or section is empty, but subjectID is not part of
     * that check, so it can go out as an empty string.
     */
    String classitem = "",
            sectionnameid = "", ID = "", subjectID = "";
    public String SchoolId;
    TextView nostudent;
    TextView mtext;
    Calendar myCalendar;
    EditText mdate;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_subject_attendancelist, container, false);
        mcontainer = view.findViewById(R.id.container_student);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.btn_onprocess));

        nostudent = view.findViewById(R.id.nostudent);
        msection = view.findViewById(R.id.spner_section);
        studentlist = new ArrayList<>();

        mclass = view.findViewById(R.id.spinner_class);
        msubject = view.findViewById(R.id.spner_subject);


        // Both stored values fall back to "0" when missing; SchoolId is sent as SchID by both
        // tasks and ID as UserID by the class map request.
        SharedPreferences pref = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = pref.getString("SchoolId", "0");

        SharedPreferences prefid = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID = prefid.getString("ID", "0");

        // Replaces the default handler for uncaught exceptions on every thread of the process with
        // an ExceptionHandler bound to the current activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));

        mtext = view.findViewById(R.id.btn_text);

        mdate = view.findViewById(R.id.et_todaydate);
        myCalendar = Calendar.getInstance();
        tdbhelper = new TeacherClassDbhelper(getActivity());
        mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker always opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                String my_month, my_day;

                                // DatePicker months are zero-based, so 1 is added, and month and
                                // day are padded to two digits; for example monthOfYear 2 and
                                // dayOfMonth 5 become "03" and "05", giving text of the form
                                // year/03/05.
                                if (monthOfYear + 1 < 10) {
                                    my_month = "0" + String.valueOf(monthOfYear + 1);
                                } else {
                                    my_month = String.valueOf(monthOfYear + 1);
                                }
                                if (dayOfMonth < 10) {
                                    my_day = "0" + String.valueOf(dayOfMonth);
                                } else {
                                    my_day = String.valueOf(dayOfMonth);
                                }

                                String date = String.valueOf(year + "/" + my_month + "/" + my_day);
                                // Setting the text fires the TextWatcher registered below, so
                                // choosing a date is what starts the attendance request.
                                mdate.setText(date);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();

            }
        });
        // Online, the class map download starts, the class spinner is bound from the table as it
        // stands, and an attendance request goes out at once with whatever the selection fields
        // hold when it runs; getClassTeacherSubject binds the spinner again when it finishes.
        if (CheckNetwork.isConnected(getActivity())) {
            new getClassTeacherSubject().execute();
            //load class from database
            loadClassData();
            new studentlist_api().execute();
        }

        //load class
        loadClassData();

        // Only afterTextChanged does work; it runs on every change of the date text, including the
        // one made by the date picker.
        mdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The request is skipped when the date, class or section is empty. It is sent only
                // when all three are set.
                if (mdate.getText().toString().isEmpty() || classitem.isEmpty() || sectionnameid.isEmpty()) {
                    Toast.makeText(getActivity(), "something empty", Toast.LENGTH_SHORT).show();
                } else if (CheckNetwork.isConnected(getActivity())) {
                    // This is the one path that shows the progress dialog; its background and
                    // content view are swapped after show(), and setCancelable(true) lets the user
                    // close it with back.
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    progressDialog.setCancelable(true);
                    new studentlist_api().execute();
                } else {
                    Alert.alertwithonebutton(getActivity(), getString(R.string.btn_nointernetmsg));
                }
            }
        });

        return view;
    }

    /**
     * Binds the class spinner to every row of getClassList, shown through each ClassInfo's
     * toString. A selection stores the class ID and cascades into loadSectionData. Each call
     * installs a new adapter and listener, replacing the earlier list.
     */
    public void loadClassData() {
        final List<ClassInfo> classlist = tdbhelper.getClassList();
        ArrayAdapter<ClassInfo> adapter = new ArrayAdapter<ClassInfo>(getActivity(), android.R.layout.simple_spinner_item, classlist);
        mclass.setAdapter(adapter);

        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                classitem = classlist.get(position).getClassID();

                //load section
                loadSectionData(classlist.get(position).getClassID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Lists the sections of classID; choosing one stores its ID and reloads the subject spinner
     * for that class and section, which drops the previous subject list.
     */
    public void loadSectionData(String classID) {
        // Written with its full name because the simple name SectionInfo in this file refers to
        // the imported Db_fold.Classlist type.
        final List<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo> sections = tdbhelper.getSectionList(classID);
        ArrayAdapter<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo> adapter =
                new ArrayAdapter<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo>(getActivity(), android.R.layout.simple_spinner_item, sections);
        msection.setAdapter(adapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                sectionnameid = sections.get(position).getSectionID();

                //load subject
                loadSubjectData(sectionnameid, classID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The subject choice only sets subjectID, which the next attendance request sends; the helper
     * here takes classID first, the reverse of this method's parameter order.
     */
    public void loadSubjectData(String sectionID, String classID) {
        final List<SubjectInfo> subjectlist = tdbhelper.getSubjectList(classID, sectionID);
        ArrayAdapter<SubjectInfo> adapter = new ArrayAdapter<SubjectInfo>(getActivity(), android.R.layout.simple_spinner_item, subjectlist);
        msubject.setAdapter(adapter);

        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                subjectID = subjectlist.get(i).getSubjectID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    //AsyncTask Class
    public class studentlist_api extends AsyncTask<String, Void, SoapObject> {
        /**
         * NAMESPACE is a compile-time constant, so SOAP_ACTION_ATTENDANCE is already
         * "WebServices/Attendance" even though NAMESPACE is declared after it.
         */
        private final String METHOD_NAME_ATTENDANCE = "Attendance";
        private final String SOAP_ACTION_ATTENDANCE = NAMESPACE + "/" + METHOD_NAME_ATTENDANCE;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        /**
         * Runs off the UI thread yet reads the selection fields and the date EditText directly.
         * MonthID is sent empty and AttendanceReport is fixed to "T".
         */
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ATTENDANCE);
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassID", classitem);
            request.addProperty("SectionID", sectionnameid);
            request.addProperty("AttendanceReport","T");
            request.addProperty("EnglishDate", mdate.getText().toString());
            request.addProperty("MonthID","");
            request.addProperty("SubjectID", subjectID);

            Log.i("Dfsdfsdf",  subjectID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Marks the envelope for a .NET-style service, which changes how ksoap2 writes the
            // request parameters.
            envelope.dotNet = true;
            // add request
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                // call blocks until the reply arrives. The reply is cast to SoapObject, so a
                // primitive reply raises ClassCastException and lands in the catch below.
                androidHttpTransport.call(SOAP_ACTION_ATTENDANCE, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();

            }
            // Any transport or cast failure ends here as null, and onPostExecute then closes the
            // dialog and shows a message.
            return null;
        }

        /**
         * Runs on the UI thread. Property 0 is a status object whose STATUS_CODE "0" means
         * success, and property 1 holds one object per student. A missing property or wrong cast
         * is caught at the end and shown with the exception's message.
         */
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    SoapObject status = (SoapObject) result.getProperty(0);
                    String STATUS_CODE = status.getProperty("STATUS_CODE").toString();

                    if (STATUS_CODE.equals("0")) {
                        SoapObject attendanceRows = (SoapObject) result.getProperty(1);
                        // Old students and their views are cleared before new rows are added, so
                        // repeated requests replace the list instead of appending to it.
                        studentlist.clear();
                        mcontainer.removeAllViews();
                        for (int i = 0; i < attendanceRows.getPropertyCount(); i++) {
                            SoapObject studentRow = (SoapObject) attendanceRows.getProperty(i);
                            // ksoap2 turns an empty element into the text anyType{}. Each such
                            // field becomes "-" so the row still appears, and an empty image
                            // becomes the path "-" handed to Picasso.
                            String studentname = studentRow.getProperty("UserName").toString().equals("anyType{}") ? "-" :
                                    studentRow.getProperty("UserName").toString();
                            String studentroll = studentRow.getProperty("rollNum").toString().equals("anyType{}") ? "-" :
                                    studentRow.getProperty("rollNum").toString();
                            String studentImage = studentRow.getProperty("userImg").toString().equals("anyType{}") ? "-" :
                                    studentRow.getProperty("userImg").toString();

                            String studentattend = studentRow.getProperty("atten").toString().equals("anyType{}") ? "-" :
                                    studentRow.getProperty("atten").toString();

                            StudentInfo si = new StudentInfo();
                            si.setStudentroll(studentroll);
                            si.setStudentname(studentname);
                            si.setStudentimage(studentImage);
                            si.setStudentattend(studentattend);
                            studentlist.add(si);
                        }

                        nostudent.setVisibility(View.GONE);
                        mcontainer.setVisibility(View.VISIBLE);
                        // Rows are inflated only while the fragment is attached, because
                        // popolatedata needs getActivity() for its inflater; the dialog is
                        // dismissed either way.
                        if (getActivity() != null) {
                            popolatedata();
                        }
                        progressDialog.dismiss();

                    } else {

                        // Every nonzero status code is treated alike and shown as the no-student
                        // message.
                        if (getActivity() != null) {
                            progressDialog.dismiss();
                            studentlist.clear();
                            mcontainer.setVisibility(View.GONE);
                            nostudent.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    // A null result means the call or the cast failed in doInBackground.
                    progressDialog.dismiss();
                    if (getActivity() != null) {
                        Alert.alertwithonebutton(getActivity(), "Unable to load attendance. Please try again.");
                    }
                }
            } catch (Exception exception) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Alert.alertwithonebutton(getActivity(), exception.getMessage());
                }
            }
        }

        /**
         * Adds one inflated row per student to mcontainer in list order. The button shows the
         * attendance value and turns red only when it is exactly "A"; any other value, including
         * "-", gets blue.
         */
        public void popolatedata() {
            for (final StudentInfo si : studentlist) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.ly_item_studentattend, null);
                TextView tvstudentname = view.findViewById(R.id.tv_studentname);
                Button mbutton = view.findViewById(R.id.btn_status);
                CircleImageView feedimage = view.findViewById(R.id.img_student);

                if (si.getStudentattend().equals("A")) {
                    mbutton.setBackgroundColor(Color.RED);
                } else {
                    mbutton.setBackgroundColor(Color.parseColor("#3498db"));
                }

                // The label is roll, a dot, then name; an empty name gives text such as "12.-".
                tvstudentname.setText(si.getStudentroll() + "." + si.getStudentname());
                mbutton.setText(si.getStudentattend());
                // Picasso loads the image asynchronously and shows the gray placeholder until it
                // arrives or if loading fails.
                Picasso.get()
                        .load(si.getStudentimage())
                        .placeholder(android.R.color.darker_gray)
                        .into(feedimage);
                mcontainer.addView(view);
            }
        }
    }

    //get class API
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        /**
         * The same constant rule applies here, giving the action
         * "WebServices/GetTeacherSubjectClassMAP".
         */
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = NAMESPACE + "/" + METHOD_NAME_GetTeacherSubjectClassMAP;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        /**
         * Sends only SchID and UserID, both read from shared preferences in onCreateView.
         */
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", ID);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            // add request
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    SoapObject status = (SoapObject) result.getProperty(0);
                    String STATUS_CODE = status.getProperty("STATUS_CODE").toString();

                    // Status "0" means property 1 holds one row per class, section and subject
                    // pairing for this teacher.
                    if (STATUS_CODE.equals("0")) {
                        SoapObject classMapRows = (SoapObject) result.getProperty(1);
                        // Every row is read before the old rows are removed.
                        List<Object[]> rows = new ArrayList<>();
                        for (int i = 0; i < classMapRows.getPropertyCount(); i++) {
                            SoapObject classMapRow = (SoapObject) classMapRows.getProperty(i);

                            // Empty fields become "-", so a row with an empty ID is stored with
                            // "-" and would be sent as that ID if chosen in a spinner.
                            String subject = classMapRow.getProperty("SubjectName").toString().equals("anyType{}") ? "-" :
                                    classMapRow.getProperty("SubjectName").toString();
                            String classname = classMapRow.getProperty("ClassName").toString().equals("anyType{}") ? "-" :
                                    classMapRow.getProperty("ClassName").toString();
                            String sectioname = classMapRow.getProperty("SectionName").toString().equals("anyType{}") ? "-" :
                                    classMapRow.getProperty("SectionName").toString();
                            String classID = classMapRow.getProperty("ClassID").toString().equals("anyType{}") ? "-" :
                                    classMapRow.getProperty("ClassID").toString();
                            String sectionID = classMapRow.getProperty("SectionID").toString().equals("anyType{}") ? "-" :
                                    classMapRow.getProperty("SectionID").toString();
                            String subjectID = classMapRow.getProperty("SubjectID").toString().equals("anyType{}") ? "-" :
                                    classMapRow.getProperty("SubjectID").toString();

                            // Array order matches the insert column list below: subject, class,
                            // section, classID, sectionID, subjectID.
                            rows.add(new Object[]{subject, classname, sectioname, classID, sectionID, subjectID});
                        }
                        //delete data
                        SQLiteDatabase sqLiteDatabase = tdbhelper.getWritableDatabase();
                        // Reached only after every row parsed, so a malformed row throws into the
                        // catch and leaves the old table in place; from here the table is emptied
                        // and refilled.
                        sqLiteDatabase.execSQL("Delete from teacherclass_tb");
                        sqLiteDatabase.close();
                        for (Object[] row : rows) {
                            // Each insert opens and closes its own database handle and binds the
                            // six values as parameters. It then rebinds the class spinner and
                            // dismisses the dialog, so the spinner is rebuilt once per row.
                            SQLiteDatabase sqLiteDatabase1 = tdbhelper.getWritableDatabase();
                            String sql = "insert into " + "teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)";
                            sqLiteDatabase1.execSQL(sql, row);
                            sqLiteDatabase1.close();
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        // Binds once more after the loop, so an empty row list still leaves the
                        // spinner showing the now empty table.
                        loadClassData();
                    } else {

                        //no data
                        progressDialog.dismiss();
                    }

                } else {
                    // A failed call leaves the stored table and the spinners unchanged, and no
                    // message is shown.
                    progressDialog.dismiss();
                }
            } catch (Exception exception) {
                // Exceptions are swallowed once the dialog is closed; one raised after the delete
                // can leave the table partly filled.
                progressDialog.dismiss();
            }
        }
    }

}
