/*
 * Loads the suggestions for one school, month and date from the AdminSummaryList SOAP service and
 * shows them in a list. onCreate reads the launch extras and the stored SchoolId, checks
 * connectivity, then starts sentassignmentapi. doInBackground reads monthid and dateid from the
 * saved bundle and calls the service off the main thread. onPostExecute parses the response on the
 * main thread into list and calls populate, or shows the empty view or a toast instead. The task
 * relies on bundle, SchoolId and the views all being assigned in onCreate before execute() is
 * called.
 */
package quatatra.com.easyschool.AdminApp.Report.SuggestionReport;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.AdminApp.Report.Adapter.Adapter_suggestion_report;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_suggestion_report extends AppCompatActivity {
    /**
     * Kept as a field because the background task reads monthid and dateid from it long after
     * onCreate returns.
     */
    Bundle bundle;
    public String ID, SchoolId;
    RecyclerView mRecyclerview;
    LinearLayout memptyview;
    ProgressBar prog;

    /**
     * Shared between the parser in onPostExecute and the adapter built in populate, which receives
     * this same list object.
     */
    ArrayList<Suggestion_info> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sentassignment);

        // getExtras returns null when the activity is started without extras, so this screen must
        // be launched with extras that include "UserID"; otherwise the next line throws.
        bundle = getIntent().getExtras();
        ID = bundle.getString("UserID");


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Suggestion Report");
        prog = findViewById(R.id.progressBar);

        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerview = findViewById(R.id.list_assignment);
        memptyview = findViewById(R.id.emptyview);


        SharedPreferences prefs = getSharedPreferences("School_information", MODE_PRIVATE);
        // When no school has been saved, the literal "0" is used and sent to the service as
        // School_id.
        SchoolId = prefs.getString("SchoolId", "0");


        // Offline, no request is made; only the progress bar is hidden and the no-internet button
        // shown, and the list and empty view keep their layout defaults.
        if (CheckNetwork.isConnected(Activity_suggestion_report.this)) {
            prog.setVisibility(View.VISIBLE);
            // An AsyncTask instance can be executed only once, so a new one is built here each
            // time the activity is created.
            sentassignmentapi asyncTask = new sentassignmentapi();
            asyncTask.execute();
        }
        else {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);

        }

    }
    /**
     * Called only after a successful parse. It shows the list, hides the empty view and attaches a
     * new layout manager and adapter over the current contents of list. With zero rows the list is
     * shown but empty.
     */
    public void populate() {
        mRecyclerview.setVisibility(View.VISIBLE);
        memptyview.setVisibility(View.GONE);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(Activity_suggestion_report.this));

        Adapter_suggestion_report adapter = new Adapter_suggestion_report(list,Activity_suggestion_report.this);
        adapter.notifyDataSetChanged();
        mRecyclerview.setAdapter(adapter);
    }


    /**
     * Runs the call off the main thread. Any exception during the call yields null, which
     * onPostExecute reports as a failed load.
     */
    public class sentassignmentapi extends AsyncTask<String, Void, SoapObject> {
        /**
         * The SOAP action below is this namespace plus "/" plus the method name, so all three must
         * change together to match the service.
         */
        private static final String NAMESPACE = "WebServices";

        private final String SOAP_ACTION_AdminSummaryList = "WebServices/AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";
        private final String URL = AppUrl.mainurl;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Every parameter is sent as a string. getString returns null for an absent monthid or
            // dateid, and that null is passed to the request as it is.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
                request.addProperty("School_id", SchoolId);
                request.addProperty("Month_id", bundle.getString("monthid"));
                request.addProperty("DateChoosen", bundle.getString("dateid"));
                request.addProperty("Type", "SUGGESTION");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Marks the envelope for a .NET-style service, which changes how ksoap2 encodes
                // the parameters.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(URL);
                // Makes the transport keep the raw request and response text, which helps when
                // inspecting failed calls.
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, envelope);
                    // A response that is not a SoapObject makes this cast throw
                    // ClassCastException. The catch below handles it like a network error, so the
                    // method returns null.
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
                    // The response is expected to hold a status object first and the rows second.
                    // Only STATUS_CODE "0" counts as success; any other value leads to the empty
                    // view.
                    String status_code = ((SoapObject) result.getProperty(0)).getProperty("STATUS_CODE").toString();

                    if (status_code.equals("0")) {
                        SoapObject rows = (SoapObject) result.getProperty(1);

                        prog.setVisibility(View.GONE);


                        // Clearing first ensures the list holds only this response's rows.
                        list.clear();
                        // Each row becomes one Suggestion_info, in the order the service returns
                        // them.
                        for (int i = 0; i < rows.getPropertyCount(); i++) {
                            SoapObject suggestion = (SoapObject) rows.getProperty(i);

                            // ksoap2 renders an empty element as the text "anyType{}", so an empty
                            // Description is shown as "-". The same substitution is repeated for
                            // each field below.
                            String detail = suggestion.getProperty("Description").toString().equals("anyType{}") ? "-"
                                    : suggestion.getProperty("Description").toString();

                            String topic = suggestion.getProperty("Title").toString().equals("anyType{}") ? "-"
                                    : suggestion.getProperty("Title").toString();

                            String classname = suggestion.getProperty("ClassName").toString().equals("anyType{}") ? "-"
                                    : suggestion.getProperty("ClassName").toString();

                            String sectionname = suggestion.getProperty("SectionName").toString().equals("anyType{}") ? "-"
                                    : suggestion.getProperty("SectionName").toString();

                            String createname = suggestion.getProperty("CreatorName").toString().equals("anyType{}") ? "-"
                                    : suggestion.getProperty("CreatorName").toString();

                            String utype = suggestion.getProperty("USERTYPE").toString().equals("anyType{}") ? "-"
                                    : suggestion.getProperty("USERTYPE").toString();



                            Suggestion_info suggestionInfo=new Suggestion_info();
                            suggestionInfo.setSuggestion_detail(detail);
                            suggestionInfo.setSuggestion_topic(topic);
                            suggestionInfo.setSectionname(sectionname);
                            suggestionInfo.setUsertype(utype);
                            suggestionInfo.setClassname(classname);
                            suggestionInfo.setFullname(createname);
                            list.add(suggestionInfo);

                        }

                        // Runs only after every row has parsed. An exception part-way through
                        // skips to the catch block, so no rows are displayed.
                        populate();
                    }
                    else {
                        // A non-zero status hides the list and shows the empty view.
                        prog.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.GONE);
                        memptyview.setVisibility(View.VISIBLE);
                    }
                }

                else {
                    // A null result, meaning the call or cast failed, hides the list and shows a
                    // toast. The empty view is left unchanged.
                    prog.setVisibility(View.GONE);
                    mRecyclerview.setVisibility(View.GONE);
                    Toast.makeText(Activity_suggestion_report.this, "Unable to load suggestions", Toast.LENGTH_SHORT).show();
                }
        }
        catch(Exception e)
        {
            // Any exception while parsing, such as a failed cast on a row, shows its message and
            // falls back to the empty view.
            Toast.makeText(Activity_suggestion_report.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            prog.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.GONE);
            memptyview.setVisibility(View.VISIBLE);
        }
    }
}
}
