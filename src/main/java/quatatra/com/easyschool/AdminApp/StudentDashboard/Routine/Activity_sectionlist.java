/*
 * Lists the sections of one class and opens the routine for the section the user picks. onCreate
 * takes "classname" (used as the toolbar title) and "classid" from the intent extras and the
 * school id from preferences. Only when online does it run sectionlistapi, which calls the
 * SectionAndUserList SOAP operation with RefType "SECTION". On success, onPostExecute refills the
 * shared list with one ClassName per returned item and calls populate, which binds the adapter and
 * the row click handler. A tapped row passes its class and section names on to
 * Activity_allroutine.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Routine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import quatatra.com.easyschool.AdminApp.StudentDashboard.Routine.Day.Activity_allroutine;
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

public class Activity_sectionlist extends AppCompatActivity {
     ProgressBar prog;
     ListView myListview;
    public String SchoolId,ID;
    Bundle bb;
    TextView empty;
    /**
     * This list is shared by the task, the adapter and the click handler. Row positions index into
     * it directly, so it must not change between populate and a click.
     */
    ArrayList<ClassName> list=new ArrayList<>();
    FragmentManager fragmentManager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_day);
        myListview=this.findViewById(R.id.classlist);
        bb=getIntent().getExtras();
        empty=this.findViewById(R.id.emptytext);
        fragmentManager=getSupportFragmentManager();
        // An absent preference yields "0", which is still sent as SchID.
        SchoolId=getSharedPreferences("School_information", MODE_PRIVATE).getString("SchoolId","0");
        prog=this.findViewById(R.id.progessbar);
        Toolbar toolbar=this.findViewById(R.id.toolbar);
        toolbar.setTitle(bb.getString("classname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boolean checknetwork= CheckNetwork.isConnected(this);
        if (checknetwork==true) {
            empty.setVisibility(View.GONE);
            prog.setVisibility(View.VISIBLE);
            new sectionlistapi().execute();
        }
        else {
            prog.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setText(getString(R.string.btn_nointernetmsg));
        }
    }///CLOSE ONCREATE

    /**
     * Must run after list is filled. It builds a new adapter over the same list each time and
     * replaces the click listener.
     */
    public void populate() {

        Adapter_classlist adp = new Adapter_classlist(list,this);
        myListview.setAdapter(adp);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
                Bundle bundle = new Bundle();
                bundle.putString("classname",bb.getString("classname"));
                // The section name passed on is the row's display text, taken from RefDesc and
                // stored through setClassname.
                bundle.putString("sectionname",list.get(position).getClassname());
                Intent intent=new Intent(Activity_sectionlist.this,Activity_allroutine.class);
                // The receiver must read these values with getBundleExtra("bundle"), not as
                // top-level extras.
                intent.putExtra("bundle",bundle);
                startActivity(intent);
            }
        });
    }
    public class sectionlistapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";
        SoapObject result;
        HttpTransportSE androidHttpTransport;

        public sectionlistapi() {

        }

        @Override
        protected SoapObject doInBackground(String... paras) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);
            request.addProperty("SchID", SchoolId);
            // classid comes from the launching intent; if that extra is absent, null is added as
            // ClassId.
            request.addProperty("ClassId",bb.getString("classid"));
            // RefType "SECTION" asks the service for section rows of the class rather than users.
            request.addProperty("RefType", "SECTION");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
                result=(SoapObject)envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

         @Override
         protected void onPostExecute(SoapObject result) {
             super.onPostExecute(result);
             try {
                 if (result!=null) {
                     // Property 0 holds the status record; on STATUS_CODE "0", property 1 holds
                     // the item collection.
                     SoapObject statusobject = (SoapObject) result.getProperty(0);
                     String StatusCode = statusobject.getProperty("STATUS_CODE").toString();
                     if (StatusCode.equals("0")) {
                         prog.setVisibility(View.GONE);
                         //////////////PASS INFOR TO LIST/////////////
                         SoapObject fullList=(SoapObject) result.getProperty(1);
                         // Clearing first keeps rows from doubling if the task runs again on this
                         // activity.
                         list.clear();
                         // Each child is one record with RefDesc and RefCode. For example, three
                         // children give three rows, and an empty value in either field becomes
                         // "-". Zero children leave the list empty while the empty view stays
                         // hidden.
                         for (int i = 0; i < fullList.getPropertyCount(); i++) {
                             SoapObject dataList =(SoapObject) fullList.getProperty(i);
                             String refDesc;
                             if(dataList.getProperty("RefDesc").toString().equals("anyType{}")){
                                 refDesc="-";
                             }
                             else {
                                 refDesc=dataList.getProperty("RefDesc").toString();
                             }
                             String refCode;
                             if(dataList.getProperty("RefCode").toString().equals("anyType{}")){
                                 refCode="-";
                             }
                             else {
                                 refCode=dataList.getProperty("RefCode").toString();
                             }
                             ClassName section=new ClassName();
                             section.setClassname(refDesc);
                             section.setClassid(refCode);
                             list.add(section);
                         }
                         empty.setVisibility(View.GONE);
                         populate();
                     }
                     else {
                         // A non-zero status shows the empty view with whatever text the layout
                         // gives it, because no message is set on this path.
                         empty.setVisibility(View.VISIBLE);
                         prog.setVisibility(View.GONE);
                     }
                 }
                 else {
                     empty.setVisibility(View.VISIBLE);
                     prog.setVisibility(View.GONE);
                 }
             }
             catch (Exception e) {
                 prog.setVisibility(View.GONE);
                 // The toast shows the exception's message, for example from a failed cast or a
                 // missing property while parsing.
                 if (getApplicationContext()!=null) {
                     Toast.makeText(Activity_sectionlist.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                 }
             }
         }
    }
}
