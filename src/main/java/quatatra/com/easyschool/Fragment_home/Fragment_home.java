/*
 * Builds a school app's home screen. It reads school and student details from shared preferences,
 * shows the school logo, and fills four lists: upcoming, today and timeline items, which come from
 * a local notification table queried by today's Nepali date, and online class meetings. Two
 * background SOAP tasks feed these lists. One replaces the notification table with the server's
 * notifications and redraws the screen; the other rebuilds the in-memory meeting list and redraws
 * it. Pull-to-refresh reruns both tasks after a short delay, and the empty view appears only when
 * all four lists are empty.
 */
package quatatra.com.easyschool.Fragment_home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_about;
import quatatra.com.easyschool.Adapter.Adapter_db_zoom;
import quatatra.com.easyschool.Adapter.MainHome.HomeAdapter;
import quatatra.com.easyschool.Adapter.MainHome.HomeClassInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Db_fold.upcoming.Upcoming_dbhelper;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.ZoomInfo;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fragment that holds the home views, the three notification lists and the meeting list, all
 * shared between the UI thread and the onPostExecute callbacks of the two AsyncTask inner classes.
 */
public class Fragment_home extends Fragment {
    RecyclerView mtimeline, mtoday, mupcoming,mzoom;
    HomeAdapter homeAdapter;
    ImageView mschlogo;
    /**
     * These three lists are replaced by fresh helper queries on every populate call.
     */
    ArrayList<HomeClassInfo> upcoming = new ArrayList<>();
    ArrayList<HomeClassInfo> timeline = new ArrayList<>();
    ArrayList<HomeClassInfo> todaylisty = new ArrayList<>();
    /**
     * Filled only by getZoomMeeting and kept across populate calls; populate also checks it when
     * deciding whether to show the empty view.
     */
    ArrayList<ZoomInfo> zlist=new ArrayList<>();
    Notificationgeneral_dbhelper notificationgeneral_dbhelper;
    /**
     * todaydate holds the Nepali date as year/MM/dd and is the query key for all three
     * notification lists; ClassID, sectionID and Usertype are loaded from saved student
     * information only when the session flag is set.
     */
    String todaydate, ClassID, sectionID, Usertype;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Parts of the converted date; paddedMonth and paddedDay get a leading zero when below 10.
     */
    String smonth, syear, sday, paddedMonth, paddedDay;
    LinearLayout lytoday, lyupcoming, lytimeline, emptyview,lyZoom;
    Upcoming_dbhelper upcoming_dbhelper;
    String userid;
    String SchoolId;
    /**
     * Read from the login session preferences in onCreateView, and false when the key is absent.
     */
    Boolean logined=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // The helpers are created before anything else because populate and generalapisync both
        // depend on notificationgeneral_dbhelper.
        upcoming_dbhelper = new Upcoming_dbhelper(getActivity());
        notificationgeneral_dbhelper = new Notificationgeneral_dbhelper(getActivity());
        emptyview = v.findViewById(R.id.emptyview);
        mupcoming = v.findViewById(R.id.recycler_upcoming); //Upcoming recycler
        mtoday = v.findViewById(R.id.recycler_today); //today recycler
        mtimeline = v.findViewById(R.id.recyler_timeline); //timeline recycler
        mschlogo = v.findViewById(R.id.pic_schl); //school logo
        mzoom= v.findViewById(R.id.recycler_online_class); //zoom recycler

        mupcoming.setFocusable(false);
        mtoday.setFocusable(false);
        mtimeline.setFocusable(false);
        mzoom.setFocusable(false);

        lytoday = v.findViewById(R.id.ly_today);
        lyupcoming = v.findViewById(R.id.ly_upcoming);
        lytimeline = v.findViewById(R.id.ly_timeline);
        lyZoom=v.findViewById(R.id.ly_online_class);

        lytoday.setFocusable(false);
        lyupcoming.setFocusable(false);
        lytimeline.setFocusable(false);
        lyZoom.setFocusable(false);

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // The logo string is passed to Picasso as is; when the key is missing it is the text "0".
        String Logo = sharedpreferences.getString("SchoolLogo", "0");
        SchoolId = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE).getString("SchoolId", "");

        // Student details and the meeting request are loaded only when the session flag is set;
        // the meeting task also needs a network connection at this point.
        logined= getActivity().getSharedPreferences("stdntlogin_session",Context.MODE_PRIVATE).getBoolean("Logined",false);
        if(logined){
            SharedPreferences sharedpreferences2 = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
            userid =sharedpreferences2.getString("ID", "0");
            ClassID = sharedpreferences2.getString("ClassID", "0");
            sectionID = sharedpreferences2.getString("sectionID", "0");
            Usertype = sharedpreferences2.getString("Usertype", "0");
            if(Usertype.equals("Student")){ // online classes are loaded for students only
                if(CheckNetwork.isConnected(getActivity())){
                    getZoomMeeting getZoomMeeting=new getZoomMeeting();
                    getZoomMeeting.execute();
                    // The lists are drawn right after the task starts; the meeting reply arrives
                    // later and redraws through popMeeting and populate.
                    populate();
                }
            }

        }

        // Picasso loads the logo in the background and fits and center-crops it into the logo
        // view.
        Picasso.get().load(Logo).fit().centerCrop().into(mschlogo);

        // Tapping the school logo opens the about screen.
        mschlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Activity_about.class);
                startActivity(i);
            }
        });

        Toolbar tool = v.findViewById(R.id.toolbar);
        final CollapsingToolbarLayout ctl = v.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appbar = v.findViewById(R.id.appBarLayout);
        // The title starts empty and the collapsing layout's own title is turned off, so only the
        // offset listener below sets the toolbar title.
        tool.setTitle("");
        ctl.setTitleEnabled(false);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // The scroll range is measured on the first callback, once layout has run, and
                // reused afterward.
                if (scrollRange == -1) {
                    scrollRange = layout.getTotalScrollRange();
                }
                //collapsed
                if (scrollRange + verticalOffset == 0) {
                    tool.setTitle(R.string.btn_home);
                    isVisible = true;
                } else if (isVisible) {
                    //expended
                    tool.setTitle("");
                }
            }
        });

        mySwipeRefreshLayout = v.findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh work waits 2000 ms; the getActivity check skips it if the
                        // fragment has been detached in the meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    mySwipeRefreshLayout.setRefreshing(true);
                                    if (CheckNetwork.isConnected(getActivity())) {
                                        // Both tasks start and the stored table is drawn at once;
                                        // generalapisync draws again after it stores the server
                                        // reply. Unlike onCreateView, this path starts the meeting
                                        // task for any user type.
                                        new generalapisync().execute();
                                        getZoomMeeting getZoomMeeting=new getZoomMeeting();
                                        getZoomMeeting.execute();
                                        mupcoming.removeAllViews();
                                        mtimeline.removeAllViews();
                                        mtoday.removeAllViews();
                                        populate();
                                    } else {
                                        // When offline, an alert is shown and neither task runs.
                                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_nointernetmsg));
                                    }

                                    // The spinner stops right after the tasks start, not when they
                                    // finish.
                                    mySwipeRefreshLayout.setRefreshing(false);
                                } else return;
                            }
                        }, 2000);
                    }
                }
        );


        //Choosing today date //
        Calendar cdnpl = Calendar.getInstance();
        // Today's Gregorian date from Calendar is converted to the Nepali calendar through the
        // Date helper.
        Date cd = new Date(cdnpl);
        Date date = cd.convertToNepali();

        //converting integer to string to concatinate
        smonth = String.valueOf(date.month);
        syear = String.valueOf(date.year);
        sday = String.valueOf(date.day);
        paddedMonth = "";
        paddedDay = "";

        // Example: a month of 3 becomes 03 and a day of 12 stays 12, so the key always has
        // two-digit month and day fields.
        if (Integer.valueOf(smonth) < 10) {
            paddedMonth = "0" + smonth;
        } else {
            paddedMonth = smonth;
        }
        if (Integer.valueOf(sday) < 10) {
            paddedDay = "0" + sday;
        } else {
            paddedDay = sday;
        }

        todaydate = syear + "/" + paddedMonth + "/" + paddedDay;
        // First draw from the stored table; it runs for every user, logged in or not.
        populate();
        return v;
    }


    /**
     * The function "populate()" is responsible for populating the recyclerviews with data from the database,
     * applying proper layout manager, setting the adapter and handling the emptyview
     *
     */
    public void populate() {
        // All three queries use todaydate as the reference date; the helper decides which rows
        // fall into the timeline, upcoming and today lists.
        timeline = notificationgeneral_dbhelper.gettimeline(todaydate);
        upcoming = notificationgeneral_dbhelper.getupcoming(todaydate);
        todaylisty = notificationgeneral_dbhelper.gettoday(todaydate);

        // Each section gets its own new HomeAdapter and is shown when its list is non-empty, or
        // hidden when it is empty. The homeAdapter field ends up pointing at the last adapter
        // built.
        if (upcoming.size() > 0) {
            lyupcoming.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);;
            homeAdapter = new HomeAdapter(upcoming, getActivity());
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
            // Upcoming scrolls horizontally, while timeline and today scroll vertically.
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            mupcoming.setLayoutManager(layoutManager1);
            mupcoming.setAdapter(homeAdapter);
        } else {
            lyupcoming.setVisibility(View.GONE);
        }
        if (timeline.size() > 0) {
            emptyview.setVisibility(View.GONE);
            lytimeline.setVisibility(View.VISIBLE);
            homeAdapter = new HomeAdapter(timeline, getActivity());
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            mtimeline.setLayoutManager(layoutManager2);
            mtimeline.setAdapter(homeAdapter);
        } else {
            lytimeline.setVisibility(View.GONE);
        }
        if (todaylisty.size() > 0) {
            emptyview.setVisibility(View.GONE);
            lytoday.setVisibility(View.VISIBLE);
            homeAdapter = new HomeAdapter(todaylisty, getActivity());
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
            layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
            mtoday.setLayoutManager(layoutManager3);
            mtoday.setAdapter(homeAdapter);
        } else {
            lytoday.setVisibility(View.GONE);
        }

        // This is the only place that shows the empty view, and only when all three notification
        // lists and zlist are empty. Any non-empty list hides the empty view above, so meetings
        // alone count as content.
        if (upcoming.size() == 0 && timeline.size() == 0 && todaylisty.size() == 0&&zlist.size()==0) {
            emptyview.setVisibility(View.VISIBLE);
            lytoday.setVisibility(View.GONE);
            lytimeline.setVisibility(View.GONE);
            lyupcoming.setVisibility(View.GONE);
            lyZoom.setVisibility(View.GONE);
        }

    }


    /**
     * Shows zlist in a horizontal list through an Adapter_db_zoom, or hides the meeting section
     * when zlist is empty. It can hide the empty view but never shows it; that is left to
     * populate.
     */
    void popMeeting(){
        if(zlist.size()>0){
            // This local adapter shadows the homeAdapter field, so the field keeps referring to
            // the last HomeAdapter.
            Adapter_db_zoom homeAdapter;
            homeAdapter = new Adapter_db_zoom(zlist, getActivity());
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            mzoom.setLayoutManager(layoutManager1);
            mzoom.setAdapter(homeAdapter);
            emptyview.setVisibility(View.GONE);
            lyZoom.setVisibility(View.VISIBLE);
            mzoom.setVisibility(View.VISIBLE);
        }else{
            lyZoom.setVisibility(View.GONE);
            mzoom.setVisibility(View.GONE);
      }
    }

    /**
     * Downloads the school's notifications through the SOAP Notification method and mirrors them
     * into Notificationgeneral_tb on the UI thread.
     */
    private class generalapisync extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Notification = "WebServices/Notification";
        private final String METHOD_NAME_Notification = "Notification";


        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);
            // Only the school id is sent; onCreateView reads it from preferences before this task
            // can start.
            request.addProperty("SchID", SchoolId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request for a .NET service; debug keeps request and
            // response dumps on the transport.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, envelope);
                // Any network or parsing failure is printed and becomes a null result, which
                // onPostExecute ignores.
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Property 0 of the reply carries STATUS_CODE and MESSAGE, and property 1
                    // carries the notification rows; a status of "0" means success.
                    SoapObject oj = (SoapObject) result.getProperty(0);
                    if (oj.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject oj_notification = (SoapObject) result.getProperty(1);
                        Log.i("hey", "done");
                        SQLiteDatabase db = notificationgeneral_dbhelper.getWritableDatabase();

                        // The table is emptied before inserting, so after a successful reply it
                        // holds exactly that reply's rows instead of piling up repeats.
                        db.execSQL("Delete from Notificationgeneral_tb");
                        db.close();
                        for (int i = 0; i < oj_notification.getPropertyCount(); i++) {
                            SoapObject event_notification = (SoapObject) oj_notification.getProperty(i);
                            // A field that prints as anyType{}, ksoap2's text for an empty
                            // element, is stored as "-", except the image and IsHoliday fields,
                            // which are stored as "NULL". IsHoliday is written into the Viewtype
                            // column.
                            String Date = event_notification.getProperty("NepaliDate").toString().equals("anyType{}") ? "-" : event_notification.getProperty("NepaliDate").toString();
                            String Head = event_notification.getProperty("NotificationHeader").toString().equals("anyType{}") ? "-" : event_notification.getProperty("NotificationHeader").toString();
                            String Body = event_notification.getProperty("NoticationBody").toString().equals("anyType{}") ? "-" : event_notification.getProperty("NoticationBody").toString();
                            String Img = event_notification.getProperty("NotificationImage").toString().equals("anyType{}") ? "NULL" : event_notification.getProperty("NotificationImage").toString();
                            String engdate = event_notification.getProperty("EnglishDate").toString().equals("anyType{}") ? "-" : event_notification.getProperty("EnglishDate").toString();
                            String isevnt = event_notification.getProperty("IsEvent").toString().equals("anyType{}") ? "-" : event_notification.getProperty("IsEvent").toString();
                            String viewtype = event_notification.getProperty("IsHoliday").toString().equals("anyType{}") ? "NULL" : event_notification.getProperty("IsHoliday").toString();

                            // A writable database is opened and closed for each row; the values
                            // are bound as arguments in the same order as the column list.
                            SQLiteDatabase db2 = notificationgeneral_dbhelper.getWritableDatabase();

                            db2.execSQL("insert into Notificationgeneral_tb(Head,Body,Date,image,Viewtype,engdate,isevent) values(?,?,?,?,?,?,?)",
                                    new Object[]{Head, Body, Date, Img, viewtype, engdate, isevnt});
                            db2.close();
                        }

                        // The screen is redrawn only while the fragment is attached, since
                        // populate builds adapters with getActivity; popMeeting then reapplies the
                        // meeting section that populate's empty check may have hidden.
                        if (getActivity() != null) {
                            populate();
                        }
                        popMeeting();
                    } else if (oj.getProperty("MESSAGE").toString().equals("No Data Found")) {

                        SQLiteDatabase db = notificationgeneral_dbhelper.getWritableDatabase();
                        db.execSQL("Delete from Notificationgeneral_tb");
                        db.close();
                        lytimeline.setVisibility(View.GONE);
                        lytoday.setVisibility(View.GONE);
                        lyupcoming.setVisibility(View.GONE);


                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Alert.alertwithonebutton(getActivity(), e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Fetches online class meetings for the student's class and section through the SOAP
     * ZoomDetails method and turns each reply row into a ZoomInfo in zlist.
     */
    public class getZoomMeeting extends  AsyncTask<String,Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ZoomDetails = "WebServices/ZoomDetails";
        private final String METHOD_NAME_ZoomDetails = "ZoomDetails";

        public getZoomMeeting(){

        }

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ZoomDetails);
            request.addProperty("UserID", userid);
            request.addProperty("SchoolID", SchoolId);
            request.addProperty("ClassID",ClassID);
            request.addProperty("SectionID",sectionID);
            // RoomID "0" and IsTeacher "S" are sent as fixed values, together with the user,
            // school, class and section ids read from preferences.
            request.addProperty("RoomID","0");
            request.addProperty("IsTeacher","S");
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
            }
            return null;

        }

        @Override
        protected void onPostExecute(SoapObject result) {

            super.onPostExecute(result);


            try {
                if (result != null) {
                    SoapObject oj = (SoapObject) result.getProperty(0);
                    if (oj.getProperty("STATUS_CODE").toString().equals("0")) {
                        // zlist is cleared before filling, so a repeated run replaces its entries
                        // instead of appending to them.
                        SoapObject ojj = (SoapObject) result.getProperty(1);
                        zlist.clear();
                        for (int i = 0; i < ojj.getPropertyCount(); i++) {

                            SoapObject object = (SoapObject) ojj.getProperty(i);

                            // Each field that prints as anyType{} becomes "-", the same
                            // empty-element rule the notification task uses.
                            String MeetingID = object.getProperty("MeetingID").toString().equals("anyType{}") ? "-" : object.getProperty("MeetingID").toString();
                            String MeetingPassword = object.getProperty("PassCode").toString().equals("anyType{}") ? "-" : object.getProperty("PassCode").toString();
                            String MeetingURL = object.getProperty("URL").toString().equals("anyType{}") ? "-" : object.getProperty("URL").toString();
                            String RoomID = object.getProperty("RoomID").toString().equals("anyType{}") ? "-" : object.getProperty("RoomID").toString();
                            String CreatedDate = object.getProperty("CreatedDate").toString().equals("anyType{}") ? "-" : object.getProperty("CreatedDate").toString();
                            String IsActive = object.getProperty("IsActive").toString().equals("anyType{}") ? "-" : object.getProperty("IsActive").toString();
                            String ClassName = object.getProperty("ClassName").toString().equals("anyType{}") ? "-" : object.getProperty("ClassName").toString();
                            String SectionName = object.getProperty("SectionName").toString().equals("anyType{}") ? "-" : object.getProperty("SectionName").toString();
                            String SubjectName = object.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : object.getProperty("SubjectName").toString();
                            String MeetingType = object.getProperty("MeetingType").toString().equals("anyType{}") ? "-" : object.getProperty("MeetingType").toString();
                            String subjectID = object.getProperty("subjectID").toString().equals("anyType{}") ? "-" : object.getProperty("subjectID").toString();

                            ZoomInfo meetingObj = new ZoomInfo();
                            meetingObj.setMeetingID(MeetingID);
                            meetingObj.setMeetingPassword(MeetingPassword);
                            meetingObj.setMeetingURL(MeetingURL);
                            meetingObj.setRoomID(RoomID);
                            meetingObj.setCreatedDate(CreatedDate);
                            meetingObj.setIsActive(IsActive);
                            meetingObj.setClassName(ClassName);
                            meetingObj.setSectionName(SectionName);
                            meetingObj.setSubjectName(SubjectName);
                            meetingObj.setMeetingType(MeetingType);
                            meetingObj.setSubjectID(subjectID);
                            zlist.add(meetingObj);
                            // The meeting section and the notification lists are redrawn after
                            // each meeting is added, so only the last pass shows the full list.
                            popMeeting();
                            populate();

                        }

                    }else {
                        // A non-zero status, a null result and any exception all clear zlist and
                        // hide the meeting section through popMeeting.
                        zlist.clear();
                        popMeeting();
                    }

                }else {
                    zlist.clear();
                    popMeeting();
                }

            } catch (Exception e) {
                zlist.clear();
                popMeeting();
            }
        }
    }


}
