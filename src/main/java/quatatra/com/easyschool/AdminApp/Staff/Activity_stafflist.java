/*
 * Reads the school id saved in the School_information preferences, fetches that school's teacher
 * rows with a background SOAP call, and shows them through the student-list adapter and layout,
 * reused here for teachers. Each reply row is copied into a StudentInfo and collected in
 * stafflist; any field holding the "anyType{}" placeholder of an empty SOAP element becomes "-".
 * The adapter and the tap handler both read stafflist by position. A tap splits the stored texts
 * into login, full name and user id and starts the chosen screen with them as extras. Without a
 * network connection no request is made and only the no-internet button is shown.
 */
package quatatra.com.easyschool.AdminApp.Staff;

import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.Staff.StaffRoutine.Activity_staffroutine;
import quatatra.com.easyschool.AdminApp.StudentInformation.Adapter_studentlist;
import quatatra.com.easyschool.AdminApp.StudentInformation.StudentInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Lists the teachers of the stored school (SectionAndUserList with RefType TEACHER). Tapping a row
 * offers that teacher's profile and weekly routine.
 */
public class Activity_stafflist extends AppCompatActivity {

    /**
     * Shown while the request runs and hidden at the start of onPostExecute, before any result is
     * looked at, so it also goes away when the call fails.
     */
    ProgressBar pog;
    /**
     * Set in onCreate before the task starts, and "0" when no school has been saved; the task
     * reads it on its background thread.
     */
    public String SchoolId;

    ListView mstafflist;
    /**
     * Filled only by onPostExecute, which clears it first so a repeated load does not duplicate
     * rows; the adapter and the item click both index it by position, so they always see the same
     * order.
     */
    ArrayList<StudentInfo> stafflist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_studentlist);

        mstafflist = findViewById(R.id.listviewstudent);
        // Teachers are not grouped by section, so the spinner's container is hidden.
        findViewById(R.id.ly_Spinner).setVisibility(View.GONE);
        pog = findViewById(R.id.progressBar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.adminusers_teacher);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences prefs = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = prefs.getString("SchoolId", "0");
        // The request starts only when connected; otherwise the list stays empty and no adapter is
        // ever set.
        if (CheckNetwork.isConnected(this)) {
            pog.setVisibility(View.VISIBLE);
            new stafflistapisync().execute();
        } else {
            pog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
    }

    /**
     * SectionAndUserList with RefType TEACHER. Rows: RefDesc "<login> | <full name>", RefCode
     * "<user id>", RefType, MobileNum.
     */
    public class stafflistapisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_SectionAndUserList = "WebServices/SectionAndUserList";
        private final String METHOD_NAME_SectionAndUserList = "SectionAndUserList";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SectionAndUserList);
            request.addProperty("SchID", SchoolId);
            request.addProperty("RefType", "TEACHER");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the request in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_SectionAndUserList, envelope);
                // Any transport or parse error is printed and becomes a null result, which
                // onPostExecute reports with a toast.
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            pog.setVisibility(View.GONE);
            try {
                // The reply holds a status object at property 0 and the row list at property 1,
                // and only STATUS_CODE "0" counts as success; a null reply means the call failed,
                // while a non-zero status is shown as an empty list.
                if (soapObject != null
                        && ((SoapObject) soapObject.getProperty(0)).getProperty("STATUS_CODE").toString().equals("0")) {
                    SoapObject obj = (SoapObject) soapObject.getProperty(1);
                    stafflist.clear();
                    for (int i = 0; i < obj.getPropertyCount(); i++) {
                        SoapObject res = (SoapObject) obj.getProperty(i);
                        // ksoap2 renders an empty element as the text "anyType{}", so each field
                        // falls back to "-" when the service sends nothing.
                        String name = res.getProperty("RefDesc").toString().equals("anyType{}") ? "-" : res.getProperty("RefDesc").toString();
                        String id = res.getProperty("RefCode").toString().equals("anyType{}") ? "-" : res.getProperty("RefCode").toString();
                        String type = res.getProperty("RefType").toString().equals("anyType{}") ? "-" : res.getProperty("RefType").toString();
                        String mobile = res.getProperty("MobileNum").toString().equals("anyType{}") ? "-" : res.getProperty("MobileNum").toString();
                        StudentInfo info = new StudentInfo();
                        // Teacher rows reuse StudentInfo: RefCode goes into the id, RefDesc into
                        // the name, RefType into the image slot and MobileNum into the number.
                        info.setStudentid(id);
                        info.setStudentname(name);
                        info.setStudentimage(type);
                        info.setNumber(mobile);
                        stafflist.add(info);
                    }
                    if (stafflist.isEmpty()) {
                        findViewById(R.id.btn_empty).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.btn_empty).setVisibility(View.GONE);
                    }
                    // Runs even for an empty list, so an adapter left from a previous load is
                    // replaced by an empty one.
                    populate();
                } else if (soapObject == null) {
                    Toast.makeText(Activity_stafflist.this, "Could not load the teacher list", Toast.LENGTH_SHORT).show();
                } else {
                    findViewById(R.id.btn_empty).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A reply of an unexpected shape, such as a missing property or a cast of a
                // primitive value to SoapObject, ends here and only the exception message is
                // shown.
                Toast.makeText(Activity_stafflist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        public void populate() {
            // A new adapter is built on every load, and the listener reads stafflist at tap time,
            // so it always matches what the adapter shows.
            mstafflist.setAdapter(new Adapter_studentlist(stafflist, Activity_stafflist.this));
            mstafflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choosescreen(stafflist.get(position));
                }
            });
        }
    }

    /**
     * Asks for the teacher's profile or weekly routine and opens it. The login is the part of
     * RefDesc before "|" (the whole text if there is none), the full name the part after it; the
     * user id is the part of RefCode before "|".
     */
    public void choosescreen(StudentInfo teacher) {
        // For example, a RefCode of "17 | x" gives the user id "17", and a RefCode with no "|" is
        // used whole; a "-" placeholder field gives "-" for login, name and id alike.
        final String[] name = teacher.getStudentname().split("\\|");
        final String userid = teacher.getStudentid().split("\\|")[0].trim();
        final String fullname = name[name.length - 1].trim();
        String[] screens = {getString(R.string.btn_profile), getString(R.string.btn_routine)};
        new AlertDialog.Builder(Activity_stafflist.this)
                .setTitle(fullname)
                .setItems(screens, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Item 0 of the screens array opens the profile and any other index opens
                        // the routine, so the array order must match this test.
                        Intent ii = new Intent(Activity_stafflist.this,
                                which == 0 ? Activity_teacherprofile.class : Activity_staffroutine.class);
                        ii.putExtra("username", name[0].trim());
                        ii.putExtra("fullname", fullname);
                        // Both target screens get the same three extras; Activity_staffroutine
                        // reads "fullname" for its title.
                        ii.putExtra("UserID", userid);
                        startActivity(ii);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }
}
