/*
 * Shows one student's submission of an assignment so a teacher can review it, grade it and send
 * the review back. The assignment fields come from intent extras. When the status is "NOT
 * SUBMITTED", the review controls are hidden and nothing is fetched. Otherwise popData posts to
 * GetSubmittedAssign and fills the comment, status radio, points, submission date and submitted
 * images. The send button runs upData, which posts the chosen status and points to
 * UpdateStudentAssignment; on success it can start sendNotificaiton, a background SOAP
 * PushNotification call. Both Volley requests go through one lazily created queue that onDestroy
 * stops.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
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

import quatatra.com.easyschool.Adapter.Adapter_pre_edit_image;
import quatatra.com.easyschool.Adapter.Adapter_pre_image;
import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_all_student_assignment_detail extends AppCompatActivity {
TextView medate,mtitle,msubject,mlink,mdate,msubdate;
EditText mdetail,mgpoint;
    String SchoolId = "";
    Bundle extras;
    RadioButton rd_approve,rd_redo;
    CheckBox ck_not;
    Button mbtn;
    ProgressDialog progressDialog;
    RecyclerView qnRecycler,viewPhotoRecycler;
    /**
     * Created only by getRequestQueue and reset to null in onDestroy, so each live activity holds
     * at most one queue.
     */
    private RequestQueue sharedRequestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_student_assignment_detail);
        viewPhotoRecycler = findViewById(R.id.recycler_vieww);
        qnRecycler = findViewById(R.id.recycler_qn);
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        // Falls back to "0" when no school id was saved, and that value is then sent as SchID in
        // every request and in the notification.
        SchoolId=sharedPreferences.getString("SchoolId","0");

        // Every later read uses these extras without a null check, so the launching intent must
        // carry them, at least "status" and "image", or onCreate throws.
        extras = getIntent().getExtras();
        mbtn=findViewById(R.id.btn_send);
        ck_not=findViewById(R.id.ck_sub_req);
        progressDialog=new ProgressDialog(this);

            Toolbar toolbar_back = findViewById(R.id.toolbar);
            toolbar_back.setNavigationIcon(R.drawable.wback);
            toolbar_back.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        mtitle=findViewById(R.id.tv_title);
            msubject=findViewById(R.id.tv_subject);
            mdate=findViewById(R.id.tv_sdate);
            medate=findViewById(R.id.tv_edate);
            msubdate=findViewById(R.id.tb_submiteddate);
            mlink=findViewById(R.id.tv_link);
            mdetail=findViewById(R.id.et_detail);
            mgpoint=findViewById(R.id.et_point);
            rd_approve=findViewById(R.id.approve);
            rd_redo=findViewById(R.id.redo);
// A not-submitted assignment has nothing to review, so the send button, detail, points, status
// radios, submission date, image section and notify checkbox are all hidden. No request is made
// here or in onResume.
if(extras.getString("status").equals("NOT SUBMITTED")){
    mbtn.setVisibility(View.GONE);
    findViewById(R.id.ly_detail).setVisibility(View.GONE);
        findViewById(R.id.ly_v_point).setVisibility(View.GONE);
              findViewById(R.id.rd_status).setVisibility(View.GONE);
    findViewById(R.id.ly_sub_darte).setVisibility(View.GONE);
    findViewById(R.id.ly_img).setVisibility(View.GONE);
    ck_not.setVisibility(View.GONE);
}
else{
    // Without a connection nothing is fetched and the progress dialog is never shown. The review
    // fields stay empty until onResume finds a connection.
    if(CheckNetwork.isConnected(this)){
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setContentView(R.layout.custom_progressdialog);
        progressDialog.setCancelable(true);
        popData();


    }
}


             // These header fields are filled in both branches, straight from the extras; only the
             // end date goes through the date converter.
             mtitle.setText(extras.getString("title"));
           msubject.setText(extras.getString("subject"));
            mdate.setText(extras.getString("sdate"));
            medate.setText(Function.convertToNepaliDate(extras.getString("edate")));

        // "image" holds the assignment's question images as one comma-separated string. An empty
        // string hides the question section entirely.
        if(!extras.getString("image").isEmpty()){
            findViewById(R.id.ly_qn).setVisibility(View.VISIBLE);
            ArrayList<Photoinfo> phl = new ArrayList<>();
            phl.clear();

            // For example "a.jpg,b.jpg" becomes Photoinfo("1","a.jpg") and Photoinfo("2","b.jpg").
            // Numbering starts at 1.
            if(extras.getString("image").contains(",")){
                String val[] = extras.getString("image").split(",");
                phl.clear();
                for (int q = 0; q < val.length; q++) {
                    phl.add(new Photoinfo(String.valueOf(q + 1), val[q]));

                }
            }
        else{
            // A value without a comma gives a single entry numbered "1", the same result the split
            // branch would give.
            phl.add(new Photoinfo(String.valueOf(1), extras.getString("image")));

            }
            LinearLayoutManager horizontalLayoutManagaer =
                    new LinearLayoutManager(Activity_all_student_assignment_detail.this, LinearLayoutManager.HORIZONTAL, false);
            qnRecycler.setLayoutManager(horizontalLayoutManagaer);
            qnRecycler.setItemAnimator(null);
            Adapter_pre_image adapter = new Adapter_pre_image(phl, Activity_all_student_assignment_detail.this);
            qnRecycler.setAdapter(adapter);
            qnRecycler.setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.ly_qn).setVisibility(View.GONE);
            qnRecycler.setVisibility(View.GONE);
        }

// The button is hidden for not-submitted work, so this listener only fires for submitted
// assignments. Offline taps do nothing and show no message.
findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        if(CheckNetwork.isConnected(Activity_all_student_assignment_detail.this)){
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            upData();
        }



    }

});
}
/**
 * Builds the review payload from the current UI state and posts it. The points are sent as typed,
 * or as "-1" when popData hid the points field.
 */
void upData(){
    JSONObject jsonObject=new JSONObject();
    try {

        jsonObject.put("SchID",SchoolId);
        jsonObject.put("UserID",extras.getString("stid"));
        jsonObject.put("AssignSubmitID",extras.getString("subid"));

        // Approve sends StatusCd "4" and redo sends "5". If neither radio is checked, the key is
        // left out of the payload.
        if(rd_approve.isChecked()){
            jsonObject.put("StatusCd","4");
        }
        if(rd_redo.isChecked()){
            jsonObject.put("StatusCd","5");
        }
        jsonObject.put("Points",mgpoint.getText().toString());




        // The server replies with STATUS_CODE and MESSAGE. Only "0" counts as success; any other
        // code shows MESSAGE as a toast.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                AppUrl.schoolapihost + "/EasySchoolKhaltiApi/api/User/UpdateStudentAssignment",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {


                            String statuscode = response.getString("STATUS_CODE");
                            String msg = response.getString("MESSAGE");
                            if (statuscode.equals("0")) {
                                // The notification is sent only after the update succeeded and
                                // only if the checkbox is ticked. It runs on its own AsyncTask, so
                                // the dialog is dismissed below without waiting for it.
                                if(ck_not.isChecked()){
    new sendNotificaiton().execute();
}
                                Toast.makeText(Activity_all_student_assignment_detail.this,  "Assignment updated successfully.", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(Activity_all_student_assignment_detail.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_all_student_assignment_detail.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Activity_all_student_assignment_detail.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
        };
        // One request queue is shared by this screen's requests.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);


    }catch (Exception e){
        progressDialog.dismiss();
        Log.i("dfsdfsdfsdfsdf","jsonString: "+e.getLocalizedMessage());

    }
}
    /**
     * Loads the saved review for this submission. Called from onCreate and again from each
     * onResume, so on first display it runs twice and the UI takes whichever response lands last.
     */
    void popData(){
        JSONObject jsonObject=new JSONObject();
        try {
            // The request identifies the submission by school, student, class, section, assignment
            // and submission id, all taken from the extras.
            jsonObject.put("flag","i");
            jsonObject.put("SchID",SchoolId);
            jsonObject.put("UserID",extras.getString("stid"));
            jsonObject.put("ClassID",extras.getString("classid"));
            jsonObject.put("SectionID",extras.getString("sectionid"));
            jsonObject.put("AssignmentID",extras.getString("assignid"));
           jsonObject.put("AssignmentSubmitID",extras.getString("subid"));
            Log.i("Dfsdfsdfdsfsdffsd",jsonObject.toString().toString());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    AppUrl.schoolapihost + "/EasySchoolKhaltiApi/api/User/GetSubmittedAssign",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("fdsfsdfsdfdsf",response.toString());
                            try {


                                String statuscode = response.getString("STATUS_CODE");
                                String msg = response.getString("MESSAGE");
                                if (statuscode.equals("0")) {
                                     JSONArray jsonArray = response.getJSONArray("LstAssignmentSubmit");
                                    // Each entry overwrites the same views, so with several
                                    // entries the last one wins. An empty array leaves the fields
                                    // untouched and just closes the dialog.
                                    for(int u =0; u<jsonArray.length(); u++){
                                    JSONObject obj =    jsonArray.getJSONObject(u);
                                    String subdate = obj.getString("SubmissionDate");
                                    String comment = obj.getString("Comment");
                                    String staus = obj.getString("Status");
                                    // Any status other than these two leaves both radios as they
                                    // were.
                                    if(staus.equals("APPROVED"))rd_approve.setChecked(true);
                                    else if(staus.equals("REDO"))rd_redo.setChecked(true);

                                    mdetail.setText(comment);
                                        Log.i("fdsfsdf",String.valueOf(extras.getString("point")));
                                        // The extra "point" decides whether grading applies. If it
                                        // is null, empty or "-1", the points field is set to "-1"
                                        // and hidden, so upData later sends Points "-1". Any other
                                        // value shows the server's Points for this entry.
                                        if(extras.getString("point")!=null && !extras.getString("point").isEmpty())

                                        {
                                            String grade = obj.getString("Points");

                                            if(!extras.getString("point").equals("-1")){
                                                mgpoint.setText(grade);
                                            }
                                            else{
                                                mgpoint.setText("-1");
                                                findViewById(R.id.ly_v_point).setVisibility(View.GONE);
                                            }
                                        }
                                        else{
                                            mgpoint.setText("-1");
                                            findViewById(R.id.ly_v_point).setVisibility(View.GONE);
                                        }
                                    // The submission-date row is hidden in the layout state set
                                    // for not-submitted work, so it is made visible again for each
                                    // loaded entry.
                                    findViewById(R.id.ly_sub_darte).setVisibility(View.VISIBLE);
                                    msubdate.setText(Function.convertToNepaliDate(subdate));
                                    // optJSONArray gives null when SubmissionImg is missing or
                                    // not an array; the submitted images are then left out.
                                    if(obj.optJSONArray("SubmissionImg")!=null){
                                        JSONArray imageAr = obj.optJSONArray("SubmissionImg");
                                        ArrayList<String> imgList = new ArrayList<>();
                                        if(imageAr!=null){
                                            imgList.clear();

                                            for(int w = 0; w<imageAr.length(); w++){
                                            String img =    imageAr.getString(w);
                                            imgList.add(img);
                                        }
                                           // An empty array reaches popAsURecycler with an empty
                                           // list, which hides the image section.
                                           popAsURecycler(imgList);
                                        }
                                        else{
                                            popAsURecycler(imgList);
                                        }

                                    }



                                    }
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(Activity_all_student_assignment_detail.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(Activity_all_student_assignment_detail.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_all_student_assignment_detail.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                }
            }) {
            };
            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(jsonObjectRequest);


        }catch (Exception e){
            progressDialog.dismiss();
            Log.i("dfsdfsdfsdfsdf","jsonString: "+e.getLocalizedMessage());

        }
    }
    /**
     * Shows the student's submitted images in a horizontal list. Numbering starts at 1, as for the
     * question images. The adapter also gets the submission and student ids from the extras.
     */
    void popAsURecycler(ArrayList<String> photoImage) {

        if (photoImage.size() > 0) {
            ArrayList<Photoinfo> phl = new ArrayList<>();
            phl.clear();

            for (int q = 0; q < photoImage.size(); q++) {


                phl.add(new Photoinfo(String.valueOf(q + 1), photoImage.get(q)));


            }
            LinearLayoutManager horizontalLayoutManagaer =
                    new LinearLayoutManager(Activity_all_student_assignment_detail.this, LinearLayoutManager.HORIZONTAL, false);
            viewPhotoRecycler.setLayoutManager(horizontalLayoutManagaer);
            viewPhotoRecycler.setItemAnimator(null);
            Adapter_pre_edit_image adapter = new Adapter_pre_edit_image(phl, Activity_all_student_assignment_detail.this,extras.getString("subid"),extras.getString("stid"));
            viewPhotoRecycler.setAdapter(adapter);
            viewPhotoRecycler.setVisibility(View.VISIBLE);
            findViewById(R.id.ly_img).setVisibility(View.VISIBLE);
        } else {

            // With no images, both the list and its surrounding section are hidden, so no empty
            // gallery is left on screen.
            viewPhotoRecycler.setVisibility(View.GONE);
            findViewById(R.id.ly_img).setVisibility(View.GONE);
        }
    }

    /**
     * Sends a push notification to the reviewed student through a SOAP 1.1 call to AppUrl.mainurl.
     * It reads the radios and extras of the enclosing activity, so it must run while the activity
     * is alive.
     */
    public class sendNotificaiton extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_PushNotification = "WebServices/PushNotification";
        private final String METHOD_NAME_PushNotification = "PushNotification";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // ClassID and SectionID are empty, which leaves UserID as the only target id in the
            // request.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_PushNotification);

            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassID", "");
            request.addProperty("SectionID", "");
            request.addProperty("UserID", extras.getString("stid"));

// The message text follows the radio state at the time the task runs. With neither radio checked,
// no Message property is added at all.
if(rd_approve.isChecked()){
    request.addProperty("Message", "Your " +extras.getString("subject") + " assignment is approved.");
}
if(rd_redo.isChecked()){
    request.addProperty("Message", "Please redo your assignment of " +extras.getString("subject") + " subject.");
}
            request.addProperty("Title", "Assignment of " +extras.getString("subject"));
            request.addProperty("ClickAction", "");


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes the envelope use the serialization style expected by a .NET web
            // service.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);

            androidHttpTransport.debug = true;
            try {
                // Any transport or parsing failure is printed and turned into a null result, which
                // onPostExecute treats as a silent failure.
                androidHttpTransport.call(SOAP_ACTION_PushNotification, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject sopResult) {
            super.onPostExecute(sopResult);
            try {

                if (sopResult != null) {


                    // The reply's first property is expected to be an object with STATUS_CODE and,
                    // on failure, MESSAGE. A different shape throws, and the catch below only
                    // closes the dialog.
                    SoapObject obj = (SoapObject) sopResult.getProperty(0);
                    String statuscode = obj.getProperty("STATUS_CODE").toString();

                    if (statuscode.equals("0")) {

                        // upData has usually closed the dialog already, so these calls normally
                        // find it hidden. Only a non-zero status is shown to the user.
                        progressDialog.dismiss();

                    } else {
                        String msg = obj.getProperty("MESSAGE").toString();
                        Toast.makeText(Activity_all_student_assignment_detail.this, msg, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }


                } else {
                    progressDialog.dismiss();

                }
            } catch (Exception e) {

                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the saved review each time the screen returns to the foreground, for example
        // after leaving to view an image. The dialog is not shown here.
        if(CheckNetwork.isConnected(this)){
            if(!extras.getString("status").equals("NOT SUBMITTED"))
            {
                popData();
            }
    }
}

    /**
     * Builds the queue on first use with the application context, so the queue does not hold onto
     * this activity.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }
}
