/*
 * Shows the suggestions the user has sent, from the local table tb_suggestion, and refreshes that
 * table from the same SOAP service used for sending. When the view is created it shows the cached
 * rows at once and, if online, starts a download that replaces the table and then calls populate
 * again. Swipe-to-refresh does the same after a two-second delay. populate switches between the
 * list and the empty view and enables the swipe gesture only while the list is at its very top.
 */
package quatatra.com.easyschool.Fragment_suggestion;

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

import quatatra.com.easyschool.Adapter.suggestion.Adapter_suggestion;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_dbhelper;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_info;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Read-only list page whose table is also written by fragment_sendsugges after a successful send.
 */
public class fragment_sentsugges extends Fragment {
    public String Username_id,SchoolId;
    LinearLayout layout,emptyview;
    ListView mlistview;
    Suggestion_dbhelper suggestion_dbhelper;
    SwipeRefreshLayout mySwipeRefreshLayout;
    public fragment_sentsugges() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_sentsugges, container, false);
        mlistview= rootView.findViewById(R.id.suggestion_listview);
        mySwipeRefreshLayout = rootView.findViewById(R.id.refreshly);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        layout=rootView.findViewById(R.id.reflayout);
        emptyview=rootView.findViewById(R.id.emptyview);
        SharedPreferences pref = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences pref1 = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        SchoolId=pref.getString("SchoolId","0");
        Username_id=pref1.getString("Username_id","0");
        suggestion_dbhelper = new Suggestion_dbhelper(getActivity());
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Handler() with no arguments posts to the current (main) looper. The indicator is
                // switched off inside the same run, right after the task starts, so it does not
                // wait for the download.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The fragment may detach during the two-second delay. The whole run is
                        // skipped then.
                        if (getActivity() != null) {
                            mySwipeRefreshLayout.setRefreshing(true);
                            if (CheckNetwork.isConnected(getActivity())) {
                                new suggestion_apisync().execute();
                                // This reads the table before the request finishes, so it shows
                                // the rows stored earlier. The task redraws the list when it ends.
                                populate();
                            } else {
                                Alert.alertwithonebutton(getActivity(), getString(R.string.btn_nointernetmsg));
                            }
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        if (CheckNetwork.isConnected(getActivity())) {
            new suggestion_apisync().execute();
        }
        // Cached rows are shown immediately. The task started above redraws the list once it has
        // stored the new rows.
        populate();
        return rootView;
    }
    /**
     * Reads tb_suggestion through a new helper on each call, not through the field. Zero rows
     * shows the empty view and hides the list.
     */
    public void populate() {
        Suggestion_dbhelper dbHelper = new Suggestion_dbhelper(getActivity());
        ArrayList<Suggestion_info> shortlist = dbHelper.getsuggestionlist();
        if (shortlist.size() > 0) {
            emptyview.setVisibility(View.GONE);
            mlistview.setVisibility(View.VISIBLE);
            Adapter_suggestion adapter = new Adapter_suggestion(shortlist, this.getContext());
            mlistview.setAdapter(adapter);
            // The listener is attached only when rows exist. With no rows the list is hidden and
            // the refresh layout stays as it was.
            mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // With no child views the top counts as 0, so refresh stays enabled.
                    int topRowVerticalPosition = (mlistview == null || mlistview.getChildCount() == 0) ?
                            0 : mlistview.getChildAt(0).getTop();
                    // Example: if the first row is scrolled 10 px up, its top is -10, so refresh
                    // is disabled and a downward drag scrolls the list instead of refreshing.
                    mySwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                }
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });
        }else{
            emptyview.setVisibility(View.VISIBLE);
            mlistview.setVisibility(View.GONE);
        }
    }
    /**
     * Calls the same SchoolSuggetion method as the send page, but with only the school and user
     * ids. It then uses the returned suggestion list.
     */
    public class suggestion_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_SchoolSuggetion = NAMESPACE + "/SchoolSuggetion";
        private final String METHOD_NAME_SchoolSuggetion = "SchoolSuggetion";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SchoolSuggetion);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserName", Username_id);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_SchoolSuggetion, envelope);
                return (SoapObject) envelope
                        .getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // A null result, or a status other than "0", leaves the table and the list unchanged
            // and shows nothing.
            if (result != null) {
                try {
                    SoapObject Header = (SoapObject) result.getProperty(0);
                    String status_code = Header.getProperty("STATUS_CODE").toString();
                    if (status_code.equals("0")) {
                        SoapObject items = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db1 = suggestion_dbhelper.getWritableDatabase();
                        // The table is cleared before the inserts, so it mirrors the latest reply.
                        // Empty "anyType{}" fields are stored as "-".
                        db1.execSQL("Delete from tb_suggestion");
                        db1.close();
                        for (int i = 0; i < items.getPropertyCount(); i++) {
                            SoapObject items1 = (SoapObject) items.getProperty(i);
                            String Topic = items1.getProperty("SuggestionTitle").toString().equals("anyType{}") ? "-" : items1.getProperty("SuggestionTitle").toString();
                            String Detail = items1.getProperty("SuggestionDetail").toString().equals("anyType{}") ? "-" : items1.getProperty("SuggestionDetail").toString();
                                SQLiteDatabase db = suggestion_dbhelper.getWritableDatabase();
                                db.execSQL("insert into tb_suggestion(topic,detail)" +
                                        " values(?,?)", new Object[]{Topic, Detail});
                                db.close();
                            }
                        // Redraws only while attached. The stored rows are kept either way and
                        // appear on the next populate.
                        if (getActivity() != null) {
                            populate();
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
