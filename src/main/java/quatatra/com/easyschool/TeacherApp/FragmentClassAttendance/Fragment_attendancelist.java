/*
 * Shows a teacher's attendance list for a chosen date, class and section. On view creation it
 * reads the school and user ids from shared preferences and fills the class spinner from the local
 * teacher-class table. When online, it also starts a SOAP fetch of the teacher's class map, which
 * rewrites that table and rebinds the spinner, and a first attendance fetch. Choosing a class
 * refills the section spinner, and picking a date writes it into the date field. The date field's
 * text watcher sends a new attendance request once date, class and section are all set, and each
 * successful reply replaces the rows in the student container.
 */
package quatatra.com.easyschool.TeacherApp.FragmentClassAttendance;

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

import androidx.annotation.Nullable;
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
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_attendancelist extends Fragment {

    /**
     * Shared by the date watcher and both tasks; the watcher shows it, and each task's result
     * handler dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Read from the "School_information" preferences, defaulting to "0", and sent as SchID in both
     * SOAP requests.
     */
    public String SchoolId;
    TextView mtext;
    LinearLayout mcontainer;
    /**
     * Rebuilt on each successful attendance reply; popolatedata turns each entry into one row
     * view.
     */
    ArrayList<StudentInfo> studentlist;

    TextView nostudent;
    EditText mdate;
    Calendar myCalendar;

    TeacherClassDbhelper tdbhelper;

    Spinner msection;
    ArrayList<SectionInfo> sectionlist=new ArrayList<>();
    Spinner mclass;
    /**
     * ClassID of the selected class; stays empty until the spinner reports a selection, and the
     * watcher refuses to send while it is empty.
     */
    String classitem="";
    /**
     * SectionID of the selected section. If a newly chosen class has no sections, no selection
     * event fires, so this keeps the previous class's section.
     */
    String sectionnameid="";
    /**
     * Read from the "Student_information" preferences key "ID", defaulting to "0", and sent as
     * UserID when fetching the class map.
     */
    String ID="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_attendancelist, container, false);

        mcontainer=view.findViewById(R.id.container_student);
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.btn_onprocess));

        nostudent=view.findViewById(R.id.nostudent);
        msection=view.findViewById(R.id.spner_section);
        studentlist=new ArrayList<>();
        mclass=view.findViewById(R.id.spinner_class);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        SchoolId=sharedPreferences.getString("SchoolId","0");

        SharedPreferences sharedPreferences1=getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID=sharedPreferences1.getString("ID","0");

        // Sets the default handler for uncaught exceptions on every thread in the process, not
        // just this screen, and does so each time the view is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        mtext = view.findViewById(R.id.btn_text);
        mdate=view.findViewById(R.id.et_todaydate);
        myCalendar = Calendar.getInstance();
        tdbhelper=new TeacherClassDbhelper(getActivity());

        // Opens a date picker that starts on today's date; the chosen date is written into the
        // field rather than sent directly.
        mdate.setOnClickListener(new View.OnClickListener()
        {
                                          @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),  new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String pickdate="";
                        // DatePicker months are zero-based, so one is added. For example,
                        // monthOfYear 2 becomes 3 and is padded to "03", and day 7 becomes "07",
                        // giving year/03/07 in the field.
                        monthOfYear=monthOfYear+1;
                        String pickmonth=monthOfYear<10?"0"+monthOfYear:String.valueOf(monthOfYear);
                        pickdate= String.valueOf(dayOfMonth<10?String.valueOf("0"+dayOfMonth):dayOfMonth);

                        String dateforserver=String.valueOf(year+"/"+pickmonth+"/"+pickdate);
                        // Setting the text fires afterTextChanged below, so picking a date is what
                        // triggers an attendance reload; changing class or section alone does not.
                        mdate.setText(dateforserver);

                    }
                }, mYear, mMonth,mDay);

                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();


            }
        });


// When offline, neither task runs. The loadClassData call after this block still fills the spinner
// from the cached table, so when online the spinner is bound twice.
if(CheckNetwork.isConnected(getActivity())){

    new getClassTeacherSubject().execute();
    loadClassData();
    // This first request is sent with whatever date, class and section the fields hold when the
    // background step reads them, which can be empty.
    new studentlist_api().execute();

            }

  loadClassData();


        mdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The request is skipped when the date, class or section is empty. It is sent only
                // when all three are set.
                if(mdate.getText().toString().isEmpty() || classitem.isEmpty() || sectionnameid.isEmpty()){

                    Toast.makeText(getActivity(), "something empty",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(CheckNetwork.isConnected(getActivity())){

                        // The custom layout and transparent background are applied after show(),
                        // replacing the dialog's default content while it is visible.
                        progressDialog.show();

                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.setContentView(R.layout.custom_progressdialog);
                        progressDialog.setCancelable(true);

                        new studentlist_api().execute();
                        Log.i("call","call1");
                    }
                    else
                    {
                        Alert.alertwithonebutton(getActivity(),getString(R.string.btn_nointernetmsg));
                    }


                }

            }
        });

         return view;
    }

    /**
     * Binds the classes stored in the teacher-class table to the class spinner. Labels come from
     * each ClassInfo's toString. Calling it again replaces the adapter and the listener.
     */
    public void loadClassData(){
        final List<ClassInfo> classlist = tdbhelper.getClassList();

        ArrayAdapter<ClassInfo> dataAdapter = new ArrayAdapter<ClassInfo>(getActivity(),android.R.layout.simple_spinner_item, classlist);

        mclass.setAdapter(dataAdapter);
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // classitem is set before sections are reloaded, so a later attendance request
                // pairs this class with whatever section ends up selected.
                classitem = classlist.get(position).getClassID();
                loadSectionData(classlist.get(position).getClassID());


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * The parameter shadows the classitem field; the section list is filtered by the value passed
     * in.
     */
    public void loadSectionData(String classitem){
        // Uses the SectionInfo type from FragmentAssignment.New, which is not the imported Db_fold
        // SectionInfo.
        final List<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo> sections = tdbhelper.getSectionList(classitem);

        ArrayAdapter<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo> dataAdapter = new ArrayAdapter<quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo>(getActivity(),android.R.layout.simple_spinner_item, sections);

        msection.setAdapter(dataAdapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sectionnameid = sections.get(position).getSectionID();



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Fetches attendance on a background thread and then rebuilds the student rows on the UI
     * thread. It reads SchoolId, classitem, sectionnameid and the date field directly.
     */
    public class studentlist_api extends AsyncTask<String, Void, SoapObject> {
        private final String SOAP_ACTION_ATTENDANCE = "WebServices/Attendance";
        private final String METHOD_NAME_ATTENDANCE = "Attendance";
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ATTENDANCE);
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassID", classitem);
            request.addProperty("SectionID",sectionnameid);
            // AttendanceReport and MonthID are sent as fixed values on every call.
            request.addProperty("AttendanceReport","T");
            request.addProperty("EnglishDate", mdate.getText().toString());
            request.addProperty("MonthID", "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the envelope in the style .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_ATTENDANCE, envelope);
                // Any failure, including a cast error when the response is not a SoapObject, falls
                // through and returns null.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }



        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            try {
                if(soapObject!=null) {
                    // The reply is read positionally. Property 0 holds a status object whose
                    // STATUS_CODE "0" means success, and property 1 holds one child per student.
                    SoapObject soapchild = (SoapObject) soapObject.getProperty(0);
                    Object STATUS_CODE = soapchild.getProperty("STATUS_CODE");
                    String ChecksTatusCode = STATUS_CODE.toString();


                    if (ChecksTatusCode.equals("0")) {
                        SoapObject secondsoap = (SoapObject) soapObject.getProperty(1);

                        studentlist.clear();
                        // Both the list and the old row views are cleared before rebuilding, since
                        // popolatedata only appends.
                        mcontainer.removeAllViews();

                        for (int i = 0; i < secondsoap.getPropertyCount(); i++) {
                            SoapObject Iterationsoap = (SoapObject) secondsoap.getProperty(i);
                            String UserName = Iterationsoap.getProperty("UserName").toString();
                            // ksoap2 renders an empty element as the text "anyType{}", which is
                            // shown as "-" instead. The same pattern is used for roll, image and
                            // attendance.
                            String Studentname = (UserName.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("UserName").toString();

                            String rawRoll = Iterationsoap.getProperty("rollNum").toString();
                            String roll = (rawRoll.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("rollNum").toString();

                            String imgUrl = Iterationsoap.getProperty("userImg").toString();
                            String studentImage = (imgUrl.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("userImg").toString();

                            String attendance = Iterationsoap.getProperty("atten").toString();
                            String attendancetr = (attendance.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("atten").toString();

                            StudentInfo studentInfo = new StudentInfo();
                            studentInfo.setStudentroll(roll);
                            studentInfo.setStudentname(Studentname);
                            studentInfo.setStudentimage(studentImage);
                            studentInfo.setStudentattend(attendancetr);
                            studentlist.add(studentInfo);
                        }

                        nostudent.setVisibility(View.GONE);
                        mcontainer.setVisibility(View.VISIBLE);
                        // The reply can arrive after the fragment is detached; the rows are
                        // inflated with getActivity, so nothing is drawn without it.
                        if(getActivity()!=null)
                        {
                            popolatedata();
                        }

                        progressDialog.dismiss();


                    } else {
                        // For a non-zero status the old rows are hidden but not removed, and the
                        // "no student" view is shown.
                        if (getActivity() != null) {
                            progressDialog.dismiss();
                            studentlist.clear();
                            mcontainer.setVisibility(View.GONE);
                            nostudent.setVisibility(View.VISIBLE);


                        }

                    }
                }
                else
                {
                    // A null result means the call or cast failed in doInBackground. The dialog is
                    // closed, the previous rows are cleared and an alert is shown.
                    progressDialog.dismiss();
                    studentlist.clear();
                    mcontainer.removeAllViews();
                    if(getActivity()!=null) {
                        Alert.alertwithonebutton(getActivity(), "Could not load attendance.");
                    }

                }

            }
            catch (Exception e){

                progressDialog.dismiss();
                if(getActivity()!=null) {
                    Alert.alertwithonebutton(getActivity(), e.getMessage());
                }
            }
        }

        /**
         * Appends one row per student to the container. An "A" status gets a red button, and any
         * other value, including "-", gets blue. The label joins roll and name with a dot, for
         * example "12.Name".
         */
        public void popolatedata(){

            for (StudentInfo item : studentlist) {

                LayoutInflater inflater=LayoutInflater.from(getActivity());
                View view=inflater.inflate(R.layout.ly_item_studentattend,null);
                TextView tv_studentname=view.findViewById(R.id.tv_studentname);
                Button btn_status=view.findViewById(R.id.btn_status);
                CircleImageView profile_image=view.findViewById(R.id.img_student);
                if(item.getStudentattend().equals("A")){
                    btn_status.setBackgroundColor(Color.RED);
                }
                else
                {
                    btn_status.setBackgroundColor(Color.parseColor("#3498db"));
                }
                tv_studentname.setText(item.getStudentroll()+"."+item.getStudentname());
                btn_status.setText(item.getStudentattend());
                // Picasso loads the image URL asynchronously, showing a gray placeholder until the
                // image arrives.
                Picasso.get().load(item.getStudentimage()).placeholder(android.R.color.darker_gray).into(profile_image);


                mcontainer.addView(view);

                
            }

        }
    }


    /**
     * Fetches the teacher's subject, class and section map for SchID and UserID, then replaces the
     * local teacher-class table that the class and section spinners read from.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID",ID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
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
            return null;
        }



        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if(soapObject!=null) {
                    SoapObject soapchild = (SoapObject) soapObject.getProperty(0);
                    Object STATUS_CODE = soapchild.getProperty("STATUS_CODE");
                    String ChecksTatusCode = STATUS_CODE.toString();


                    if (ChecksTatusCode.equals("0")) {
                        // Each child must carry all six fields read below. A missing one throws,
                        // which the catch reports after closing the dialog.
                        SoapObject secondsoap = (SoapObject) soapObject.getProperty(1);

                        SQLiteDatabase sqLiteDatabase = tdbhelper.getWritableDatabase();
                        // Every row is deleted before inserting the reply, so the table mirrors
                        // the latest successful reply. This happens only when the status is "0",
                        // so failed calls leave the cached rows intact.
                        sqLiteDatabase.execSQL("Delete from teacherclass_tb");
                        sqLiteDatabase.close();

                        for(int i=0;i<secondsoap.getPropertyCount();i++){
                            SoapObject Iterationsoap = (SoapObject) secondsoap.getProperty(i);
                            String subjectName = Iterationsoap.getProperty("SubjectName").toString();
                            String subject = (subjectName.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("SubjectName").toString();

                            String classname = Iterationsoap.getProperty("ClassName").toString();
                            String classls = (classname.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("ClassName").toString();

                            String sectionname = Iterationsoap.getProperty("SectionName").toString();
                            String section = (sectionname.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("SectionName").toString();


                            String classid = Iterationsoap.getProperty("ClassID").toString();
                            String classidls = (classid.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("ClassID").toString();

                            String sectionid = Iterationsoap.getProperty("SectionID").toString();
                            String sectionidls = (sectionid.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("SectionID").toString();


                            String subjectid = Iterationsoap.getProperty("SubjectID").toString();
                            String subjectidls = (subjectid.equals("anyType{}")) ? "-" : Iterationsoap.getProperty("SubjectID").toString();


 // Each record opens its own writable database, inserts one row with bound arguments and closes
 // it. The class spinner is then rebound after every insert.
 SQLiteDatabase sqLiteDatabase1=tdbhelper.getWritableDatabase();
                            sqLiteDatabase1.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)", new Object[]{subject, classls, section, classidls, sectionidls, subjectidls});
                            sqLiteDatabase1.close();
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        // The final rebind also covers a reply with zero records: the table has
                        // been emptied, so the spinner is bound to an empty list.
                        loadClassData();


                    } else {
                        // A non-zero status only closes the dialog, and the cached table is left
                        // unchanged.
                        progressDialog.dismiss();
                    }

                }
                else
                {
                    // A null result means the call or cast failed in doInBackground; the cached
                    // table is left as it was.
                    progressDialog.dismiss();


                }
            }
            catch (Exception e){

                progressDialog.dismiss();
                if(getActivity()!=null) {
                    Alert.alertwithonebutton(getActivity(), e.getMessage());
                }

            }
        }
    }
}
