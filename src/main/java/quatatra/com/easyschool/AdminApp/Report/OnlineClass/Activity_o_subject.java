/*
 * Lists the subjects of one class and section fetched from the SOAP web service, and opens
 * Activity_routinemenu for the tapped subject. onCreate reads the school id from shared
 * preferences and the class and section ids from the launching intent's extras. If the network
 * check passes, it starts class_apisync. That task sends a SectionAndUserList request with RefType
 * SUBJECT on a background thread. Back on the UI thread it turns the response rows into ClassName
 * items in the list field and calls populate to bind them. When the check fails, no request is
 * made and the list stays empty.
 */
package quatatra.com.easyschool.AdminApp.Report.OnlineClass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.StudentInformation.Activity_routinemenu;
import quatatra.com.easyschool.AdminApp.StudentInformation.Adapter_classlist;
import quatatra.com.easyschool.AdminApp.StudentInformation.ClassName;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_o_subject extends AppCompatActivity {
    ListView myListview;
    /**
     * Replaced by a fresh list in onPostExecute, then read by both the adapter and the click
     * listener; the clicked position indexes this same list, so the two must stay in step.
     */
    ArrayList<ClassName> list = new ArrayList<>();

    ProgressBar progressBar;
    /**
     * Falls back to "0" when no SchoolId was saved; it is sent as the SchID parameter.
     */
    String SchoolId;

    /**
     * Launch extras; both the request and the click handler read classid and sectionid from here,
     * so callers must supply them.
     */
    Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_classlist);
        myListview = findViewById(R.id.classlist);
        bundle = getIntent().getExtras();

        progressBar = findViewById(R.id.progressBar);
        // The class-list layout is shared with other screens; its ly view is hidden here.
        findViewById(R.id.ly).setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Class");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId", "0");

        // Offline launches get neither a request nor a message; the list simply stays empty.
        if (CheckNetwork.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);

            new class_apisync().execute();
        }

    }

    /**
     * Must run on the UI thread after list is filled, which is why only onPostExecute calls it;
     * each call installs a new adapter and listener over the current list.
     */
    public void populate() {
        Adapter_classlist adapter = new Adapter_classlist(list, this);
        myListview.setAdapter(adapter);

        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(Activity_o_subject.this, Activity_routinemenu.class);
                // The class id forwarded is the item's RefCode (or "-" if it was empty), since
                // onPostExecute stores RefCode as the class id.
                intent.putExtra("classid", list.get(i).getClassid());
                // The section id is passed through unchanged from this screen's own extras.
                intent.putExtra("sectionid", bundle.getString("sectionid"));

                intent.putExtra("classname", list.get(i).getClassname());
                startActivity(intent);
            }
        });
    }

    /**
     * Inner class, so it reads the activity's SchoolId and bundle directly and writes the list
     * field.
     */
    private class class_apisync extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassId", bundle.getString("classid"));
            request.addProperty("SectionID", bundle.getString("sectionid"));
            // RefType SUBJECT asks the service for subjects of the given class and section.
            request.addProperty("RefType", "SUBJECT");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // With ksoap2's dotNet flag, parameters are serialized in the style .NET services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // Debug mode makes ksoap2 keep the raw request and response dumps on the transport.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            try {
                if (s != null) {
                    // The response holds a status row at index 0 with STATUS_CODE and the data
                    // rows at index 1.
                    SoapObject dt = (SoapObject) s.getProperty(0);
                    String status_code = dt.getProperty("STATUS_CODE").toString();

                    // Only status "0" fills the list; any other code just hides the progress bar
                    // and leaves the list as it was.
                    if (status_code.equals("0")) {
                        progressBar.setVisibility(View.GONE);
                        SoapObject s_db = (SoapObject) s.getProperty(1);

                        list = new ArrayList<ClassName>();
                        list.clear();

                        for (int i = 0; i < s_db.getPropertyCount(); i++) {

                            SoapObject data = (SoapObject) s_db.getProperty(i);

                            String class_id = data.getProperty("RefCode").toString();
                            // ksoap2 prints an empty element as "anyType{}"; such a RefCode
                            // becomes "-", while a value such as "12" is kept as "12".
                            String sub = class_id.equals("anyType{}") ? "-" : data.getProperty("RefCode").toString();
                            String sub_classname = data.getProperty("RefDesc").toString();
                            // An empty RefDesc is likewise shown as "-".
                            String refdesc = sub_classname.equals("anyType{}") ? "-" : data.getProperty("RefDesc").toString();

                            ClassName list_info = new ClassName();
                            list_info.setClassname(refdesc);
                            list_info.setClassid(sub);
                            list.add(list_info);
                        }
                        populate();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Activity_o_subject.this, "Unable to load subjects", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                progressBar.setVisibility(View.GONE);
                if (getApplicationContext() != null) {
                    Toast.makeText(Activity_o_subject.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
