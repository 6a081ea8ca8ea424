/*
 * Lets a teacher send a meeting ID, password and URL for a chosen class, section and subject to a
 * SOAP "ZoomDetails" service, and lists the meetings the service returns. onCreateView binds the
 * views and refills the three text fields from the "zoom_preference" store. When online, it queues
 * getClassTeacherSubject and then getZoomMeeting behind one shared progress dialog.
 * getClassTeacherSubject rewrites the local teacherclass_tb table and starts the spinner cascade
 * loadClassData, loadSectionData, loadSubjectData, whose listeners set the classID, sectionID and
 * subjectID fields that createZoomMeeting later sends. Both meeting tasks rebuild the shared zlst
 * list from their response and hand it to popMeeting for display.
 */
package quatatra.com.easyschool.Zoom.Teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.Adapter.Adapter_all_t_meeting;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.NonScrollListView;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;
import quatatra.com.easyschool.Zoom.ZoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import us.zoom.sdk.ZoomSDK;

/**
 * Selection state lives in plain fields that spinner listeners write on the main thread and the
 * background tasks read. A request therefore carries whatever the spinners last reported, not what
 * is on screen at the moment the button is pressed.
 */
public class Fragment_create_meeting extends Fragment {
    Spinner mclass, msection, msubject;
    String subjectidd = "";
    String sectionnamelist = "";
    NonScrollListView mlist;
    TextView lydata;
    AutoCompleteTextView etMeetingID, etMeetingPwd, etMeetingURL;
    ProgressDialog progressDialog;
    /**
     * Both are read once in onCreateView and sent with every SOAP request. userid falls back to
     * "0" and SchoolId to "" when the preference key is absent, and those defaults go to the
     * server as they are.
     */
    public String SchoolId, userid ="";
    ZoomSDK zoomSDK;
    /**
     * classID, sectionID and subjectID are set only by the spinner listeners in loadClassData,
     * loadSectionData and loadSubjectData. Each stays "" until its listener fires, and
     * createZoomMeeting sends whatever value it holds at that moment.
     */
    String classID = "";
    String sectionID = "";
    String subjectID = "";
    /**
     * Shared by getZoomMeeting and createZoomMeeting: after a success status, each clears it and
     * appends one ZoomInfo per response row before calling popMeeting, which builds the list
     * adapter over this same list.
     */
    ArrayList<ZoomInfo> zlst = new ArrayList<>();
    TeacherClassDbhelper tdbhelper;
    /**
     * Expanded state of the meeting form panel. As a field rather than a local, it survives
     * onCreateView running again on the same fragment instance, which is why the panel is set from
     * it right after inflation. It starts false, so the panel first appears hidden.
     */
    Boolean viewToogle = false;
    ImageView mToogle;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.layout_frg_create_meeting, container, false);
        zoomSDK = ZoomSDK.getInstance();
        lydata=rootview.findViewById(R.id.tv_no_data);
        mToogle = rootview.findViewById(R.id.mtto);
        mlist=rootview.findViewById(R.id.mlist);
        mclass = rootview.findViewById(R.id.spinner_month);
        msection = rootview.findViewById(R.id.spner_section);
        etMeetingID = rootview.findViewById(R.id.at_meeting_id);
        etMeetingPwd = rootview.findViewById(R.id.at_meeting_pwd);
        etMeetingURL = rootview.findViewById(R.id.at_meeting_url);
        msubject = rootview.findViewById(R.id.spner_Subject);
        // School and user identifiers come from two separate preference files,
        // "School_information" and "Student_information", and are not checked for emptiness before
        // use.
        SharedPreferences pref = getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        SharedPreferences preferences = getActivity().getSharedPreferences("Student_information",Context.MODE_PRIVATE);
        userid = preferences.getString("ID","0");

        SchoolId=pref.getString("SchoolId","");
        tdbhelper = new TeacherClassDbhelper(getActivity());
        progressDialog= new ProgressDialog(getActivity());
        // Prefills the form with the meeting ID, password and URL saved after the last successful
        // create, or with empty strings when nothing has been saved yet.
        popMeetingField();
        rootview.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three text fields must be non-empty to send. The class, section and subject
                // selections are not checked here, so a send with nothing selected carries empty
                // IDs.
                if(!etMeetingID.getText().toString().isEmpty() && !etMeetingPwd.getText().toString().isEmpty() &&
                        !etMeetingURL.getText().toString().isEmpty()){
                    if (CheckNetwork.isConnected(getActivity())) {
                        // ProgressDialog installs its own layout when it is first shown, so the
                        // transparent background and custom layout are applied after show() to
                        // replace it. Cancelable lets the user dismiss it with back while the
                        // request keeps running.
                        progressDialog.show();
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.setContentView(R.layout.custom_progressdialog);
                        progressDialog.setCancelable(true);
                        new createZoomMeeting().execute();

                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection !!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Alert.alertwithonebutton(getActivity(),"Meeting ID,Password and URL are required.");
                }
            }
        });

        // Both startup loads share the single progressDialog, and either task may dismiss it. The
        // dialog can therefore close while the other request is still pending.
        if (CheckNetwork.isConnected(getActivity())) {
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);
            new getClassTeacherSubject().execute();
            // AsyncTask.execute() runs on the default serial executor, so this request's
            // background work starts only after getClassTeacherSubject's background work has
            // finished.
            new getZoomMeeting().execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }

        // Restores the panel to match viewToogle: ic_down with the panel visible, ic_up with it
        // hidden.
        if(viewToogle){
            rootview.findViewById(R.id.ly_meeting_view).setVisibility(View.VISIBLE);
            mToogle.setImageDrawable(getActivity().getDrawable(R.drawable.ic_down));
        }else{
            mToogle.setImageDrawable(getActivity().getDrawable(R.drawable.ic_up));
            rootview.findViewById(R.id.ly_meeting_view).setVisibility(View.GONE);
        }
        // Flips viewToogle, the arrow icon and the panel visibility together, so the next tap
        // reverses all three. The panel is looked up from rootview on each tap because only the
        // arrow is kept as a field.
        rootview.findViewById(R.id.ly_toogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(viewToogle) {
                    viewToogle = false;
                    mToogle.setImageDrawable(getActivity().getDrawable(R.drawable.ic_up));
                    rootview.findViewById(R.id.ly_meeting_view).setVisibility(View.GONE);
                } else {
                    viewToogle = true;
                    mToogle.setImageDrawable(getActivity().getDrawable(R.drawable.ic_down));
                    rootview.findViewById(R.id.ly_meeting_view).setVisibility(View.VISIBLE);
                }
            }
        });
        mlist.setFocusable(false);
        return rootview;
    }

    /**
     * Downloads the teacher's class, section and subject assignments for SchoolId and userid and
     * stores them in teacherclass_tb. The three spinners then read those rows back through
     * tdbhelper.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {
        private static final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", userid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true switches ksoap2 to the encoding used by .NET web services. The SOAP
            // action and method name must match the service exactly, or the call fails into the
            // catch below.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            // Any transport or parse failure is printed and turned into a null result, which
            // onPostExecute handles only by dismissing the dialog.
            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The response is read as two items: item 0 holds STATUS_CODE, and item 1
                    // holds the rows. "0" is the only code treated as success. A missing item or a
                    // wrong type throws and lands in the catch, which only dismisses the dialog.
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    String staus = soapObject.getProperty("STATUS_CODE").toString();
                    if (staus.equals("0")) {
                        SoapObject soapObj = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db = tdbhelper.getWritableDatabase();
                        // Clearing the table first makes it hold only this response's rows, so
                        // repeated loads do not pile up duplicates. The handle is closed before
                        // the loop because each row opens and closes its own.
                        db.execSQL("Delete from teacherclass_tb");
                        db.close();
                        for (int i = 0; i < soapObj.getPropertyCount(); i++) {
                            SoapObject sobj = (SoapObject) soapObj.getProperty(i);
                            String subject = sobj.getProperty("SubjectName").toString();
                            String subjectname;
                            // ksoap2 renders an empty element as the text "anyType{}", and every
                            // one of the six fields here stores "-" in that case. For example, a
                            // row with ClassID "anyType{}" and SectionID "3" is saved with classID
                            // "-" and sectionID "3".
                            if (subject.equals("anyType{}")) {
                                subjectname = "-";
                            } else {
                                subjectname = sobj.getProperty("SubjectName").toString();
                            }
                            String classname = sobj.getProperty("ClassName").toString();
                            String classnamelist;
                            if (classname.equals("anyType{}")) {
                                classnamelist = "-";
                            } else {
                                classnamelist = sobj.getProperty("ClassName").toString();
                            }
                            String section = sobj.getProperty("SectionName").toString();
                            String sectionnamelist;
                            if (section.equals("anyType{}")) {
                                sectionnamelist = "-";
                            } else {
                                sectionnamelist = sobj.getProperty("SectionName").toString();
                            }

                            String classidd = sobj.getProperty("ClassID").toString();
                            String classidlist;
                            if (classidd.equals("anyType{}")) {
                                classidlist = "-";
                            } else {
                                classidlist = sobj.getProperty("ClassID").toString();
                            }
                            String sectionidd = sobj.getProperty("SectionID").toString();
                            String sectionidlist;
                            if (sectionidd.equals("anyType{}")) {
                                sectionidlist = "-";
                            } else {
                                sectionidlist = sobj.getProperty("SectionID").toString();
                            }

                            String subjectid = sobj.getProperty("SubjectID").toString();
                            String subjectidlist;
                            if (subjectid.equals("anyType{}")) {
                                subjectidlist = "-";
                            } else {
                                subjectidlist = sobj.getProperty("SubjectID").toString();
                            }

                            // Values are passed as bind arguments in column order subject, class,
                            // section, classID, sectionID, subjectID, so text containing quotes
                            // cannot break the statement.
                            SQLiteDatabase dbb = tdbhelper.getWritableDatabase();
                            dbb.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) " +
                                    "values(?,?,?,?,?,?)",
                                    new Object[]{subjectname, classnamelist, sectionnamelist, classidlist, sectionidlist, subjectidlist});
                            dbb.close();
                            // Rebinds the class spinner from the table after each inserted row, so
                            // the spinner grows as rows arrive.
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        // Runs once more after the loop, so a success response with zero rows
                        // still rebinds the class spinner, which is then empty.
                        loadClassData();
                    } else {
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

    /**
     * Fetches this user's meeting list through the same ZoomDetails method that createZoomMeeting
     * uses. Here the meeting fields are empty, the class, section, subject and room IDs are "0",
     * IsActive is "A" and IsTeacher is "R".
     */
    public class getZoomMeeting extends AsyncTask<String, Void, SoapObject> {
        private static final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("MeetingID", "");
            request.addProperty("Password", "");
            request.addProperty("URL", "");
            request.addProperty("IsActive", "A");
            request.addProperty("MeetingType", "Zoom");
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            request.addProperty("ClassID","0");
            request.addProperty("SectionID","0");
            request.addProperty("SubjectID","0");
            request.addProperty("RoomID","0");
            request.addProperty("IsTeacher","R");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            Log.i("Fdsfsd",String.valueOf(result));
            try {
                if (result != null) {
                    // Same two-item layout as the class map: item 0 holds STATUS_CODE and MESSAGE,
                    // and item 1 holds the meeting rows.
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    String staus = soapObject.getProperty("STATUS_CODE").toString();
                    if (staus.equals("0")) {
                        SoapObject soapO = (SoapObject) result.getProperty(1);
                        // zlst is cleared only after a success status, so a non-zero status or a
                        // null result leaves the previous list in place.
                        zlst.clear();
                        for (int i = 0; i < soapO.getPropertyCount(); i++) {
                            SoapObject sobj = (SoapObject) soapO.getProperty(i);

                            // Each field follows the same rule as the class map: "anyType{}"
                            // becomes "-". For example, a PassCode of "anyType{}" ends up as a
                            // meeting password of "-".
                            String meetingID = sobj.getProperty("MeetingID").toString();
                            String meetingIDlst;
                            if (meetingID.equals("anyType{}")) {
                                meetingIDlst = "-";
                            } else {
                                meetingIDlst = sobj.getProperty("MeetingID").toString();
                            }
                            String meetingPass = sobj.getProperty("PassCode").toString();
                            String meetingPasslst;
                            if (meetingPass.equals("anyType{}")) {
                                meetingPasslst = "-";
                            } else {
                                meetingPasslst = sobj.getProperty("PassCode").toString();
                            }
                            String meetingURL = sobj.getProperty("URL").toString();
                            String meetingURLlst;
                            if (meetingURL.equals("anyType{}")) {
                                meetingURLlst = "-";
                            } else {
                                meetingURLlst = sobj.getProperty("URL").toString();
                            }


                            String meetingRoom = sobj.getProperty("RoomID").toString();
                            String meetingRoomlst;
                            if (meetingRoom.equals("anyType{}")) {
                                meetingRoomlst = "-";
                            } else {
                                meetingRoomlst = sobj.getProperty("RoomID").toString();
                            }
                            String meetingCreateDate = sobj.getProperty("CreatedDate").toString();
                            String meetingCreateDateList;
                            if (meetingCreateDate.equals("anyType{}")) {
                                meetingCreateDateList = "-";
                            } else {
                                meetingCreateDateList = sobj.getProperty("CreatedDate").toString();
                            }

                            String status = sobj.getProperty("IsActive").toString();
                            String statuslst;
                            if (status.equals("anyType{}")) {
                                statuslst = "-";
                            } else {
                                statuslst = sobj.getProperty("IsActive").toString();
                            }
                            String cname = sobj.getProperty("ClassName").toString();
                            String cnamelst;
                            if (cname.equals("anyType{}")) {
                                cnamelst = "-";
                            } else {
                                cnamelst = sobj.getProperty("ClassName").toString();
                            }

                            String sname = sobj.getProperty("SectionName").toString();
                            String snamelst;
                            if (sname.equals("anyType{}")) {
                                snamelst = "-";
                            } else {
                                snamelst = sobj.getProperty("SectionName").toString();
                            }
                            String subname = sobj.getProperty("SubjectName").toString();
                            String subnamelst;
                            if (subname.equals("anyType{}")) {
                                subnamelst = "-";
                            } else {
                                subnamelst = sobj.getProperty("SubjectName").toString();
                            }

                            String mtypelst="";
                            String mtype = sobj.getProperty("MeetingType").toString();
                            if (mtype.equals("anyType{}")) {
                                mtypelst = "-";
                            } else {
                                mtypelst = sobj.getProperty("MeetingType").toString();
                            }

                            String subIDList="";
                            // Property names are matched exactly: rows use "subjectID" and
                            // "classID" in lower camel case, but "SectionID" and "RoomID"
                            // capitalised. ksoap2's getProperty(String) throws for a name the row
                            // lacks, which aborts the whole parse into the catch before popMeeting
                            // runs.
                            String subID = sobj.getProperty("subjectID").toString();
                            if (subID.equals("anyType{}")) {
                                subIDList = "-";
                            } else {
                                subIDList = sobj.getProperty("subjectID").toString();
                            }

                            String secIDList="";
                            String secID = sobj.getProperty("SectionID").toString();
                            if (secID.equals("anyType{}")) {
                                secIDList = "-";
                            } else {
                                secIDList = sobj.getProperty("SectionID").toString();
                            }

                            String clsIDList="";
                            String clsID = sobj.getProperty("classID").toString();
                            if (clsID.equals("anyType{}")) {
                                clsIDList = "-";
                            } else {
                                clsIDList = sobj.getProperty("classID").toString();
                            }

                            Log.i("Dfdsfdsf",meetingRoomlst);

                            // Each row becomes one ZoomInfo with all thirteen setters called, "-"
                            // for empty values, appended in response order.
                            ZoomInfo info = new ZoomInfo();
                            info.setMeetingID(meetingIDlst);
                            info.setMeetingPassword(meetingPasslst);
                            info.setMeetingURL(meetingURLlst);
                            info.setRoomID(meetingRoomlst);
                            info.setCreatedDate(meetingCreateDateList);
                            info.setIsActive(statuslst);
                            info.setClassName(cnamelst);
                            info.setSectionName(snamelst);
                            info.setSubjectName(subnamelst);
                            info.setMeetingType(mtypelst);
                            info.setClassID(clsIDList);
                            info.setSectionID(secIDList);
                            info.setSubjectID(subIDList);
                            zlst.add(info);


                        }
                        // The list view is rebuilt only after every row has parsed. A mid-list
                        // exception skips this call and the dismiss path in the catch runs
                        // instead.
                        popMeeting();
                        progressDialog.dismiss();


                    } else {
                        // A non-zero status shows the server's MESSAGE text as a toast.
                        Toast.makeText(getActivity(), soapObject.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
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

    /**
     * Sends the form's meeting ID, password and URL with the current classID, sectionID and
     * subjectID to ZoomDetails, using IsActive "I" and IsTeacher "T". A success response carries a
     * meeting list, parsed row by row the same way as in getZoomMeeting.
     */
    public class createZoomMeeting extends AsyncTask<String, Void, SoapObject> {
        private static final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // The text fields must be non-empty, as the click handler checks before starting this
            // task. The three IDs are not checked and may be "".
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("MeetingID", etMeetingID.getText().toString());
            request.addProperty("Password", etMeetingPwd.getText().toString());
            request.addProperty("URL", etMeetingURL.getText().toString());
            request.addProperty("MeetingType", "Zoom");
            request.addProperty("IsActive", "I");
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            request.addProperty("ClassID", classID);
            request.addProperty("SectionID",sectionID);
            request.addProperty("SubjectID",subjectID);
            request.addProperty("RoomID","0");
            request.addProperty("IsTeacher","T");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ZoomDetails, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Returns early when the fragment is no longer attached, since the success path needs
            // getActivity() for SharedPreferences and the toasts need a Context. The dialog is not
            // dismissed on this path.
            if (getActivity() == null) {
                return;
            }
            Log.i("Fdsfsd",String.valueOf(result));
            try {
                if (result != null) {
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    String staus = soapObject.getProperty("STATUS_CODE").toString();
                    if (staus.equals("0")) {
                        SoapObject soapO = (SoapObject) result.getProperty(1);
                        // As in getZoomMeeting, the list is cleared only after a success status,
                        // so a failed create keeps the previously shown meetings.
                        zlst.clear();
                        for (int i = 0; i < soapO.getPropertyCount(); i++) {
                            SoapObject sobj = (SoapObject) soapO.getProperty(i);

                            String meetingID = sobj.getProperty("MeetingID").toString();
                            String meetingIDlst;
                            if (meetingID.equals("anyType{}")) {
                                meetingIDlst = "-";
                            } else {
                                meetingIDlst = sobj.getProperty("MeetingID").toString();
                            }
                            String meetingPass = sobj.getProperty("PassCode").toString();
                            String meetingPasslst;
                            if (meetingPass.equals("anyType{}")) {
                                meetingPasslst = "-";
                            } else {
                                meetingPasslst = sobj.getProperty("PassCode").toString();
                            }
                            String meetingURL = sobj.getProperty("URL").toString();
                            String meetingURLlst;
                            if (meetingURL.equals("anyType{}")) {
                                meetingURLlst = "-";
                            } else {
                                meetingURLlst = sobj.getProperty("URL").toString();
                            }


                            String meetingRoom = sobj.getProperty("RoomID").toString();
                            String meetingRoomlst;
                            if (meetingRoom.equals("anyType{}")) {
                                meetingRoomlst = "-";
                            } else {
                                meetingRoomlst = sobj.getProperty("RoomID").toString();
                            }
                            String meetingCreateDate = sobj.getProperty("CreatedDate").toString();
                            String meetingCreateDateList;
                            if (meetingCreateDate.equals("anyType{}")) {
                                meetingCreateDateList = "-";
                            } else {
                                meetingCreateDateList = sobj.getProperty("CreatedDate").toString();
                            }

                            String status = sobj.getProperty("IsActive").toString();
                            String statuslst;
                            if (status.equals("anyType{}")) {
                                statuslst = "-";
                            } else {
                                statuslst = sobj.getProperty("IsActive").toString();
                            }
                            String cname = sobj.getProperty("ClassName").toString();
                            String cnamelst;
                            if (cname.equals("anyType{}")) {
                                cnamelst = "-";
                            } else {
                                cnamelst = sobj.getProperty("ClassName").toString();
                            }

                            String sname = sobj.getProperty("SectionName").toString();
                            String snamelst;
                            if (sname.equals("anyType{}")) {
                                snamelst = "-";
                            } else {
                                snamelst = sobj.getProperty("SectionName").toString();
                            }
                            String subname = sobj.getProperty("SubjectName").toString();
                            String subnamelst;
                            if (subname.equals("anyType{}")) {
                                subnamelst = "-";
                            } else {
                                subnamelst = sobj.getProperty("SubjectName").toString();
                            }

                            String mtypelst="";
                            String mtype = sobj.getProperty("MeetingType").toString();
                            if (mtype.equals("anyType{}")) {
                                mtypelst = "-";
                            } else {
                                mtypelst = sobj.getProperty("MeetingType").toString();
                            }

                            String subIDList="";
                            String subID = sobj.getProperty("subjectID").toString();
                            if (subID.equals("anyType{}")) {
                                subIDList = "-";
                            } else {
                                subIDList = sobj.getProperty("subjectID").toString();
                            }

                            String secIDList="";
                            String secID = sobj.getProperty("SectionID").toString();
                            if (secID.equals("anyType{}")) {
                                secIDList = "-";
                            } else {
                                secIDList = sobj.getProperty("SectionID").toString();
                            }

                            String clsIDList="";
                            String clsID = sobj.getProperty("classID").toString();
                            if (clsID.equals("anyType{}")) {
                                clsIDList = "-";
                            } else {
                                clsIDList = sobj.getProperty("classID").toString();
                            }

                            ZoomInfo info = new ZoomInfo();
                            info.setMeetingID(meetingIDlst);
                            info.setMeetingPassword(meetingPasslst);
                            info.setMeetingURL(meetingURLlst);
                            info.setRoomID(meetingRoomlst);
                            info.setCreatedDate(meetingCreateDateList);
                            info.setIsActive(statuslst);
                            info.setClassName(cnamelst);
                            info.setSectionName(snamelst);
                            info.setSubjectName(subnamelst);
                            info.setMeetingType(mtypelst);
                            info.setClassID(clsIDList);
                            info.setSectionID(secIDList);
                            info.setSubjectID(subIDList);
                            zlst.add(info);


                        }
                        // Success path order: show the returned list, save the sent fields to
                        // "zoom_preference", then have popMeetingField reload the form from those
                        // saved values. SharedPreferences.apply() updates the in-memory copy at
                        // once, so the reload already sees the new values even though the disk
                        // write is asynchronous.
                        popMeeting();
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("zoom_preference",Context.MODE_PRIVATE).edit();
                        editor.putString("meetingid", etMeetingID.getText().toString());
                        editor.putString("meetingpwd", etMeetingPwd.getText().toString());
                        editor.putString("meetingurl", etMeetingURL.getText().toString());
                        editor.apply();
                        popMeetingField();
                        progressDialog.dismiss();



                    } else {
                        Toast.makeText(getActivity(), soapObject.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();

                    }

                } else {
                    // A null result (transport failure) and any exception both report "Meeting
                    // could not be created."; a non-zero status shows the server's MESSAGE
                    // instead.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Meeting could not be created.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Meeting could not be created.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds a fresh Adapter_all_t_meeting over zlst on each call. An empty list hides the
     * ListView and shows the tv_no_data view instead.
     */
    void popMeeting(){
        if(zlst.size()>0){
            Adapter_all_t_meeting adapter = new Adapter_all_t_meeting(zlst, getActivity());
            mlist.setAdapter(adapter);
            mlist.setVisibility(View.VISIBLE);
            lydata.setVisibility(View.GONE);
        } else {
            mlist.setVisibility(View.GONE);
            lydata.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reads the three saved values with "" as the default, so on first use the fields start empty
     * and the send button's required-field check applies.
     */
    void popMeetingField(){
        SharedPreferences pref = getActivity().getSharedPreferences("zoom_preference",Context.MODE_PRIVATE);
        String meetingid = pref.getString("meetingid","");
        String meetingpwd = pref.getString("meetingpwd","");
        String meetingurl = pref.getString("meetingurl","");
        etMeetingID.setText(meetingid);
        etMeetingPwd.setText(meetingpwd);
        etMeetingURL.setText(meetingurl);
    }

    /**
     * Fills the class spinner from tdbhelper.getClassList(). Selecting a class stores its ID and
     * reloads the section spinner for it, which in turn reloads subjects, so a class change resets
     * both dependent spinners.
     */
    public void loadClassData() {
        final List<ClassInfo> classlist = tdbhelper.getClassList();

        ArrayAdapter<ClassInfo> dataAdapter = new ArrayAdapter<ClassInfo>(getActivity(),
                android.R.layout.simple_spinner_item, classlist);

        mclass.setAdapter(dataAdapter);
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the same classlist the adapter was built from, captured as
                // final so the listener sees that exact list.
                classID = classlist.get(i).getClassID();
                loadSectionData(classlist.get(i).getClassID());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Fills the section spinner with the sections of classid. Selecting one stores its name and ID
     * and reloads the subject spinner for that class and section.
     */
    public void loadSectionData(final String classid) {
        final List<SectionInfo> sectionlist = tdbhelper.getSectionList(classid);

        ArrayAdapter<SectionInfo> dataAdapter = new ArrayAdapter<SectionInfo>(getActivity(),
                android.R.layout.simple_spinner_item, sectionlist);

        msection.setAdapter(dataAdapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // loadSubjectData takes the section first and the class second, while it passes
                // them to tdbhelper.getSubjectList in the order class, then section.
                loadSubjectData(sectionlist.get(i).getSectionID(),classid);
                sectionnamelist = sectionlist.get(i).getSectionName();
                sectionID = sectionlist.get(i).getSectionID();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * The sectionID parameter shadows the field of the same name inside this method; the field
     * itself is set only by loadSectionData's listener.
     */
    public void loadSubjectData(String sectionID,String classid) {
        final List<SubjectInfo> subjectlist = tdbhelper.getSubjectList(classid, sectionID);

        ArrayAdapter<SubjectInfo> dataAdapter = new ArrayAdapter<SubjectInfo>(getActivity(),
                android.R.layout.simple_spinner_item, subjectlist);

        msubject.setAdapter(dataAdapter);
        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Both subjectidd and subjectID receive the selected subject's ID, and
                // createZoomMeeting reads subjectID.
                subjectidd = subjectlist.get(i).getSubjectID();
                subjectID = subjectlist.get(i).getSubjectID();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
}
