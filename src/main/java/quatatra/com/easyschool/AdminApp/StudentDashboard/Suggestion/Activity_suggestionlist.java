/*
 * Shows the suggestions for one user of the school. onCreate reads the school id from the
 * School_information preferences and the username from the launching intent, then starts
 * suggestion_apisync if a network is present. That task calls the SchoolSuggetion SOAP method off
 * the UI thread. Back on the UI thread it rebuilds the shared list field from the reply and calls
 * populate to bind it. A pull-to-refresh gesture runs the same task again after a delay, and each
 * failure path of the task hides the progress bar and shows the empty view.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Suggestion;

import android.content.Context;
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

import quatatra.com.easyschool.Adapter.suggestion.Adapter_suggestion;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_info;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_suggestionlist extends AppCompatActivity {
    /**
     * SchoolId is sent as SchID with every request and is filled in onCreate before any task is
     * started.
     */
    public String SchoolId,Username_id;
    LinearLayout layout,emptyview;
    ListView mlistview;
    /**
     * Created once and shared: the task clears and refills this same object on the UI thread, and
     * populate hands it to the adapter, so both read one list.
     */
    ArrayList<Suggestion_info> list=new ArrayList<>();
    SwipeRefreshLayout mySwipeRefreshLayout;
    ProgressBar prog;
    String username;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appreciation);
        mlistview = findViewById(R.id.apppreciationlist);
        prog = findViewById(R.id.progessbar);
        mySwipeRefreshLayout = this.findViewById(R.id.refreshly);
        // Sets the process-wide default handler, so an uncaught exception on any thread, not just
        // this screen's, goes to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        layout=findViewById(R.id.reflayout);
        emptyview = findViewById(R.id.emptyview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Suggestion");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SharedPreferences sharedPreferences=getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // Falls back to "0" when no school id was saved, and the request then goes out with SchID
        // "0".
        SchoolId=sharedPreferences.getString("SchoolId","0");

        // The launching intent must carry extras, since getExtras() is used directly; the username
        // read here is sent as UserName in each request.
        username=getIntent().getExtras().getString("username");

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // After a 2000 ms delay on the main thread, this checks the network and
                        // either starts a new task or shows the no-internet alert. execute returns
                        // at once, so setRefreshing(false) runs as soon as the task is queued.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mySwipeRefreshLayout.setRefreshing(true);
                                if(CheckNetwork.isConnected(Activity_suggestionlist.this))
                                {
                                    (new Activity_suggestionlist.suggestion_apisync()).execute();
                                }
                                else
                                {
                                    Alert.alertwithonebutton(Activity_suggestionlist.this,
                                            Activity_suggestionlist.this.getString(R.string.btn_nointernetmsg));
                                }
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );
        // The first load shows the progress bar. With no connection it reveals the btn_nointernet
        // view instead, and no request is sent.
        if(CheckNetwork.isConnected(Activity_suggestionlist.this))
        {
            prog.setVisibility(View.VISIBLE);
            (new Activity_suggestionlist.suggestion_apisync()).execute();
        }
        else
        {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Binds the list only when it holds items; with an empty list nothing changes here, and the
     * visibility set by onPostExecute stays. Each call builds a fresh adapter and replaces the
     * scroll listener.
     */
    public void populate()
    {
        if(list.size()>0)
        {
            emptyview.setVisibility(View.GONE);
            mlistview.setVisibility(View.VISIBLE);
            Adapter_suggestion m=new Adapter_suggestion(list,this);
            mlistview.setAdapter(m);

            mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is only enabled while the list is scrolled to the very top
                    int topRowVerticalPosition =
                            (mlistview == null || mlistview.getChildCount() == 0) ?
                                    0 : mlistview.getChildAt(0).getTop();
                    // Example: if the first visible row is index 0 but its top is at -12 px
                    // because it is partly scrolled off, refresh is disabled; once its top reaches
                    // 0, refresh is enabled again.
                    mySwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                }
            });
        }
    }

    /**
     * Each instance makes one SchoolSuggetion call, because an AsyncTask can be executed only
     * once; every load or refresh creates a new instance.
     */
    public class suggestion_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";

        private final String SOAP_ACTION_SchoolSuggetion = "WebServices/SchoolSuggetion";
        private final String METHOD_NAME_SchoolSuggetion = "SchoolSuggetion";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_SchoolSuggetion);
            Request.addProperty("SchID",SchoolId);
            Request.addProperty("UserName",username);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet selects ksoap2's encoding for .NET-style web services, which the named
            // parameters SchID and UserName are sent with.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_SchoolSuggetion, envelope);
                // Any transport error, SOAP fault or failed cast is caught here and becomes a null
                // result, which onPostExecute handles the same way as a failed reply.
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
                    // The reply is read as two children. Index 0 holds STATUS_CODE, and only "0"
                    // leads to parsing; index 1 holds one child per suggestion.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    String status = response.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        SoapObject property = (SoapObject) result.getProperty(1);
                        SoapObject actualinfo;
                        // Cleared before refilling, so a refresh replaces the earlier rows instead
                        // of appending to them.
                        list.clear();
                        for (int i = 0; i < property.getPropertyCount(); i++) {
                            actualinfo = (SoapObject) property.getProperty(i);
                            // ksoap2 prints an empty element as anyType{}, so an empty title or
                            // detail is stored as "-". Example: an empty SuggestionTitle with the
                            // detail "More books" gives the topic "-" and the detail "More books".
                            String topic = actualinfo.getProperty("SuggestionTitle").toString().equals("anyType{}") ?
                                    "-" : actualinfo.getProperty("SuggestionTitle").toString();
                            String details = actualinfo.getProperty("SuggestionDetail").toString().equals("anyType{}") ?
                                    "-" : actualinfo.getProperty("SuggestionDetail").toString();

                            Suggestion_info m=new Suggestion_info();
                            m.setSuggestion_topic(topic);
                            m.setSuggestion_detail(details);
                            list.add(m);
                        }
                        prog.setVisibility(View.GONE);
                        // An empty success reply detaches the adapter so that old rows are not
                        // left on screen, and shows the empty view; populate then does nothing.
                        if (list.isEmpty()) {
                            mlistview.setAdapter(null);
                            mlistview.setVisibility(View.GONE);
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                            mlistview.setVisibility(View.VISIBLE);
                        }
                        populate();
                    } else {
                        prog.setVisibility(View.GONE);
                        mlistview.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }

                } else {
                    prog.setVisibility(View.GONE);
                    mlistview.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);

                }

            } catch (Exception e) {
                // Any parse failure, such as a missing property or a bad cast, shows its
                // message and the empty view.
                prog.setVisibility(View.GONE);
                mlistview.setVisibility(View.GONE);
                emptyview.setVisibility(View.VISIBLE);
                Toast.makeText(Activity_suggestionlist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
