/*
 * Shows a monthly attendance calendar in a ViewPager and keeps the local calendarreport_tb table
 * in step with the Attendance SOAP service. onCreate builds the pager from stored rows, reads the
 * school and user identifiers from shared preferences, and, when connected, starts
 * attendance_Apisync. That task calls the service off the UI thread, then in onPostExecute
 * replaces the table's rows and calls populate() again so the pager is rebuilt from the new data.
 * A swipe-to-refresh repeats the fetch after a two-second delay, and the summary button opens
 * Activity_attendancedetail.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.Attendance_calendar.AttendanceViewpager;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Attendance.CalendarReport_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_attendance extends AppCompatActivity {
    /**
     * Read in onCreate before any task starts; the task sends them as SchID and UserName, and "0"
     * is sent when a preference was never saved.
     */
    public String Username,SchoolId;
    private ViewPager mViewPager;
    CalendarReport_dbhelper calendarReport_dbhelper;
    SwipeRefreshLayout mySwipeRefreshLayout;
    Button msummary;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_attendancerecord);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        // Sets the handler for every thread in the process, not just this screen, and it stays in
        // place after the activity finishes.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Activity_attendance.this));
        msummary=findViewById(R.id.btn_summary);
        calendarReport_dbhelper=new CalendarReport_dbhelper(this);
        myToolbar.setTitle(R.string.btn_attendance);
        myToolbar.setNavigationIcon(R.drawable.wback);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs before the network call so the pager first shows whatever the table already holds.
        populate();

        SharedPreferences mloginstdnt=       getSharedPreferences("stdntlogin_session", MODE_PRIVATE);
        SharedPreferences mschool=getSharedPreferences("School_information", MODE_PRIVATE);

        Username = mloginstdnt.getString("Username","0");
        SchoolId = mschool.getString("SchoolId","0");
        // With no connection nothing is fetched at start and the stored rows stay on screen, with
        // no alert.
        if(CheckNetwork.isConnected(Activity_attendance.this)){
            attendance_Apisync bt1 = new attendance_Apisync();
            bt1.execute();
        }
        mySwipeRefreshLayout = this.findViewById(R.id.refreshly);   mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh work waits 2000 ms on the main thread before it starts.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mySwipeRefreshLayout.setRefreshing(true);
                                if(CheckNetwork.isConnected(Activity_attendance.this)){
                                    attendance_Apisync bt1 = new attendance_Apisync();
                                    bt1.execute();
                                    // This runs right after execute(), before the task has
                                    // finished, so it shows the old rows; onPostExecute calls
                                    // populate() again once new rows are stored.
                                    populate();
                                }else{
                                    Alert.alertwithonebutton(Activity_attendance.this,getString(R.string.btn_nointernetmsg));
                                }
                                // Cleared in the same run as it was set, so the spinner stops once
                                // the task is started, not when it ends.
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );
        msummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_attendance.this, Activity_attendancedetail.class));
            }
        });

    }

    /**
     * Each call sets a fresh adapter on the pager, so pages are rebuilt from the database rather
     * than reused.
     */
    public void populate(){
        mViewPager = findViewById(R.id.calendarPager);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new AttendanceViewpager(getSupportFragmentManager(),0));
        Date mDate = new Date(Calendar.getInstance());
        int position;
        mDate = mDate.convertToNepali();
        // Pages count months from year 2000, month 1 of the converted date; for year 2080, month
        // 4: (2080 - 2000) * 12 + (4 - 1) = 963.
        position = (mDate.year -2000)*12 + (mDate.month-1);
        mViewPager.setCurrentItem(position);
    }

    /**
     * An AsyncTask instance runs only once, so each fetch creates a new one.
     */
    private class attendance_Apisync extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private SoapObject Response = null;
        private final String URL = AppUrl.mainurl;
        /**
         * Compiles despite the forward reference because METHOD_NAME_Attendance is a compile-time
         * constant; the action is "WebServices/Attendance".
         */
        private final String SOAP_ACTION_Attendance = NAMESPACE+"/"+METHOD_NAME_Attendance;
        private static final String METHOD_NAME_Attendance="Attendance";
        protected SoapObject doInBackground(String... params)
        {
            final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Attendance);
            request.addProperty("SchID",SchoolId);
            request.addProperty("UserName",Username);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try
            {
                androidHttpTransport.call(SOAP_ACTION_Attendance,envelope);
                Response = (SoapObject) envelope.getResponse();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any transport, parse or cast failure ends as null, and onPostExecute then leaves
                // the table and screen unchanged.
                Response = null;
            }
            return Response;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if(result != null) {
                try {
                    // Property 0 is a header holding STATUS_CODE and MESSAGE; property 1 holds the
                    // rows.
                    SoapObject Header = (SoapObject) result.getProperty(0);
                    String status_code = Header.getProperty("STATUS_CODE").toString();
                    // Status "0" means success. The table is emptied first, then one row is
                    // inserted per returned item, in one transaction: an exception partway through
                    // the loop rolls back and leaves the previous rows.
                    if (status_code.equals("0")) {
                        SoapObject calendarreport_information = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db = calendarReport_dbhelper.getWritableDatabase();
                        db.beginTransaction();
                        try {
                        db.execSQL("Delete from calendarreport_tb");
                for(int i = 0; i< calendarreport_information.getPropertyCount(); i++){
                    SoapObject getinfo = (SoapObject) calendarreport_information.getProperty(i);
                    String nepalidate=getinfo.getProperty("NepaliDate").toString();
                    // ksoap2 gives an empty element as the text anyType{}, so an empty date is
                    // stored as "0000/00/00" instead.
                    if(nepalidate.equals("anyType{}"))
                    {
                        nepalidate="0000/00/00";
                    }
                    else
                    {
                        nepalidate=getinfo.getProperty("NepaliDate").toString();
                    }
                    String present=getinfo.getProperty("atten").toString();
                    // An empty attendance value is stored as "-".
                    if(present.equals("anyType{}"))
                    {
                        present="-";
                    }
                    else
                    {
                        present=getinfo.getProperty("atten").toString();
                    }
                    db.execSQL("insert into calendarreport_tb(NepaliDate,atten) values(?,?)", new Object[]{nepalidate, present});
                }
                        db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            // The database is closed only after the transaction ends, whether or
                            // not it committed.
                            db.close();
                        }
                        populate();
                    }
                    else if(Header.getProperty("MESSAGE").toString().equals("No data Found")){
                        SQLiteDatabase db = calendarReport_dbhelper.getWritableDatabase();
                        db.execSQL("Delete from calendarreport_tb");
                        db.close();
                        populate();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a missing property or a
                    // failed cast, is shown as a short toast with its message.
                    if (getApplicationContext() != null) {
                        Toast.makeText(Activity_attendance.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
