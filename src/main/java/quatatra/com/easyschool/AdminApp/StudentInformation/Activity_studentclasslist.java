/*
 * Lists the school's classes with their student counts and opens the student list for the class
 * tapped. onCreate reads the school id from the preferences and, if a network is available, starts
 * class_apisync, which calls GetRefCodeDesc with RefType CLASS in the background. When STATUS_CODE
 * is "0", the task clears the shared list, fills it with ClassName items carrying the id, name,
 * total, boy and girl counts, and calls populate to bind Adapter_classlist and the tap handler.
 * Any other outcome only hides the progress bar.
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

public class Activity_studentclasslist extends AppCompatActivity {
    ListView myListview;
    String SchoolId;
    /**
     * Created once and cleared on each successful reply, so the adapter set by populate and the
     * click handler both see this same list object.
     */
    ArrayList<ClassName> list= new ArrayList<>();
    ProgressBar pog;
    Bundle bb;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_classlist);
        myListview = findViewById(R.id.classlist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Student");
        toolbar.setNavigationIcon(R.drawable.wback);
        pog = findViewById(R.id.progressBar);
        SharedPreferences sharedPreferences=getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // Falls back to "0" when no school id was saved, so the request is then sent with SchID
        // "0".
        SchoolId=sharedPreferences.getString("SchoolId","0");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bb= getIntent().getExtras();
        // Without a connection no request is made and the list stays unbound.
        if(CheckNetwork.isConnected(Activity_studentclasslist.this))
        {
            pog.setVisibility(View.VISIBLE);
            (new Activity_studentclasslist.class_apisync()).execute();

        }
    }
    /**
     * Sets a new adapter on each call. A tap passes the row's RefCode as classid and its RefDesc
     * as classname to Activity_studentlist.
     */
    public void populate()
    {
        Adapter_classlist s=new Adapter_classlist(list,Activity_studentclasslist.this);
        myListview.setAdapter(s);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in=new Intent(Activity_studentclasslist.this,Activity_studentlist.class);
                in.putExtra("classid",list.get(i).getClassid());
                in.putExtra("classname",list.get(i).getClassname());
                startActivity(in);
            }
        });
    }

    /**
     * One GetRefCodeDesc call per instance, because an AsyncTask runs only once. It sends the same
     * request as Activity_classlist but reads more fields from each row.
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
            Request.addProperty("RefType","CLASS");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope);
                // A transport error, SOAP fault or failed cast is caught here and becomes a null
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
                        SoapObject actualinfo;
                        // Clearing, instead of allocating a new list, keeps the same object that
                        // any earlier adapter and click handler hold.
                        list.clear();
                        for (int i = 0; i < property.getPropertyCount(); i++) {
                            String refcode="",refdesc="",total="",boy="",gir="";
                            actualinfo = (SoapObject) property.getProperty(i);
                            // RefCode becomes the class id and RefDesc the display name; an empty
                            // element, which ksoap2 prints as anyType{}, becomes "-".
                            refcode= actualinfo.getProperty("RefCode").toString().equals("anyType{}")?"-":
                                    actualinfo.getProperty("RefCode").toString();
                            refdesc= actualinfo.getProperty("RefDesc").toString().equals("anyType{}")?"-":
                                    actualinfo.getProperty("RefDesc").toString();
                            // The counts stay strings taken straight from the reply. Example:
                            // Total 30, BoyTotal 14 and an empty GirlTotal are stored as "30",
                            // "14" and "-".
                            total= actualinfo.getProperty("Total").toString().equals("anyType{}")?"-":
                                    actualinfo.getProperty("Total").toString();
                            boy= actualinfo.getProperty("BoyTotal").toString().equals("anyType{}")?"-":
                                    actualinfo.getProperty("BoyTotal").toString();
                            gir= actualinfo.getProperty("GirlTotal").toString().equals("anyType{}")?"-":
                                    actualinfo.getProperty("GirlTotal").toString();

                            ClassName m=new ClassName();
                            m.setClassname(refdesc);
                            m.setClassid(refcode);
                            m.setTotal(total);
                            m.setBoy(boy);
                            m.setGirl(gir);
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
                // A parse error, such as a missing count property or a failed cast, only hides the
                // progress bar; no message is shown and the list is not rebound.
                pog.setVisibility(View.GONE);
            }
        }
    }
}
