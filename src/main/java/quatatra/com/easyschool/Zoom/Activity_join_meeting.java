/*
 * Fetches the student's Zoom meetings from a SOAP web service and shows them in a list, or a
 * no-data message when there are none. onCreate reads the student and school identifiers from
 * shared preferences and, if the network is up, starts getZoomMeeting in the background. That task
 * sends the identifiers to the ZoomDetails method. Its onPostExecute then parses each returned
 * meeting into a ZoomInfo in zlst and calls popMeeting to rebind the list. The progress dialog
 * opened in onCreate is dismissed on every outcome of the task, including a null reply and a parse
 * exception.
 */
package quatatra.com.easyschool.Zoom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Adapter_s_all_meeting;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_join_meeting extends AppCompatActivity {
    /**
     * Meetings from the last successful response, shared between onPostExecute, which clears and
     * refills it, and popMeeting, which binds it to the list.
     */
    ArrayList<ZoomInfo> zlst = new ArrayList<>();
    ListView mlist;
    ProgressDialog progressDialog;
    String userid;
    String   ClassID;
    String  sectionID;
    String SchoolId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_join_meeting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressDialog=new ProgressDialog(this);
        mlist = findViewById(R.id.mlist);
        SharedPreferences preferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences preferences1 = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        // Missing student values default to "0" and a missing school ID to an empty string, and
        // these are sent to the service unchecked.
        userid= preferences1.getString("ID", "0");
        ClassID= preferences1.getString("ClassID", "0");
        sectionID=preferences1.getString("sectionID", "0");
        SchoolId=preferences.getString("SchoolId", "");
        // Without a connection no request is made, so zlst stays empty and the popMeeting call
        // below shows the no-data view.
        if (CheckNetwork.isConnected(Activity_join_meeting.this)) {
            progressDialog.show();
            // The dialog is shown first and then given a transparent window and the custom spinner
            // layout, which replaces its default content.
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            // Runs the SOAP call off the main thread, and the result comes back to onPostExecute
            // on the main thread.
            new getZoomMeeting().execute();
        }
        else {
            Toast.makeText(this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }
           // This runs before the task has finished, so zlst is still empty here and the no-data
           // view shows until onPostExecute fills the list and calls popMeeting again.
           popMeeting();
    }
    /**
     * Each call builds a new adapter over the current zlst. With any entries it shows the list and
     * hides tv_no_data, and with none it does the reverse.
     */
    void popMeeting(){

        if (zlst.size()>0){
            Adapter_s_all_meeting adt1 = new Adapter_s_all_meeting(zlst, Activity_join_meeting.this);
            mlist.setAdapter(adt1);
            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
            mlist.setVisibility(View.VISIBLE);
        }else {
            mlist.setVisibility(View.GONE);
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }

    }
    /**
     * An inner class, so it can read the activity's identifier fields and write zlst and the
     * dialog directly.
     */
    public class getZoomMeeting extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... strings) {
            // The request names ZoomDetails in the WebServices namespace, and each property name
            // below is a parameter name that the service receives.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            request.addProperty("ClassID", ClassID);
            request.addProperty("SectionID", sectionID);
            // RoomID "0" and IsTeacher "S" are fixed for this screen, unlike the four identifiers
            // read from preferences.
            request.addProperty("RoomID", "0");
            request.addProperty("IsTeacher", "S");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the style .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, envelope);
                // Any transport error or failed cast returns null, which onPostExecute treats as
                // having no result.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            try {
                // A null response only closes the dialog: no message is shown and the list keeps
                // what it already held.
                if (response!=null){
                    Log.i("fdsfsdfsdf",response.toString());
                    // The response holds a status object at index 0, carrying STATUS_CODE and
                    // MESSAGE, and the meeting rows at index 1.
                    SoapObject sob1 = (SoapObject) response.getProperty(0);
                    String status = sob1.getProperty("STATUS_CODE").toString();
                    // Only status "0" reads the rows. Any other code shows the server's MESSAGE
                    // and leaves zlst as it was.
                    if (status.equals("0")) {
                        SoapObject sob = (SoapObject) response.getProperty(1);
                        // Cleared here rather than before the request, so a null or non-zero reply
                        // keeps the previous meetings.
                        zlst.clear();
                        for (int j = 0; j < sob.getPropertyCount(); j++) {
                            SoapObject meeting = (SoapObject) sob.getProperty(j);
                            String meetingId,meetingPassward,meetingURL,roomId,createddate,IsActive,className,sectionName,subjectName,meetingType,subjectID;
                            // Any field whose text is exactly anyType{} is stored as "-". For
                            // example, a meeting with an empty PassCode gets meetingPassward "-",
                            // while its other fields keep their text.
                            if (meeting.getProperty("MeetingID").toString().equals("anyType{}")) {meetingId = "-";} else {meetingId = meeting.getProperty("MeetingID").toString();}
                            if (meeting.getProperty("PassCode").toString().equals("anyType{}")) {meetingPassward = "-";} else {meetingPassward = meeting.getProperty("PassCode").toString();}
                            if (meeting.getProperty("URL").toString().equals("anyType{}")) {meetingURL = "-";} else {meetingURL = meeting.getProperty("URL").toString();}
                            if (meeting.getProperty("RoomID").toString().equals("anyType{}")) {roomId = "-";} else {roomId = meeting.getProperty("RoomID").toString();}
                            if (meeting.getProperty("CreatedDate").toString().equals("anyType{}")) {createddate = "-";} else {createddate = meeting.getProperty("CreatedDate").toString();}
                            if (meeting.getProperty("IsActive").toString().equals("anyType{}")) {IsActive = "-";} else {IsActive = meeting.getProperty("IsActive").toString();}
                            if (meeting.getProperty("ClassName").toString().equals("anyType{}")) {className = "-";} else {className = meeting.getProperty("ClassName").toString();}
                            if (meeting.getProperty("SectionName").toString().equals("anyType{}")) {sectionName = "-";} else {sectionName = meeting.getProperty("SectionName").toString();}
                            if (meeting.getProperty("SubjectName").toString().equals("anyType{}")) {subjectName = "-";} else {subjectName = meeting.getProperty("SubjectName").toString();}
                            if (!meeting.getProperty("MeetingType").toString().equals("anyType{}")){ meeting.getProperty("MeetingType").toString();}
                            if (meeting.getProperty("MeetingType").toString().equals("anyType{}")) {meetingType = "-";} else {meetingType = meeting.getProperty("MeetingType").toString();}
                            if (meeting.getProperty("subjectID").toString().equals("anyType{}")) {subjectID = "-";} else {subjectID = meeting.getProperty("subjectID").toString();}
                            Log.i("fdsfsdfdsf",roomId+
                                    "\n"+meetingId);
                            ZoomInfo f = new ZoomInfo();
                            f.setMeetingID(meetingId);
                            f.setMeetingPassword(meetingPassward);
                            f.setMeetingURL(meetingURL);
                            f.setRoomID(roomId);
                            f.setCreatedDate(createddate);
                            f.setIsActive(IsActive);
                            f.setClassName(className);
                            f.setSectionName(sectionName);
                            f.setSubjectName(subjectName);
                            f.setMeetingType(meetingType);
                            f.setSubjectID(subjectID);
                            // Rows are added in the order the service returns them.
                            zlst.add(f);
                        }
                        // The list is rebound only after the loop has parsed every row.
                        popMeeting();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(Activity_join_meeting.this, sob1.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }else {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // A failure such as casting an unexpected node to SoapObject logs the error, shows
                // a generic message and closes the dialog. Any rows added before the failure stay
                // in zlst but are not displayed by this path.
                Log.e("Activity_join_meeting", "Failed to parse meeting list", e);
                Toast.makeText(Activity_join_meeting.this, "Unable to load meetings", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }

}
