/*
 * Lists meetings and, when a row's join button is pressed, records the student's attendance on the
 * school API before sending the student into the meeting. The constructor reads school and student
 * details from SharedPreferences and starts Zoom SDK initialization. The click handler checks
 * connectivity, shows the progress dialog shared by all rows and calls jsonParse. Only a response
 * with STATUS_CODE "0" goes further: a meeting of type "Zoom" is joined through the SDK with the
 * stored name and id, and any other type opens its URL in a browser. Each response, error and
 * exception path dismisses that shared dialog.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Home_calendar.Date;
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

public class Adapter_db_zoom extends RecyclerView.Adapter<Adapter_db_zoom.MyViewHolder> {
    private ArrayList<ZoomInfo> meetingList;
    Context mcontext;
    ProgressDialog progressDialog;
    Date date;
    /**
     * Filled once in the constructor; a missing SchoolId reads as "" and missing student values as
     * "0", and those defaults are sent unchanged.
     */
    String schID, FullName, participantId, userid;
    /**
     * Created on the first join click and then reused.
     */
    RequestQueue requestQueue;

    public Adapter_db_zoom(ArrayList<ZoomInfo> meetingList, Context mcontext) {
        this.meetingList = meetingList;
        this.mcontext = mcontext;
        progressDialog = new ProgressDialog(mcontext);
        SharedPreferences sharedPreferences = mcontext.getSharedPreferences("School_information", Context.MODE_PRIVATE);
        schID = sharedPreferences.getString("SchoolId", "");
        SharedPreferences sharedPreferences1 = mcontext.getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        FullName = sharedPreferences1.getString("UserName", "0");
        participantId = sharedPreferences1.getString("ID", "0");
        // participantId and userid both read "ID", so the Zoom participant id equals the id sent for
        // attendance.
        userid = sharedPreferences1.getString("ID", "0");

        // Any exception from SDK setup is swallowed, so the rows still show when initialization
        // fails; a later join then depends on whatever state the SDK reached.
        try {
            initializeSdk(mcontext);
        } catch (Exception e) {
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView subName;
        public TextView clasSec;
        public TextView Via;
        Button btnJoin;

        public MyViewHolder(View view) {
            super(view);
            subName = view.findViewById(R.id.tvName);
            clasSec = view.findViewById(R.id.tvSubName);
            btnJoin = view.findViewById(R.id.btnStart);
            Via = view.findViewById(R.id.tvVia);
        }
    }

    @Override
    public Adapter_db_zoom.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_today_zoom, parent, false);
        return new Adapter_db_zoom.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_db_zoom.MyViewHolder holder, final int position) {
        final ZoomInfo event = meetingList.get(position);
        holder.subName.setText(event.getSubjectName());
        // Class and section are joined by a comma with no space.
        holder.clasSec.setText(event.getClassName() + "," + event.getSectionName());
        holder.Via.setText("Via " + event.getMeetingType());

        holder.btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isConnected(mcontext)) {
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.setContentView(R.layout.custom_progressdialog);
                    // Cancelable lets the user close the dialog, but closing it does not stop the
                    // attendance request, whose handlers still run.
                    progressDialog.setCancelable(true);
                    jsonParse(event);
                } else {
                    Toast.makeText(mcontext, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Records attendance, then joins the meeting in Zoom or opens its link in a browser
    void jsonParse(final ZoomInfo meeting) {
        try {
            // The query carries the stored school id, the stored user id and the meeting's subject
            // id; the GET sends no body.
            String URL = AppUrl.apihost + "/api/User/UpdateAttendance?SchID=" + schID + "&UserID=" + userid + "&SubjectID=" + meeting.getSubjectID();
            // Each join click sends one GET on the adapter's shared request queue.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(mcontext);
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    Log.i("eqweqweweqwe", response.toString());
                    try {
                        // A response without STATUS_CODE makes getString throw a JSONException,
                        // which the catch below turns into a toast after dismissing the dialog.
                        if (response.getString("STATUS_CODE").equals("0")) {
                            progressDialog.dismiss();
                            // The comparison is exact and case-sensitive; a null meeting type
                            // throws and also ends in that catch.
                            if (meeting.getMeetingType().equals("Zoom")) {
                                // If the device went offline during the request, the join is
                                // skipped with no message.
                                if (CheckNetwork.isConnected(mcontext)) {

                                    try {
                                        Log.i("Fdfdsf", "here 1");
                                        ZoomSDK zoomSDK = ZoomSDK.getInstance();
                                        MeetingService meetingService = zoomSDK.getMeetingService();
                                        JoinMeetingOptions options = new JoinMeetingOptions();

                                        // participant_id and displayName come from the preferences
                                        // read in the constructor, while number and password come
                                        // from this row's ZoomInfo.
                                        options.participant_id = participantId;
                                        JoinMeetingParams params = new JoinMeetingParams();

                                        params.displayName = FullName;
                                        params.meetingNo = meeting.getMeetingID();
                                        params.password = meeting.getMeetingPassword();
                                        meetingService.joinMeetingWithParams(mcontext, params, options);

                                        Log.i("Fdfdsf", "here 2");

                                    } catch (Exception e) {
                                        // SDK failures are only logged; the dialog is already
                                        // gone, so the user sees nothing.
                                        Log.i("Fdfdsf", String.valueOf(e.getMessage()));
                                    }
                                }
                            } else {
                                String url = meeting.getMeetingURL();
                                // Uri.parse of a null URL throws, and the catch below reports it.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                mcontext.startActivity(browserIntent);
                            }
                        } else {
                            // Any status other than "0" just closes the dialog, with no message.
                            progressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(mcontext, "eror : " + e.getLocalizedMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures land here; a null Volley message is shown as
                    // "null".
                    progressDialog.dismiss();
                    Toast.makeText(mcontext, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            // Catches failures while building or queuing the request.
            progressDialog.dismiss();
            Toast.makeText(mcontext, "Error1 : " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the Zoom SDK with the key and secret from ZoomConstant on the zoom.us domain, with
     * SDK logging on; the listener ignores the result, so neither success nor failure is reported.
     */
    public void initializeSdk(Context context) {
        ZoomSDK sdk = ZoomSDK.getInstance();
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = ZoomConstant.SDK_KEY;
        params.appSecret = ZoomConstant.SDK_SCECRET;
        params.domain = "zoom.us";
        params.enableLog = true;
        ZoomSDKInitializeListener listener = new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {

            }

            @Override
            public void onZoomAuthIdentityExpired() {

            }
        };
        // Initialization runs only when getInstance returned an SDK object.
        if (sdk != null) {
            sdk.initialize(context, listener, params);
        }
    }

    @Override
    public int getItemCount() {
        return meetingList.size();
    }
}
