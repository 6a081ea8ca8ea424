/*
 * Shows a teacher's list of online classes and lets each row be switched active or inactive,
 * started, or removed, sending each change to a SOAP web service on AsyncTask threads. The click
 * handlers in getView write the chosen row's values into shared adapter fields. Some task classes
 * copy those fields when they are built, and insertLog reads them when it runs. Starting a Zoom
 * class stores a start time and a running flag in preferences and joins through the Zoom SDK. When
 * the SDK reports the leave, getTime turns the stored time into a log call, which may then push an
 * "ended" notification; switching a class on may also call a Volley attendance endpoint and push a
 * "starting soon" notification, depending on saved settings.
 */
package quatatra.com.easyschool.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.ZoomInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * Acts as both the list adapter and a Zoom in-meeting listener, so the object that builds the rows
 * also receives the leave callback that closes the session log.
 */
public class Adapter_all_t_meeting extends BaseAdapter implements InMeetingServiceListener {

    /**
     * Backing list shared with the caller; removing a row removes it from this same list at once,
     * before the server answers.
     */
    private ArrayList<ZoomInfo> meetingList;

    private Context context;
    /**
     * userid and schID are read from preferences once in the constructor; roomID and status are
     * rewritten by each tap and read by the tasks.
     */
    String userid, schID, roomID, status;
    /**
     * startTime and EndTime are filled only by getTime and read by insertLog while it runs.
     */
    String subjectName, startTime, EndTime;
    /**
     * One dialog serves the whole adapter, and every task dismisses it on each path of
     * onPostExecute, so whichever task finishes first hides it.
     */
    ProgressDialog progressDialog;
    String FullName;
    /**
     * session_start and session_end start from the constructor's read and are read again on each
     * switch-on or Start tap; session_auto is set only on switch-on.
     */
    Boolean session_start, session_auto, session_end;
    /**
     * Notification target and text for sendNotificaiton; switch-on sets the starting-soon text and
     * Start sets the ended text, so the last tap decides what a later end notification says.
     */
    String classID, sectionID, title, msg;
    /**
     * Created lazily by jsonParse on the first auto-attendance call and reused for later ones.
     */
    RequestQueue queue;
    // Every adapter ever built listens for the leave; only the one whose Start opened the meeting logs it.
    static Adapter_all_t_meeting starter;

    /**
     * Reads the signed-in user and school from preferences; missing entries fall back to "0" for
     * the ID and the name, and to an empty school ID.
     */
    public Adapter_all_t_meeting(ArrayList<ZoomInfo> meetingList, Context context) {
        this.meetingList = meetingList;
        this.context = context;
        progressDialog = new ProgressDialog(this.context);

        SharedPreferences details = context.getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences sp2 = context.getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        userid = sp2.getString("ID", "0");
        FullName = sp2.getString("UserName", "0");
        schID = details.getString("SchoolId", "");

        // These two flags decide whether push notifications go out when a class is switched on and
        // when a logged session ends.
        SharedPreferences sp = context.getSharedPreferences("zoom_setting_session", Context.MODE_PRIVATE);
        session_start = sp.getBoolean("not_start", false);
        session_end = sp.getBoolean("not_end", false);
        // Registration happens only if the Zoom SDK is already initialised when the adapter is
        // built; otherwise this adapter never gets the leave callback and logs no session.
        registerMeetingServiceListener();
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
        return position;
    }

    /**
     * Binds one row, reusing inflated views through the ViewHolder kept in the view's tag, and
     * sets fresh listeners on every bind so they close over this row's item and position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.layout_all_t_meeting, null);

            holder = new ViewHolder();

            holder.subName = (TextView) convertView
                    .findViewById(R.id.tvName);
            holder.className = (TextView) convertView
                    .findViewById(R.id.tvSubName);
            holder.btnStart = (Button) convertView
                    .findViewById(R.id.btnStart);
            holder.btnRemove = (Button) convertView
                    .findViewById(R.id.btnRemove);
            holder.btnActivate = (Switch) convertView
                    .findViewById(R.id.simpleSwitch);
            holder.Via = (TextView) convertView
                    .findViewById(R.id.tvVia);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listeners below capture this item, so a recycled view always acts on the row it was
        // last bound to.
        final ZoomInfo meeting = meetingList.get(position);
        // Logs today's date in the two forms that jsonParse sends.
        Log.i("wwweere1", DateTime.now().toString("yyyy/MM/dd"));
        Log.i("wwweere2", Function.gettodaynepalidate());

        holder.subName.setText(meeting.getSubjectName());
        holder.className.setText(meeting.getClassName() + "," + meeting.getSectionName());
        holder.Via.setText("Via " + meeting.getMeetingType());

        // "A" draws the row enabled with the switch on, and "I" draws it greyed out with the
        // switch off; Start and Remove can be tapped only in the "A" state.
        if (meeting.getIsActive().equals("A")) {
            holder.btnStart.setEnabled(true);
            holder.btnRemove.setEnabled(true);
            holder.btnStart.setTextColor(context.getResources().getColor(R.color.sd));
            holder.btnRemove.setTextColor(context.getResources().getColor(R.color.sd));
            holder.btnActivate.setChecked(true);
        } else if (meeting.getIsActive().equals("I")) {

            holder.btnStart.setEnabled(false);
            holder.btnRemove.setEnabled(false);
            holder.btnStart.setTextColor(context.getResources().getColor(R.color.placeholder));
            holder.btnRemove.setTextColor(context.getResources().getColor(R.color.placeholder));
            holder.btnActivate.setChecked(false);
        }

        // Copied to a final local so the anonymous listener can reach this row's views.
        final ViewHolder finalHolder = holder;
        holder.btnActivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked during a later bind of a recycled view would fire the
                // listener left from the previous bind. Checking isPressed keeps such calls from
                // sending anything, so only a real user tap goes on.
                if (buttonView.isPressed()) {
                    classID = meeting.getClassID();
                    sectionID = meeting.getSectionID();
                    subjectName = meeting.getSubjectName();
                    title = subjectName + " class is starting soon.";
                    msg = "Please be ready to join class.";
                    if (isChecked) {
                        // The tasks started here copy the shared fields roomID, status, classID,
                        // sectionID, title and msg when they are created, so each of them must be
                        // assigned before the task is built; a later tap does not change them.
                        roomID = meeting.getRoomID();
                        status = "A";
                        // Settings are read again on every tap, so changes made since the adapter
                        // was built take effect.
                        SharedPreferences sp = context.getSharedPreferences("zoom_setting_session", Context.MODE_PRIVATE);
                        session_start = sp.getBoolean("not_start", false);
                        session_auto = sp.getBoolean("auto_attend", false);

                        // Both of these run before the connectivity check below, so they are
                        // attempted even when no status change is sent.
                        if (session_auto) {
                            jsonParse(meeting);
                        }
                        // Pushes the starting-soon title and message set above to this row's class
                        // and section.
                        if (session_start) {
                            new sendNotificaiton().execute();
                        }
                        finalHolder.btnStart.setEnabled(true);
                        finalHolder.btnRemove.setEnabled(true);
                        finalHolder.btnStart.setTextColor(context.getResources().getColor(R.color.sd));
                        finalHolder.btnRemove.setTextColor(context.getResources().getColor(R.color.sd));
                    } else {
                        status = "I";
                        roomID = meeting.getRoomID();
                        finalHolder.btnStart.setEnabled(false);
                        finalHolder.btnRemove.setEnabled(false);
                        finalHolder.btnStart.setTextColor(context.getResources().getColor(R.color.placeholder));
                        finalHolder.btnRemove.setTextColor(context.getResources().getColor(R.color.placeholder));
                    }
                    // For example, switching a row on while connected sets the item to "A" and
                    // sends IsActive "A" with that row's room ID. The item is updated before the
                    // server replies.
                    if (CheckNetwork.isConnected(context)) {
                        meeting.setIsActive(status);
                        progressDialog.show();
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.setContentView(R.layout.custom_progressdialog);
                        progressDialog.setCancelable(true);
                        new createZoomMeeting().execute();
                    } else {
                        // Nothing is sent, so the row is drawn again from its unchanged item.
                        notifyDataSetChanged();
                        Toast.makeText(context, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Zoom rows join inside the app; any other meeting type opens its URL in whatever app
        // handles ACTION_VIEW, with no connectivity check.
        holder.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (meeting.getMeetingType().equals("Zoom")) {
                    if (CheckNetwork.isConnected(context)) {
                        // roomID, classID, sectionID, title and msg stay set for the end of the
                        // meeting: insertLog reads roomID and sendNotificaiton copies the rest
                        // once the leave callback arrives.
                        roomID = meeting.getRoomID();

                        SharedPreferences sp = context.getSharedPreferences("zoom_setting_session", Context.MODE_PRIVATE);
                        session_end = sp.getBoolean("not_end", false);

                        subjectName = meeting.getSubjectName();
                        classID = meeting.getClassID();
                        sectionID = meeting.getSectionID();
                        title = subjectName + " class ended.";
                        msg = "Online class ended.";
                        // The start time and running flag persist in preferences, so getTime can
                        // pair them with an end time on the leave callback; the end time uses the
                        // same yyyy-MM-dd HH:mm:ss pattern.
                        SharedPreferences.Editor edit = context.getSharedPreferences("zoom_time", Context.MODE_PRIVATE).edit();
                        edit.putString("time_from", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                        edit.putBoolean("running", true);
                        edit.apply();

                        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
                        JoinMeetingOptions options = new JoinMeetingOptions();

                        JoinMeetingParams params = new JoinMeetingParams();
                        params.displayName = FullName;
                        params.meetingNo = meeting.getMeetingID();
                        params.password = meeting.getMeetingPassword();
                        // Must be set before joining, since onMeetingLeaveComplete logs only for
                        // the adapter stored here.
                        starter = Adapter_all_t_meeting.this;
                        // Joins as a participant using the signed-in name and this row's meeting
                        // number and password.
                        meetingService.joinMeetingWithParams(context, params, options);
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(meeting.getMeetingURL()));
                    context.startActivity(i);
                }
            }
        });

        // Removal asks for confirmation first, and only "Yes" sends anything.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder a_builder = new AlertDialog.Builder(context);
                a_builder.setMessage("Do you want to remove class ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if (CheckNetwork.isConnected(context)) {
                                    progressDialog.show();
                                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                    progressDialog.setContentView(R.layout.custom_progressdialog);
                                    // Read before the task is built, because deleteZoomMeeting
                                    // copies roomID when it is created.
                                    roomID = meetingList.get(position).getRoomID();
                                    new deleteZoomMeeting().execute();
                                    // The row leaves the list at once, without waiting for the
                                    // reply, so a failed delete shows up only as a toast.
                                    meetingList.remove(position);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        return convertView;
    }

    /**
     * Holds a row's views so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView subName;
        public TextView Via;
        public TextView className;
        public Button btnStart;
        public Button btnRemove;
        public Switch btnActivate;
    }

    //========================================= Zoom Meeting API ========================================

    private void registerMeetingServiceListener() {
        // Adds this adapter as an in-meeting listener only when the SDK reports that it is ready.
        if (ZoomSDK.getInstance().isInitialized()) {
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            InMeetingService inMeetingService = zoomSDK.getInMeetingService();
            inMeetingService.addListener(this);
        }
    }

    /**
     * Sends a row's new active state, "A" or "I", to the ZoomDetails method, marked as coming from
     * a teacher.
     */
    public class createZoomMeeting extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";

        private final String URL = AppUrl.mainurl;

        private final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";

        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";

        /**
         * Copied from the adapter when the task is created, so a later tap that changes status or
         * roomID cannot alter this request.
         */
        private final String taskStatus = status;

        private final String taskRoomID = roomID;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... param) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("IsActive", taskStatus);
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", schID);
            request.addProperty("RoomID", taskRoomID);
            request.addProperty("IsTeacher", "T");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Turns on ksoap2's .NET compatibility mode for this envelope; the other tasks set it
            // the same way.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            // Any transport or parsing failure returns null, which onPostExecute treats as no
            // answer.
            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread and reads STATUS_CODE from the first child of the response. "0"
         * means success, and any other code shows the server's MESSAGE; a null response only
         * closes the dialog.
         */
        @Override
        protected void onPostExecute(SoapObject soapResponse) {
            super.onPostExecute(soapResponse);
            try {
                if (soapResponse != null) {
                    final SoapObject soapPrimitive = (SoapObject) soapResponse.getProperty(0);
                    String isVerified = soapPrimitive.getProperty("STATUS_CODE").toString();
                    if (isVerified.equals("0")) {
                        Toast.makeText(context, "Status changed successfully.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(context, soapPrimitive.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // A failed cast or any other error while reading the reply only closes the dialog.
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Asks the same ZoomDetails method to delete the room by sending IsActive "D".
     */
    public class deleteZoomMeeting extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";

        private final String URL = AppUrl.mainurl;

        private final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";

        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";

        /**
         * Copied at creation, so the removal stays tied to the confirmed row even if roomID
         * changes before the task runs.
         */
        private final String taskRoomID = roomID;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... param) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("IsActive", "D");
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", schID);
            request.addProperty("RoomID", taskRoomID);
            request.addProperty("IsTeacher", "T");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapResponse) {
            super.onPostExecute(soapResponse);
            try {
                if (soapResponse != null) {
                    final SoapObject soapPrimitive = (SoapObject) soapResponse.getProperty(0);
                    String isVerified = soapPrimitive.getProperty("STATUS_CODE").toString();
                    if (isVerified.equals("0")) {
                        Toast.makeText(context, "Class removed successfully.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(context, soapPrimitive.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    // The row has already left the list, so this toast is the only sign that the
                    // server was not reached.
                    progressDialog.dismiss();
                    Toast.makeText(context, "Could not remove the class. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Empty bodies here and below only satisfy InMeetingServiceListener; among these callbacks,
     * only onMeetingFail logs and only onMeetingLeaveComplete acts.
     */
    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onMeetingFail(int i, int i1) {
        Log.i("dfsdfsdf : ", "Meeting Fail");
    }

    /**
     * Every registered adapter receives this callback; the identity check limits logging to the
     * adapter whose Start tap joined the meeting.
     */
    @Override
    public void onMeetingLeaveComplete(long l) {
        if (starter == this) getTime();
    }

    /**
     * Turns the stored start time into a finished session. It clears the running flag first, so a
     * second leave callback for the same session finds it false and logs nothing, then takes the
     * current time as the end.
     */
    void getTime() {
        SharedPreferences Sp = context.getSharedPreferences("zoom_time", Context.MODE_PRIVATE);
        Boolean running = Sp.getBoolean("running", false);
        if (running) {
            SharedPreferences.Editor e2 = context.getSharedPreferences("zoom_time", Context.MODE_PRIVATE).edit();
            e2.putBoolean("running", false);
            e2.apply();
            SharedPreferences sp = context.getSharedPreferences("zoom_time", Context.MODE_PRIVATE);
            startTime = sp.getString("time_from", "");
            EndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            // Without a connection the flag has still been cleared, so that session is never
            // logged.
            if (CheckNetwork.isConnected(context)) {
                new insertLog().execute();
            }
        }
    }

    /**
     * Reports one finished session to ZoomMeetingDetails and, on success, may push the end
     * notification.
     */
    public class insertLog extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";

        private final String URL = AppUrl.mainurl;

        private final String SOAP_ACTION_ZoomMeetingDetails = "WebServices/ZoomMeetingDetails";

        private final String METHOD_NAME_ZoomMeetingDetails = "ZoomMeetingDetails";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... param) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomMeetingDetails);
            request.addProperty("SchoolID", schID);
            request.addProperty("UserID", userid);
            // roomID, startTime and EndTime are read here on the worker thread, not copied at
            // creation, so they hold whatever the adapter fields contain when the task runs,
            // normally the values from the last Start tap and getTime.
            request.addProperty("RoomID", roomID);
            request.addProperty("isReport", "U");
            request.addProperty("StartTime", startTime);
            request.addProperty("EndTime", EndTime);
            // Duration is sent empty, so the service gets only the two timestamps.
            request.addProperty("Duration", "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomMeetingDetails, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        /**
         * Only a success code leads on to the end notification, and only if not_end was true at
         * the last Start tap, or at construction if Start has not been tapped.
         */
        @Override
        protected void onPostExecute(SoapObject soapResponse) {
            super.onPostExecute(soapResponse);
            Log.i("Dfdsf", String.valueOf(soapResponse));
            try {
                if (soapResponse != null) {
                    final SoapObject soapPrimitive = (SoapObject) soapResponse.getProperty(0);
                    String isVerified = soapPrimitive.getProperty("STATUS_CODE").toString();
                    if (isVerified.equals("0")) {
                        if (session_end) {
                            new sendNotificaiton().execute();
                        }
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(context, soapPrimitive.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    // A null response means the call failed or returned nothing, and it shows as
                    // the literal toast "NULL".
                    Toast.makeText(context, "NULL", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Push notification to the class and section held in classID and sectionID, using the title
     * and msg fields as they were when the task was created. ClickAction is sent empty.
     */
    public class sendNotificaiton extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";

        private final String URL = AppUrl.mainurl;

        private final String SOAP_ACTION_PushNotification = "WebServices/PushNotification";

        private final String METHOD_NAME_PushNotification = "PushNotification";

        /**
         * These four values are copied at creation, so toggling a row while this task waits
         * changes neither the target nor the text; schID is read from the adapter when the task
         * runs.
         */
        private final String taskClassID = classID;

        private final String taskSectionID = sectionID;

        private final String taskMsg = msg;

        private final String taskTitle = title;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... param) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_PushNotification);
            request.addProperty("SchID", schID);
            request.addProperty("ClassID", taskClassID);
            request.addProperty("SectionID", taskSectionID);
            request.addProperty("Message", taskMsg);
            request.addProperty("Title", taskTitle);
            request.addProperty("ClickAction", "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_PushNotification, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        /**
         * Handles the reply like the other tasks, but success shows no toast. Every path closes
         * the shared dialog, even when another task opened it.
         */
        @Override
        protected void onPostExecute(SoapObject soapResponse) {
            super.onPostExecute(soapResponse);
            try {
                if (soapResponse != null) {
                    final SoapObject soapPrimitive = (SoapObject) soapResponse.getProperty(0);
                    String isVerified = soapPrimitive.getProperty("STATUS_CODE").toString();
                    if (isVerified.equals("0")) {
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(context, soapPrimitive.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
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
    public void onWebinarNeedRegister() {

    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] bytes) {

    }

    @Override
    public void onMeetingActiveVideo(long l) {

    }

    @Override
    public void onMeetingCoHostChanged(long l) {

    }

    @Override
    public void onMeetingHostChanged(long l) {

    }

    @Override
    public void onMyAudioSourceTypeChanged(int i) {

    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int i) {

    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int i) {

    }

    @Override
    public void onHostAskUnMute(long l) {

    }

    @Override
    public void onHostAskStartVideo(long l) {

    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long l, boolean b) {

    }

    @Override
    public void onMeetingUserJoin(List<Long> list) {

    }

    @Override
    public void onMeetingUserLeave(List<Long> list) {

    }

    @Override
    public void onMeetingUserUpdated(long l) {

    }

    @Override
    public void onFreeMeetingReminder(boolean b, boolean b1, boolean b2) {

    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {

    }

    @Override
    public void onUserAudioStatusChanged(long l) {

    }

    @Override
    public void onUserVideoStatusChanged(long l) {

    }

    @Override
    public void onUserAudioTypeChanged(long l) {

    }

    @Override
    public void onUserNetworkQualityChanged(long l) {

    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {

    }

    @Override
    public void onActiveVideoUserChanged(long l) {

    }

    @Override
    public void onSilentModeChanged(boolean b) {

    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long l) {

    }

    @Override
    public void onSpotlightVideoChanged(boolean b) {

    }

    //========================================= Zoom Meeting API End ========================================

    // ============================ Calling auto attendance API =============================================

    void jsonParse(ZoomInfo info) {
        try {
            // Built from the application context, so the queue does not hold the activity that
            // shows the list.
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // Builds a GET query by joining strings: the row's class, section and subject, today's
            // date in two forms (the English one as yyyy/MM/dd), and the user as creator. For
            // example, school "5", class "2", section "1" give a query that begins
            // "?SchID=5&classID=2&sectionID=1&NepaliDate=".
            String url = AppUrl.schoolapihost + "/EasySchoolKhaltiApi/api/User/TeacherAutoAttendence?SchID=" + schID
                    + "&classID=" + info.getClassID() + "&sectionID=" + info.getSectionID() + "&NepaliDate="
                    + Function.gettodaynepalidate() + "&EngDate=" + DateTime.now().toString("yyyy/MM/dd") + "" +
                    "&CreatedUserID=" + userid + "&subjectID=" + info.getSubjectID();
            // The request body is null, so Volley sends a plain GET; the empty anonymous subclass
            // overrides nothing.
            JsonObjectRequest objectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("eqweqweweqwe", response.toString());
                            try {
                                // throws when the response has no status code
                                String STATUS_CODE = response.getString("STATUS_CODE");
                                if (!STATUS_CODE.equals("0")) {
                                    Toast.makeText(context, "Attendance not recorded : " + response.optString("MESSAGE"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "eror : " + e.getLocalizedMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
            };
            // One Volley queue is created per adapter and reused. The reply arrives later on the main
            // thread, so errors appear only as toasts.
            queue.add(objectRequest);
        } catch (Exception e) {
            // Catches failures while building or queueing the request; errors from the network
            // call itself go to the error listener above.
            Toast.makeText(context, "Error1 : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
