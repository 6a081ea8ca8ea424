/*
 * Lets a teacher browse the assignments they have sent, narrowed by class, section and subject.
 * When the view is created and the device is online, a SOAP call fetches the teacher's
 * subject-class-section mapping, and that reply replaces the rows of a local SQLite table; any
 * failure leaves the table empty. The class spinner is then filled from the table, and each
 * selection fills the next spinner down (class, then section, then subject), keeping the chosen
 * names and IDs in fields. Choosing a subject sends a JSON POST through a Volley queue, and the
 * resulting list feeds the RecyclerView.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.Adapter.homework.AssignmentInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Assignment.SentAssignment_dbhelper;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_sentassignment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Stops the Volley queue's dispatchers once the fragment is gone. Setting the field to null
     * makes loadData build a new queue on its next call.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * ID and SchoolId are read from SharedPreferences in onCreateView and sent to both servers as
     * UserID and SchID. A missing value falls back to "0", which is sent unchanged.
     */
    public String ID;
    Spinner mclass,msubject,msection;
    public   String SchoolId,termid;
    TeacherClassDbhelper tdbhelper;
    RecyclerView myListview;
    LinearLayout memptyview;

    /**
     * Current spinner selections. They start empty and are overwritten by the spinner listeners
     * before loadData reads them.
     */
    String className = "";
    String sectionName="";
    String subjectID = "";
    String sectionID = "";
    /**
     * Rows for the RecyclerView. Each GetAssignment response clears and refills this list, and
     * popData hands it to a new adapter.
     */
    ArrayList<AssignmentInfo> alst = new ArrayList<>();
    ProgressDialog   progressDialog;
    SentAssignment_dbhelper sentAssignment_dbhelper;
    RequestQueue requestQueue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_frg_sentassignment,container,false);
        progressDialog = new ProgressDialog(getActivity());
        sentAssignment_dbhelper = new SentAssignment_dbhelper(getActivity());
        mclass = view.findViewById(R.id.spner_class);
        msubject = view.findViewById(R.id.spner_Subject);
        memptyview = view.findViewById(R.id.emptyview);
        msection = view.findViewById(R.id.spner_section);
        myListview =view.findViewById(R.id.list_assignment);
        tdbhelper = new TeacherClassDbhelper(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
              myListview.setLayoutManager(linearLayoutManager);
              // With no item animator, replacing the adapter on every response redraws the list
              // without change animations.
              myListview.setItemAnimator(null);
        // stored school and user details
        SharedPreferences schoolinfo = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences Student_information = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID = Student_information.getString("ID", "0");
        SchoolId = schoolinfo.getString("SchoolId", "0");

        termid = Student_information.getString("termid","0");
        // Offline, no request is made and no spinner gets an adapter, so nothing can be selected
        // until the view is created again.
        if(CheckNetwork.isConnected(getActivity()))
        {
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            // The dialog is cancelable, so back dismisses it even before the SOAP reply is
            // handled.
            progressDialog.setCancelable(true);
            new getClassTeacherSubject().execute();

        }

        return view;
    }





    /**
     * Runs the GetTeacherSubjectClassMAP SOAP call off the main thread. Back on the main thread,
     * it rebuilds teacherclass_tb from the reply and then fills the class spinner.
     */
    public class getClassTeacherSubject extends AsyncTask<String,Void,SoapObject>{
        private static final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private static final String NAMESPACE = "WebServices";
        private static final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request= new SoapObject(NAMESPACE,METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID",SchoolId);
            request.addProperty("UserID",ID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 encodes the request the way ASP.NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug=true;

            // Any transport or parsing exception returns null, and onPostExecute treats null the
            // same as an error status.
            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP,envelope);
                return (SoapObject)envelope.getResponse();


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {

                // Expected reply layout: property 0 holds STATUS_CODE and property 1 holds the
                // mapping rows. A missing property or a failed cast throws and falls into the
                // catch below.
                if(soapObject!=null)
                {

                    SoapObject res1 = (SoapObject)soapObject.getProperty(0);
                    String statuscode = res1.getProperty("STATUS_CODE").toString();


                    // Only status "0" counts as success. Every other path deletes all rows, so the
                    // spinners end up empty rather than showing the mappings from an earlier run.
                    if (statuscode.equals("0"))
                    {
                        SoapObject res2 = (SoapObject)soapObject.getProperty(1);
                        SQLiteDatabase sqLiteDatabase = tdbhelper.getWritableDatabase();
                        // Old rows are removed before the inserts, so the table holds only this
                        // reply's mappings.
                        sqLiteDatabase.execSQL("Delete from teacherclass_tb");
                        sqLiteDatabase.close();

                        for (int i = 0;i<res2.getPropertyCount();i++)
                        {
                            SoapObject res3 = (SoapObject)res2.getProperty(i);


                            // ksoap2 renders an empty element as the text anyType{}, and such
                            // values are stored as "-". IDs stored as "-" still group together in
                            // the later DISTINCT queries.
                            String SubjectName = res3.getProperty("SubjectName").toString().equals("anyType{}")?"-":res3.getProperty("SubjectName").toString();
                            String ClassName = res3.getProperty("ClassName").toString().equals("anyType{}")?"-":res3.getProperty("ClassName").toString();
                            String SectionName = res3.getProperty("SectionName").toString().equals("anyType{}")?"-":res3.getProperty("SectionName").toString();
                            String ClassId = res3.getProperty("ClassID").toString().equals("anyType{}")?"-":res3.getProperty("ClassID").toString();
                            String SectionId = res3.getProperty("SectionID").toString().equals("anyType{}")?"-":res3.getProperty("SectionID").toString();
                            String SubjectId = res3.getProperty("SubjectID").toString().equals("anyType{}")?"-":res3.getProperty("SubjectID").toString();
                            // Each row opens the writable database, inserts with bound arguments
                            // and closes it again.
                            SQLiteDatabase sqldb = tdbhelper.getWritableDatabase();
                            sqldb.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)",
                                    new Object[]{SubjectName, ClassName, SectionName, ClassId, SectionId, SubjectId});
                            sqldb.close();
                        }

                        // loadClassData reads the rows back from the table, so it must run after
                        // the inserts.
                        loadClassData();
                        progressDialog.dismiss();

                    }
                    else {
                        SQLiteDatabase sqLiteDatabase = tdbhelper.getWritableDatabase();
                        sqLiteDatabase.execSQL("Delete from teacherclass_tb");
                        sqLiteDatabase.close();

                        loadClassData();
                        progressDialog.dismiss();
                    }
                    


                }
                else {
                    SQLiteDatabase sqLiteDatabase = tdbhelper.getWritableDatabase();
                    sqLiteDatabase.execSQL("Delete from teacherclass_tb");
                    sqLiteDatabase.close();

                    loadClassData();
                    progressDialog.dismiss();
                }


            }
            catch (Exception e)
            {
                // A parsing failure ends the same way as an error status: the table is emptied,
                // the spinners stay empty and the dialog is dismissed.
                SQLiteDatabase sqLiteDatabase = tdbhelper.getWritableDatabase();
                sqLiteDatabase.execSQL("Delete from teacherclass_tb");
                sqLiteDatabase.close();


                loadClassData();
                progressDialog.dismiss();
            }

        }
    }
    /**
     * Posts the current selection to GetAssignment, then rebuilds alst and redraws the list in the
     * Volley callback on the main thread. Class and section are sent as names and the subject as
     * an ID. classID and sectionID are not sent, but they are copied into every row.
     */
    void  loadData()
    {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SchID", SchoolId);

            jsonObject.put("ClassName", className);

            jsonObject.put("SectionName", sectionName);
            jsonObject.put("SubjectID", subjectID);

            jsonObject.put("UserID", ID);

            jsonObject.put("flag","T");
            // The queue is created lazily on the application context, so it does not hold a
            // reference to the activity.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            }
            JsonObjectRequest objectRequest =new JsonObjectRequest(Request.Method.POST, AppUrl.schoolapihost + "/api/User/GetAssignment", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                             Log.i("fsdfsdfsdf",response.toString());
                    try {
                        String statusCode = response.getString("STATUS_CODE");
                        // Any status other than "0" clears the list, hides it through popData and
                        // shows the server's MESSAGE text.
                        if (!statusCode.equals("0")) {
                            alst.clear();
                            popData();
                            Toast.makeText(getActivity(), response.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getString and getJSONArray throw when a key is missing, so one malformed
                        // entry stops the whole parse, and the catch below empties the list.
                        JSONArray jsonArray = response.getJSONArray("LstAssignment");
                        alst.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            String assignmentID = jsonObject1.getString("assignmentID");
                            String nepdate = jsonObject1.getString("NepaliDate");
                            String dedline = jsonObject1.getString("DeadLineDate");
                            String title  = jsonObject1.getString("AssignmentTitle");
                            String subjectname = jsonObject1.getString("SubjectName");
                            String link = jsonObject1.getString("Link");
                            String point = jsonObject1.getString("Points");
                            String submission = jsonObject1.getString("IsReqSubmission");
                            String awaited = jsonObject1.getString("PENDING");
                            String completed = jsonObject1.getString("COMPLETE");
                            String approved = jsonObject1.getString("APPROVED");
                            // AssignmentImg is optional. When it is absent or not an array, the
                            // row gets an empty image string. Otherwise its entries are joined
                            // with commas, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
                            JSONArray responseurljsonArray = jsonObject1.optJSONArray("AssignmentImg");
                            List<String> responseurlarraylist =new ArrayList<>();
                            if(responseurljsonArray != null) {
                                 responseurlarraylist.clear();
                                for (int j=0;j<responseurljsonArray.length();j++) {
                                     Log.i("tettrt",responseurljsonArray.getString(j));
                                    responseurlarraylist.add(responseurljsonArray.getString(j));
                                }

                            }

                            String responseurlmain = TextUtils.join(",", responseurlarraylist);
                            Log.i("Dfdsfdfffff",responseurlmain);
                            AssignmentInfo assignmentInfo = new AssignmentInfo();
                            assignmentInfo.setAsignid(assignmentID);
                            assignmentInfo.setSubject(subjectname);
                            assignmentInfo.setStart_date(nepdate);
                            assignmentInfo.setEnd_date(dedline);
                            assignmentInfo.setTitle(title);
                            assignmentInfo.setLink(link);
                            assignmentInfo.setPoint(point);
                            assignmentInfo.setImageName(responseurlmain);
                            assignmentInfo.setCount_pending(awaited);
                            assignmentInfo.setCount_sumbit(completed);
                            assignmentInfo.setIssumbreq(submission);
                            assignmentInfo.setCount_approved(approved);
                            // The IDs selected in the spinners are attached to every row, because
                            // these values are not read from the reply entries.
                            assignmentInfo.setClassID(classID);
                            assignmentInfo.setSectionID(sectionID);

                            alst.add(assignmentInfo);


                        }
                        popData();
                    }
                    catch (Exception e)
                    {
                         Log.i("Fdsfsdfsd",e.getMessage());
                        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        alst.clear();
                        popData();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                   // Network and HTTP errors only show a toast. alst and the list keep whatever
                   // the previous response left.
                   Toast.makeText(getActivity(),"eror : "+error.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                }
            }){
            };
            requestQueue.add(objectRequest);

        } catch (Exception e) {
            // Reached when building the JSON body or the queue fails before the request is queued.
            progressDialog.dismiss();
            Toast.makeText(getActivity(),"Error1 : "+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * When alst has rows, a new adapter is built over it each time, rather than notifying an
     * existing one. Otherwise the list is hidden.
     */
    void popData()
    {
        if (alst.size() > 0) {
            Adapter_teacher_assignment  assignment_adapter = new Adapter_teacher_assignment(alst, getActivity());
            myListview.setAdapter(assignment_adapter);
            myListview.setVisibility(View.VISIBLE);

        }
        else {
            myListview.setVisibility(View.GONE);

        }
    }
     /**
      * Set by the class spinner and copied into each AssignmentInfo built in loadData.
      */
     String classID;
    /**
     * Fills the class spinner from the distinct classes in teacherclass_tb. A Spinner with a
     * non-empty adapter selects its first item on layout and fires the listener, so the section
     * step, the subject step and the GetAssignment request follow without a tap. With no classes,
     * the listener never fires and none of those steps run.
     */
    public  void  loadClassData()
    {

        final ArrayList<ClassInfo> classlist = tdbhelper.getClassList();
        ArrayAdapter<ClassInfo> arrayAdapter = new ArrayAdapter<ClassInfo>(getActivity(), android.R.layout.simple_spinner_item, classlist);
        mclass.setAdapter(arrayAdapter);
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // position indexes classlist directly, because the adapter was built over that
                // same list.
                classID = classlist.get(position).getClassID();
                className = classlist.get(position).getClassName();
                loadSectionData(classlist.get(position).getClassID());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
     /**
      * Fills the section spinner with the sections of the chosen class. The classID parameter is
      * captured, so the subject query uses the class that was selected when this listener was set.
      */
     public   void  loadSectionData(final String classID)
    {
        final ArrayList<SectionInfo> sectionlist = tdbhelper.getSectionList(classID);
        final ArrayAdapter<SectionInfo> arrayAdapter = new ArrayAdapter<SectionInfo>(getActivity(), android.R.layout.simple_spinner_item, sectionlist);
        msection.setAdapter(arrayAdapter);

        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sectionID=sectionlist.get(position).getSectionID();
                sectionName =sectionlist.get(position).getSectionName();
                loadSubjectData(sectionlist.get(position).getSectionID(), classID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Lists the subjects for one class and section. Picking a subject stores subjectID and
     * requests that subject's assignments, but only when the device is online.
     */
    public   void  loadSubjectData(String sectionID, String classID)
    {
        final ArrayList<SubjectInfo> subjectlist = tdbhelper.getSubjectList(classID, sectionID);
        ArrayAdapter<SubjectInfo> arrayAdapter = new ArrayAdapter<SubjectInfo>(getActivity(), android.R.layout.simple_spinner_item, subjectlist);
        msubject.setAdapter(arrayAdapter);

        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subjectID = subjectlist.get(position).getSubjectID();
                if(CheckNetwork.isConnected(getActivity())) {
                    loadData();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
