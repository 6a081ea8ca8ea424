/*
 * Shows the user's leave notes from a local SQLite table and refreshes that table from the SOAP
 * LeaveRequest service. onCreateView reads the school id, user name and user type from shared
 * preferences. When online it starts the sync task, then renders whatever the table already holds
 * through popolate. The task replaces the table rows with the server's list when the status is
 * "0", or empties the table on a technical-error message, and then renders again. Pull-to-refresh
 * repeats the same sync after a two-second delay. The list's scroll listener enables that gesture
 * only while the list is at its top.
 */
package quatatra.com.easyschool.Fragment_leavenote;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.leavenote.Adapter_leavenote;
import quatatra.com.easyschool.Adapter.leavenote.Leavenote_info;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Leavenote.Leavenote_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_sentlist extends Fragment {
    LinearLayout memptyview,layout;
    Leavenote_dbhelper dBhelper_leavenote;
    ArrayList<Leavenote_info> leavenote_infos = new ArrayList<Leavenote_info>();
    ListView mapplicationlist;
    SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Both values default to "0" when the preference key is absent and are sent unchanged as SOAP
     * properties by the sync task.
     */
    public String SchoolId, Username;
    String Usertype;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_item_sentlist, container, false);
        dBhelper_leavenote = new Leavenote_dbhelper(getActivity());
        // Replaces the process-wide default handler for uncaught exceptions on every thread, and
        // does so again each time the view is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));

        mapplicationlist = view.findViewById(R.id.listview);
        memptyview = view.findViewById(R.id.emptyview);
        layout = view.findViewById(R.id.refelayout);
        leavenote_infos = dBhelper_leavenote.getleavenotelist();

        // None of these values is checked before use, so a missing login still produces a request
        // carrying "0" for each field.
        SharedPreferences pref = getActivity().getSharedPreferences("Student_information",Context.MODE_PRIVATE);
        SharedPreferences prefscho = getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        SharedPreferences prefUsertypelogin = getActivity().getSharedPreferences("usertype_login",Context.MODE_PRIVATE);
        Username = pref.getString("Username_id", "0");
        SchoolId = prefscho.getString("SchoolId", "0");
        Usertype = prefUsertypelogin.getString("Usertype", "0");

        mySwipeRefreshLayout = view.findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The Handler is created from onRefresh on the main thread, so the
                        // runnable runs there 2000 ms later. The getActivity check skips the work
                        // if the fragment was detached during that delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity() != null)
                                {
                                    mySwipeRefreshLayout.setRefreshing(true);
                                    // if internet connection is available then fetch data from server otherwise show an alert

                                    if(CheckNetwork.isConnected(getActivity())){

                                        new leavenoteapi_sync().execute();

                                        // This runs before the task finishes, so it shows the rows
                                        // cached so far; the task calls popolate again once its
                                        // result is stored.
                                        popolate();

                                    }else{
                                        Alert.alertwithonebutton(getActivity(),getString(R.string.btn_nointernetmsg));
                                    }
                                    // The spinner is cleared right after the sync starts, not when
                                    // its result arrives.
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }


                            }
                        }, 2000);
                    }
                }
        );

        // if internet connection is available then fetch data from server

        if(CheckNetwork.isConnected(getActivity())){

            new leavenoteapi_sync().execute();

        }
        // Runs whether or not a sync was started, so an offline user still sees the rows saved by
        // the last successful sync.
        popolate();


        return view;
    }

    // to call api
    public class leavenoteapi_sync extends AsyncTask<String, Void, SoapObject>
    {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";

        private final String SOAP_ACTION_LeaveRequest = "WebServices/LeaveRequest";
        private final String METHOD_NAME_LeaveRequest = "LeaveRequest";

        HttpTransportSE androidHttpTransport;

        /**
         * Builds a SOAP 1.1 LeaveRequest call with SchID, UserName and UserType, using .NET-style
         * encoding. It returns the response body, or null on any exception (network, fault or
         * cast). A null result makes onPostExecute do nothing, so the cached table is left intact.
         */
        @Override
        protected SoapObject doInBackground(String... urls)
        {
            SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAME_LeaveRequest);

            request1.addProperty("SchID",SchoolId);
            request1.addProperty("UserName",Username);
            request1.addProperty("UserType",Usertype);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request1);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps copies of the raw request and response.
            androidHttpTransport.debug = true;

            try {

                androidHttpTransport.call(SOAP_ACTION_LeaveRequest, envelope);
                // If the body is not a complex object the cast throws, the catch below runs, and
                // the task yields null.
                return (SoapObject) envelope.getResponse();
            }
            catch (Exception exception){
                exception.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result!= null){
                try
                {
                    // Property 0 is the status block holding STATUS_CODE and MESSAGE; property 1
                    // holds the list of leave records read below.
                    SoapObject re=(SoapObject)result.getProperty(0);

                    if(re.getProperty("STATUS_CODE").toString().equals("0"))
                    {

                        SoapObject result1=(SoapObject)result.getProperty(1);

                        SQLiteDatabase db =dBhelper_leavenote.getWritableDatabase();
                        // The table is wiped before inserting so the server list fully replaces
                        // the cache. If an exception happens partway through the loop, only the
                        // rows inserted so far remain and the catch shows a toast.
                        db.execSQL("Delete from tb_leavenote");
                        db.close();

                        for(int i = 0;i<result1.getPropertyCount();i++){

                            SoapObject lst_quickres=(SoapObject)result1.getProperty(i);

                            // Each of the five fields falls back to "-" when it prints as
                            // "anyType{}", which is how ksoap2 renders an empty element. For
                            // example, an empty LeaveDescription is stored as detail "-". A
                            // missing property throws, and the outer catch handles it.
                            String leavetitle = (lst_quickres.getProperty("LeaveTitle").toString().equals("anyType{}") ? "-" : lst_quickres.getProperty("LeaveTitle").toString());
                            String leavedescription = (lst_quickres.getProperty("LeaveDescription").toString().equals("anyType{}") ? "-" : lst_quickres.getProperty("LeaveDescription").toString());
                            String leaveform = (lst_quickres.getProperty("leaveFrom").toString().equals("anyType{}") ? "-" : lst_quickres.getProperty("leaveFrom").toString());
                            String leaveto = (lst_quickres.getProperty("LeaveTo").toString().equals("anyType{}") ? "-" : lst_quickres.getProperty("LeaveTo").toString());
                            String leavestatus = (lst_quickres.getProperty("LeaveStatus").toString().equals("anyType{}") ? "-" : lst_quickres.getProperty("LeaveStatus").toString());

                            // A writable database is opened and closed once per record.
                            SQLiteDatabase writelite =dBhelper_leavenote.getWritableDatabase();
                            writelite.execSQL("insert into tb_leavenote(cause,detail,datefrom,dateto,status) values(?,?,?,?,?)", new Object[]{leavetitle, leavedescription, leaveform, leaveto, leavestatus});
                            writelite.close();

                        }

                        // These visibilities are provisional: popolate re-decides them from the
                        // row count, so a successful reply with zero records still ends on the
                        // empty view.
                        memptyview.setVisibility(View.GONE);
                        mapplicationlist.setVisibility(View.VISIBLE);
                        // The task can finish after the fragment is detached, and popolate builds
                        // its helper from getActivity, so it is skipped in that case.
                        if(getActivity() != null)popolate();


                    } else if(re.getProperty("MESSAGE").toString().equals("Technical Error:")){
                        SQLiteDatabase dwriteable = dBhelper_leavenote.getWritableDatabase();
                        dwriteable.execSQL("Delete from tb_leavenote");
                        dwriteable.close();
                        memptyview.setVisibility(View.VISIBLE);
                        mapplicationlist.setVisibility(View.GONE);
                    }

                }
                catch (Exception e)
                {
                    // Parsing or database errors surface only as a toast of the exception message,
                    // and only while the fragment is still attached.
                    if(getActivity() != null) Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }

    }

    // to populate leave note list

    public void popolate() {

        // A fresh helper is built and every row is re-read on each call, so the list reflects
        // whatever the sync task last wrote.
        Leavenote_dbhelper appDBHelper = new Leavenote_dbhelper(getActivity());
        ArrayList<Leavenote_info> resultList = appDBHelper.getleavenotelist();

        // When there are no rows the scroll listener is not attached, so the refresh gesture keeps
        // whatever enabled state it had before.
        if (resultList.size() > 0){


                memptyview.setVisibility(View.GONE);
                mapplicationlist.setVisibility(View.VISIBLE);

                Adapter_leavenote appAdapter = new Adapter_leavenote(resultList, getActivity());
                mapplicationlist.setAdapter(appAdapter);


            // Installed on every populate with rows, replacing the previous listener.
            mapplicationlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Gives the top offset of the first visible row, or 0 when no rows are laid
                    // out. Refresh is enabled only when the first visible index i is 0 and that
                    // row is not cut off. For example, i=0 with top=-12 disables the swipe, so the
                    // gesture scrolls the list instead.
                    int topRowVerticalPosition = (mapplicationlist == null || mapplicationlist.getChildCount() == 0) ?
                            0 : mapplicationlist.getChildAt(0).getTop();
                    mySwipeRefreshLayout.setEnabled((i == 0) &&
                            (topRowVerticalPosition >= 0));
                }
            });
        }
        else {
            memptyview.setVisibility(View.VISIBLE);
            mapplicationlist.setVisibility(View.GONE);
        }

    }
}
