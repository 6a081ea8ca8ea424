/*
 * Lists the student's grade sheets as term-named entries that each point at a file URL.
 * onCreateView reads the school id and student ID from shared preferences and, when online, calls
 * loadData. loadData sends a Volley GET to GetMarkSheet with MarkSheetType=G. Each lstMarksheet
 * item becomes a DownloadedFileInfo in slst, with the term name as filename and the URL as source.
 * popData then shows slst through Adapter_Report_Card, or shows the empty text. The request queue
 * belongs to this fragment instance and is stopped in onDestroy.
 */
package quatatra.com.easyschool.Fragment_marksheet;

import quatatra.com.easyschool.AppUrl;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.Adapter.Downloaded.DownloadedFileInfo;
import quatatra.com.easyschool.Adapter.Reportcard.Adapter_Report_Card;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_gradesheet extends Fragment {
    TextView mempty;
    ListView mlist;
    /**
     * Filled by the response callback and read by popData; it is cleared before each fill so
     * repeated loads never duplicate entries.
     */
    ArrayList<DownloadedFileInfo> slst = new ArrayList<>();
    /**
     * These empty defaults are overwritten in onCreateView with the preference values, which
     * themselves default to "0".
     */
    String SchoolId="",ID="";
    ProgressBar progressBar;
    /**
     * Created lazily by loadData and reused by later calls on the same instance.
     */
    private RequestQueue mRequestQueue;
    public Fragment_gradesheet() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The queue is null here if loadData never ran, for example when the fragment opened
        // offline.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_frg_gradesheet, container, false);

        mlist = view.findViewById(R.id.classlist);
        mempty = view.findViewById(R.id.btn_text);
        progressBar = view.findViewById(R.id.progressBar);

        SharedPreferences pscho = getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        SharedPreferences pref = getActivity().getSharedPreferences("Student_information",Context.MODE_PRIVATE);

        SchoolId = pscho.getString("SchoolId","0");
        ID = pref.getString("ID","0");

        if(CheckNetwork.isConnected(getActivity())){
            progressBar.setVisibility(View.VISIBLE);
            loadData();
        }else{
            // Offline, popData is never called, so the list and empty text keep the visibility set
            // in the layout.
            progressBar.setVisibility(View.GONE);
        }

        return view;
    }

    void loadData(){
        try {

            // The request queue is created once and reused.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(getActivity());
            }
            // The values are appended to the query as they are. For example, SchoolId "12" and ID
            // "0" give ...?SchID=12&MarkSheetType=G&UserID=0.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUrl.apihost + "/EasySchoolKhaltiApi/api/User/GetMarkSheet?SchID="+SchoolId+"&MarkSheetType=G&UserID="+ID, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("fsdfsdfsdf", response.toString());
                    try {
                        // A missing STATUS_CODE throws JSONException, which ends in the catch
                        // below and shows the empty state.
                        String statusCode = response.getString("STATUS_CODE");

                        // Any status other than "0" is treated as having no grade sheets and shows
                        // the empty text.
                        if (statusCode.equals("0")) {
                            JSONArray jsonArray = response.getJSONArray("lstMarksheet");
                            slst.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String termName = object.getString("TermName");
                                // The key name must match the server's JSON exactly; if it is
                                // absent, getString throws and the whole list falls back to empty.
                                String mUrl = object.getString("MarkShetURL");

                                DownloadedFileInfo item = new DownloadedFileInfo();
                                item.setFilename(termName);
                                item.setFileSource(mUrl);

                                slst.add(item);
                            }
                            popData();
                            progressBar.setVisibility(View.GONE);

                        } else {
                            slst.clear();
                            popData();
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("Fdsfsdfsd", e.getMessage());
                        slst.clear();
                        popData();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors show a toast only while attached and leave the list
                    // views as they were.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }) {
            };

            // Volley delivers both callbacks on the main thread, so they can touch the views
            // directly.
            mRequestQueue.add(jsonObjectRequest);
        }catch (Exception g){
            // Catches failures while building the request, such as getActivity being null when the
            // queue is created.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Error1 : " + g.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new adapter on every call and toggles the list and the empty text against each
     * other by slst's size.
     */
    void popData(){
        if(slst.size() > 0){
            Adapter_Report_Card adapter_item = new Adapter_Report_Card(slst,getActivity());

            mlist.setAdapter(adapter_item);

            mlist.setVisibility(View.VISIBLE);
            mempty.setVisibility(View.GONE);
        }else{
            mlist.setVisibility(View.GONE);
            mempty.setVisibility(View.VISIBLE);
        }
    }
}
