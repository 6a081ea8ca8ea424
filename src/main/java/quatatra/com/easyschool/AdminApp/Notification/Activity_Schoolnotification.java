/*
 * Lets an administrator write a titled notification and send it through SOAP calls, either to the
 * whole school or to one class and section. On start, the class spinner is filled from the local
 * class_tb table. When online, the GetRefCodeDesc call refreshes that table and rebinds the
 * spinner. Picking a class looks up its id in class_tb and fetches that class's sections with
 * SectionAndUserList into sectionlist, which backs the section spinner. Pressing send checks the
 * inputs and posts a Notification request carrying today's Gregorian and Nepali dates, then reads
 * the server's MESSAGE text from the raw response dump to report the result. The school id, user
 * id, selected class id and section id are activity fields that the background tasks read when
 * they build their requests.
 */
package quatatra.com.easyschool.AdminApp.Notification;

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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Section.SectionSpinnerAdapter;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Classlist.Class_dbhelper;
import quatatra.com.easyschool.Db_fold.Classlist.SectionInfo;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.Home_calendar.NepaliTranslator;
import quatatra.com.easyschool.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_Schoolnotification extends AppCompatActivity {
    /**
     * Today's date converted to the Nepali calendar. gettodaynepalidate overwrites it and builds
     * NepaliDate from its year, month and day.
     */
    public Date mToday;
    Class_dbhelper class_dbhelper;
    String EnglishDate, NepaliDate;
    String SchoolId;
    String ID;
    /**
     * Runs parallel to the section spinner: the section listener reads the entry at the spinner's
     * position, so the adapter must be built from this same list in the same order.
     */
    ArrayList<SectionInfo> sectionlist = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Static, so the last raw SOAP request and response text is shared by every instance of this
     * activity. The send tasks refresh both before parsing responseDump.
     */
    private static String requestDump = "", responseDump = "";
    EditText mtitle, mbody;
    Button msend;
    CheckBox mall;
    Spinner mclass, msection;
    /**
     * Holds the class id that matches the selected class name in class_tb and is sent as ClassId
     * or ClassID. It is reset to "" before each lookup, so it stays "" when no row matches.
     */
    String classitem = "";
    /**
     * Stays null until a section is picked from a non-empty section list. It keeps its previous
     * value when a later section request returns no sections.
     */
    String Sectionid;
    Bundle bb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sendnotification);

        mtitle = findViewById(R.id.et_title);
        mbody = findViewById(R.id.et_message);
        msend = findViewById(R.id.btn_send);
        msection = findViewById(R.id.spner_section);
        class_dbhelper = new Class_dbhelper(this);


        mall = findViewById(R.id.btn_all);
        mclass = findViewById(R.id.spinner_class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.btn_onprocess));
        bb = getIntent().getExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Send Notification");

        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Missing preferences fall back to SchoolId "0" and an empty user ID, and these values are
        // then sent as they are in every request.
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        sharedPreferences = getSharedPreferences("Student_information", MODE_PRIVATE);
        ID = sharedPreferences.getString("ID", "");

        // The dialog is shown only when a class refresh starts. Offline, dismiss has nothing to
        // close and the spinner shows only the classes already stored.
        if (CheckNetwork.isConnected(Activity_Schoolnotification.this)) {
            new class_apisync().execute();
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
        // Runs straight away from the local table, before the network refresh returns, so stored
        // classes can be picked offline. class_apisync calls it again once class_tb is rebuilt.
        classpopulate();

        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both binding an adapter and a user's pick land here, so each selection maps the
                // class name back to its id and reloads the sections.
                SQLiteDatabase db;
                String selectquery = "SELECT  * FROM class_tb where classname = ?";
                db = class_dbhelper.getReadableDatabase();
                // Matches on the displayed name; if several rows share a name, the loop below
                // keeps the id from the last row returned.
                Cursor cursor = db.rawQuery(selectquery, new String[]{mclass.getSelectedItem().toString()});
                classitem = "";
                if (cursor.moveToFirst()) {
                    do {
                        // Column index 1 of class_tb is taken as the class id.
                        classitem = cursor.getString(1);


                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();

                // Offline, the section spinner keeps whatever sections were loaded for the
                // previous class.
                if (CheckNetwork.isConnected(Activity_Schoolnotification.this)) {
                    progressDialog.show();
                    new sectionlistapi().execute();
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The guard avoids indexing an empty list. The position only means something
                // because the adapter was built from sectionlist.
                if (!(sectionlist.size() == 0)) {
                    Sectionid = sectionlist.get(position).getSectionid();


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Checked means send to the whole school, so the container holding the class and section
        // pickers is hidden. The send handler reads the same checkbox to choose the request type.
        mall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ly).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ly).setVisibility(View.VISIBLE);
                }
            }
        });

        // Both date strings are computed once here and read later by both send tasks.
        gettodaynepalidate();
        gettodayenglishdate();
        msend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, neither branch shows a message and no request is made.
                if (mall.isChecked()) {
                    if (CheckNetwork.isConnected(Activity_Schoolnotification.this)) {
                        if (mtitle.getText().toString().isEmpty()) {
                            Alert.alertwithonebutton(Activity_Schoolnotification.this, "Title is empty.");
                        } else if (mbody.getText().toString().isEmpty()) {
                            Alert.alertwithonebutton(Activity_Schoolnotification.this, "Message is empty.");
                        } else {
                            new sendnotificationtoallapi().execute();
                        }
                    }
                } else {
                    if (CheckNetwork.isConnected(Activity_Schoolnotification.this)) {
                        if (mtitle.getText().toString().isEmpty()) {
                            Alert.alertwithonebutton(Activity_Schoolnotification.this, "Title is empty.");
                        } else if (mbody.getText().toString().isEmpty()) {
                            Alert.alertwithonebutton(Activity_Schoolnotification.this, "Message is empty.");
                        } else if (mclass.getSelectedItem() == null) {
                            Alert.alertwithonebutton(Activity_Schoolnotification.this, "Class is empty.");
                        } else if (msection.getSelectedItem() == null) {
                            Alert.alertwithonebutton(Activity_Schoolnotification.this, "Section is empty.");
                        } else {
                            // Sends classitem and Sectionid as they stand after the last class
                            // lookup and section selection.
                            new sendnotificationtosectionclassapi().execute();
                        }
                    }
                }

            }
        });


    }

    public void gettodayenglishdate() {
        Calendar c = Calendar.getInstance();
        java.util.Date todayDate = c.getTime();
        // Gives year, two-digit month and two-digit day separated by slashes, using the device's
        // default time zone and locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        EnglishDate = df.format(todayDate);
    }

    public void gettodaynepalidate() {
        mToday = new Date(Calendar.getInstance());

        // convertToNepali returns a Date value, which replaces the Gregorian one held in mToday.
        mToday = mToday.convertToNepali();
        String year = String.valueOf(mToday.year);
        String day = String.valueOf(mToday.day);

        String month;


        // The month is zero-padded to two digits, so 5 becomes "05" and 12 stays "12". Below 10
        // the day gets the same "0" prefix before its digits go through
        // NepaliTranslator.getEnglishNumber.
        if (mToday.month < 10) {
            month = "0" + String.valueOf(mToday.month);

        } else {
            month = String.valueOf(mToday.month);
        }
        String days;
        // day was produced from an int, so parsing it back serves only the below-ten test.
        if (Integer.valueOf(day) < 10) {
            days = "0" + NepaliTranslator.getEnglishNumber(day);
        } else {
            days = NepaliTranslator.getEnglishNumber(day);
        }
        // The parts are joined with slashes in year, month, day order, the same order and
        // separator EnglishDate uses.
        NepaliDate = year + "/" + month + "/" + days;
    }


    /**
     * Reads every class name through Class_dbhelper.getclass and rebinds the class spinner. When
     * the list is non-empty, the spinner's selection listener then runs and starts a section
     * fetch.
     */
    public void classpopulate() {
        List<String> category_label = class_dbhelper.getclass();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, category_label);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        mclass.setAdapter(dataAdapter);

    }

    /**
     * Loads the sections of the class in classitem and rebuilds sectionlist and the section
     * spinner on the UI thread. Each path through onPostExecute ends by dismissing the progress
     * dialog.
     */
    public class sectionlistapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Reads SchoolId and classitem when the task runs, so the request uses the class
            // selected at that moment.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList); //SOAP Request
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("ClassId", classitem);
            Request.addProperty("RefType", "SECTION");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //envelope
            envelope.setOutputSoapObject(Request); //Output object
            // dotNet makes ksoap2 encode the request in the style .NET web services expect.
            envelope.dotNet = true;

            androidHttpTransport = new HttpTransportSE(URL); //for Http transportation

            // With debug on, HttpTransportSE keeps the requestDump and responseDump text.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope); // soap calling

                // Any network, SOAP fault or cast failure is caught below and becomes a null
                // result, which onPostExecute treats as no sections.
                return (SoapObject) envelope.getResponse(); // response object
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(final SoapObject response) {
            super.onPostExecute(response);

            try {
                if (!(response == null)) {


                    // The response holds a status object at index 0. A STATUS_CODE of "0" means
                    // the list at index 1 can be read.
                    SoapObject statusobject = (SoapObject) response.getProperty(0);
                    String n = statusobject.getProperty("STATUS_CODE").toString();
                    if (n.equals("0")) {
                        SoapObject sendobject = (SoapObject) response.getProperty(1);
                        sectionlist.clear();
                        for (int i = 0; i < sendobject.getPropertyCount(); i++) {
                            SoapObject child = (SoapObject) sendobject.getProperty(i);
                            String refcode;
                            // An empty element reads back as the text "anyType{}" and is replaced
                            // by "-", so a section with no code gets the id "-".
                            if (child.getProperty("RefCode").toString().equals("anyType{}")) {
                                refcode = "-";
                            } else {
                                refcode = child.getProperty("RefCode").toString();
                            }

                            String refdesc;
                            if (child.getProperty("RefDesc").toString().equals("anyType{}")) {
                                refdesc = "-";
                            } else {
                                refdesc = child.getProperty("RefDesc").toString();
                            }
                            SectionInfo sectionInfo = new SectionInfo();
                            sectionInfo.setSectionname(refdesc);
                            sectionInfo.setSectionid(refcode);

                            // The list was cleared before the loop, so it holds only the current
                            // class's sections.
                            sectionlist.add(sectionInfo);

                        }


                        SectionSpinnerAdapter adapter = new SectionSpinnerAdapter(Activity_Schoolnotification.this, R.layout.ly_item_sectionsubject, sectionlist);
                        msection.setAdapter(adapter);

                        progressDialog.dismiss();
                    } else {

                        // A non-zero status and a null response both leave an empty list and
                        // adapter, which blocks sending to a section.
                        sectionlist.clear();
                        SectionSpinnerAdapter adapter = new SectionSpinnerAdapter(Activity_Schoolnotification.this, R.layout.ly_item_sectionsubject, sectionlist);
                        msection.setAdapter(adapter);
                        progressDialog.dismiss();

                    }
                } else {

                    sectionlist.clear();
                    SectionSpinnerAdapter adapter = new SectionSpinnerAdapter(Activity_Schoolnotification.this, R.layout.ly_item_sectionsubject, sectionlist);
                    msection.setAdapter(adapter);
                    progressDialog.dismiss();
                }


            } catch (Exception ex) {
                // Failed casts or property lookups in the response land here. sectionlist may
                // already be partly refilled while the spinner still shows the previous adapter.
                progressDialog.dismiss();

                if (getApplicationContext() != null) {
                    Toast.makeText(Activity_Schoolnotification.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    /**
     * Refreshes the local class table from GetRefCodeDesc with RefType CLASS, then rebuilds the
     * class spinner from that table.
     */
    private class class_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/GetRefCodeDesc";
        private final String METHOD_NAME_GetRefCodeDesc = "GetRefCodeDesc";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Only the school id and the reference type are sent. Each returned RefDesc becomes a
            // class name and each RefCode becomes a class id.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc); //SOAP Request
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("RefType", "CLASS");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //envelope
            envelope.setOutputSoapObject(Request); //Output object
            envelope.dotNet = true;

            androidHttpTransport = new HttpTransportSE(URL); //for Http transportation

            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope); // soap calling

                return (SoapObject) envelope.getResponse(); // response object
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(final SoapObject response) {
            super.onPostExecute(response);

            try {
                if (!(response == null)) {

                    SoapObject statusobject = (SoapObject) response.getProperty(0);
                    String n = statusobject.getProperty("STATUS_CODE").toString();
                    if (n.equals("0")) {
                        SoapObject sendobject = (SoapObject) response.getProperty(1);
                        SQLiteDatabase db;
                        db = class_dbhelper.getWritableDatabase();
                        // Old rows are removed only after a successful status, so a failed or null
                        // response leaves the stored classes in place.
                        db.execSQL("Delete from class_tb");
                        db.close();
                        for (int i = 0; i < sendobject.getPropertyCount(); i++) {
                            SoapObject child = (SoapObject) sendobject.getProperty(i);
                            String refcode;
                            if (child.getProperty("RefCode").toString().equals("anyType{}")) {
                                refcode = "-";
                            } else {
                                refcode = child.getProperty("RefCode").toString();

                            }
                            String refdesc;
                            if (child.getProperty("RefDesc").toString().equals("anyType{}")) {
                                refdesc = "-";
                            } else {
                                refdesc = child.getProperty("RefDesc").toString();
                            }
                            // Each class is stored as a name and an id. The spinner shows the
                            // names, and the selection listener maps them back to ids through this
                            // table.
                            String insertquery = "insert into class_tb(classname,classid) values(?,?)";
                            // A writable handle is opened and closed for each row.
                            db = class_dbhelper.getWritableDatabase();
                            db.execSQL(insertquery, new Object[]{refdesc, refcode});
                            db.close();
                        }


                        // With classes present, this branch does not dismiss the dialog. Rebinding
                        // the class spinner leads to a selection and a section request, and that
                        // request's onPostExecute dismisses it. With no classes it is dismissed here.
                        classpopulate();
                        if (mclass.getCount() == 0) {
                            progressDialog.dismiss();
                        }

                    } else {
                        // A non-zero status leaves class_tb and the class spinner unchanged.
                        progressDialog.dismiss();


                    }

                } else {
                    progressDialog.dismiss();

                }
            } catch (Exception ex) {
                // An exception partway through the insert loop leaves class_tb holding only the
                // rows stored so far.
                progressDialog.dismiss();
                Toast.makeText(Activity_Schoolnotification.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends one notification for the whole school. Its request differs from the class-and-section
     * task only by leaving out ClassID and SectionID.
     */
    public class sendnotificationtoallapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Notification = "WebServices/Notification";
        private final String METHOD_NAME_Notification = "Notification";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Title and body are read from the input fields when the task runs.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Notification); //SOAP Request
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("NotificationHeader", mtitle.getText().toString());
            Request.addProperty("NotificationBody", mbody.getText().toString());
            Request.addProperty("NepaliDate", NepaliDate);
            Request.addProperty("EnglishDate", EnglishDate);
            Request.addProperty("flag", "i");
            Request.addProperty("CreatedUserId", ID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //envelope
            envelope.setOutputSoapObject(Request); //Output object
            envelope.dotNet = true;

            androidHttpTransport = new HttpTransportSE(URL); //for Http transportation

            // end_on_process parses responseDump, which HttpTransportSE fills only while debug is
            // on.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, envelope); // soap calling

                return (SoapObject) envelope.getResponse(); // response object
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(final SoapObject response) {
            super.onPostExecute(response);

            try {
                // Copied into the static fields on the UI thread before the response is parsed.
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;
                // A null response means doInBackground caught an exception. In that case the user
                // is told the notification was not sent.
                if (!(response == null)) {

                    // A non-null response object is not examined itself; the outcome is read from
                    // the raw response text.
                    end_on_process();


                } else {
                    Alert.alertwithonebutton(Activity_Schoolnotification.this, "Notification could not be sent.");
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                Alert.alertwithonebutton(Activity_Schoolnotification.this, ex.getMessage());

            }
        }

        /**
         * Reports the server's MESSAGE text. "Notification Created" clears both input fields and
         * shows "Sent Successfully"; any other text is shown in an alert as it stands.
         */
        private void end_on_process() {
            // take the MESSAGE element text out of the raw response dump
            String[] splittedparts = responseDump.split("MESSAGE>");
            // For a dump containing "<MESSAGE>Notification Created</MESSAGE>", the first two parts
            // of the split are "...<" and "Notification Created</", and removing "</" gives
            // "Notification Created". If the dump has no "MESSAGE>", indexing [1] throws and
            // onPostExecute's catch shows the exception message.
            String m = splittedparts[1].replace("</", "");
            // The comparison is exact after trimming, so any other case or wording is shown to the
            // user as the message.
            if (m.toString().trim().equals("Notification Created")) {
                Alert.alertwithonebutton(Activity_Schoolnotification.this, "Sent Successfully");
                mtitle.setText("");
                mbody.setText("");

            } else {
                Alert.alertwithonebutton(Activity_Schoolnotification.this, m);

            }
        }
    }

    /**
     * Sends the notification to one class and section, adding ClassID and SectionID to the fields
     * the whole-school task sends.
     */
    public class sendnotificationtosectionclassapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_Notification = "WebServices/Notification";
        private final String METHOD_NAME_Notification = "Notification";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Notification); //SOAP Request
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("ClassID", classitem);
            // Sectionid comes from the last section selection. The send handler starts this task
            // only when the section spinner has a selected item.
            Request.addProperty("SectionID", Sectionid);
            Request.addProperty("NotificationHeader", mtitle.getText().toString());
            Request.addProperty("NotificationBody", mbody.getText().toString());
            Request.addProperty("NepaliDate", NepaliDate);
            Request.addProperty("flag", "i");
            Request.addProperty("EnglishDate", EnglishDate);
            Request.addProperty("CreatedUserId", ID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //envelope
            envelope.setOutputSoapObject(Request); //Output object
            envelope.dotNet = true;

            androidHttpTransport = new HttpTransportSE(URL); //for Http transportation

            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, envelope); // soap calling

                return (SoapObject) envelope.getResponse(); // response object
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(final SoapObject response) {
            super.onPostExecute(response);

            try {
                // Handled the same way as in the whole-school task: the dump is stored first, and
                // a null response means the call failed.
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;
                if (!(response == null)) {
                    end_on_process();
                } else {
                    Alert.alertwithonebutton(Activity_Schoolnotification.this, "Notification could not be sent.");
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                Alert.alertwithonebutton(Activity_Schoolnotification.this, ex.getMessage());

            }
        }

        /**
         * Parses the same way as in sendnotificationtoallapi: the text after the first "MESSAGE>"
         * marker decides success. A dump without the marker raises an exception, which
         * onPostExecute turns into an alert.
         */
        private void end_on_process() {
            // take the MESSAGE element text out of the raw response dump
            String[] splittedparts = responseDump.split("MESSAGE>");
            String m = splittedparts[1].replace("</", "");
            if (m.toString().trim().equals("Notification Created")) {
                Alert.alertwithonebutton(Activity_Schoolnotification.this, "Sent Successfully");
                mtitle.setText("");
                mbody.setText("");

            } else {
                Alert.alertwithonebutton(Activity_Schoolnotification.this, m);

            }
        }
    }

}
