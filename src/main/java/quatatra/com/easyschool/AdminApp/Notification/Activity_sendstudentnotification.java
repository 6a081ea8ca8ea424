/*
 * Lets an admin write a title and message and send them to one user as a notification through a
 * SOAP web service. onCreate reads the school id and sender id from shared preferences and the
 * target user id from the launching intent, and builds today's Gregorian and Nepali date strings
 * once. The send button checks both fields and connectivity before it starts sendnotificationapi.
 * That task builds the Notification request from the activity's fields on a background thread.
 * onPostExecute reads the outcome text from the transport's raw response dump and clears the
 * inputs only on "Notification Created".
 */
package quatatra.com.easyschool.AdminApp.Notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.Home_calendar.NepaliTranslator;
import quatatra.com.easyschool.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_sendstudentnotification extends AppCompatActivity {
    Button msend;
    EditText mtitle,mbody;
    /**
     * ID is the recipient from the UserID intent extra, senderid the id stored in
     * Student_information, and SchoolId the id stored in School_information; all three are set in
     * onCreate and read later by the background request.
     */
    String ID,senderid,SchoolId;
    Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sendnotification);
        mtitle=findViewById(R.id.et_title);
        mbody=findViewById(R.id.et_message);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Send Notification");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // Hides the layout's btn_all button and ly block, which leaves only the title, message and
        // send controls for the one recipient.
        findViewById(R.id.btn_all).setVisibility(View.GONE);
        findViewById(R.id.ly).setVisibility(View.GONE);

        SharedPreferences schooldata = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // Falls back to "0" when no school id is stored, and that value is then sent as SchID.
        SchoolId = schooldata.getString("SchoolId", "0");

        msend=findViewById(R.id.btn_send);

        // The activity must be started with extras, because getExtras() returns null when there
        // are none.
        extras=getIntent().getExtras();
        ID=extras.getString("UserID");

        SharedPreferences loginpreferences=getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        // An empty string is sent as CreatedUserId if no login id is stored.
        senderid=loginpreferences.getString("ID","");

        // Both dates are computed only here, so every send from this screen carries the date from
        // when the screen was opened.
        gettodayenglishdate();gettodaynepalidate();



        msend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The title is checked before the body, so only one alert shows per tap; text made
                // only of spaces is not empty and passes.
                if(mtitle.getText().toString().isEmpty())
                {
                    Alert.alertwithonebutton(Activity_sendstudentnotification.this,"Title is empty.");
                }
                else if(mbody.getText().toString().isEmpty())
                {
                    Alert.alertwithonebutton(Activity_sendstudentnotification.this,"Message is empty.");
                }
                else
                {
                    if(CheckNetwork.isConnected(Activity_sendstudentnotification.this))
                    {
                        // A new task is created for each tap because an AsyncTask instance can be
                        // executed only once.
                        new sendnotificationapi().execute();
                    }
                    else
                    {
                        Alert.alertwithonebutton(Activity_sendstudentnotification.this,getString(R.string.btn_nointernetmsg));
                    }
                }
            }
        });

    }


    String EnglishDate,NepaliDate;
    public Date mToday;
    public void gettodayenglishdate()
    {
        Calendar calendar = Calendar.getInstance();
        java.util.Date currentLocalTime = calendar.getTime();
        // Gives a four-digit year and a two-digit month and day, each part zero-padded.
        DateFormat date = new SimpleDateFormat("yyyy/MM/dd");
        EnglishDate = date.format(currentLocalTime);
    }public void gettodaynepalidate()
    {
        Calendar calendarr = Calendar.getInstance();
        mToday = new Date(calendarr);
        mToday = mToday.convertToNepali();
        String year = String.valueOf(mToday.year);
        String day = String.valueOf(mToday.day);
        if(mToday.month < 10)
        {
            String month = "0" + String.valueOf(mToday.month);
            if(Integer.valueOf(day) < 10)
            {
                NepaliDate = year+"/"+month+"/"+"0"+ NepaliTranslator.getEnglishNumber(day);
            }
            else
            {
                NepaliDate = year+"/"+month+"/"+ NepaliTranslator.getEnglishNumber(day);
            }
        }
        else
        {
            String month = String.valueOf(mToday.month);
            if(Integer.valueOf(day) < 10)
            {
                NepaliDate = year+"/"+month+"/"+"0"+ NepaliTranslator.getEnglishNumber(day);
            }
            else
            {
                NepaliDate = year+"/"+month+"/"+ NepaliTranslator.getEnglishNumber(day);
            }
        }
    }


    /**
     * Static, so the last dumps are shared by every instance of this activity; onPostExecute sets
     * them again before each parse.
     */
    private static String requestDump = "";
    private static String responseDump = "";

    /**
     * Runs one Notification call; doInBackground reads the two EditTexts when it runs, so the text
     * sent is the text present at that moment.
     */
    public class sendnotificationapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Notification = "WebServices/Notification";
        private final String METHOD_NAME_Notification = "Notification";

        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);

            Request.addProperty("SchID", SchoolId);
            Request.addProperty("UserID",ID);
            Request.addProperty("NotificationHeader", mtitle.getText().toString());
            Request.addProperty("NotificationBody", mbody.getText().toString());
            Request.addProperty("NepaliDate",NepaliDate);
            Request.addProperty("flag","i");
            Request.addProperty("EnglishDate",EnglishDate);
            Request.addProperty("CreatedUserId", senderid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the body in the form .NET services expect, with
            // namespace-qualified parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            // Kept in a field so that onPostExecute can read its dumps after the call.
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true; // keeps requestDump/responseDump, the reply is parsed from the dump
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                // The dumps must be copied here, before end_on_process reads responseDump.
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;

                // A non-null result only means a response body arrived; end_on_process reads the
                // outcome text from responseDump.
                if (result != null) {
                    end_on_process();

                } else {
                    Alert.alertwithonebutton(Activity_sendstudentnotification.this,"Notification could not be sent. Please try again.");
                }

            } catch (Exception e) {
                // Also catches a parse failure from end_on_process, such as a reply with no
                // MESSAGE element, and shows that exception's message.
                Alert.alertwithonebutton(Activity_sendstudentnotification.this,e.getMessage());
            }
        }
        /**
         * Takes the text after the first "MESSAGE>" and strips "</". For a reply holding
         * <MESSAGE>Notification Created</MESSAGE>, index 1 is "Notification Created</", which
         * becomes "Notification Created". When the dump has no "MESSAGE>", index 1 throws and the
         * catch in onPostExecute reports it.
         */
        private void end_on_process() {
            String temp = responseDump.split("MESSAGE>")[1];
            temp = temp.replace("</", "");

            // Only an exact match after trimming counts as success and clears both inputs; any
            // other message text is shown as it was returned.
            if (temp.toString().trim().equals("Notification Created")) {
                Alert.alertwithonebutton(Activity_sendstudentnotification.this,"Sent Successfully");
                mtitle.setText("");
                mbody.setText("");

            } else {
                Alert.alertwithonebutton(Activity_sendstudentnotification.this,temp);

            }
        }

    }
}
