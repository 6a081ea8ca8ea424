/*
 * Shows one student's subject-wise attendance for a chosen date, fetched from the school API.
 * onCreate reads the student, class, section and school ids from two preference files. When
 * online, it fills the date field with today and calls loadData directly. Later dates come from
 * the picker, which sets engDate and then the field text, so the text watcher starts each reload.
 * loadData rebuilds slst from the response and popData switches between the list and the no-data
 * text. The single request queue is created on first use and stopped in onDestroy.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import quatatra.com.easyschool.AppUrl;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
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

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_subject_wise_report extends AppCompatActivity {
    ProgressDialog progressDialog;
    RecyclerView mrecylcer;
    EditText mdate;
    /**
     * Shared by loadData and popData. loadData clears and refills it. popData's adapter stores
     * this same list object, so a clear also empties any adapter already attached.
     */
    ArrayList<SubjectWiseInfo> slst = new ArrayList<>();
    /**
     * Each id falls back to "0" when its preference key is missing. engDate holds the yyyy-MM-dd
     * form sent in the URL, while the field shows yyyy/MM/dd.
     */
    String ID = "", SchoolId = "", ClassID = "", sectionID = "",engDate="";
    TextView mnodata;
    /**
     * Left null until the first loadData call.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subject_wise_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_attendance);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);
        mrecylcer = findViewById(R.id.listviewstudent);
        mdate = findViewById(R.id.et_todaydate);
        mnodata = findViewById(R.id.nostudent);
        SharedPreferences sharedPreferences = getSharedPreferences("Student_information", MODE_PRIVATE);
        SharedPreferences sf = getSharedPreferences("School_information", MODE_PRIVATE);
        ID = sharedPreferences.getString("ID", "0");
        ClassID = sharedPreferences.getString("ClassID", "0");
        sectionID = sharedPreferences.getString("sectionID", "0");
        SchoolId = sf.getString("SchoolId", "0");
        // When offline at start, only the alert shows. engDate stays empty, the field stays blank,
        // and nothing loads until a date is picked while online.
        if (CheckNetwork.isConnected(Activity_subject_wise_report.this)) {
            engDate = DateTime.now().toString("yyyy-MM-dd");
            // The text watcher is attached further down, so this setText does not start a second
            // load; loadData is called directly instead.
            mdate.setText(DateTime.now().toString("yyyy/MM/dd"));
            // The dialog is shown before each request, and every path in loadData dismisses it.
            // Because it is cancelable, the user can close it without stopping the request.
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            loadData();
        } else {
            Alert.alertwithonebutton(Activity_subject_wise_report.this, getString(R.string.btn_nointernetmsg));
        }
        mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens on today's date from the device calendar, not on the
                // date already in the field.
                final Calendar cldr = Calendar.getInstance();
                int year = cldr.get(Calendar.YEAR);
                int month = cldr.get(Calendar.MONTH);
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog picker = new DatePickerDialog(Activity_subject_wise_report.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, so 1 is added. Values under 10 get a
                        // leading zero: month index 2 gives "03" and day 7 gives "07".
                        String cm = "";
                        if (month + 1 < 10) {
                            cm = "0" + String.valueOf(month + 1);
                        } else {
                            cm = String.valueOf(month + 1);
                        }
                        String cd = "";
                        if (dayOfMonth < 10) {
                            cd = "0" + String.valueOf(dayOfMonth);
                        } else {
                            cd = String.valueOf(dayOfMonth);
                        }
                        String shownDate = String.valueOf(year + "/" + cm + "/" + cd);
                       // engDate must be assigned before setText, because the watcher runs from
                       // setText and loadData reads engDate.
                       engDate=String.valueOf(year+"-"+cm+"-"+cd);
                        // setting the text triggers the reload in the text watcher below
                        mdate.setText(shownDate);
                    }
                }, year, month, day);
                picker.setTitle("Select date");
                picker.show();

            }
        });
        // Attached after the initial setText, so it reacts only to later changes, such as each
        // picker selection.
        mdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field shows a toast and sends no request, leaving the last list on
                // screen.
                if (mdate.getText().toString().isEmpty()) {
                    Toast.makeText(Activity_subject_wise_report.this, "Date is required.", Toast.LENGTH_SHORT).show();
                } else {
                    if (CheckNetwork.isConnected(Activity_subject_wise_report.this)) {
                        progressDialog.show();
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.setContentView(R.layout.custom_progressdialog);
                        progressDialog.setCancelable(true);
                        loadData();
                    } else {
                        Alert.alertwithonebutton(Activity_subject_wise_report.this, getString(R.string.btn_nointernetmsg));
                    }
                }
            }
        });

    }

    /**
     * Sends a GET built from the stored ids and engDate, using one request queue for all calls. A
     * STATUS_CODE other than "0" or any parse failure empties the list and shows the no-data text.
     * A network error keeps the previous list and shows a toast.
     */
    void loadData() {
        try {
            // Created once and reused for every later date change.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(Activity_subject_wise_report.this);
            }
            // flag=T is fixed. The rest of the query comes from the stored ids and engDate,
            // inserted as they are.
            String URL = AppUrl.schoolapihost + "/EasySchoolKhaltiApi/api/User/TeacherAttendenceReport?flag=T&SchID=" + SchoolId + "&EngDate=" + engDate +"&classID="+ClassID+"&sectionID="+sectionID +"&userID="+ID ;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    URL,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Logs the whole response body under a fixed tag.
                            Log.i("fsdfsdfsdf", response.toString());
                            try {
                                // A missing STATUS_CODE or LstAttendance key throws a
                                // JSONException, and the catch below turns it into an empty list.
                                if (response.getString("STATUS_CODE").equals("0")) {
                                    JSONArray jarry = response.getJSONArray("LstAttendance");
                                    // Cleared only after the array is read, so a response without
                                    // the array falls to the catch instead.
                                    slst.clear();
                                    for (int i = 0; i < jarry.length(); i++) {

                                        JSONObject jobct = jarry.getJSONObject(i);
                                        // Each element needs both atten and SubjectName. If one
                                        // element lacks either key, the loop stops and the catch
                                        // discards the elements already added.
                                        String status = jobct.getString("atten");
                                        String subject = jobct.getString("SubjectName");


                                        SubjectWiseInfo aInfo = new SubjectWiseInfo();
                                        // The status is kept as sent; the adapter shows Present
                                        // only for exactly "P".
                                        aInfo.setStatus(status);
                                        aInfo.setSubject(subject);

                                        slst.add(aInfo);
                                    }
                                    // The list is shown before the dialog is dismissed. The same
                                    // pair runs on a non-zero status and in the catch, so no
                                    // response path leaves the dialog open.
                                    popData();
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    slst.clear();
                                    popData();
                                }
                            } catch (Exception ex) {
                                slst.clear();
                                popData();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // The toast shows Volley's localized message, which reads "eror :
                            // null" when the error has none. slst and the views stay as they were.
                            Toast.makeText(Activity_subject_wise_report.this, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();

                        }
                    }
            ) {
            };

            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            progressDialog.dismiss();
            Toast.makeText(Activity_subject_wise_report.this, "Error1 : " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue only if loadData ever created it.
            requestQueue.stop();
        }
    }

    /**
     * With items, builds a fresh adapter and layout manager on every call and shows the list. With
     * none, only visibility changes, so the hidden recycler keeps its old adapter.
     */
    void popData(){
        if(slst.size()>0){
            Adapter_subject_wise_report adapter = new Adapter_subject_wise_report(slst, Activity_subject_wise_report.this);
            mrecylcer.setLayoutManager(new LinearLayoutManager(Activity_subject_wise_report.this));
            mrecylcer.setAdapter(adapter);
            mnodata.setVisibility(View.GONE);
            mrecylcer.setVisibility(View.VISIBLE);
        }else{
            mnodata.setVisibility(View.VISIBLE);
            mrecylcer.setVisibility(View.GONE);
        }
    }
}
