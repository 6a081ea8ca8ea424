/*
 * Lists the appreciation entries recorded on one chosen date. onCreate reads the monthid and
 * dateid extras passed from the date screen and the SchoolId preference, and starts
 * sentassignmentapi when the device is online. The task sends AdminSummaryList with Type
 * APPRECIATION and the chosen date, maps each returned row into an Appreciationinfo, and calls
 * populate, which binds the list to the RecyclerView. A non-zero status or a parsing exception
 * shows the empty view, while a null result only hides the list and shows a toast.
 */
package quatatra.com.easyschool.AdminApp.Report.AppreciationReport;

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

import quatatra.com.easyschool.AdminApp.Report.Adapter.Adapter_appreciation_report;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Appreciation.Appreciationinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_appreciation_report extends AppCompatActivity {
    /**
     * Rows shown by the adapter; cleared and refilled on each successful load.
     */
    ArrayList<Appreciationinfo> list = new ArrayList<>();
    RecyclerView mRecyclerview;
    /**
     * Empty-state view; populate hides it, and it is shown on a non-zero status or an exception.
     */
    LinearLayout memptyview;
    public String ID, SchoolId;
    ProgressBar prog;
    Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sentassignment);

        // The extras must carry monthid and dateid, because doInBackground reads both from this
        // bundle.
        extras = getIntent().getExtras();
        ID = extras.getString("UserID");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Appreciation Report");
        prog = findViewById(R.id.progressBar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerview = findViewById(R.id.list_assignment);
        memptyview = findViewById(R.id.emptyview);

        SharedPreferences sf = getSharedPreferences("School_information", MODE_PRIVATE);
        // Falls back to "0" when no SchoolId has been stored.
        SchoolId = sf.getString("SchoolId", "0");
        // Offline, the btn_nointernet view is shown and no request is made.
        if (CheckNetwork.isConnected(Activity_appreciation_report.this)) {
            prog.setVisibility(View.VISIBLE);
            new sentassignmentapi().execute();
        } else {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only after a successful status, so it switches the screen from the empty view to the
     * list before binding a fresh adapter over the list.
     */
    public void populate() {
        mRecyclerview.setVisibility(View.VISIBLE);
        memptyview.setVisibility(View.GONE);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(Activity_appreciation_report.this));
        Adapter_appreciation_report adapter = new Adapter_appreciation_report(list, Activity_appreciation_report.this);
        adapter.notifyDataSetChanged();
        mRecyclerview.setAdapter(adapter);
    }

    public class sentassignmentapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_AdminSummaryList = NAMESPACE + "/" + "AdminSummaryList";
        private final String METHOD_NAME_AdminSummaryList = "AdminSummaryList";
        HttpTransportSE androidHttpTransport;

        public sentassignmentapi() {

        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Sends the same call as the date screen plus DateChoosen, which narrows the result to
            // entries on that one date.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AdminSummaryList);
            request.addProperty("School_id", SchoolId);
            request.addProperty("Month_id", extras.getString("monthid"));
            // dateid may be "-" when the tapped date arrived empty, and it is sent unchanged.
            request.addProperty("DateChoosen", extras.getString("dateid"));
            request.addProperty("Type", "APPRECIATION");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapSerializationEnvelope.VER11);
            // Makes ksoap2 serialize the request in the form .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_AdminSummaryList, soapEnvelope);
                // A response that is not a SoapObject throws ClassCastException here and yields
                // null.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Property 0 holds the status block and property 1 holds the entry rows; only
                    // STATUS_CODE "0" counts as success.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    String STATUS_CODE = response.getProperty("STATUS_CODE").toString();
                    if (STATUS_CODE.equals("0")) {
                        SoapObject rootpp = (SoapObject) result.getProperty(1);
                        prog.setVisibility(View.GONE);
                        // Clearing first keeps a repeated load from duplicating entries.
                        list.clear();
                        // Each child of rootpp becomes one Appreciationinfo; five children give
                        // five cards, and zero children bind an empty list with the empty view
                        // hidden.
                        for (int i = 0; i < rootpp.getPropertyCount(); i++) {

                            SoapObject childitem = (SoapObject) rootpp.getProperty(i);
                            String title = childitem.getProperty("Title").toString();
                            String desc = childitem.getProperty("Description").toString();
                            String classname = childitem.getProperty("ClassName").toString();
                            String usertype = childitem.getProperty("USERTYPE").toString();
                            String sentto = childitem.getProperty("FullName").toString();
                            String sentby = childitem.getProperty("CreatorName").toString();
                            String sectionname = childitem.getProperty("SectionName").toString();
                            // Empty SOAP values arrive as "anyType{}"
                            if (title.equals("anyType{}")) {
                                title = "-";
                            }
                            if (desc.equals("anyType{}")) {
                                desc = "-";
                            }
                            if (classname.equals("anyType{}")) {
                                classname = "-";
                            }

                            if (usertype.equals("anyType{}")) {
                                usertype = "-";
                            }
                            if (sentto.equals("anyType{}")) {
                                sentto = "-";
                            }
                            if (sentby.equals("anyType{}")) {
                                sentby = "-";
                            }
                            if (sectionname.equals("anyType{}")) {
                                sectionname = "-";
                            }

                            // Mapping: Title goes to head, Description to body, FullName to sentto
                            // and CreatorName to sentby; any value that arrived empty is stored as
                            // "-".
                            Appreciationinfo info = new Appreciationinfo();
                            info.setAppreciation_head(title);
                            info.setAppreciation_body(desc);
                            info.setUsertype(usertype);
                            info.setClassname(classname);
                            info.setSectionname(sectionname);
                            info.setSentby(sentby);
                            info.setSentto(sentto);

                            list.add(info);
                        }
                        populate();

                    } else {
                        // On a non-zero status the list is hidden and the empty view shown, with
                        // no toast.
                        prog.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.GONE);
                        memptyview.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a null result the empty view keeps its current visibility; only the list
                    // is hidden and a toast is shown.
                    prog.setVisibility(View.GONE);
                    mRecyclerview.setVisibility(View.GONE);
                    Toast.makeText(Activity_appreciation_report.this, "Unable to load appreciations", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A toast is shown, the progress bar is hidden and the empty view replaces the
                // list.
                Toast.makeText(Activity_appreciation_report.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                prog.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.GONE);
                memptyview.setVisibility(View.VISIBLE);
            }
        }
    }
}
