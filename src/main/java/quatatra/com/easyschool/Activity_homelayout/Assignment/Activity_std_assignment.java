/*
 * Shows a student's assignments from a local SQLite table and lets the user filter them by status,
 * month and day; it also refreshes that table from the school server. On start, and on each tap of
 * the refresh button when a network is available, jsonParse posts the student's school, class,
 * section and ID. A reply replaces the rows in assignment_tb and rebuilds the filters. The filters
 * form a chain of spinner listeners: a status fills the month spinner, a month fills the day
 * spinner from stored dates, and a day loads the matching rows into the RecyclerView.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import quatatra.com.easyschool.AppUrl;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import quatatra.com.easyschool.Adapter.homework.Adapter_all_assignment;
import quatatra.com.easyschool.Adapter.homework.AssignmentInfo;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_std_assignment extends AppCompatActivity {
    RecyclerView mRecyclerView;
    StdAssignmentDbhelper dbhelper;
    /**
     * mstatus is the status spinner. smonth and sday list only the months and days that occur in
     * stored dates for the chosen status.
     */
    Spinner smonth,sday,mstatus;
    String catName = "";
    /**
     * Rows currently shown in the RecyclerView; populate replaces it with the helper's list on
     * each call.
     */
    ArrayList<AssignmentInfo> alist = new ArrayList<AssignmentInfo>();
    /**
     * mlist holds month names for the current status, and dlist holds stored dates in yyyy/MM/dd
     * form. Both the month and day listeners read dlist.
     */
    List<String> mlist = new ArrayList<String>();
    List<String> dlist = new ArrayList<String>();
    /**
     * st is the upper-cased status label, and "ALL" means no status filter. populate and the month
     * listener both compare against "ALL".
     */
    String st = "ALL", year;
    /**
     * Read in onCreate from two preference files. Student values default to "-" when missing and
     * the school id to an empty string; all four go into the request body.
     */
    String SchoolId = "", ClassName = "", Section = "", ID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_std_assignment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_assignment);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences data_pref = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences share_std_info = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        SchoolId = data_pref.getString("SchoolId", "");
        ClassName = share_std_info.getString("ClassName", "-");
        Section = share_std_info.getString("Section", "-");
        ID = share_std_info.getString("ID", "-");

        mRecyclerView = findViewById(R.id.recycler);
        // The helper owns assignment_tb. The filter queries read it, and jsonParse is the only
        // code in this screen that writes it.
        dbhelper = new StdAssignmentDbhelper(this);

        smonth = findViewById(R.id.spinner_month);
        sday = findViewById(R.id.spinner_day);
        mstatus=findViewById(R.id.spn_status);
        Calendar calander = Calendar.getInstance();
        Date date = new Date(calander);
        // The current Nepali year is preferred when building the date key; a day stored only in
        // another year takes that year (see popDay).
        year = String.valueOf(date.convertToNepali().year);
        // Without a network nothing is fetched, and the screen shows whatever the last successful
        // refresh stored, because popStatus reads only the local table.
        try {
            if (CheckNetwork.isConnected(Activity_std_assignment.this)) {
                jsonParse();
            }
        } catch (Exception ex) {
            Log.i("Fsdfsdf", ex.getLocalizedMessage());
        }
        // Called right away so cached rows appear while the request is in flight. The response
        // handler calls it again to rebuild the spinners from the fresh rows.
        popStatus();
        // This button reruns the same connectivity check and refresh as onCreate.
        findViewById(R.id.btn_loginsession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (CheckNetwork.isConnected(Activity_std_assignment.this)) {
                        jsonParse();
                    }
                } catch (Exception ex) {
                    Log.i("Fsdfsdf", ex.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * Sets up the status spinner with fixed labels. Setting the adapter selects the first entry,
     * All, so every call resets the filter to All and starts the status, month, day chain again.
     */
    void popStatus()
    {
        final List<String> slst = new ArrayList<String>();
        slst.clear();
        slst.add("All");
        slst.add("Not Submitted");
        slst.add("Submitted");
        slst.add("Approved");
        slst.add("Redo");
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, slst);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mstatus.setAdapter(dataAdapter);
        mstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each label is upper-cased before use, for example "Not Submitted" becomes "NOT
                // SUBMITTED". That form goes to getAllNamesOf and later to getAlldayOf and
                // getAllAssign through st.
                if(slst.get(position).equals("All")){
                    st="All".toUpperCase();
                    mlist = dbhelper.getAllNames();
                    loadSpinnerData();
                }
                else {
                    st=slst.get(position).toUpperCase();
                    mlist = dbhelper.getAllNamesOf(slst.get(position).toUpperCase());
                    loadSpinnerData();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fills the month spinner from mlist, which must be set first. A new listener is installed on
     * each call, and it reads st when a month is picked, so it always uses the latest status.
     */
    private void loadSpinnerData() {
        if (mlist.size() > 0) {
            ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mlist);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            smonth.setAdapter(dataAdapter);
            smonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // dlist is reloaded on every month pick, so it matches the status chosen at
                    // that moment before popDay filters it by month.
                    if(st.equals("ALL")){
                        dlist = dbhelper.getAllday();
                    }
                    else {
                        dlist = dbhelper.getAlldayOf(st);
                    }
                    String month = Function.getMonthID(mlist.get(position));
                    popDay(month);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // With no months, dlist is emptied so that popDay takes its empty branch. The "-1"
            // then matches nothing, and the list is populated with an empty date.
            List<String> lst = new ArrayList<String>();
            ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lst);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            smonth.setAdapter(dataAdapter);
            dlist.clear();
            popDay("-1");
        }
    }
    /**
     * Builds the distinct days of monthID from dlist, in the order they are first found. For
     * example, with dlist ["2080/05/12", "2081/05/12", "2080/06/03"] and monthID "05", lst becomes
     * ["12"]: the second entry's day is already listed, and the third is in another month.
     */
    void popDay(String monthID)
    {
        List<String> lst = new ArrayList<String>();
        lst.clear();
        if (dlist.size() > 0) {
            // dates are stored as yyyy/MM/dd: chars 5-7 hold the month, 8-10 the day
            for (int i = 0; i < dlist.size(); i++) {
                if (dlist.get(i).substring(5, 7).toString().trim().equals(monthID)) {
                    String s = "";
                    // s becomes "1" when this day is already in lst, so the day is added only
                    // once.
                    for (int j = 0; j < lst.size(); j++) {
                        if (lst.get(j).toString().trim().equals(dlist.get(i).substring(8, 10).toString().trim())) {
                            s = "1";
                        }
                    }
                    if (s != "1") {
                        lst.add(dlist.get(i).substring(8, 10));
                    }
                }
            }
            // When lst is not empty, setting this adapter selects the first day. That runs the
            // listener below and refreshes the list for that date.
            ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lst);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sday.setAdapter(dataAdapter);
            sday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // With year "2080", month "05" and day "12", the key is "2080/05/12", the same
                    // form as the stored dates. The year is that of a stored date with this month
                    // and day, the current year first.
                    String yr = null;
                    for (int i = 0; i < dlist.size(); i++) {
                        if (dlist.get(i).substring(5, 7).equals(monthID) && dlist.get(i).substring(8, 10).equals(lst.get(position))) {
                            yr = dlist.get(i).substring(0, 4);
                            if (yr.equals(year)) break;
                        }
                    }
                    if (yr == null) yr = year;
                    String date = yr + "/" + monthID + "/" + lst.get(position);
                    populate(st, date);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // No stored dates at all: the day spinner is emptied and populate is still called,
            // with an empty date, so the RecyclerView is updated for the current status.
            List<String> lst_empty = new ArrayList<String>();
            ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lst_empty);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sday.setAdapter(dataAdapter);
            populate(st, "");
        }
    }
    /**
     * Queries rows for the given status and date: "ALL" uses getAll, and any other status uses
     * getAllAssign. An empty result hides the RecyclerView rather than showing an empty adapter.
     */
    void populate(String status,String date) {
        if (status.equals("ALL")) {
            alist.clear();
            alist = dbhelper.getAll(date);
        } else {
            alist.clear();
            alist = dbhelper.getAllAssign(status,date);
        }
        if (alist.size() > 0) {
            // A new adapter and layout manager are built on every call with the fresh alist.
            Adapter_all_assignment adapter = new Adapter_all_assignment(alist, this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(Activity_std_assignment.this));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Created lazily by jsonParse and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Posts the student's identifiers as a JSON body and, on a reply, rewrites assignment_tb from
     * LstAssignment, then rebuilds the filters. The flag "S" is sent as given.
     */
    void jsonParse() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("SchID", SchoolId);
            jsonBody.put("className", ClassName);
            jsonBody.put("SectionName", Section);
            jsonBody.put("UserID", ID);
            jsonBody.put("flag", "S");
            // The request queue is created once and reused on later calls, including each tap on
            // the refresh button.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(Activity_std_assignment.this);
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUrl.schoolapihost + "/EasySchoolKhaltiApi/api/User/GetAssignment", jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("fsdfsdfsdf", response.toString());
                    try {
                        // STATUS_CODE "0" is the only code handled as success. Any other code
                        // empties the table and rebuilds the filters, so the screen then shows no
                        // assignments.
                        String status_code = response.getString("STATUS_CODE");
                        if (status_code.equals("0")) {
                            JSONArray array = response.getJSONArray("LstAssignment");
                            SQLiteDatabase db = dbhelper.getWritableDatabase();
                            // Existing rows are deleted before the inserts, so after a full pass
                            // the table holds just the rows from this reply.
                            db.execSQL("Delete from assignment_tb");
                            db.close();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String assignmentID = obj.getString("assignmentID");
                                String NepaliDate = obj.getString("NepaliDate");
                                String DeadLineDate = obj.getString("DeadLineDate");
                                String AssignmentTitle = obj.getString("AssignmentTitle");
                                String SubjectName = obj.getString("SubjectName");
                                String Link = "";
                                // A null Link is stored as "-" and a null Points as "-1", so these
                                // two columns get a marker instead of a null value.
                                if (!obj.isNull("Link")) {
                                    Link = obj.getString("Link");
                                } else {
                                    Link = "-";
                                }
                                String Points = "";
                                if (!obj.isNull("Points")) {
                                    Points = obj.getString("Points");
                                } else {
                                    Points = "-1";
                                }
                                String IsReqSubmission = obj.getString("IsReqSubmission");
                                String Status = obj.getString("Status");
                                JSONArray imageArray = null;
                                // If AssignmentImg is missing or is not an array, ImagePath stays
                                // empty. Otherwise its entries are joined with commas, for example
                                // ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg".
                                if (obj.optJSONArray("AssignmentImg") != null) {
                                    imageArray = obj.optJSONArray("AssignmentImg");
                                }
                                List<String> list = new ArrayList<String>();
                                String ImagePath = "";
                                if (imageArray != null) {
                                    list.clear();
                                    for (int k = 0; k < imageArray.length(); k++) {
                                        list.add(imageArray.getString(k));
                                    }
                                    ImagePath = TextUtils.join(",", list);
                                }
                                // Each row opens and closes its own writable handle before the
                                // next row is read.
                                SQLiteDatabase database = dbhelper.getWritableDatabase();
                                database.execSQL("insert into assignment_tb(assignmentID,NepaliDate,DeadLineDate,AssignmentTitle,AssignmentImg,Link,Points,IsReqSubmission,SubjectName,Status) values(?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{assignmentID, NepaliDate, DeadLineDate, AssignmentTitle, ImagePath, Link, Points, IsReqSubmission, SubjectName, Status});
                                database.close();
                            }
                            // popStatus installs a new adapter, so after a refresh the filters go
                            // back to All.
                            popStatus();
                        } else {
                            SQLiteDatabase database = dbhelper.getWritableDatabase();
                            database.execSQL("Delete from assignment_tb");
                            database.close();
                            popStatus();
                        }
                    } catch (Exception ex) {
                        // An exception partway through the loop lands here too. Any rows already
                        // inserted are deleted along with the rest, and the filters are rebuilt
                        // from the empty table.
                        Log.i("Fdsfsdfsd",ex.getMessage());
                        SQLiteDatabase database = dbhelper.getWritableDatabase();
                        database.execSQL("Delete from assignment_tb");
                        database.close();
                        popStatus();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP error only shows a toast; the table and spinners keep
                    // their previous contents.
                    Toast.makeText(Activity_std_assignment.this, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {

            };
            requestQueue.add(request);
        } catch (Exception ex) {
            // A failure while building the body or queue is shown as a toast, and no request is
            // added.
            Toast.makeText(this, "Error1 : " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if jsonParse ran, so it is stopped only in that case.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
