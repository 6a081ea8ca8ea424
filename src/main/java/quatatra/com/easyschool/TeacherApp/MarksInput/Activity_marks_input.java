/*
 * Lets a teacher enter theory and practical marks for one class, section, subject and term, and
 * upload them. The SOAP task copies the teacher's class, section and subject rows into the local
 * teacherclass_tb table. Spinners then read that table in a cascade: class, then section, then
 * subject. Terms come from a separate REST call. Once both a subject and a term are chosen, the
 * stored marks are posted for and shown in the RecyclerView. The upload posts the typed marks to
 * the same endpoint and redraws the list from the reply. All selections live in shared String
 * fields that the request bodies read.
 */
package quatatra.com.easyschool.TeacherApp.MarksInput;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.Adapter.MarksInput.Adapter_marks_input;
import quatatra.com.easyschool.Adapter.MarksInput.MarksInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.TerminalInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each network reply redraws the screen from the shared fields and lists, so the order in which
 * replies arrive decides what is finally shown.
 */
public class Activity_marks_input extends AppCompatActivity {

    RecyclerView mRecycler;
    /**
     * These IDs start as "" and are overwritten by the spinner listeners. The term and subject
     * listeners test for "" before fetching, and every request body reads whatever values they
     * hold at that moment. SchoolId and userID are read from preferences in onCreate, with "0"
     * when a key is absent.
     */
    String SchoolId = "", userID = "", subjectID = "", examID = "", classID = "", sectionID = "", examStatus = "", isOnline = "";
    TeacherClassDbhelper tdbhelper;
    Spinner mClass, mSection, mSubject, mTerminal;
    /**
     * These are the rows on screen, replaced wholesale by each fetch or upload reply. generateData
     * relies on index i here matching adapter position i in mRecycler.
     */
    ArrayList<MarksInfo> mlst = new ArrayList<>();
    /**
     * Terms from the last popTerminal reply; spinner position i maps to tlst.get(i).
     */
    ArrayList<TerminalInfo> tlst = new ArrayList<>();
    TextView mnodata;
    ProgressDialog progressDialog;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_marks_input);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Marks Input");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The teacher's ID is read from the "Student_information" preferences under the key "ID".
        SharedPreferences login = getSharedPreferences("Student_information", MODE_PRIVATE);
        SharedPreferences school = getSharedPreferences("School_information", MODE_PRIVATE);
        userID = login.getString("ID", "0");
        SchoolId = school.getString("SchoolId", "0");
        mRecycler = findViewById(R.id.list_assignment);
        tdbhelper = new TeacherClassDbhelper(this);
        mClass = findViewById(R.id.sp_class);
        mSection = findViewById(R.id.sp_section);
        mnodata = findViewById(R.id.nostudent);
        mSubject = findViewById(R.id.sp_subject);
        mTerminal = findViewById(R.id.sp_term);
        progressDialog = new ProgressDialog(this);
        // Online, the SOAP refresh and the term request start side by side. Only the SOAP task's
        // onPostExecute dismisses this progress dialog; a successful term reply does not.
        if (CheckNetwork.isConnected(this)) {
            progressDialog.show();
            // The background and custom layout are applied after show(), once the dialog window
            // exists, and replace the dialog's default content.
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            new getClassTeacherSubject().execute();
            popTerminal();
        }
        // This runs whether or not there is a network, so the spinners first fill from whatever
        // teacherclass_tb already holds. After a successful SOAP refresh, onPostExecute reloads
        // them.
        loadClassData();
        findViewById(R.id.bottom_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploading needs a connection; offline, only a toast is shown and nothing is
                // sent.
                if (CheckNetwork.isConnected(Activity_marks_input.this)) {
                    mRecycler.setFocusable(true);
                    hideKeyBoard();
                    AlertDialog.Builder ab = new AlertDialog.Builder(Activity_marks_input.this);
                    ab.setMessage("Are you sure want to upload marks ?");
                    ab.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.show();
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.setContentView(R.layout.custom_progressdialog);
                            progressDialog.setCancelable(true);

                            // Called only after the "yes" confirmation. posData dismisses the
                            // dialog on every path, including when generateData returns null.
                            posData();
                        }
                    });
                    ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = ab.create();
                    dialog.show();
                } else {
                    Toast.makeText(Activity_marks_input.this, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRecycler.setFocusable(false);
        mClass.setFocusable(true);
    }

    /**
     * Builds the MarksInput body with the same header keys popStudentData sends, plus one MarksLst
     * entry per row. If an exception is thrown partway, null is returned and nothing is posted.
     */
    JSONObject generateData() {
        // Header keys follow popStudentData's body, with ExamStatus fixed to "0" and IsOnline to
        // "1" rather than read from the fields.
        JSONObject main = new JSONObject();
        try {
            main.put("SchID", SchoolId);
            main.put("CreatedUserID", userID);
            main.put("SubjectID", subjectID);
            main.put("TermID", examID);
            main.put("ClassID", classID);
            main.put("SectionID", sectionID);
            main.put("ExamStatus", "0");
            main.put("IsOnline", "1");
            JSONArray convertToJsonArray = new JSONArray();
            Log.i("sdfdfsdf",examID);
            for (int i = 0; i < mlst.size(); i++) {
                // Rows on screen already have a holder whose EditTexts hold what was typed. For a
                // row with no holder, a fresh holder is created and bound for position i, so that
                // row's values are whatever the adapter binds, not unsaved typing.
                Adapter_marks_input.ExampleViewHolder holder = (Adapter_marks_input.ExampleViewHolder) mRecycler.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    Adapter_marks_input adapter = (Adapter_marks_input) mRecycler.getAdapter();
                    holder = adapter.createViewHolder(mRecycler, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                }
                EditText etPr = holder.etPr;
                EditText etTh = holder.etTh;

                // The UserID comes from mlst, not the holder, so it is correct even for a newly
                // bound holder.
                String mUserId = mlst.get(i).getUserID();

                JSONObject obj = new JSONObject();
                obj.put("UserID", mUserId);
                // Empty fields are sent as "0". For example, theory "45" with practical left blank
                // gives {"UserID":…, "markObtainedTheory":"45", "markObtainedPractical":"0"}.
                // Non-empty text is sent unchanged, with no numeric check.
                if (!etTh.getText().toString().isEmpty()) {

                    obj.put("markObtainedTheory", etTh.getText().toString());
                } else {

                    obj.put("markObtainedTheory", "0");
                }
                if (!etPr.getText().toString().isEmpty()) {

                    obj.put("markObtainedPractical", etPr.getText().toString());
                } else {

                    obj.put("markObtainedPractical", "0");
                }
                convertToJsonArray.put(obj);
            }
            main.put("MarksLst", convertToJsonArray);
        } catch (Exception e) {
            // Any JSON or cast failure ends here; the caller sees null and sends nothing.
            Toast.makeText(this, "fdfdf" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            Log.i("dfdsfd", e.getMessage());
            return null;
        }
        Log.i("fsdfsdf", main.toString());
        return main;
    }


    public void loadClassData() {
        // Reads the local table, so it reflects the last SOAP refresh or an empty list if that
        // refresh failed.
        final List<ClassInfo> classlist = tdbhelper.getClassList();
        final ArrayAdapter<ClassInfo> adp1 = new ArrayAdapter<ClassInfo>(this, android.R.layout.simple_spinner_item, classlist);
        // Setting an adapter with items makes the Spinner report position 0 as selected. That
        // starts the cascade class → section → subject → marks fetch without any tap.
        mClass.setAdapter(adp1);
        mClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // classID is stored before sections load, because the subject listener's fetch
                // reads it. If the class list is empty, nothing is selected and classID keeps its
                // previous value.
                classID = classlist.get(i).getClassID();
                loadSectionData(classlist.get(i).getClassID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * classid comes from loadClassData, and the same value is passed on as the class argument for
     * subjects.
     */
    public void loadSectionData(String classid) {
        // Each call installs a new adapter and listener, replacing those from the previous class.
        final List<SectionInfo> sectionlist = tdbhelper.getSectionList(classid);
        final ArrayAdapter<SectionInfo> adp1 = new ArrayAdapter<SectionInfo>(this, android.R.layout.simple_spinner_item, sectionlist);
        mSection.setAdapter(adp1);
        mSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sectionID = sectionlist.get(i).getSectionID();
                // The section ID is passed first and the class ID second, matching this method's
                // parameter order (sectionid, classid).
                loadSubjectData(sectionlist.get(i).getSectionID(), classid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void loadSubjectData(String sectionid, String classid) {
        // The helper is called as (classid, sectionid), the reverse of this method's parameter
        // order.
        final List<SubjectInfo> subjectlist = tdbhelper.getSubjectList(classid, sectionid);
        final ArrayAdapter<SubjectInfo> adp1 = new ArrayAdapter<SubjectInfo>(this, android.R.layout.simple_spinner_item, subjectlist);
        mSubject.setAdapter(adp1);
        mSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A subject change refetches the stored marks for the whole selection, as a term
                // change does in popTerm, once a term is known: the two fetches of the opening
                // screen would otherwise race, the reply without a term landing last. Offline,
                // nothing is fetched and the current list stays on screen.
                subjectID = subjectlist.get(i).getSubjectID();
                if (CheckNetwork.isConnected(Activity_marks_input.this) && !examID.isEmpty()) {
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    progressDialog.setCancelable(true);
                    popStudentData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The Volley queue is created lazily on first use and shared by every request in this
     * activity.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so pending requests are not processed after
        // the activity is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    void hideKeyBoard() {
        // With no focused view there is no window token to pass, and the keyboard is left alone.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void posData() {
        try {
            RequestQueue requestQueue = getRequestQueue();
            // A null body means generateData already showed an error toast; the dialog is closed
            // and no request goes out.
            JSONObject body = generateData();
            if (body == null) {
                progressDialog.dismiss();
                return;
            }
            // This uses the same MarksInput endpoint as popStudentData, but with a filled
            // MarksLst.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.schoolhost + "/EasySchoolKhaltiApi/api/User/MarksInput", body, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // "0" is treated as success. The reply's LstMarks replaces mlst entirely,
                        // so the list then shows the marks the server returns, not the typed text.
                        if (response.getString("STATUS_CODE").equals("0")) {
                            JSONArray main = response.getJSONArray("LstMarks");
                            mlst.clear();
                            for (int i = 0; i < main.length(); i++) {
                                JSONObject obj = main.getJSONObject(i);
                                String userid = obj.getString("UserID");
                                String pr_mar = obj.getString("Pr_Marks");
                                String th_mark = obj.getString("Th_Marks");
                                String name = obj.getString("FullName");
                                String rollNo = obj.getString("RollNum");
                                MarksInfo minfo = new MarksInfo();
                                minfo.setRollNo(rollNo);
                                minfo.setUserID(userid);
                                minfo.setFullName(name);
                                minfo.setMarksPr(pr_mar);
                                minfo.setMarksTh(th_mark);
                                mlst.add(minfo);
                            }
                            Toast.makeText(Activity_marks_input.this, "Marks updated successfully.", Toast.LENGTH_SHORT).show();
                            // popStudent builds a new adapter over the refreshed mlst, and every
                            // row is bound again from the server's values.
                            popStudent();
                            progressDialog.dismiss();
                        } else {
                            // On a non-zero status, the list is emptied and the "no data" view is
                            // shown along with the server's MESSAGE.
                            mlst.clear();
                            popStudent();
                            Toast.makeText(Activity_marks_input.this, response.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        Log.i("Fdsfsdfsd", e.getMessage());
                        Toast.makeText(Activity_marks_input.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        mlst.clear();
                        popStudent();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a transport error, mlst and the list are not touched, unlike
                    // popStudentData's error path.
                    Toast.makeText(Activity_marks_input.this, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
            };

            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "Error1 : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void popTerm() {
        // Installing the adapter selects position 0 when tlst is non-empty, which sets examID
        // without user action. An empty tlst leaves examID unchanged.
        ArrayAdapter ad = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, tlst);
        mTerminal.setAdapter(ad);
        mTerminal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                examID = tlst.get(i).getTermId();
                Log.i("DSfdsf", examID);
                // The fetch needs a subject as well. Whichever of the term and subject listeners
                // fires second, with the other ID already set, triggers popStudentData.
                if (CheckNetwork.isConnected(Activity_marks_input.this) && !subjectID.isEmpty()) {
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    progressDialog.setCancelable(true);
                    popStudentData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    void popTerminal() {
        try {
            RequestQueue requestQueue = getRequestQueue();
            // Requests reference codes of type TERM for the school. Each RefCode becomes a term ID
            // and each RefDesc a term name.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUrl.schoolhost + "/EasySchoolKhaltiApi/api/User/GetRefCodeDesc?SchID=" + SchoolId + "&RefType=" + "TERM", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        if (response.getString("STATUS_CODE").equals("0")) {
                            JSONArray main = response.getJSONArray("LstRefTable");
                            // The list is cleared before refilling so that repeated calls do not
                            // duplicate terms.
                            tlst.clear();
                            for (int i = 0; i < main.length(); i++) {
                                JSONObject obj = main.getJSONObject(i);

                                String refCode = obj.getString("RefCode");
                                String refDesc = obj.getString("RefDesc");
                                TerminalInfo info = new TerminalInfo();
                                info.setTermId(refCode);
                                info.setTermName(refDesc);
                                tlst.add(info);
                            }
                            popTerm();

                        } else {
                            // A failed status or parse error still calls popTerm with an empty
                            // list, replacing any earlier term adapter.
                            tlst.clear();
                            popTerm();
                            Toast.makeText(Activity_marks_input.this, response.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(Activity_marks_input.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        tlst.clear();
                        popTerm();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Activity_marks_input.this, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
            };

            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "Error1 : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Posting an empty marks list returns the marks already stored for the selection.
    void popStudentData() {
        try {
            JSONObject main = new JSONObject();
            main.put("SchID", SchoolId);
            main.put("CreatedUserID", userID);
            main.put("SubjectID", subjectID);
            main.put("TermID", examID);
            main.put("ClassID", classID);
            main.put("SectionID", sectionID);
            main.put("ExamStatus", "0");
            main.put("IsOnline", "1");
            JSONArray convertToJsonArray = new JSONArray();
            ArrayList<JSONObject> listJsonData = new ArrayList<>();
            // MarksLst is sent as an empty array.
            main.put("MarksLst", convertToJsonArray);
            RequestQueue requestQueue = getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.schoolhost + "/EasySchoolKhaltiApi/api/User/MarksInput", main, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getString("STATUS_CODE").equals("0")) {
                            JSONArray main = response.getJSONArray("LstMarks");
                            // mlst is replaced rather than appended to, so rows from an earlier
                            // selection never mix with this one.
                            mlst.clear();
                            for (int i = 0; i < main.length(); i++) {
                                JSONObject obj = main.getJSONObject(i);
                                String userid = obj.getString("UserID");
                                String pr_mar = obj.getString("Pr_Marks");
                                String th_mark = obj.getString("Th_Marks");
                                String name = obj.getString("FullName");
                                String rollNo = obj.getString("RollNum");
                                MarksInfo minfo = new MarksInfo();
                                minfo.setRollNo(rollNo);
                                minfo.setUserID(userid);
                                minfo.setFullName(name);
                                minfo.setMarksPr(pr_mar);
                                minfo.setMarksTh(th_mark);

                                mlst.add(minfo);
                            }
                            popStudent();
                            progressDialog.dismiss();
                        } else {
                            mlst.clear();
                            popStudent();
                            progressDialog.dismiss();
                            Toast.makeText(Activity_marks_input.this, response.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.i("Fdsfsdfsd", e.getMessage());
                        Toast.makeText(Activity_marks_input.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        mlst.clear();
                        popStudent();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike posData's error path, a transport error here empties the list and
                    // shows the "no data" view.
                    mlst.clear();
                    popStudent();
                    progressDialog.dismiss();
                    Toast.makeText(Activity_marks_input.this, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
            };

            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // This catch covers failures while building the body or queueing the request. The
            // screen ends in the same empty state as a failed reply.
            progressDialog.dismiss();
            mlst.clear();
            popStudent();
            Toast.makeText(this, "Error1 : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void popStudent() {
        // With zero rows, the previous adapter stays attached but the RecyclerView is hidden
        // behind the "no data" view.
        if (mlst.size() > 0) {

            // A new adapter per call drops every existing holder, so each row is bound again from
            // mlst.
            Adapter_marks_input ad = new Adapter_marks_input(mlst, this);
            mRecycler.setAdapter(ad);
            mRecycler.setLayoutManager(new LinearLayoutManager(this));
            mRecycler.setVisibility(View.VISIBLE);
            mRecycler.setHasFixedSize(true);
            mnodata.setVisibility(View.GONE);
            // The recycled-view pool limit for view type 1 is raised to the row count. For
            // example, with 40 students, up to 40 holders of that type can be kept.
            mRecycler.getRecycledViewPool().setMaxRecycledViews(1,mlst.size());
            // Up to mlst.size() off-screen rows stay in the view cache and are reused without
            // being bound again.
            mRecycler.setItemViewCacheSize(mlst.size());

        } else {
            mRecycler.setVisibility(View.GONE);
            mnodata.setVisibility(View.VISIBLE);
        }
    }


    void getMarksTh() {

    }


    /**
     * Fetches the teacher's subject/class/section map over SOAP and rebuilds teacherclass_tb from
     * it on the main thread. The progress dialog shown in onCreate is dismissed here on every
     * path.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";

        @Override
        protected SoapObject doInBackground(String... strings) {
            // The request carries SchID and UserID. dotNet is set on the envelope, and the
            // SOAPAction is the namespace plus the method name.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", userID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, envelope);

                // Any transport or cast failure returns null, which onPostExecute handles like a
                // failed status.
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {

                exception.printStackTrace();

                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if (soapObject != null) {
                    // The response is read positionally: property 0 is the status object and
                    // property 1 holds the rows.
                    SoapObject statusObj = (SoapObject) soapObject.getProperty(0);
                    if (statusObj.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject classMapRows = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase db_del = tdbhelper.getWritableDatabase();
                        // The table is emptied before inserting, so it always mirrors only the
                        // latest reply. A failed status, null response or exception also empties
                        // it, leaving the spinners with no classes.
                        db_del.execSQL("Delete from teacherclass_tb");
                        db_del.close();

                        for (int i = 0; i < classMapRows.getPropertyCount(); i++) {
                            SoapObject obj = (SoapObject) classMapRows.getProperty(i);
                            String SubjectName, ClassName, SectionName, ClassID, SectionID, SubjectID;

                            // ksoap2 renders empty values as "anyType{}"
                            SubjectName = obj.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : obj.getProperty("SubjectName").toString();
                            ClassName = obj.getProperty("ClassName").toString().equals("anyType{}") ? "-" : obj.getProperty("ClassName").toString();
                            SectionName = obj.getProperty("SectionName").toString().equals("anyType{}") ? "-" : obj.getProperty("SectionName").toString();
                            ClassID = obj.getProperty("ClassID").toString().equals("anyType{}") ? "-" : obj.getProperty("ClassID").toString();
                            SectionID = obj.getProperty("SectionID").toString().equals("anyType{}") ? "-" : obj.getProperty("SectionID").toString();
                            SubjectID = obj.getProperty("SubjectID").toString().equals("anyType{}") ? "-" : obj.getProperty("SubjectID").toString();

                            // The database is opened and closed once per row, and each insert
                            // binds values through placeholders.
                            SQLiteDatabase db = tdbhelper.getWritableDatabase();
                            db.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID," +
                                    "subjectID) values(?,?,?,?,?,?)", new Object[]{SubjectName, ClassName, SectionName, ClassID, SectionID, SubjectID});
                            db.close();
                        }
                        // The spinners are reloaded from the rebuilt table. This restarts the
                        // class → section → subject cascade, which may trigger another marks
                        // fetch.
                        loadClassData();
                        progressDialog.dismiss();
                    } else {
                        SQLiteDatabase db_del = tdbhelper.getWritableDatabase();
                        db_del.execSQL("Delete from teacherclass_tb");
                        db_del.close();
                        loadClassData();
                        progressDialog.dismiss();
                    }
                } else {
                    SQLiteDatabase db_del = tdbhelper.getWritableDatabase();
                    db_del.execSQL("Delete from teacherclass_tb");
                    db_del.close();
                    loadClassData();
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                // Any exception while reading the response, such as a missing property or a failed
                // cast, clears the table and reloads empty spinners, the same as a failed status.
                SQLiteDatabase db_del = tdbhelper.getWritableDatabase();
                db_del.execSQL("Delete from teacherclass_tb");
                db_del.close();
                loadClassData();
                progressDialog.dismiss();

            }
        }


    }


}
