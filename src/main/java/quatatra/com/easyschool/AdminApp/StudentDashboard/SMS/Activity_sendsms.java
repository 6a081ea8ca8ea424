/*
 * Runs the bulk SMS compose screen, which targets either everyone (select-all checkbox) or one
 * class and section. On create it calls the SOAP service for the class list, replaces the local
 * class_tb rows with the result and fills the class spinner from that table. Choosing a class
 * looks up its id in class_tb and starts a second SOAP call, which loads that class's sections
 * into sectionlist and the section spinner. Send validates the input and then only shows an alert.
 * Both network tasks share one ProgressDialog, and every result path of each task dismisses it.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.SMS;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Section.SectionSpinnerAdapter;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Classlist.Class_dbhelper;
import quatatra.com.easyschool.Db_fold.Classlist.SectionInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_sendsms extends AppCompatActivity {

    String number;
    Bundle bb;

    Button msend;
    CheckBox mall;
    EditText mmsg;
    ProgressDialog progressDialog;
    TextView mempty;

    public String SchoolId;

    /**
     * Backs the section spinner, so spinner positions index into it. It is cleared and refilled by
     * each sectionlistapi response.
     */
    ArrayList<SectionInfo> sectionlist = new ArrayList<SectionInfo>();
    /**
     * Holds the id found in class_tb for the selected class name and is sent as ClassId by
     * sectionlistapi. It stays "" when no row matches the name.
     */
    String classitem = "";

    Class_dbhelper class_dbhelper;

    Spinner msection,mclass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sendsms);

        mmsg=findViewById(R.id.et_message);
        msend=findViewById(R.id.btn_send);
        mall=findViewById(R.id.btn_all);

        //bundle initialize
        bb=getIntent().getExtras();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.btn_onprocess));

        if (bb!=null) {
            number=bb.getString("mobnumber");
        }

        mempty=findViewById(R.id.nostudent);
        msection=findViewById(R.id.spner_section);

        class_dbhelper = new Class_dbhelper(Activity_sendsms.this);

        SharedPreferences SchoolInformation = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = SchoolInformation.getString("SchoolId", "0");

        // The class list is fetched only when online. Offline, the spinner still shows whatever
        // class_tb kept from an earlier sync, via classpopulate below.
        if (CheckNetwork.isConnected(Activity_sendsms.this)) {
            new class_apisync().execute();
            progressDialog.show();
        } else { progressDialog.dismiss();}

        mclass=findViewById(R.id.spinner_class);

        msend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all path skips the class and section checks and, unlike the per-class
                // path, leaves the typed text in place.
                if (mall.isChecked()) {

                    if (mmsg.getText().toString().isEmpty()) {
                        Alert.alertwithonebutton(Activity_sendsms.this, "Message Cannot be Empty!!");
                    } else {
                        if (CheckNetwork.isConnected(Activity_sendsms.this)) {
                            Alert.alertwithonebutton(Activity_sendsms.this, "Contact to SMS provider.");

                        } else {
                            Alert.alertwithonebutton(Activity_sendsms.this, getString(R.string.btn_nointernetmsg));
                        }
                    }
                }else{

                    // Checks run in order (message, class, section) and only the first failure
                    // shows its alert. With an empty section adapter, getSelectedItem is null, so
                    // the section alert appears.
                    if (mmsg.getText().toString().isEmpty()){Alert.alertwithonebutton(Activity_sendsms.this, "Message Cannot be Empty!!");}
                    else if(mclass.getSelectedItem()==null){Alert.alertwithonebutton(Activity_sendsms.this, "Class is empty.");}
                    else if (msection.getSelectedItem()==null){Alert.alertwithonebutton(Activity_sendsms.this, "Section is empty.");}
                    else {
                        if (CheckNetwork.isConnected(Activity_sendsms.this)) {
                            mmsg.setText("");
                            Alert.alertwithonebutton(Activity_sendsms.this, "Contact to SMS provider.");
                        } else {
                            Alert.alertwithonebutton(Activity_sendsms.this, getString(R.string.btn_nointernetmsg));
                        }
                    }
                }
            }
        });

        Toolbar mToolbar =findViewById(R.id.toolbar);
        mToolbar.setTitle("SMS");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Fills the class spinner from local rows straight away. class_apisync fills it again once
        // it has replaced those rows.
        classpopulate();
        ////CLASS ITEM SELECTED

        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Matches by the displayed class name with a bound parameter. If several rows
                // share a name, the loop leaves classitem set to the last row's column 1.
                String classQuery = "SELECT  * FROM class_tb where classname = ?";
                SQLiteDatabase db = class_dbhelper.getReadableDatabase();
                Cursor classCursor = db.rawQuery(classQuery, new String[]{mclass.getSelectedItem().toString()});

                // Reset first so that a name with no matching row sends an empty ClassId rather
                // than the previous class's id.
                classitem = "";
                if (classCursor.moveToFirst()) {
                    do {
                        classitem = classCursor.getString(1);

                    } while (classCursor.moveToNext());
                }
                classCursor.close();
                db.close();


                // Offline, the section spinner keeps its previous adapter, so it can show sections
                // of a different class.
                if (CheckNetwork.isConnected(Activity_sendsms.this)) {
                    progressDialog.show();
                    new sectionlistapi().execute();
                }else {progressDialog.dismiss();}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ///// SECTION ITEM SELECTED
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Guards against indexing an empty list when the spinner reports a selection
                // before any sections are loaded.
                if (sectionlist.size() != 0) {
                    sectionlist.get(position).getSectionid();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }); mall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                // Checking select-all hides the class/section container, and unchecking shows it
                // again.
                if (checked) {
                    findViewById(R.id.ly).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.ly).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Builds a new adapter from class_dbhelper.getclass() on each call. Setting the adapter
     * replaces the spinner's items and resets its selection, which can fire the class listener
     * again.
     */
    public void classpopulate() {

        List classList = class_dbhelper.getclass();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mclass.setAdapter(dataAdapter);

    }

    /**
     * Fetches the class list with GetRefCodeDesc, sending SchID and RefType "CLASS". Any exception
     * in the call yields null, and onPostExecute treats null as failure.
     */
    private class class_apisync extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/GetRefCodeDesc";
        private final String METHOD_NAME_GetRefCodeDesc = "GetRefCodeDesc";
        HttpTransportSE androidHttpTransport;

        private class_apisync() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            request.addProperty("SchID", SchoolId);
            request.addProperty("RefType", "CLASS");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the envelope in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                // Invoke web service
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope);
                // Get the response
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
                    // The response is expected to hold a status object at property 0 with
                    // STATUS_CODE, and the rows at property 1. Only "0" counts as success.
                    SoapObject ResultString = (SoapObject) result.getProperty(0);
                    String ServiceResultCode = ResultString.getProperty("STATUS_CODE").toString();

                    if (ServiceResultCode.equals("0")) {

                        SoapObject ResultObj = (SoapObject) result.getProperty(1);


                        // All class rows are deleted before the new ones are inserted, so class_tb
                        // mirrors the latest successful response. A non-zero status or a null
                        // result leaves the table as it was.
                        SQLiteDatabase db_delete = class_dbhelper.getWritableDatabase();
                        String DelStatementString = "Delete from class_tb";
                        db_delete.execSQL(DelStatementString);
                        db_delete.close();

                        for (int i = 0; i < ResultObj.getPropertyCount(); i++) {

                            SoapObject UserDetails = (SoapObject) ResultObj.getProperty(i);

                            String refcode = UserDetails.getProperty("RefCode").toString();
                            // ksoap2 renders an empty element as "anyType{}", and such values are
                            // stored as "-".
                            if (refcode.equals("anyType{}")) {
                                refcode = "-";
                            } else {
                                refcode = UserDetails.getProperty("RefCode").toString();
                            }
                            String refdesc = UserDetails.getProperty("RefDesc").toString();
                            if (refdesc.equals("anyType{}")) {
                                refdesc = "-";
                            } else {
                                refdesc = UserDetails.getProperty("RefDesc").toString();
                            }

                            SQLiteDatabase db_write = class_dbhelper.getWritableDatabase();

                            //*************************************** insert into class table *****************************************//

                            String StatementString = "insert into class_tb(classname,classid) values(?,?)";
                            // RefDesc goes into classname and RefCode into classid. For example, a
                            // row with RefCode "5" and RefDesc "Ten" shows "Ten" in the spinner
                            // and later sends ClassId "5". Each insert opens and closes its own
                            // writable handle.
                            db_write.execSQL(StatementString, new Object[]{refdesc, refcode});
                            db_write.close();
                        }

                        progressDialog.dismiss();
                        // Reloads the spinner from the refreshed table so it shows the server's
                        // list.
                        classpopulate();

                    } else {

                        progressDialog.dismiss();

                    }

                } else {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fetches the sections of the selected class with SectionAndUserList, sending SchID, ClassId
     * and RefType "SECTION". It returns null on any exception, like class_apisync.
     */
    public class sectionlistapi extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);

            request.addProperty("SchID", SchoolId);
            // classitem is read when the background work runs, so it reflects the lookup done just
            // before execute in the class listener.
            request.addProperty("ClassId", classitem);
            request.addProperty("RefType", "SECTION");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                // Invoke web service
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
                // Get the response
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
                    SoapObject ResultString = (SoapObject) result.getProperty(0);
                    String ServiceResultCode = ResultString.getProperty("STATUS_CODE").toString();

                    if (ServiceResultCode.equals("0")) {

                        SoapObject ResultObj = (SoapObject) result.getProperty(1);

                        progressDialog.dismiss();
                        // The list is cleared before it is refilled so that spinner positions line
                        // up with the new sections only.
                        sectionlist.clear();
                        for (int i = 0; i < ResultObj.getPropertyCount(); i++) {

                            SoapObject UserDetails = (SoapObject) ResultObj.getProperty(i);

                            String f_sectionid = "";
                            // Empty section ids and names arrive as "anyType{}" and become "-",
                            // the same as in the class parser.
                            if (UserDetails.getProperty("RefCode").toString().equals("anyType{}")) {
                                f_sectionid = "-";
                            } else {
                                f_sectionid = UserDetails.getProperty("RefCode").toString();
                            }
                            String f_sectionname = "";
                            if (UserDetails.getProperty("RefDesc").toString().equals("anyType{}")) {
                                f_sectionname = "-";
                            } else {
                                f_sectionname = UserDetails.getProperty("RefDesc").toString();
                            }

                            SectionInfo info = new SectionInfo();
                            info.setSectionname(f_sectionname);
                            info.setSectionid(f_sectionid);

                            sectionlist.add(info);

                        }

                        // A new adapter is bound to the refilled list on each success.
                        SectionSpinnerAdapter adapter1 = new SectionSpinnerAdapter(Activity_sendsms.this,
                                R.layout.ly_item_sectionsubject, sectionlist);
                        msection.setAdapter(adapter1);


                    } else {

                        // A non-zero status and a null result both bind an empty adapter. The
                        // per-class send then stops at "Section is empty." instead of using the
                        // previous class's sections.
                        sectionlist.clear();
                        SectionSpinnerAdapter adapter1 = new SectionSpinnerAdapter(Activity_sendsms.this,
                                R.layout.ly_item_sectionsubject, sectionlist);
                        msection.setAdapter(adapter1);
                      progressDialog.dismiss();


                    }

                } else {

                    sectionlist.clear();
                    SectionSpinnerAdapter adapter1 = new SectionSpinnerAdapter(Activity_sendsms.this,
                            R.layout.ly_item_sectionsubject, sectionlist);
                    msection.setAdapter(adapter1);

                    progressDialog.dismiss();


                }

            } catch (Exception e) {
                // A parsing error only closes the dialog. The section spinner keeps whatever
                // adapter it had before.
                progressDialog.dismiss();
            }
        }
    }
}
