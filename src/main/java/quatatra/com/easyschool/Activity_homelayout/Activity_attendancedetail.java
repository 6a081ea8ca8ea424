/*
 * Shows a per-month attendance summary for one student, with today's status, class section, roll
 * number and photo. onCreate reads identifiers and student details from shared preferences, scans
 * calendarreport_tb, which Activity_attendance fills, for a row dated today in the converted
 * calendar, and sets the status button from it. It then lists the rows of attendancereport_tb
 * through populate() and, when connected, starts attendancereport_apisync, which calls the
 * GetMonthlyAttendence service, replaces that table's rows and calls populate() again.
 * Swipe-to-refresh repeats the fetch after two seconds, and the list and the empty view are
 * toggled so only one is visible.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Adapter.Attendance.Adapter_attendance;
import quatatra.com.easyschool.Adapter.Attendance.AttendanceInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Attendance.AttendanceReport_dbhelper;
import quatatra.com.easyschool.Db_fold.Attendance.CalendarReportInfo;
import quatatra.com.easyschool.Db_fold.Attendance.CalendarReport_dbhelper;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_attendancedetail extends AppCompatActivity {

    RecyclerView mrecycler;
    AttendanceReport_dbhelper attendanceReport_dbhelper;
    /**
     * Only read here: today's status comes from rows the calendar screen stored, and this screen
     * never refreshes that table itself.
     */
    CalendarReport_dbhelper mDb;
    public String SchoolId,ID;
    TextView mclasssection;
    /**
     * The padded forms are two-digit strings so they can be compared with fixed-width substrings
     * of stored dates.
     */
    String paddedMonth,paddedDay,sday,smonth,syear,Section,Roll_No,stdntimage;
    CircleImageView mimage;
    Button mstatus;
    LinearLayout empy;
    SwipeRefreshLayout mySwipeRefreshLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_attendancereport);
        mimage=findViewById(R.id.userimg);
        empy=findViewById(R.id.emptyview);
        attendanceReport_dbhelper = new AttendanceReport_dbhelper(this);
        mclasssection=findViewById(R.id.sec_class);
        mrecycler=findViewById(R.id.attendance_recycler);
        mstatus=findViewById(R.id.btn_status);
        ProgressBar prog=findViewById(R.id.progressBar);
        // The progress bar is hidden at start and is not shown again anywhere in this class.
        prog.setVisibility(View.GONE);
        mDb = new CalendarReport_dbhelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_attendance);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Same delayed refresh as the calendar screen: the fetch starts 2000 ms after the pull,
        // and the spinner is cleared in that same run.
        mySwipeRefreshLayout = this.findViewById(R.id.refreshly);   mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mySwipeRefreshLayout.setRefreshing(true);
                                if(CheckNetwork.isConnected(Activity_attendancedetail.this)){
                                    attendancereport_apisync bt1 = new attendancereport_apisync();
                                    bt1.execute();
                                    // Runs before the task completes, so it shows the stored rows;
                                    // onPostExecute repopulates after writing.
                                    populate();
                                }else{
                                    Alert.alertwithonebutton(Activity_attendancedetail.this,getString(R.string.btn_nointernetmsg));
                                }
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );

        SharedPreferences mschool=getSharedPreferences("School_information", MODE_PRIVATE);
        // Empty strings are sent to the service if these preferences were never saved.
        SchoolId = mschool.getString("SchoolId","");
        SharedPreferences mstdnt=getSharedPreferences("Student_information", MODE_PRIVATE);
        ID = mstdnt.getString("ID","");
        Date mDate = new Date(Calendar.getInstance());
        mDate = mDate.convertToNepali();
        // Fields of the converted date as unpadded text, for example month 4 and day 9 give "4"
        // and "9".
        smonth=String.valueOf(mDate.month);
        syear = String.valueOf(mDate.year);
        sday = String.valueOf(mDate.day);
        paddedMonth="";
        paddedDay="";
        // Month 4 becomes "04" and month 11 stays "11"; the day is padded the same way below.
        int int_smonth= Integer.valueOf(smonth);
        if(int_smonth<10){
            paddedMonth="0"+smonth;
        }else{
            paddedMonth=smonth;
        }
        int int_sday= Integer.valueOf(sday);
        if(int_sday<10){
            paddedDay="0"+sday;
        }else{
            paddedDay=sday;
        }
        // Every stored row is scanned, and when several rows carry today's date the last matching
        // one sets the button text; an A row also turns the text red. If none match, the button
        // keeps its layout text.
        for (CalendarReportInfo cn : mDb.getcalendareport()) {
            // The positions assume a four-digit year, a separator, a two-digit month, a separator
            // and a two-digit day: "2080/04/09" gives "2080", "04" and "09". A stored date shorter
            // than ten characters throws here, inside onCreate.
            String db_year = cn.getCalendar_Date().substring(0, 4);
            String db_month = cn.getCalendar_Date().substring(5, 7);
            String db_current_date = cn.getCalendar_Date().substring(8, 10);
            String status=cn.getStatus();
                // The year is compared unpadded because a four-digit year needs no padding.
                if (db_year.equals(syear)) {
                    if (db_month.equals(paddedMonth)) {
                        if (db_current_date.equals(paddedDay)) {
                            if(status.equals("P")){
                                mstatus.setText(getString(R.string.btn_presenttoday));
                            }
                        }
                    }
                }
            // Second pass over the same date match, for absences; statuses other than P and A
            // leave the button as it is.
            if (db_year.equals(syear)) {
                if (db_month.equals(paddedMonth)) {
                    if (db_current_date.equals(paddedDay)) {
                        if(status.equals("A")){
                            mstatus.setText(getString(R.string.btn_absenttoday));
                            mstatus.setTextColor(Color.RED);
                        }
                    }
                }
            }
            }
        // Same preference file as ID above, read again for the display fields; "NULL" is the text
        // shown when a value is missing.
        SharedPreferences mstdnt_info = getSharedPreferences("Student_information", MODE_PRIVATE);
        stdntimage=mstdnt_info.getString("stdntimage","NULL");
        Section=mstdnt_info.getString("Section","NULL");
        Roll_No=mstdnt_info.getString("Roll_No","NULL");

        mclasssection.setText(Section+","+Roll_No);
        // Picasso loads the photo URL asynchronously and shows a grey placeholder until it arrives
        // or fails.
        Picasso.get()
                .load(stdntimage)
                .placeholder(android.R.color.darker_gray)
                .into(mimage);

        // Without a connection nothing is fetched and no alert is shown at start; only the refresh
        // gesture shows the no-internet message.
        if(CheckNetwork.isConnected(Activity_attendancedetail.this)){
            attendancereport_apisync bt1 = new attendancereport_apisync();
            bt1.execute();
        }
        // Called after execute() returns, so the first list comes from stored rows.
        populate();
        }

        /**
         * Reads all rows through a fresh helper on each call, and toggles the recycler and the
         * empty view so exactly one is visible.
         */
        public void populate(){
            ArrayList<AttendanceInfo> selectedlist;
            AttendanceReport_dbhelper db = new AttendanceReport_dbhelper(Activity_attendancedetail.this);
            selectedlist = db.getattendancereport();
            if(selectedlist.size()>0){
                mrecycler.setLayoutManager(new LinearLayoutManager(this));
                Adapter_attendance mas = new Adapter_attendance(selectedlist);
                mas.notifyDataSetChanged();
                mrecycler.setAdapter(mas);
                empy.setVisibility(View.GONE);
                mrecycler.setVisibility(View.VISIBLE);
            }else{
                empy.setVisibility(View.VISIBLE);
                mrecycler.setVisibility(View.GONE);
            }
        }

        /**
         * Each fetch needs a new instance because an AsyncTask runs only once.
         */
        public class attendancereport_apisync extends AsyncTask<String, Void, SoapObject> {
            HttpTransportSE androidHttpTransport;
            private static final String NAMESPACE = "WebServices";
            private SoapObject Response = null;
            private final String URL = AppUrl.mainurl;
            /**
             * The forward reference compiles because the method name is a compile-time constant;
             * the action is "WebServices/GetMonthlyAttendence".
             */
            private final String SOAP_ACTION_GetMonthlyAttendence = NAMESPACE+"/"+METHOD_NAME_GetMonthlyAttendence;
            private static final String METHOD_NAME_GetMonthlyAttendence="GetMonthlyAttendence";
            protected SoapObject doInBackground(String... params)
            {
                final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetMonthlyAttendence);
                request.addProperty("SchID",SchoolId);
                // The student's stored ID is sent as UserID, while the calendar screen sends the
                // login Username.
                request.addProperty("UserID",ID);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet=true;
                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;

                try
                {
                    androidHttpTransport.call(SOAP_ACTION_GetMonthlyAttendence,envelope);
                    Response = (SoapObject) envelope.getResponse();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Failures are printed and turned into null, which onPostExecute ignores.
                    Response = null;
                }
                return Response;
            }
            @Override
            protected void onPostExecute(SoapObject result) {
                super.onPostExecute(result);
                if(result != null) {
                    try {
                        // Property 0 is the header with STATUS_CODE and MESSAGE; property 1 is the
                        // list of month items.
                        SoapObject Header = (SoapObject) result.getProperty(0);
                        String status_code = Header.getProperty("STATUS_CODE").toString();
                        // Status "0" means success. The table is emptied, then one row is inserted
                        // per month, all in one transaction. An exception partway through rolls
                        // back and leaves the previous rows.
                        if (status_code.equals("0")) {
                            SoapObject attendancereport_information = (SoapObject) result.getProperty(1);
                            SQLiteDatabase db = attendanceReport_dbhelper.getWritableDatabase();
                            db.beginTransaction();
                            try {
                            db.execSQL("Delete from attendancereport_tb");
                            for(int i = 0; i< attendancereport_information.getPropertyCount(); i++){
                                SoapObject getinfo = (SoapObject) attendancereport_information.getProperty(i);
                                // ksoap2 renders an empty element as anyType{}; an empty month
                                // name is stored as "-", while empty counts and percentage below
                                // are stored as "0".
                                String Month=getinfo.getProperty("MonthName").toString();
                                if(Month.equals("anyType{}"))
                                {
                                    Month="-";
                                }
                                else
                                {
                                    Month=getinfo.getProperty("MonthName").toString();
                                }
                                String Present=getinfo.getProperty("DaysPresent").toString();
                                if(Present.equals("anyType{}"))
                                {
                                    Present="0";
                                }
                                else
                                {
                                    Present=getinfo.getProperty("DaysPresent").toString();
                                }
                                String Absent=getinfo.getProperty("DaysAbsent").toString();
                                if(Absent.equals("anyType{}"))
                                {
                                    Absent="0";
                                }
                                else
                                {
                                    Absent=getinfo.getProperty("DaysAbsent").toString();
                                }
                                String percent=getinfo.getProperty("percentage").toString();
                                if(percent.equals("anyType{}"))
                                {
                                    percent="0";
                                }
                                else
                                {
                                    percent=getinfo.getProperty("percentage").toString();
                                }
                                // Values are stored as text through bound arguments in the order
                                // month, present, absent, percent.
                                db.execSQL("insert into attendancereport_tb(month,present,absent,percent) values(?,?,?,?)", new Object[]{Month, Present, Absent, percent});
                            }
                            db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                                // Closing runs after endTransaction in every case, so a failed
                                // insert still releases the connection before the exception
                                // reaches the toast below.
                                db.close();
                            }
                            // Shown before populate() checks the row count; populate() hides the
                            // list again if the reply held no items.
                            mrecycler.setVisibility(View.VISIBLE);
                            empy.setVisibility(View.GONE);
                            populate();
                        }
                        else if(Header.getProperty("MESSAGE").toString().equals("No Data Found")){
                            SQLiteDatabase db = attendanceReport_dbhelper.getWritableDatabase();
                            db.execSQL("Delete from attendancereport_tb");
                            db.close();
                            // The cleared table and these views match what populate() would show
                            // for zero rows, without rereading the database.
                            mrecycler.setVisibility(View.GONE);
                            empy.setVisibility(View.VISIBLE);//no data found
                        }
                    } catch (Exception e) {
                        // Any error while reading the reply, such as a missing property or a
                        // failed cast, shows as a short toast carrying the exception message.
                        if (getApplicationContext() != null) {
                            Toast.makeText(Activity_attendancedetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            }
        }
