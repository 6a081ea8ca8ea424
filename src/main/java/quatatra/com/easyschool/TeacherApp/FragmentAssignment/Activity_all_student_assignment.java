/*
 * Fetches the students of one assignment, selected by the "asignid" intent extra, from a GET
 * endpoint and lists them in a RecyclerView. Each row pairs the per-student fields from the JSON
 * response with assignment-wide values copied from the launching intent's extras. onCreate runs a
 * load behind a progress dialog, and onResume loads again whenever the network is up. On first
 * launch this means both methods send a request, and the list reloads each time the user returns
 * to the screen. Loads share one lazily created Volley queue, which is stopped in onDestroy.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import quatatra.com.easyschool.AppUrl;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_all_student_assignment extends AppCompatActivity {

    RecyclerView mstudent;
    /**
     * Holds the rows handed to the adapter. Every response clears it before refilling, so repeated
     * loads replace the rows instead of appending to them.
     */
    ArrayList<StudentAInfo> stlst=new ArrayList<>();
    ProgressDialog progressDialog;
    String aid="";
    /**
     * The extras are kept as a field so the response handler can copy the assignment-wide values
     * into every row.
     */
    Bundle extras;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_std_assign);

        progressDialog = new ProgressDialog(this);
        mstudent=findViewById(R.id.recycler_video);

        extras=getIntent().getExtras();
        // The launching intent must carry extras. If getExtras() returns null, this line throws
        // before the screen is set up.
        aid=extras.getString("asignid");
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_assignment);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The progress dialog is shown only when connected. Without a connection only a toast
        // appears, and no request is made from onCreate.
        if (CheckNetwork.isConnected(Activity_all_student_assignment.this))
        {
            progressDialog.show();
            // The custom layout and the transparent window background are applied after show().
            // setCancelable(true) lets the user dismiss the spinner with back while the request
            // continues.
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            loadData();
        }else {
            Toast.makeText(this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }
    }

    void loadData()
    {
        try {
            // The queue is created once and reused by the onCreate load and by every onResume
            // load.
            if (requestQueue == null) requestQueue  = Volley.newRequestQueue(this);
            // The assignment id is appended as-is to the query string. For example, an aid of 12
            // gives "...GetAssignmentStudentList?AssignmentID=12".
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                    AppUrl.apihost + "/EasySchoolKhaltiApi/api/User/GetAssignmentStudentList?AssignmentID="+aid, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("fsdfsdfsdf",response.toString());
                            try {
                                // Only a STATUS_CODE of "0" is treated as success. Any other value
                                // clears the list and hides the dialog.
                                if (response.getString("STATUS_CODE").equals("0")) {
                                    JSONArray jsonArray=response.getJSONArray("LstStudent");
                                    stlst.clear();
                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                                        // getString throws if a key is missing. The catch below
                                        // then clears the list, so one bad entry empties the whole
                                        // screen.
                                        String fullname=jsonObject.getString("FullName");
                                        String suserID=jsonObject.getString("UserID");
                                        String SAssignmentID=jsonObject.getString("AssignmentID");
                                        String SASbmitID=jsonObject.getString("AssignmentSubmitID");
                                        String SStDec=jsonObject.getString("StatusDesc");

                                        StudentAInfo mdata=new StudentAInfo();
                                        mdata.setAssignmentid(SAssignmentID);
                                        mdata.setName(fullname);
                                        mdata.setStid(suserID);
                                        mdata.setAsubid(SASbmitID);
                                        mdata.setStatus(SStDec);
                                        // These values are the same for every student, since they
                                        // come from the intent rather than from the response.
                                        mdata.setPoint(extras.getString("point"));
                                        mdata.setSubject(extras.getString("subject"));
                                        mdata.setTitle(extras.getString("title"));
                                        mdata.setSdate(extras.getString("sdate"));
                                        mdata.setImage(extras.getString("image"));
                                        mdata.setEdate(extras.getString("edate"));
                                        mdata.setClassID(extras.getString("classid"));
                                        mdata.setSectionID(extras.getString("sectionid"));
                                        stlst.add(mdata);
                                    }
                                    popData();
                                    progressDialog.dismiss();
                                } else {
                                    stlst.clear();
                                    popData();
                                    progressDialog.dismiss();
                                }
                            }catch (Exception e)
                            {
                                // Parsing failures are handled the same way as a non-zero status,
                                // leaving the list empty.
                                Log.i("Fdsfsdfsd",e.getMessage());
                                stlst.clear();
                                popData();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the previous rows stay as they were. Only a toast
                    // is shown and the dialog is dismissed.
                    Toast.makeText(Activity_all_student_assignment.this, "eror"+" : "+error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            })
            {

            };
            requestQueue.add(objectRequest);

        }catch (Exception e)
        {
            // This catches failures thrown while creating the queue or building and adding the
            // request, not failures during the response.
            progressDialog.dismiss();
            Toast.makeText(this, "Error1 : "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    void popData()
    {
        // A non-empty list gets a fresh adapter and layout manager on every load. An empty list
        // only notifies an adapter that was already set, and does nothing if no adapter was ever
        // attached.
        if(stlst.size()>0)
        {
            Adapter_all_student_assignment adapter=new Adapter_all_student_assignment(stlst,Activity_all_student_assignment.this);
            mstudent.setLayoutManager(new LinearLayoutManager(Activity_all_student_assignment.this));
            mstudent.setAdapter(adapter);
        } else if (mstudent.getAdapter() != null) {
            mstudent.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CheckNetwork.isConnected(Activity_all_student_assignment.this))
        {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers as the activity is destroyed. The null check covers
        // the case where no load ever created the queue.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
