/*
 * Lets a logged-in student change the password. onCreate reads the school id, user name and photo
 * address from shared preferences, and the change button starts ApiAsync only when a network is
 * present, behind a progress dialog that cannot be cancelled. ApiAsync sends a ChangePassword SOAP
 * call, then on the main thread dismisses the dialog, copies the raw request and response text
 * into the static dump fields and reads the reply message out of the response text.
 */
package quatatra.com.easyschool.Login_session;

import android.app.ProgressDialog;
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

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_changepwd extends AppCompatActivity {

    EditText moldpassword,mnewpassword;
    Button mchangepwd;
    CircleImageView mstudentphoto;
    Toolbar mToolbar;
    String SchoolId,Username;
    static ProgressDialog prog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chngpwd);

        moldpassword = findViewById(R.id.et_oldpwd);
        mnewpassword = findViewById(R.id.et_newpwd);
        mchangepwd = findViewById(R.id.btn_changepwd);
        mstudentphoto =findViewById(R.id.stdimg);
        mToolbar = findViewById(R.id.toolbar);

        mToolbar.setTitle(getString(R.string.btn_changepassword));
        // The handler is set for the whole process, not just this screen, so from here on uncaught
        // exceptions on any thread go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences1 = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences2 = getSharedPreferences("stdntlogin_session",Context.MODE_PRIVATE);
        String stdphoto = sharedPreferences.getString("stdntimage","NULL");
        // "0" is the fallback when no school id or user name was saved, and it is sent to the
        // service unchanged.
        SchoolId = sharedPreferences1.getString("SchoolId","0");
        Username = sharedPreferences2.getString("Username","0");

        Picasso.get()
                .load(stdphoto)
                .placeholder(android.R.color.darker_gray)
                .into(mstudentphoto);

        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mchangepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isConnected(Activity_changepwd.this)) {
                    // prog is static and replaced on each click; onPostExecute dismisses whichever
                    // dialog it holds at that moment.
                    prog = new ProgressDialog(Activity_changepwd.this);
                    prog.setMessage(getString(R.string.btn_onprocess));
                    prog.setCancelable(false);
                    prog.show();
                    new ApiAsync().execute();
                }else{
                    Alert.alertwithonebutton(Activity_changepwd.this,getString(R.string.btn_nointernetmsg));
                }
            }
        });
    }

    private class ApiAsync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ChangePassword = "WebServices/ChangePassword";
        private final String METHOD_NAME_ChangePassword = "ChangePassword";
        private static final String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // This runs on a background thread. The old and new passwords are read from the fields
            // as they stand when the task runs, so empty fields are sent as empty strings.
            final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ChangePassword);
            request.addProperty("SchID",SchoolId);
            request.addProperty("UserName",Username);
            request.addProperty("NewPwd",mnewpassword.getText().toString());
            request.addProperty("OldPwd",moldpassword.getText().toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // debug keeps the raw request and response XML, which onPostExecute copies and
            // end_on_process parses.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call( SOAP_ACTION_ChangePassword,envelope);
                // Any failure in the call is printed and the task returns null, which
                // onPostExecute reports with the no-internet message.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // Exceptions here, including those from end_on_process, are shown as an alert carrying
            // the exception message.
            try{
                prog.dismiss();
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;
                if (soapObject != null) {
                    end_on_process();
                } else {
                    Alert.alertwithonebutton(Activity_changepwd.this, getString(R.string.btn_nointernetmsg));
                }
            }catch (Exception e){
                Alert.alertwithonebutton(Activity_changepwd.this,e.getMessage());
            }
        }

        private void end_on_process() {
            // The reply is taken from the raw XML, not the parsed SoapObject. For "<MESSAGE>Change
            // Pwd Success</MESSAGE>", splitting on "MESSAGE>" gives a second piece "Change Pwd
            // Success</", and removing "</" leaves the message. A response without that tag has no
            // res[1], so the access throws and the catch in onPostExecute shows the error.
            String[] res = responseDump.split("MESSAGE>");
            String output = res[1].replace("</","");
            // Only this exact text, after trimming, counts as success. Any other message is shown
            // to the user as the server sent it.
            if(output.trim().toString().equals("Change Pwd Success")){
                mnewpassword.setText("");
                moldpassword.setText("");
                SharedPreferences loginSession = getSharedPreferences("stdntlogin_session",Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = loginSession.edit();
                // The stored password is overwritten with "NULL" rather than the new one, so the
                // saved login no longer holds the old password.
                edit.putString("Password","NULL");
                edit.apply();
                Alert.alertwithonebutton(Activity_changepwd.this,getString(R.string.btn_pwdchange));
            }else {
                Alert.alertwithonebutton(Activity_changepwd.this, output);
            }
        }
    }

    /**
     * These fields are shared by every instance of the activity and keep the last dumps after it
     * is closed.
     */
    private static String requestDump = "";
    private static String responseDump = "";
}
