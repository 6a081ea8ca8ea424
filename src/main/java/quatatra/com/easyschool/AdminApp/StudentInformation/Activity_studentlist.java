/*
 * Shows an admin the students of one class, section by section, using a SOAP web service. onCreate
 * reads the class id and name from the launching intent and the school id from shared preferences.
 * When a network is available, it runs sectionlistapi, which fills the section spinner. Choosing a
 * spinner entry stores that section's id in sectionnameid and starts Studentlist_apisync, which
 * rebuilds studentlist and installs a new adapter through populate2. The search box filters that
 * adapter. Tapping a student opens Activity_studentmenu with values split out of the
 * pipe-separated fields. Both tasks read the shared activity fields (SchoolId, classid,
 * sectionnameid) on their background thread.
 */
package quatatra.com.easyschool.AdminApp.StudentInformation;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Classlist.SectionInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements the search listener so that text typed in the toolbar search view filters the current
 * student adapter.
 */
public class Activity_studentlist extends AppCompatActivity implements SearchView.OnQueryTextListener {
    ProgressBar prog;
    Spinner msection ;
    /**
     * sectionlist and msectionlist are filled in the same loop, so index i in the spinner always
     * refers to sectionlist entry i; onItemSelected relies on that pairing.
     */
    ArrayList<SectionInfo> sectionlist =new ArrayList<>();
    List<String> msectionlist = new ArrayList<>();
    ListView mstudentlist;
    /**
     * classid comes from the launching intent. sectionnameid is set only when a spinner item is
     * selected, so it is null until the first selection.
     */
    String classid="",sectionnameid;
    public String SchoolId,ID;
    /**
     * Rows of the selected section, replaced in place on each load. populate2 and the item click
     * both read from this list.
     */
    List<StudentInfo>studentlist=new ArrayList<>();
    Bundle intentExtras;
    /**
     * Stays null until the first student load succeeds; onQueryTextChange checks for that.
     */
    Adapter_studentlist adapter_studentlist;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Requires an extras bundle with "classname" and "classid"; getExtras() returning null would
     * throw at the toolbar title line.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_studentlist);
        intentExtras  = getIntent().getExtras();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(intentExtras.getString("classname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        setSupportActionBar(toolbar);
        prog =findViewById(R.id.progressBar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msection= findViewById(R.id.spinner_section);
        mstudentlist = findViewById(R.id.listviewstudent);
        classid=intentExtras.getString("classid");
        SharedPreferences sh = getSharedPreferences("School_information",MODE_PRIVATE);
        // Falls back to "0" when no school id has been saved yet, and that value is sent to the
        // service as SchID.
        SchoolId = sh.getString("SchoolId", "0");


        // The section load starts only when online. Offline, the progress bar is hidden and the
        // no-internet button is shown, and this screen offers no retry.
        if(CheckNetwork.isConnected(Activity_studentlist.this)){
            prog.setVisibility(View.VISIBLE);
            sectionlistapi api = new sectionlistapi();
            api.execute();
        }else {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The guard keeps get(position) from throwing on an empty list. In that case the
                // previous sectionnameid, possibly null, is sent.
                if (sectionlist.size()!=0){
                    sectionnameid = sectionlist.get(position).getSectionid();
                }
               // Each selection starts a fresh student task. When offline, nothing happens and the
               // old list stays on screen.
               if(CheckNetwork.isConnected(Activity_studentlist.this)){
                   Studentlist_apisync sync = new Studentlist_apisync();
                   sync.execute();
               }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search,menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (menuItem != null) {
            SearchView searchView = (SearchView) menuItem.getActionView();
            searchView.setQueryHint("Search Student");
            searchView.setOnQueryTextListener(this);
            // Links the search view to this activity's searchable configuration from the system
            // SearchManager. The text listener does the actual filtering.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the default SearchView handling. Filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // the list may not be loaded yet
        if (adapter_studentlist != null) {
            adapter_studentlist.filter(s);
        }
        return false;
    }


    /**
     * Asks SectionAndUserList for the class's sections with RefType "SECTION", then fills both
     * section lists and the spinner.
     */
    public class sectionlistapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;              // Url to the service
        private static final String NAMESPACE = "WebServices";          // Namespace
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... f_url) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);
            // SchID and ClassId come from activity fields read on the worker thread, so both must
            // be set before execute() is called in onCreate.
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("ClassId", classid);
            Request.addProperty("RefType", "SECTION");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // The dotNet flag makes ksoap2 format the request the way .NET-style SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            /**************Setting up required transport service*************/
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                /**************Calling WebService*************************/
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
                /**************Get Response****************************/
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any network or parse failure comes back as null, and onPostExecute only hides the progress bar for null.
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Response layout: property 0 is a status object whose STATUS_CODE is "0" on
                    // success, and property 1 holds one child object per row.
                    SoapObject Get_valueObj = (SoapObject) result.getProperty(0);
                    String status;
                    status = Get_valueObj.getProperty("STATUS_CODE").toString();
                    if (status.equals("0")) {
                        SoapObject Get_valObj = (SoapObject) result.getProperty(1);
                        // Clearing first keeps a repeated load from appending duplicate sections.
                        sectionlist.clear();
                        msectionlist.clear();
                        String RefDesc, RefCode;
                        for (int i = 0; i < Get_valObj.getPropertyCount(); i++) {
                            Get_valueObj = (SoapObject) Get_valObj.getProperty(i);
                            RefDesc = Get_valueObj.getProperty("RefDesc").toString();
                            // ksoap2 prints an empty element as "anyType{}", so empty descriptions
                            // become "-". A section with an empty RefCode gets the id "-", and
                            // that id is then sent as SectionID.
                            if (RefDesc.equals("anyType{}")) {
                                RefDesc = "-";
                            } else {
                                RefDesc = Get_valueObj.getProperty("RefDesc").toString();
                            }
                            RefCode = Get_valueObj.getProperty("RefCode").toString();
                            if (RefCode.equals("anyType{}")) {
                                RefCode = "-";
                            } else {
                                RefCode = Get_valueObj.getProperty("RefCode").toString();
                            }
                            SectionInfo sectionInfo = new SectionInfo();
                            sectionInfo.setSectionname(RefDesc);
                            sectionInfo.setSectionid(RefCode);
                            msectionlist.add(RefDesc);
                            sectionlist.add(sectionInfo);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(Activity_studentlist.this, android.R.layout.simple_spinner_item, msectionlist);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The progress bar stays visible on success. Setting an adapter with items
                        // makes the spinner select its first entry, which starts the student task,
                        // and that task hides the bar.
                        msection.setAdapter(dataAdapter);
                    } else {
                        prog.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    prog.setVisibility(View.GONE);
                }
            } else {
                prog.setVisibility(View.GONE);
            }
        }
    }


/**
 * Calls the same SectionAndUserList method with RefType "STUDENT" and the selected SectionID, then
 * rebuilds studentlist and the list view.
 */
public class Studentlist_apisync extends AsyncTask<String, Void, SoapObject> {
    private final String URL = AppUrl.mainurl;              // Url to the service
    private static final String NAMESPACE = "WebServices";          // Namespace
    private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
    private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";

    HttpTransportSE androidHttpTransport;
    @Override
    protected SoapObject doInBackground(String... f_url) {
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);
        Request.addProperty("SchID", SchoolId);
        Request.addProperty("ClassId", classid);
        // Read when the task runs, so it uses the section chosen at the moment of execute().
        Request.addProperty("SectionID", sectionnameid);
        Request.addProperty("RefType", "STUDENT");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
/**************Setting up required transport service*************/
        androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
/**************Calling WebService*************************/
            androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
/**************Get Response****************************/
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
                SoapObject Get_valueObj = (SoapObject) result.getProperty(0);
                String status;
                status = Get_valueObj.getProperty("STATUS_CODE").toString();

                // A status other than "0" leaves studentlist and the shown adapter as they were,
                // because the clear happens only inside this branch.
                if (status.equals("0")) {

                    SoapObject Get_valObj = (SoapObject) result.getProperty(1);
                    // Cleared before the loop so a new section's students replace the old ones
                    // rather than being appended.
                    studentlist.clear();
                    String RefDesc,RefType,MobileNum, RefCode;
                    for (int i = 0; i < Get_valObj.getPropertyCount(); i++) {

                        Get_valueObj = (SoapObject) Get_valObj.getProperty(i);
                        RefDesc = Get_valueObj.getProperty("RefDesc").toString();
                        if (RefDesc.equals("anyType{}")) {
                            RefDesc = "-";
                        } else {
                            RefDesc = Get_valueObj.getProperty("RefDesc").toString();
                        }
                        RefCode = Get_valueObj.getProperty("RefCode").toString();
                        if (RefCode.equals("anyType{}")) {
                            RefCode = "-";
                        } else {
                            RefCode = Get_valueObj.getProperty("RefCode").toString();
                        }

                        // The RefType value is stored as the student image. The item click later
                        // sends only its part after the pipe.
                        RefType= Get_valueObj.getProperty("RefType").toString();

                        if (RefType.equals("anyType{}")) {
                            RefType = "-";
                        } else {
                            RefType = Get_valueObj.getProperty("RefType").toString();
                        }
                        // MobileNum becomes "-" when empty, and that placeholder is passed on as
                        // "mobnumber".
                        MobileNum= Get_valueObj.getProperty("MobileNum").toString();

                        if (MobileNum.equals("anyType{}")) {
                            MobileNum = "-";
                        } else {
                            MobileNum = Get_valueObj.getProperty("MobileNum").toString();
                        }

                        StudentInfo studentInfo=new StudentInfo();
                        studentInfo.setStudentid(RefCode);
                        studentInfo.setStudentname(RefDesc);
                        studentInfo.setStudentimage(RefType);
                        studentInfo.setNumber(MobileNum);
                        studentlist.add(studentInfo);
                    }
                    // The adapter is rebuilt only after the whole response parses. A parse error
                    // partway through leaves studentlist partly filled but not shown.
                    populate2();
                    prog.setVisibility(View.GONE);
                }else{
                    prog.setVisibility(View.GONE);
                }
            } else {
                prog.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            prog.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new adapter over studentlist on every load, replacing the one that search filters,
     * and registers the item click listener again.
     */
    public void populate2() {
        adapter_studentlist=new Adapter_studentlist(studentlist,Activity_studentlist.this);
        mstudentlist.setAdapter(adapter_studentlist);

        mstudentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Student names are expected as "username|fullname". For "S01 | Ram", username is
                // "S01" and fullname is " Ram", since only s[0] is trimmed. A name without a pipe
                // is used as the fullname too.
                String[] s =    studentlist.get(position).getStudentname().split("\\|");
                s[0]    =   s[0].trim();

                // Only the first pipe segment of the id is kept and trimmed. For "1024 | x" UserID
                // becomes "1024", and an id without a pipe is sent whole.
                String[] f =    studentlist.get(position).getStudentid().split("\\|");
                f[0]    =   f[0].trim();

                // Only the part after the first pipe is sent as the image. For "x | a.png" that is
                // "a.png". A value with no pipe, including the "-" placeholder, is sent whole.
                String[] imageparts =    studentlist.get(position).getStudentimage().split("\\|");
                String stdimage = imageparts.length > 1 ? imageparts[1].trim() : imageparts[0].trim();
                Intent intent = new Intent(Activity_studentlist.this,Activity_studentmenu.class);
                intent.putExtra("username",s[0]);
                intent.putExtra("fullname",s.length > 1 ? s[1] : s[0]);
                intent.putExtra("UserID",f[0]);
                // The number is sent as stored, which may be the "-" placeholder.
                intent.putExtra("mobnumber",studentlist.get(position).getNumber());
                intent.putExtra("sectionid",sectionnameid);
                // The spinner's selected text is the section description (RefDesc), and the menu
                // screen uses it as sectionname.
                intent.putExtra("sectionname",msection.getSelectedItem().toString());
                // Class id and name are passed through unchanged from this screen's own launching
                // intent.
                intent.putExtra("classid",intentExtras.getString("classid"));
                intent.putExtra("classname",intentExtras.getString("classname"));
                intent.putExtra("stdimage",stdimage);
                startActivity(intent);
            }
        });

    }


}
    }
