/*
 * Lists a student's monthly attendance with days present and absent, and opens the daily detail
 * for a tapped month. onCreate reads the "ID" and "username" extras and the stored school id, then
 * starts attendance_Apisync if a network is present. The task calls the GetMonthlyAttendence SOAP
 * operation, fills the shared list with AttendanceInfo rows, and its populate method binds
 * Adapter_monthlist and wires the tap and scroll listeners. A pull on the SwipeRefreshLayout
 * repeats the request two seconds later. Tapping a month starts Activity_attendance with that
 * month's number and the username.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.Attendance.AttendanceInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_stdmonthlist extends AppCompatActivity {
    String SchoolId,ID,username;
    ListView mlist;
    LinearLayout mempty;
    /**
     * Shared by the task that fills it, the adapter that shows it and the click listener, which
     * looks up the tapped row's month name by position; all three use the same object.
     */
    ArrayList<AttendanceInfo> list=new ArrayList<AttendanceInfo>();
    Bundle bb;
    ProgressBar prog;
    SwipeRefreshLayout mySwipeRefreshLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_monthlist);
        bb = getIntent().getExtras();
        mlist=findViewById(R.id.apppreciationlist);
        // ID is sent to the service as UserID, while username is not sent here and is only passed
        // on to the daily detail screen.
        ID=bb.getString("ID");
        username=bb.getString("username");
        prog=findViewById(R.id.progessbar);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setTitle("Month");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        mySwipeRefreshLayout=findViewById(R.id.refreshly);
        mempty=findViewById(R.id.emptyview);
        SharedPreferences school=getSharedPreferences("School_information",MODE_PRIVATE);
        // Defaults to "0" when no school id is stored.
        SchoolId=school.getString("SchoolId","0");
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The request starts 2000 ms after the pull gesture, on the UI thread that
                        // created this Handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // This method performs the actual data-refresh operation.
                                // The method calls setRefreshing(false) when it's finished.
                                mySwipeRefreshLayout.setRefreshing(true);
                                // When offline, no request is sent and a one-button alert shows
                                // the no-internet message.
                                if(CheckNetwork.isConnected(Activity_stdmonthlist.this)) {
                                    attendance_Apisync request= new attendance_Apisync();
                                    request.execute();
                                }
                                else
                                {
                                    Alert.alertwithonebutton(Activity_stdmonthlist.this,getString(R.string.btn_nointernetmsg));
                                }
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );
        // The first load runs with no delay; when offline, nothing is requested, and the user can
        // pull to refresh later.
        if(CheckNetwork.isConnected(this)) {
            attendance_Apisync request= new attendance_Apisync();
            request.execute();
        }
    }
    /**
     * Follows the same request and parsing flow as the daily screen's task, but with its own
     * operation name and a UserID parameter; a new instance is made for each load because an
     * AsyncTask runs only once.
     */
    private class attendance_Apisync extends AsyncTask<String, Void, SoapObject> {


        private static final String SOAP_ACTION_GetMonthlyAttendence = "WebServices/GetMonthlyAttendence";
        private static final String METHOD_NAME_GetMonthlyAttendence = "GetMonthlyAttendence";
        private static final String NAMESPACE = "WebServices";
        private final String URL= AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetMonthlyAttendence);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", ID);
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Encodes the request the way a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try
            {
                androidHttpTransport.call(SOAP_ACTION_GetMonthlyAttendence, envelope);
                return (SoapObject) envelope.getResponse();
            }
            catch (Exception exception)
            {
                // A failed call or an unexpected response type returns null, which onPostExecute
                // shows as the empty view.
                exception.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Property 0 holds the status and property 1 the month rows; any STATUS_CODE
                    // other than "0" shows the empty view.
                    SoapObject statusobject = (SoapObject) result.getProperty(0);
                    if (statusobject.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject rows=(SoapObject)result.getProperty(1);
                        SoapObject row ;
                        // Cleared before refilling, so a refresh replaces the months instead of
                        // appending a second copy of them.
                        list.clear();
                        for (int i = 0; i < rows.getPropertyCount(); i++) {
                            row = (SoapObject) rows.getProperty(i);
                            // Elements returned empty arrive as "anyType{}" and are shown as "-";
                            // the counts stay strings and are shown exactly as returned.
                            String MonthName=row.getProperty("MonthName").toString().equals("anyType{}")?"-":row.getProperty("MonthName").toString();
                            String DaysPresent=row.getProperty("DaysPresent").toString().equals("anyType{}")?"-":row.getProperty("DaysPresent").toString();
                            String DaysAbsent=row.getProperty("DaysAbsent").toString().equals("anyType{}")?"-":row.getProperty("DaysAbsent").toString();
                            AttendanceInfo info=new AttendanceInfo();
                            info.setMonthName(MonthName);
                            info.setDaysAbsent(DaysAbsent);
                            info.setDaysPresent(DaysPresent);
                            list.add(info);
                        }
                        mempty.setVisibility(View.GONE);
                        prog.setVisibility(View.GONE);
                            mlist.setVisibility(View.VISIBLE);
                        // populate reattaches the adapter and both listeners on every successful
                        // load.
                        populate();
                    } else {
                        mlist.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                        prog.setVisibility(View.GONE);
                    }

                } else {
                    mlist.setVisibility(View.GONE);
                    mempty.setVisibility(View.VISIBLE);
                    prog.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                prog.setVisibility(View.GONE);
                Toast.makeText(Activity_stdmonthlist.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Creates the adapter and installs the click and scroll listeners, so it must run only
         * after list has been filled for this load.
         */
        public void populate(){
            // Because a new adapter is built on every load, the list view goes back to its first
            // row after a refresh.
            Adapter_monthlist adapter=new Adapter_monthlist(list,Activity_stdmonthlist.this);
            mlist.setAdapter(adapter);
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The month number is chosen from the English month name the service returned;
                    // for example, "March" opens the detail with monthid "3". A name outside these
                    // twelve, including "-" for a blank one, matches no case, so the tap does
                    // nothing.
                    switch (list.get(position).getMonthName())
                    {
                        case "January":
                        {
                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("username",username);
                            i.putExtra("monthid","1");
                            startActivity(i);
                            break;
                        }
                        case "February":
                        {
                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","2");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "March":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","3");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "April":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","4");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "May":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","5");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "June":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","6");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "July":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","7");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "August":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","8");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "September":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","9");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "October":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","10");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "November":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","11");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                        case "December":
                        {

                            Intent i=new Intent(Activity_stdmonthlist.this,Activity_attendance.class);
                            i.putExtra("monthid","12");
                            i.putExtra("username",username);
                            startActivity(i);
                            break;
                        }
                    }

                }
            });
            // Stops pull-to-refresh from firing while the user is scrolling back up inside the
            // list.
            mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }
                @Override
                public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // The first visible child's top offset is 0 or more only when that row is
                    // fully scrolled into view; with no children, it counts as 0.
                    int topRowVerticalPosition =
                            (mlist == null || mlist.getChildCount() == 0) ?
                                    0 : mlist.getChildAt(0).getTop();
                    // For example, firstVisibleItem 0 with a top of -12 px disables refresh, and 0
                    // with a top of 0 enables it; any firstVisibleItem above 0 disables it.
                    mySwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                }
            });
        }

    }
}
