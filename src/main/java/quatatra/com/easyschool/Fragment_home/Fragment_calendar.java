/*
 * Shows a month-by-month calendar pager and keeps its local notification table in step with the
 * school's SOAP service. populate builds the pager and moves it to the current month, and onResume
 * moves it there again each time the fragment comes back. A swipe refresh, after a two second
 * delay and a network check, runs generalapisync, which replaces the rows of
 * Notificationgeneral_tb with the reply and then rebuilds the pager on the main thread. The pages
 * themselves come from CalendarPagerAdapter; this fragment only writes the table and picks the
 * page.
 */
package quatatra.com.easyschool.Fragment_home;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Home_calendar.CalendarPagerAdapter;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_calendar extends Fragment {
    public ViewPager mViewPager;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Holds the converted current date from the last populate or onResume call; only its year and
     * month are used.
     */
    Date today;
    String SchoolId;
    Notificationgeneral_dbhelper notificationgeneral_dbhelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        mViewPager = rootView.findViewById(R.id.calendarPager);
        notificationgeneral_dbhelper=new Notificationgeneral_dbhelper(getActivity());
        // The school id comes from the "Schoollogin_session" preferences, with "0" when missing,
        // and is sent unchanged as SchID.
        SharedPreferences sprf=getActivity().getSharedPreferences("Schoollogin_session",Context.MODE_PRIVATE);
        SchoolId=sprf.getString("SchoolId","0");
        // Nothing is fetched when the view is created; the pager starts from what the table
        // already holds, and new rows arrive only through a swipe refresh.
        if (getActivity()!=null)
        populate();
        mySwipeRefreshLayout = rootView.findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                if (getActivity()!=null) {
                                    mySwipeRefreshLayout.setRefreshing(true);
                                    if (CheckNetwork.isConnected(getActivity())) {
                                        new generalapisync().execute();
                                    } else {
                                        Alert.alertwithonebutton(getActivity(),getString(R.string.btn_nointernetmsg));
                                    }
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 2000);
                    }
                }
        );
        return rootView;
    }

    public void populate() {
        // A new adapter is created on every call, replacing any pages built before.
        CalendarPagerAdapter adapter = new CalendarPagerAdapter((getChildFragmentManager()), 0);
        // Keeps one page on each side of the visible one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        today = (new Date(Calendar.getInstance())).convertToNepali();
        // The page index counts months from month 1 of year 2000: for year 2080, month 5 the index
        // is (2080 - 2000) * 12 + (5 - 1) = 964.
        int position = (today.year - 2000) * 12 + (today.month - 1);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the date so the pager returns to the current month after the fragment
        // resumes, even if the user had moved to another month or the month changed while away.
        today = (new Date(Calendar.getInstance())).convertToNepali();
        int position = (today.year - 2000) * 12 + (today.month - 1);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Requests every notification of the school off the main thread; the reply is handled in
     * onPostExecute on the main thread.
     */
    private class generalapisync extends AsyncTask<String, Void, SoapObject> {

        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION = "WebServices/Notification";
        private final String METHOD_NAME = "Notification";

        @Override
        protected SoapObject doInBackground(String... voids) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("SchID", SchoolId);
            SoapSerializationEnvelope soapEnvilope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvilope.dotNet = true;
            soapEnvilope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvilope);
                return (SoapObject) soapEnvilope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure in the call or in the cast of the reply ends here with null, which skips
            // the table update but still rebuilds the pager.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject != null) {
                try
                    {
                        // Property 0 holds STATUS_CODE and MESSAGE; property 1 holds one entry per
                        // notification when the status is "0".
                        SoapObject subObj = (SoapObject) soapObject.getProperty(0);
                        String STATUS_CODE = subObj.getProperty("STATUS_CODE").toString();
                        if (STATUS_CODE.equals("0")) {
                            SoapObject subObj1 = (SoapObject) soapObject.getProperty(1);
                            SQLiteDatabase db = notificationgeneral_dbhelper.getWritableDatabase();
                            // The table is cleared before the inserts without a transaction, so a
                            // failure partway through leaves only some rows. The pager is rebuilt
                            // once the reply has been handled.
                            db.execSQL("Delete from Notificationgeneral_tb");
                            db.close();
                            for (int i = 0; i < subObj1.getPropertyCount(); i++) {
                                SoapObject subObj2 = (SoapObject) subObj1.getProperty(i);
                                String cdate = "", ntittle = "", ntext = "", imagesource = "", engdate = "", Viewtype = "", isevent = "";
                                // ksoap2 returns an empty element as "anyType{}", which is stored
                                // as "-". The image and holiday flag get the text "NULL" instead,
                                // written as a bound string, not as an SQL null.
                                if (subObj2.getProperty("NepaliDate").toString().equals("anyType{}")) {
                                    cdate = "-";
                                } else {
                                    cdate = subObj2.getProperty("NepaliDate").toString();
                                }
                                if (subObj2.getProperty("NotificationHeader").toString().equals("anyType{}")) {
                                    ntittle = "-";
                                } else {
                                    ntittle = subObj2.getProperty("NotificationHeader").toString();
                                }
                                if (subObj2.getProperty("NoticationBody").toString().equals("anyType{}")) {
                                    ntext = "-";
                                } else {
                                    ntext = subObj2.getProperty("NoticationBody").toString();
                                }
                                if (subObj2.getProperty("NotificationImage").toString().equals("anyType{}")) {
                                    imagesource = "NULL";
                                } else {
                                    imagesource = subObj2.getProperty("NotificationImage").toString();
                                }
                                if (subObj2.getProperty("EnglishDate").toString().equals("anyType{}")) {
                                    engdate = "-";
                                } else {
                                    engdate = subObj2.getProperty("EnglishDate").toString();
                                }
                                if (subObj2.getProperty("IsEvent").toString().equals("anyType{}")) {
                                    isevent = "-";
                                } else {
                                    isevent = subObj2.getProperty("IsEvent").toString();
                                }
                                if (subObj2.getProperty("IsHoliday").toString().equals("anyType{}")) {
                                    Viewtype = "NULL";
                                } else {
                                    // The holiday flag goes into the Viewtype column, while
                                    // IsEvent goes into isevent.
                                    Viewtype = subObj2.getProperty("IsHoliday").toString();
                                }
                                // send all data to the Database.
                                SQLiteDatabase db2 = notificationgeneral_dbhelper.getWritableDatabase();
                                // Values line up with the columns by position: header to Head,
                                // body to Body, Nepali date to Date, image to image, holiday flag
                                // to Viewtype, English date to engdate, event flag to isevent.
                                db2.execSQL("insert into Notificationgeneral_tb(Head,Body,Date,image,Viewtype,engdate,isevent) values(?,?,?,?,?,?,?)",
                                        new Object[]{ntittle, ntext, cdate, imagesource, Viewtype, engdate, isevent});
                                db2.close();
                            }
                        } else {
                            String MESSAGE = subObj.getProperty("MESSAGE").toString();
                            // Only this message clears the table; any other non-zero status keeps
                            // the earlier rows.
                            if (MESSAGE.equals("No Data Found")) {
                                SQLiteDatabase db = notificationgeneral_dbhelper.getWritableDatabase();
                                db.execSQL("Delete from Notificationgeneral_tb");
                                db.close();
                            }
                        }
                    } catch (Exception e) {
                        // The error text is shown in a dialog while the fragment is attached, and
                        // control still falls through to the pager rebuild below.
                        if (getActivity()!=null)
                        {
                            Alert.alertwithonebutton(getActivity(), e.getMessage());
                        }
                    }
            }
            if (getActivity()!=null) {
                // Clears the pager's child views before populate installs a new adapter, so pages
                // from the old adapter are dropped.
                mViewPager.removeAllViews();
                populate();
            }
        }
    }
}
