/*
 * Shows the school's classes and opens the section list for whichever class is tapped. onCreate
 * reads SchoolId from the "School_information" preferences and, only when CheckNetwork reports a
 * connection, shows the spinner and starts class_apisync. That task calls the GetRefCodeDesc SOAP
 * operation in the background, then on the main thread turns each returned row into a ClassName
 * and calls populate, which binds the list and wires taps. A tap passes the row's code and
 * description to Activity_o_section as "classid" and "classname".
 */
package quatatra.com.easyschool.AdminApp.Report.OnlineClass;

import android.content.Context;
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

import quatatra.com.easyschool.AdminApp.StudentInformation.Adapter_classlist;
import quatatra.com.easyschool.AdminApp.StudentInformation.ClassName;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_o_class extends AppCompatActivity {

    ListView myListview;
    Bundle bb;
    String SchoolId;
    /**
     * Replaced by a fresh list on each successful load; populate and the click listener both read
     * this field, so tap positions index the most recently loaded rows.
     */
    ArrayList<ClassName> list = new ArrayList<>();
    ProgressBar pog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_classlist);

        myListview = findViewById(R.id.classlist);
        bb = getIntent().getExtras();

        pog = findViewById(R.id.progressBar);
        findViewById(R.id.ly).setVisibility(View.GONE);

        /*ToolBar*/
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Class");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences pp = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // Falls back to "0" when nothing is stored, and that value is sent unchanged as SchID.
        SchoolId = pp.getString("SchoolId", "0");


        // Without a connection no request is sent and no toast is shown, so the list simply stays
        // unfilled.
        if (CheckNetwork.isConnected(this)) {
            pog.setVisibility(View.VISIBLE);
            class_apisync cc = new class_apisync();
            cc.execute();
        }

    }


    /**
     * Must run on the main thread after list is filled, because it wraps the current list in a new
     * adapter; the listener reads list at tap time, so a position maps to the same rows the
     * adapter shows.
     */
    public void populate() {
        Adapter_classlist st = new Adapter_classlist(list, this);
        myListview.setAdapter(st);

        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Activity_o_class.this, Activity_o_section.class);
                // classid carries the row's RefCode, which Activity_o_section sends to the service
                // as ClassId.
                i.putExtra("classid", list.get(position).getClassid());
                i.putExtra("classname", list.get(position).getClassname());
                startActivity(i);
            }
        });

    }


    /**
     * Holds no result of its own: doInBackground returns the raw response, and onPostExecute,
     * which runs on the main thread, rebuilds list and updates the views.
     */
    private class class_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetRefCodeDesc = NAMESPACE + "/GetRefCodeDesc";
        private final String METHOD_NAME_GetRefCodeDesc = "GetRefCodeDesc";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("RefType", "CLASS");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // SOAP 1.1 envelope with ksoap2's dotNet flag set, which changes how parameters are
            // namespaced to suit a .NET-style service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // Any transport or parsing failure is swallowed here and returned as null, which
            // onPostExecute turns into the "Unable to load classes" toast.
            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // The response is positional: property 0 is a status object carrying
                    // STATUS_CODE, property 1 holds the rows; a status other than "0" only hides
                    // the spinner, with no message.
                    SoapObject statusobj = (SoapObject) result.getProperty(0);
                    String status = statusobj.getProperty("STATUS_CODE").toString();

                    if (status.equals("0")) {
                        pog.setVisibility(View.GONE);
                        SoapObject rlist = (SoapObject) result.getProperty(1);
                        list = new ArrayList<>();
                        list.clear();
                        for (int i = 0; i < rlist.getPropertyCount(); i++) {
                            SoapObject row = (SoapObject) rlist.getProperty(i);

                            String RefCode = row.getProperty("RefCode").toString();
                            String RefDesc = row.getProperty("RefDesc").toString();

                            // ksoap2 renders an empty element as the text "anyType{}", so an empty
                            // field is shown as "-"; a row with RefCode "5" and an empty RefDesc
                            // becomes id "5", name "-".
                            RefCode = RefCode.equals("anyType{}") ? "-" : RefCode;
                            RefDesc = RefDesc.equals("anyType{}") ? "-" : RefDesc;

                            ClassName ss = new ClassName();
                            ss.setClassname(RefDesc);
                            ss.setClassid(RefCode);
                            list.add(ss);

                        }

                        populate();

                    } else {
                        pog.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Reached when the response has an unexpected shape, such as a missing
                    // property or a row that is not a SoapObject; the exception message is shown.
                    pog.setVisibility(View.GONE);
                    if (getApplicationContext() != null) {
                        Toast.makeText(Activity_o_class.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                pog.setVisibility(View.GONE);
                Toast.makeText(Activity_o_class.this, "Unable to load classes", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
