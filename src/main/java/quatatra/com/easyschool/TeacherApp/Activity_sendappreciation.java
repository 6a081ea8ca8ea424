/*
 * Lets the user write a title and body for an appreciation addressed to one student and sends it
 * to the school's SOAP web service. The student id arrives in the launching Intent under "userid",
 * and the school id comes from shared preferences. The send button checks both fields and the
 * network before it starts Sumbit_apisync. That task posts the values off the main thread, then
 * reads the raw response XML for a status code and a message. A status of "0" clears the form and
 * confirms the send; any other status shows the server's message.
 */
package quatatra.com.easyschool.TeacherApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_sendappreciation extends AppCompatActivity{

    /**
     * Read from the "School_information" preferences in onCreate, defaulting to "0" when absent,
     * and sent as SchID.
     */
    public String SchoolId;
    EditText mtitle,mdetail;
    private static String requestDump = "";
    /**
     * Raw XML of the most recent response, copied from the transport after each call;
     * end_on_process takes the status and message from this text rather than from the parsed
     * SoapObject.
     */
    private static String responseDump= "";
    String Userid;
    Bundle intentExtras;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_sendappreciation);

        intentExtras = getIntent().getExtras();
        // The student list screen puts the trimmed first "|"-separated part of the tapped
        // student's code here.
        Userid = intentExtras.getString("userid");

        mtitle = findViewById(R.id.et_tittle);
        mdetail = findViewById(R.id.et_body);

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId","0");



        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Send Appreciation");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty title, then empty detail, then connectivity, and the
                // request starts only when all pass; text made only of spaces counts as not empty.
                if (mtitle.getText().toString().isEmpty())
                    Alert.alertwithonebutton(Activity_sendappreciation.this,"Title is empty.");
                else if (mdetail.getText().toString().isEmpty())
                    Alert.alertwithonebutton(Activity_sendappreciation.this,"Detail is empty.");
               else if (CheckNetwork.isConnected(Activity_sendappreciation.this)) {

                new Sumbit_apisync().execute();
            }
            else {
                Alert.alertwithonebutton(Activity_sendappreciation.this,getString(R.string.btn_nointernetmsg));
            }

            }
        });


    }




    /**
     * Runs one send: doInBackground builds and posts the request off the main thread, and
     * onPostExecute handles the result on it. The transport is kept as a field so onPostExecute
     * can read its dumps.
     */
    public class Sumbit_apisync extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_AppreciationList = "WebServices/AppreciationList";
        private final String METHOD_NAME_AppreciationList = "AppreciationList";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Create request
            SoapObject request = new SoapObject(NAMESPACE, "AppreciationList");

            //parameter pass
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", Userid);
            request.addProperty("AppreciationTitle", mtitle.getText().toString());
            request.addProperty("AppreciationBody", mdetail.getText().toString());
            request.addProperty("flag", "i");


            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Encodes the request in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps requestDump and responseDump, which onPostExecute
            // copies and end_on_process parses.
            androidHttpTransport.debug = true;

            try {
                // Invoke request
                androidHttpTransport.call("WebServices/AppreciationList", envelope);
                // Get the response
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(SoapObject value) {
            super.onPostExecute(value);

            try {
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;
                // A null result means the call threw in doInBackground, and the user is then told
                // that sending failed.
                if (value != null)
                    end_on_process();
                else
                    Alert.alertwithonebutton(Activity_sendappreciation.this,"Appreciation could not be sent.");

            } catch (Exception e) {
                // Also catches parse failures in end_on_process, such as a response with no
                // MESSAGE or STATUS_CODE element: split then returns one element, so index 1
                // throws, and the exception text is shown.
                Alert.alertwithonebutton(Activity_sendappreciation.this,e.getMessage());
            }
        }
                private void end_on_process() {

            // Example: for "<MESSAGE>Saved</MESSAGE>", splitting on "MESSAGE>" gives "<",
            // "Saved</", ""; element 1 with "</" removed is "Saved". Only the first occurrence is
            // used.
            String message = responseDump.split("MESSAGE>")[1].replace("</", "");

            // Same split on "STATUS_CODE>", trimmed; only the exact text "0" counts as success.
            if (responseDump.split("STATUS_CODE>")[1].replace("</", "").toString().trim().equals("0")){
                // Clearing both fields and focusing the title lets the user write another
                // appreciation for the same student without leaving the screen.
                mtitle.setText("");
                mdetail.setText("");
                mtitle.requestFocus();
                Alert.alertwithonebutton(Activity_sendappreciation.this,"Appreciation sent") ;
            }
            else {
                Alert.alertwithonebutton(Activity_sendappreciation.this,message) ;
            }

        }
    }


}
