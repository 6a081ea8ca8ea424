/*
 * Shows a student's appreciation notes in a list. On open, and again on swipe-to-refresh, a
 * background SOAP call (AppreciationList) sends the saved school id and the username extra.
 * onPostExecute turns each returned row into an Appreciationinfo with a title and a body, and
 * populate binds the list to an Adapter_appreciation. A null response or a non-zero status code
 * hides the list and shows the empty view. A failure while reading the response clears the list
 * and shows the empty view through populate. The swipe layout is enabled only while the list is
 * scrolled to its top.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Appreciation;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import quatatra.com.easyschool.Adapter.appreciation.Adapter_appreciation;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Appreciation.Appreciationinfo;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The task refills list and populate hands it to a new adapter each time, so both work on the same
 * instance.
 */
public class Activity_appreciationlist extends AppCompatActivity {
    ArrayList<Appreciationinfo> list = new ArrayList<>();
    String username;
    SoapObject response2;
    SwipeRefreshLayout mySwipeRefreshLayout;
    public String Username, SchoolId;
    LinearLayout emptyview;
    ListView myListview;
    ProgressBar prog;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appreciation);

        emptyview = findViewById(R.id.emptyview);
        myListview = findViewById(R.id.apppreciationlist);
        prog = findViewById(R.id.progessbar);

        ExceptionHandler handler = new ExceptionHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(handler);

        username = getIntent().getExtras().getString("username");

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId", "0");


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_appreciation);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mySwipeRefreshLayout = findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh runs on the main thread after a fixed 2000 ms delay. The
                        // spinner is turned on and off within the same run, right after execute
                        // returns, so it does not wait for the request to finish.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mySwipeRefreshLayout.setRefreshing(true);
                                if (CheckNetwork.isConnected(Activity_appreciationlist.this)) {
                                    new appreciationlist_apisync().execute();
                                } else {
                                    // Offline, the list keeps its last content and only an alert
                                    // is shown.
                                    Alert.alertwithonebutton(Activity_appreciationlist.this, getString(R.string.btn_nointernetmsg));
                                }
                                mySwipeRefreshLayout.setRefreshing(false);

                            }
                        }, 2000);
                    }
                }
        );
        if (CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            new appreciationlist_apisync().execute();
        } else {
            prog.setVisibility(View.GONE);
            // When the screen opens offline, a separate no-internet view is shown rather than
            // emptyview; a later successful load hides it again.
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the appreciation rows off the main thread, then refills list and rebinds the
     * ListView on the main thread.
     */
    private class appreciationlist_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private static final String METHOD_NAME_AppreciationList = "AppreciationList";
        private static final String SOAP_ACTION_AppreciationList = "WebServices/AppreciationList";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        protected SoapObject doInBackground(String... string) {

            SoapObject request;
            SoapSerializationEnvelope envelope;
            request = new SoapObject(NAMESPACE, METHOD_NAME_AppreciationList);
            request.addProperty("SchID", SchoolId);
            // The username extra is sent under the parameter name UserID.
            request.addProperty("UserID", username);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            //add request
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                //service call
                androidHttpTransport.call(SOAP_ACTION_AppreciationList, envelope);
                response2 = (SoapObject) envelope.getResponse();
                // response2 keeps the parsed response in the activity; the returned value comes
                // from the same envelope.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure becomes null, which is shown as an empty result rather than as an
                // error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    // Property 0 carries STATUS_CODE and property 1 the rows; only "0" loads rows.
                    SoapObject soapstatuscopde = (SoapObject) result.getProperty(0);
                    String statuscode = soapstatuscopde.getProperty("STATUS_CODE").toString();
                    if (statuscode.equals("0")) {
                        final SoapObject soapObjectappreciationlist = (SoapObject) result.getProperty(1);

                        prog.setVisibility(View.GONE);
                        // Clearing first makes each refresh replace the list rather than extend
                        // it.
                        list.clear();
                        for (int i = 0; i < soapObjectappreciationlist.getPropertyCount(); i++) {
                            final SoapObject appreciation = (SoapObject) soapObjectappreciationlist.getProperty(i);

                            // An empty element prints as "anyType{}" through ksoap2, so a missing
                            // title or detail is stored as "-".
                            String Title = (appreciation.getProperty("AppreciationTitle").toString().equals("anyType{}")) ? "-" : appreciation.getProperty("AppreciationTitle").toString();
                            String Message = (appreciation.getProperty("AppreciationDetail").toString().equals("anyType{}")) ? "-" : appreciation.getProperty("AppreciationDetail").toString();

                            Appreciationinfo info = new Appreciationinfo();
                            info.setAppreciation_head(Title);
                            info.setAppreciation_body(Message);


                            list.add(info);
                        }
                        myListview.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.GONE);
                        // A successful load also hides the no-internet view that may have been
                        // shown when the screen opened offline.
                        findViewById(R.id.btn_nointernet).setVisibility(View.GONE);
                        populate();
                    } else {
                        // On a non-zero status, list and the adapter keep their earlier content;
                        // they are only hidden.
                        prog.setVisibility(View.GONE);
                        myListview.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                } else {
                    prog.setVisibility(View.GONE);
                    myListview.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                prog.setVisibility(View.GONE);
                // Clearing and then calling populate takes its else branch, which sets an empty
                // adapter and shows the empty view, so rows from a partly read response are
                // dropped.
                list.clear();
                populate();
                Toast.makeText(Activity_appreciationlist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the views again by the same ids as the fields. Only a non-empty list installs the
     * scroll listener; an empty list shows the empty view instead.
     */
    public void populate() {
        ListView myListview = findViewById(R.id.apppreciationlist);
        LinearLayout emptyview = findViewById(R.id.emptyview);

        if (list.size() > 0) {
            emptyview.setVisibility(View.GONE);
            myListview.setVisibility(View.VISIBLE);
            myListview.setAdapter(new Adapter_appreciation(list, Activity_appreciationlist.this));

            myListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // pull-to-refresh only when the list is scrolled to the very top
                    int topRowVerticalPosition =
                            (myListview == null || myListview.getChildCount() == 0) ?
                                    0 : myListview.getChildAt(0).getTop();
                    // getTop() of the first child turns negative once that row is partly scrolled
                    // off. With firstVisibleItem 0, a top of -12 disables the swipe layout and a
                    // top of 0 enables it. The listener is installed only when there are rows, so
                    // an empty list leaves the last enabled state in place.
                    mySwipeRefreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
                }
            });
        } else {
            // An adapter is still set on the empty list so that the ListView drops any rows from
            // an earlier load.
            myListview.setAdapter(new Adapter_appreciation(list, Activity_appreciationlist.this));
            myListview.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        }
    }
}
