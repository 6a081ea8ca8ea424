/*
 * Lists online meetings for a student, and each row has a start button. Each row shows the
 * subject, the class and section, and the meeting type. The constructor reads the school id and
 * the student's name and id from shared preferences, then starts Zoom SDK initialisation. On a
 * start tap with a network connection, a progress dialog appears and jsonParse sends an attendance
 * GET request through Volley. The meeting opens only when the response's STATUS_CODE is "0": a
 * "Zoom" type joins through the SDK, and any other type opens the meeting URL. The request fails,
 * returns another code, or throws, and in each of those cases the dialog is dismissed.
 */
package quatatra.com.easyschool.Adapter;

import quatatra.com.easyschool.AppUrl;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.ZoomConstant;
import quatatra.com.easyschool.Zoom.ZoomInfo;

import java.util.ArrayList;

import org.json.JSONObject;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class Adapter_s_all_meeting extends BaseAdapter {
    private ArrayList<ZoomInfo> meetingList;
    private Context context;
    String schID;
    /**
     * A single dialog, created once here, is shared by every row; each outcome of a request
     * dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Built lazily on the first tap and reused for later requests.
     */
    private RequestQueue queue;
    String participantId,FullName, userid;

    public Adapter_s_all_meeting(ArrayList<ZoomInfo> meetingList, Context context) {
        this.meetingList = meetingList;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        // A missing school id becomes an empty string. A missing name or id becomes "0", which is
        // then sent as is.
        SharedPreferences preferences12 = context.getSharedPreferences("School_information", Context.MODE_PRIVATE);
        schID = preferences12.getString("SchoolId", "");

        SharedPreferences preferences = context.getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        FullName = preferences.getString("UserName", "0");
        // Both fields read the same "ID" key. participantId becomes the Zoom participant id, and
        // userid goes into the attendance request.
        participantId = preferences.getString("ID", "0");
        userid = preferences.getString("ID", "0");
        // Initialisation starts when the adapter is built. Its listener callbacks do nothing, so a
        // later join neither waits for nor checks the result.
        initializeSdk(context);
    }

    @Override
    public int getCount() {
        return meetingList.size();
    }

    @Override
    public Object getItem(int position) {
        return meetingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh;
        // A view is inflated only when there is no convertView to reuse. The ViewHolder kept in
        // the tag spares later calls from repeating findViewById.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_all_s_meeting, null);
            vh = new ViewHolder();
            vh.subName = view.findViewById(R.id.tvName);
            vh.className = view.findViewById(R.id.tvSubName);
            vh.btnStart = view.findViewById(R.id.btnStart);
            vh.Via = view.findViewById(R.id.tv_via);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Because the listener is replaced on each getView, a recycled row always starts the
        // meeting it currently shows.
        final ZoomInfo meeting = meetingList.get(position);
        vh.subName.setText(meeting.getSubjectName());
        // For example, class "8" with section "A" shows as "8,A".
        vh.className.setText(meeting.getClassName() + "," + meeting.getSectionName());
        vh.Via.setText("Via " + meeting.getMeetingType());
        vh.btnStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CheckNetwork.isConnected(context)) {
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    // The custom layout is set after show(), so it replaces the default progress
                    // content the dialog builds when first shown.
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    // Cancelling only hides the dialog; the request still runs and its callbacks
                    // still act.
                    progressDialog.setCancelable(true);
                    jsonParse(meeting);
                } else {
                    Toast.makeText(context, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    public static class ViewHolder {
        public TextView subName, Via;
        public Button btnStart;
        public TextView className;
    }

    // Records the attendance first, then opens the meeting in Zoom or via its URL
    void jsonParse(final ZoomInfo meeting) {
        try {

            if (queue == null) {
                queue = Volley.newRequestQueue(context);
            }
            // Values are joined without escaping. For example, school 5, user 12 and subject 3
            // give ...UpdateAttendance?SchID=5&UserID=12&SubjectID=3.
            String url = AppUrl.schoolhost + "/EasySchoolKhaltiApi/api/User/UpdateAttendance?SchID=" + schID + "&" +
                    "UserID=" + userid + "&SubjectID=" + meeting.getSubjectID();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("eqweqweweqwe", response.toString());


                            try {

                                String Status_code = response.getString("STATUS_CODE");
                                // If STATUS_CODE is missing, a JSONException lands in the catch
                                // below and a toast appears. Any code other than "0" just closes
                                // the dialog without a message.
                                if (Status_code.equals("0")) {

                                    progressDialog.dismiss();
                                    // Only an exact, case-sensitive "Zoom" uses the SDK; every
                                    // other type falls through to the URL branch.
                                    if (meeting.getMeetingType().equals("Zoom")){

                                        // When the connection has dropped by now, nothing opens,
                                        // and the dialog is already gone.
                                        if (CheckNetwork.isConnected(context)) {

                                            try {

                                                Log.i("Fdfdsf","here 1");
                                                // The join uses the student's name as display name
                                                // and the stored id as participant id. Number and
                                                // password come from the row. Failures are only
                                                // logged.
                                                MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
                                                JoinMeetingOptions options = new JoinMeetingOptions();
                                                options.participant_id=participantId;
                                                JoinMeetingParams params = new JoinMeetingParams();

                                                params.displayName = FullName;
                                                params.meetingNo = meeting.getMeetingID();
                                                params.password=meeting.getMeetingPassword();
                                                meetingService.joinMeetingWithParams(context, params, options);
                                                Log.i("Fdfdsf","here 2");

                                            } catch (Exception ex) {
                                                Log.i("Fdfdsf",String.valueOf(ex.getMessage()));


                                            }

                                        }




                                    }else {

                                        // If no app can handle the URL, the exception goes to the
                                        // catch below and shows a toast.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(meeting.getMeetingURL()));
                                        context.startActivity(intent);


                                    }



                                } else {

                                    progressDialog.dismiss();


                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(context, "eror : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();


                            }


                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors close the dialog and show the error text.
                            progressDialog.dismiss();
                            Toast.makeText(context, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();


                        }
                    }) {
            };
            // The request is sent asynchronously; Volley calls the listeners later on the main
            // thread.
            queue.add(jsonObjectRequest);

        } catch (Exception e) {
            // This catch covers failures while the URL or request is being built, before anything
            // is queued.
            progressDialog.dismiss();
            Toast.makeText(context, "Error1 : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Sets up the SDK with the key and secret from ZoomConstant, the zoom.us domain and logging
     * turned on. The null check skips initialisation when no SDK instance is returned.
     */
    public void initializeSdk(Context context){

        ZoomSDK sdk =  ZoomSDK.getInstance();
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = ZoomConstant.SDK_KEY;
        params.appSecret =ZoomConstant.SDK_SCECRET;
        params.domain = "zoom.us";
        params.enableLog = true;

        ZoomSDKInitializeListener listener =  new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) { }

            @Override
            public void onZoomAuthIdentityExpired() { }
        };

        if (sdk != null) {
            sdk.initialize(context, listener, params);
        }
    }



}
