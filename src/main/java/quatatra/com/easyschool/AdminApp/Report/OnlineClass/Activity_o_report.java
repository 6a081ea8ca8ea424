/*
 * Shows the online-class meeting log for one class and section. onCreate reads the user ID from
 * "Student_information" and SchoolId from "School_information", keeps the intent extras, and
 * starts getZoomMeeting when a connection is available. The task sends ZoomMeetingDetails with the
 * "classid" and "sectionid" extras, maps each returned row into a ZoomLogInfo in zlst, and then
 * calls popMeeting, which shows the list through Adapter_meeting_log or hides it when zlst is
 * empty. Each failure path in onPostExecute empties zlst, calls popMeeting and hides the spinner
 * before showing a toast.
 */
package quatatra.com.easyschool.AdminApp.Report.OnlineClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Adapter_meeting_log;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.ZoomLogInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_o_report extends AppCompatActivity {

    String SchId = "";
    ListView mlist;
    /**
     * Shared by the task and popMeeting; it is cleared and refilled in place rather than replaced,
     * so any adapter built from it wraps this same list object.
     */
    ArrayList<ZoomLogInfo> zlst = new ArrayList<>();
    Bundle bb;
    /**
     * userid defaults to "0" and SchoolId to an empty string when the preferences lack them; both
     * are sent to the service as they are.
     */
    String userid = "", SchoolId = "";
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appreciation);
        SharedPreferences pp = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences stu_Sp = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        userid = stu_Sp.getString("ID", "0");
        SchoolId = pp.getString("SchoolId", "");

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Online Class");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mlist = findViewById(R.id.apppreciationlist);
        progressBar = findViewById(R.id.progessbar);

        // doInBackground reads "classid" and "sectionid" from these extras, so this activity
        // expects to be launched with both, as Activity_o_section does.
        bb = getIntent().getExtras();

        // Without a connection no request is sent and no toast is shown, so nothing is listed.
        if (CheckNetwork.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);
            getZoomMeeting gg = new getZoomMeeting();
            gg.execute();
        }

    }

    /**
     * A non-static inner class, so it can read SchoolId, userid and bb and update the views of the
     * enclosing activity.
     */
    public class getZoomMeeting extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ZoomMeetingDetails = NAMESPACE + "/ZoomMeetingDetails";
        private final String METHOD_NAME_ZoomMeetingDetails = "ZoomMeetingDetails";
        HttpTransportSE androidHttpTransport;

        public getZoomMeeting() {

        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomMeetingDetails);
            Request.addProperty("SchoolID", SchoolId);
            Request.addProperty("UserID", userid);
            // These fixed values shape the report query: RoomID "0", isReport "A", and empty
            // StartTime, EndTime and Duration; only the school, user, class and section vary
            // between calls.
            Request.addProperty("RoomID", "0");
            Request.addProperty("isReport", "A");
            Request.addProperty("StartTime", "");
            Request.addProperty("EndTime", "");
            Request.addProperty("Duration", "");
            Request.addProperty("classID", bb.getString("classid"));
            Request.addProperty("SectionID", bb.getString("sectionid"));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // SOAP 1.1 envelope with ksoap2's dotNet flag set, which changes how parameters are
            // namespaced to suit a .NET-style service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // A transport or parsing failure returns null, which onPostExecute reports with the
            // "NULL" toast.
            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomMeetingDetails, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // Logs the raw response, or the text "null", under a fixed tag.
            Log.i("Dfdsfdf",String.valueOf(soapObject));
                try {
                    if (soapObject != null) {
                        // Property 0 of the response is a status object carrying STATUS_CODE and
                        // MESSAGE; property 1 holds one SoapObject per meeting row.
                        SoapObject statusobj = (SoapObject) soapObject.getProperty(0);
                        String status = statusobj.getProperty("STATUS_CODE").toString();

                        if (status.equals("0")) {
                            SoapObject rlist = (SoapObject) soapObject.getProperty(1);

                            // Clearing first keeps a repeated load from appending duplicate rows
                            // to the list the adapter shows.
                            zlst.clear();

                            for (int i = 0; i < rlist.getPropertyCount(); i++) {
                                SoapObject row = (SoapObject) rlist.getProperty(i);

                                String StartTime = row.getProperty("StartTime").toString();
                                String EndTime = row.getProperty("EndTime").toString();
                                String Duration = row.getProperty("Duration").toString();
                                String RoomID = row.getProperty("RoomID").toString();
                                String TeacherName = row.getProperty("TeacherName").toString();
                                String className = row.getProperty("ClassName").toString();
                                String SectionName = row.getProperty("SectionName").toString();
                                String SubjectName = row.getProperty("SubjectName").toString();

                                // ksoap2 renders an empty element as "anyType{}", so each empty
                                // field is shown as "-"; a row with an empty EndTime and a
                                // Duration of "40" shows "-" and "40".
                                StartTime = StartTime.equals("anyType{}") ? "-" : StartTime;
                                EndTime = EndTime.equals("anyType{}") ? "-" : EndTime;
                                Duration = Duration.equals("anyType{}") ? "-" : Duration;
                                RoomID = RoomID.equals("anyType{}") ? "-" : RoomID;
                                TeacherName = TeacherName.equals("anyType{}") ? "-" : TeacherName;
                                className = className.equals("anyType{}") ? "-" : className;
                                SectionName = SectionName.equals("anyType{}") ? "-" : SectionName;
                                SubjectName = SubjectName.equals("anyType{}") ? "-" : SubjectName;

                                ZoomLogInfo so = new ZoomLogInfo();

                                so.setStartTime(StartTime);
                                so.setEndTime(EndTime);
                                so.setDuration(Duration);
                                so.setRoomID(RoomID);
                                so.setClassName(className);
                                so.setSectionName(SectionName);
                                so.setSubjectName(SubjectName);
                                so.setTeacherName(TeacherName);
                                // The admin log has no attendance counts; "0" hides them and the list link.
                                so.setPresent("0");
                                so.setAbsent("0");

                                zlst.add(so);

                            }


                            // With zero rows, popMeeting hides the ListView instead of binding an
                            // empty adapter.
                            popMeeting();
                            progressBar.setVisibility(View.GONE);

                        } else {
                            zlst.clear();
                            popMeeting();
                            progressBar.setVisibility(View.GONE);
                            // A non-zero status empties the list first, so no stale rows stay
                            // visible, then shows the server's MESSAGE text.
                            Toast.makeText(Activity_o_report.this, statusobj.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        zlst.clear();
                        popMeeting();
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(Activity_o_report.this, "NULL", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    // Reached on an unexpected response shape, such as a missing property or a row
                    // that is not a SoapObject; the list is emptied and the localized message is
                    // shown.
                    zlst.clear();
                    popMeeting();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Activity_o_report.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Builds a new adapter each time there are rows; with none it only hides the ListView, so an
     * earlier adapter can stay attached but invisible.
     */
    void popMeeting() {
        if (zlst.size() > 0) {
            Adapter_meeting_log mlog = new Adapter_meeting_log(zlst, Activity_o_report.this);
            mlist.setAdapter(mlog);
            mlist.setVisibility(View.VISIBLE);
        } else {
            mlist.setVisibility(View.GONE);
        }
    }


}
