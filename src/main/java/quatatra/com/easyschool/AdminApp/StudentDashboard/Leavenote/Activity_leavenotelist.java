/*
 * Lists the leave notes of the user named in the intent's "username" extra, for the school id
 * stored in shared preferences. onCreate loads once when online, and a swipe-to-refresh reloads
 * after a delay. Both paths run the inner task, which sends a SOAP LeaveRequest off the UI thread,
 * checks the status code in the first response property and turns each row of the second into a
 * Leavenote_info in the shared list. popolate then binds that list to the ListView or shows the
 * empty view. Its scroll listener enables the refresh gesture only when the list sits at its top.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Leavenote;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.leavenote.Adapter_leavenote;
import quatatra.com.easyschool.Adapter.leavenote.Leavenote_info;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_leavenotelist extends AppCompatActivity
{

    /**
     * Shared by the task and popolate. It is cleared before every refill and on a parsing
     * exception, so it never holds rows from two loads.
     */
    ArrayList<Leavenote_info> leavenote_infos = new ArrayList<Leavenote_info>();
    ListView mapplicationlist;
    android.widget.LinearLayout memptyview;
    /**
     * Holds the user name sent with the request; it is read from the extras in onCreate.
     */
    String username;
    LinearLayout layout;
    /**
     * SchoolId falls back to "0" when no SchoolId has been saved in preferences.
     */
    public String Username, SchoolId;
    android.widget.ProgressBar prog;
    SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appreciation);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only this screen, and it stays in place after this activity finishes.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Activity_leavenotelist.this));
        mapplicationlist = findViewById(R.id.apppreciationlist);
        memptyview = findViewById(R.id.emptyview);
        layout = findViewById(R.id.refelayout);
        prog = findViewById(R.id.progessbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Leavenote");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Activity_leavenotelist.this.finish();

            }
        });
        Bundle intentExtras = getIntent().getExtras();

        // getExtras returns null without extras, so this line throws unless the launcher supplies
        // the intent extras.
        username = intentExtras.getString("username");


        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        mySwipeRefreshLayout = this.findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The reload starts 2000 ms after the gesture. In that same run, the refreshing
                // flag is set to false right after the task is started, so the indicator does not
                // wait for the result.
                new android.os.Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mySwipeRefreshLayout.setRefreshing(true);
                        if (CheckNetwork.isConnected(Activity_leavenotelist.this))
                        {
                            new leavenoteapi_sync().execute();//call leave note list api

                        }
                        else
                        {
                            // An offline refresh shows a one-button alert instead of the
                            // no-internet view used on the first load.
                            Alert.alertwithonebutton(Activity_leavenotelist.this, getString(R.string.btn_nointernetmsg));
                        }

                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // First load on open; offline, the no-internet view appears and only a later refresh can
        // load the data.
        if (CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            new leavenoteapi_sync().execute();//call leave note list api

        } else {
            prog.setVisibility(View.GONE);
            View nointernet = findViewById(R.id.btn_nointernet);
            nointernet.setVisibility(View.VISIBLE);
        }

    }
    /**
     * With rows, shows the list with a new adapter; an empty list shows the empty view and
     * attaches an empty adapter, leaving the scroll listener untouched.
     */
    public void  popolate()
    {
        if(leavenote_infos.size()>0)
        {
            memptyview.setVisibility(View.GONE);
            mapplicationlist.setVisibility(View.VISIBLE);
            Adapter_leavenote adapter = new Adapter_leavenote(leavenote_infos,Activity_leavenotelist.this);
            mapplicationlist.setAdapter(adapter);
            // A new listener replaces the previous one each time rows are shown. It keeps
            // SwipeRefreshLayout from capturing a pull that should scroll the list back up.
            mapplicationlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // top of the first row, 0 when the list has no rows
                    int topRowPosition = (mapplicationlist != null && mapplicationlist.getChildCount() != 0)
                            ? mapplicationlist.getChildAt(0).getTop() : 0;
                    // allow pull-to-refresh only when scrolled to the very top
                    mySwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowPosition >= 0);
                }
            });

        }
        else
        {
            memptyview.setVisibility(View.VISIBLE);
            mapplicationlist.setVisibility(View.GONE);
            mapplicationlist.setAdapter(new Adapter_leavenote(leavenote_infos,Activity_leavenotelist.this));
        }

    }

    /**
     * onPostExecute runs on the UI thread, so it may change views and call popolate directly.
     */
    public class leavenoteapi_sync extends AsyncTask<String, Void, SoapObject>
    {

        HttpTransportSE androidHttpTransport;
        private final String URL = AppUrl.mainurl;
        private static final String SOAP_ACTION_LeaveRequest = "WebServices/LeaveRequest";
        private static final String METHOD_NAME_LeaveRequest = "LeaveRequest";
        private static final String NAMESPACE = "WebServices";

        @Override
        protected SoapObject doInBackground(String... url)
        {
            // Soap request for the leave notes of the user

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_LeaveRequest);
            // SchID and UserName are the only request parameters; a null username is sent as it
            // is.
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserName", username);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try
            {
                // Any network error, fault or failed cast returns null, which onPostExecute
                // handles like a non-zero status by showing the empty view.
                androidHttpTransport.call(SOAP_ACTION_LeaveRequest, envelope);
                return (SoapObject) envelope.getResponse();
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result)
        {
            super.onPostExecute(result);


            try
            {
                if (result != null) {

                    //get soap object from main response
                    SoapObject rootresult = (SoapObject) result.getProperty(0);
                    // Only status "0" leads to parsing rows; any other value keeps the list
                    // unchanged and shows the empty view.
                    String StatusCode = rootresult.getProperty("STATUS_CODE").toString();

                    if (StatusCode.equals("0"))
                    {

                        SoapObject mainresult = (SoapObject) result.getProperty(1);
                        // The spinner is hidden before parsing, so a failure inside the loop
                        // relies on the catch block only for the toast and the reset list.
                        prog.setVisibility(View.GONE);
                        leavenote_infos.clear();
                        for (int i = 0; i < mainresult.getPropertyCount(); i++)
                        {
                            SoapObject getleavenote = (SoapObject) mainresult.getProperty(i);
                            // Each field printed as "anyType{}" becomes "-". For example, an empty
                            // LeaveTo with a leaveFrom value keeps that from value and shows "-"
                            // as the end.
                            String title=(getleavenote.getProperty("LeaveTitle").toString().equals("anyType{}")?"-":getleavenote.getProperty("LeaveTitle").toString());
                            String description=(getleavenote.getProperty("LeaveDescription").toString().equals("anyType{}")?"-":getleavenote.getProperty("LeaveDescription").toString());
                            String from=(getleavenote.getProperty("leaveFrom").toString().equals("anyType{}")?"-":getleavenote.getProperty("leaveFrom").toString());
                            String to=(getleavenote.getProperty("LeaveTo").toString().equals("anyType{}")?"-":getleavenote.getProperty("LeaveTo").toString());
                            String status=(getleavenote.getProperty("LeaveStatus").toString().equals("anyType{}")?"-":getleavenote.getProperty("LeaveStatus").toString());

                            Leavenote_info leavenote_info = new Leavenote_info();
                            leavenote_info.setLeave_cause(title);
                            leavenote_info.setLeave_detail(description);
                            leavenote_info.setLeave_datefrom(from);
                            leavenote_info.setLeave_dateto(to);
                            leavenote_info.setStatus(status);

                            leavenote_infos.add(leavenote_info);
                        }

                        // These visibilities assume rows exist; popolate then checks the size
                        // again, and zero rows switch back to the empty view. Hiding the
                        // no-internet view lets a refresh after an offline start clear it.
                        memptyview.setVisibility(View.GONE);
                        mapplicationlist.setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_nointernet).setVisibility(View.GONE);
                        popolate();

                    }
                    else
                    {
                        prog.setVisibility(View.GONE);
                        memptyview.setVisibility(View.VISIBLE);
                        mapplicationlist.setVisibility(View.GONE);
                    }
                }
                else
                {
                    prog.setVisibility(View.GONE);
                    memptyview.setVisibility(View.VISIBLE);
                    mapplicationlist.setVisibility(View.GONE);
                }
            }

            catch (Exception e)
            {
                // On an exception the list is emptied, and popolate then shows the empty view with
                // an empty adapter before the message appears as a toast.
                prog.setVisibility(View.GONE);
                leavenote_infos.clear();
                popolate();
                Toast.makeText(Activity_leavenotelist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }


    }


}
