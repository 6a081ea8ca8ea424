/*
 * Lists the school's classes and opens the routine menu for the class tapped. onCreate reads the
 * school id from the School_information preferences and, when a network is available, starts
 * class_apisync, which calls GetRefCodeDesc with RefType CLASS off the UI thread. When the reply's
 * STATUS_CODE is "0", onPostExecute builds a new list of ClassName items from RefCode and RefDesc
 * and calls populate, which binds the adapter and the tap handler. Other outcomes only hide the
 * progress bar, and a parse exception also shows its message as a toast.
 */
package quatatra.com.easyschool.AdminApp.StudentInformation;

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

import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_classlist extends AppCompatActivity {
    ListView myListview;
    /**
     * This field is replaced by a new list on each successful reply. The click handler reads the
     * field when a row is tapped, so it always indexes the list that is currently bound.
     */
    ArrayList<ClassName> list= new ArrayList<>();
    String SchoolId;
    ProgressBar pog;
    Bundle bb;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_classlist);
        myListview = findViewById(R.id.classlist);
        bb= getIntent().getExtras();
        pog = findViewById(R.id.progressBar);
        // The ly view is hidden on this screen. Activity_studentclasslist inflates the same
        // layout_classlist but leaves ly as the layout sets it.
        findViewById(R.id.ly).setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Class");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SharedPreferences sharedPreferences=getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId=sharedPreferences.getString("SchoolId","0");
        // Without a connection nothing is requested, and the list stays unbound.
        if(CheckNetwork.isConnected(Activity_classlist.this))
        {
            pog.setVisibility(View.VISIBLE);
            (new Activity_classlist.class_apisync()).execute();

        }
    }
    /**
     * Sets a new adapter on each call. Tapping a row passes that row's RefCode as classid and its
     * RefDesc as classname to Activity_routinemenu.
     */
    public void populate()
    {
        Adapter_classlist s=new Adapter_classlist(list,Activity_classlist.this);
        myListview.setAdapter(s);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in=new Intent(Activity_classlist.this,Activity_routinemenu.class);
                in.putExtra("classid",list.get(i).getClassid());
                in.putExtra("classname",list.get(i).getClassname());
                startActivity(in);
            }
        });
    }
    /**
     * One GetRefCodeDesc call per instance, because an AsyncTask runs only once; it reads SchoolId
     * from the enclosing activity.
     */
    private class class_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetRefCodeDesc =  "WebServices/GetRefCodeDesc";
        private final String METHOD_NAME_GetRefCodeDesc = "GetRefCodeDesc";

        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            Request.addProperty("SchID",SchoolId);
            // RefType CLASS asks GetRefCodeDesc for class codes. Activity_studentclasslist sends
            // the same request and also reads count fields from the reply.
            Request.addProperty("RefType","CLASS");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope);
                // A transport error, SOAP fault or failed cast is caught and turned into a null
                // result, which onPostExecute handles by hiding the progress bar.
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
                    // Index 0 of the reply carries STATUS_CODE, and only "0" leads to parsing;
                    // index 1 holds one child per class.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    String status = response.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        pog.setVisibility(View.GONE);

                        SoapObject property = (SoapObject) result.getProperty(1);
                        list=new ArrayList<>();

                        SoapObject actualinfo;
                        list.clear();
                        for (int i = 0; i < property.getPropertyCount(); i++) {
                            String refcode="",refdesc="";
                            actualinfo = (SoapObject) property.getProperty(i);
                            // RefCode becomes the class id and RefDesc the display name. An empty
                            // element, which ksoap2 prints as anyType{}, becomes "-". Example:
                            // RefCode "5" with an empty RefDesc gives id "5" and name "-".
                            refcode= actualinfo.getProperty("RefCode").toString().equals("anyType{}")?"-":
                                    actualinfo.getProperty("RefCode").toString();
                            refdesc= actualinfo.getProperty("RefDesc").toString().equals("anyType{}")?"-":
                                    actualinfo.getProperty("RefDesc").toString();

                            ClassName m=new ClassName();
                            m.setClassname(refdesc);
                            m.setClassid(refcode);

                            list.add(m);
                        }
                        // populate also runs when the reply has no rows, which binds an empty
                        // adapter.
                        populate();

                    } else {
                        pog.setVisibility(View.GONE);
                    }
                } else {
                    pog.setVisibility(View.GONE);

                }

            } catch (Exception e) {
                pog.setVisibility(View.GONE);
                // The toast is shown only when getApplicationContext() returns a context.
                if(getApplicationContext()!=null)
                {
                    Toast.makeText(Activity_classlist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
