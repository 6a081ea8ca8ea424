/*
 * Takes a fee amount, asks the school web service over SOAP to open a payment record, then
 * launches the Khalti checkout limited to Connect IPS and reports its outcome back to the service.
 * The click handler validates the amount and starts khaltiAPI. Its onPostExecute builds the
 * checkout from the returned product data, and the checkout callbacks set status and mresponse
 * before starting sendresponse. SchoolId, ID, transid, status and mresponse are fields shared by
 * both tasks, so khaltiAPI must fill transid before sendresponse reads it. The progress dialog
 * shown on click is dismissed on every branch of khaltiAPI's result.
 */
package quatatra.com.easyschool.Payment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.khalti.checkout.helper.Config;
import com.khalti.checkout.helper.KhaltiCheckOut;
import com.khalti.checkout.helper.OnCheckOutListener;
import com.khalti.checkout.helper.PaymentPreference;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_connect_ips extends AppCompatActivity {

    // Variable Declaration
    ProgressDialog progressDialog;
    /**
     * Read from SharedPreferences in onCreate, with "0" when an entry is absent, and sent with
     * both SOAP requests.
     */
    String SchoolId,ID;
    ImageView mimg;
    EditText mamount;
    /**
     * Transaction ID returned by FeePaymentSDK, or "-" when the service sends an empty element;
     * sendresponse forwards it as TranID.
     */
    public String transid="";
    /**
     * Text form of the checkout's success data or error map, which sendresponse sends to the
     * server as JsonResponse.
     */
    public String mresponse="";
    /**
     * Outcome code sent as ResponseCode: "0" after checkout success and "1" after a checkout
     * error.
     */
    public String status="0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_khalti);

        // Declaration of variables
        mimg=findViewById(R.id.img_logo);
        // The layout is shared, so the logo is set here to identify the screen as Connect IPS.
        mimg.setImageDrawable(getDrawable(R.drawable.connect_ips));

        progressDialog = new ProgressDialog(this);
        Button mbutton=findViewById(R.id.button);
        mamount=findViewById(R.id.et_amount);
        progressDialog.setMessage("On process...Please wait");
        Toolbar toolbar=findViewById(R.id.toolbar);

        // Toolbar settings
        toolbar.setTitle("Connect IPS");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If these preference entries were not written earlier, the "0" defaults are what the
        // server receives as school and user ID.
        SharedPreferences SchoolSP = getSharedPreferences("School_information",MODE_PRIVATE);
        SharedPreferences ID_SP = getSharedPreferences("Student_information",MODE_PRIVATE);
        SchoolId = SchoolSP.getString("SchoolId","0");
        ID = ID_SP.getString("ID","0");

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, then an integer value below 10, then
                // connectivity. For example 9 is rejected and 10 passes. No upper limit is applied
                // on this screen.
                if (mamount.getText().toString().isEmpty())
                {
                    Alert.alertwithonebutton(Activity_connect_ips.this,"Please enter amount.");
                }
                else if ((Integer.valueOf(mamount.getText().toString()))<10)
                {
                    Alert.alertwithonebutton(Activity_connect_ips.this,"Amount cannot be less than 10.");
                }
                else {
                    if (CheckNetwork.isConnected(Activity_connect_ips.this))
                    {
                        // Shown before the task starts; khaltiAPI's onPostExecute dismisses it on
                        // each of its branches.
                        progressDialog.show();
                        new khaltiAPI().execute();
                    }
                    else {
                        Alert.alertwithonebutton(Activity_connect_ips.this,"No Internet Connection !!!");
                    }
                }
            }
        });
    }


    /**
     * First SOAP call: registers the fee payment with the server and, when the status is "0",
     * opens the Khalti checkout with the returned product data.
     */
    private class khaltiAPI extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl; //web service URL
        /**
         * The SOAP action is the namespace plus the method name, so the action and method
         * constants must change together.
         */
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/FeePaymentSDK";
        private final String METHOD_NAME_GetRefCodeDesc = "FeePaymentSDK";


        @Override
        protected SoapObject doInBackground(String... params) {
            // The amount goes as the raw typed text, and ProductName is the fixed tag
            // SDK_FEE_PAYMENT.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            Request.addProperty("SchID", SchoolId); //sending propertise to web service
            Request.addProperty("User_ID",ID);
            Request.addProperty("Amount",mamount.getText().toString());
            Request.addProperty("ProductName","SDK_FEE_PAYMENT");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes kSOAP2 serialize the request in the style ASP.NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, kSOAP2 keeps the raw request and response dumps on the transport
            // object.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope); //call the web service
                // Any transport, parse or cast failure, including a reply that is not an object,
                // is caught below and turns into null, which onPostExecute reports as a connection
                // failure.
                SoapObject response = (SoapObject) envelope.getResponse(); //getting response from web service
                return response;


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null )
                {
                    // The first child holds STATUS_CODE and MESSAGE, while the product and
                    // transaction fields are read by name from the outer result.
                    SoapObject jsonarray=(SoapObject) result.getProperty(0);
                    if (jsonarray.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        String PID,PName,MCode,Secode;

                        // kSOAP2 renders an empty element as the text anyType{}. Each field is
                        // checked for it and given a default instead: "0" for the product ID and
                        // "-" for the name and transaction ID.
                        if ((result.getProperty("Product_ID")).toString().equals("anyType{}")) {
                            PID="0";
                        } else
                        {
                            PID = result.getProperty("Product_ID").toString();
                        }
                        if ((result.getProperty("Product_Name")).toString().equals("anyType{}")) {
                            PName="-";
                        } else
                        {
                            PName = result.getProperty("Product_Name").toString();
                        }
                        if (!(result.getProperty("MerchantCode")).toString().equals("anyType{}")) {
                            MCode = result.getProperty("MerchantCode").toString();
                        }
                        if (!(result.getProperty("SecretCode")).toString().equals("anyType{}")) {
                            Secode = result.getProperty("SecretCode").toString();
                        }
                        if ((result.getProperty("TransactionID")).toString().equals("anyType{}")) {
                            transid="-";
                        } else
                        {
                            transid = result.getProperty("TransactionID").toString();
                        }

                        try {
                            progressDialog.dismiss();

                                // Extra data handed to the checkout so the payment carries the
                                // school and student IDs. It is built as an anonymous HashMap
                                // subclass whose initializer block fills it.
                                final HashMap<String, Object> addinfo = new HashMap<String, Object>() {
                                    {
                                        put("schoolID", SchoolId);
                                        put("userID", ID);
                                    }
                                };

                            Log.i("DFsdfdsf", String.valueOf(Long.valueOf(mamount.getText().toString())));
                            // The amount is parsed again as a Long and multiplied by 100, so an
                            // entry of 250 becomes 25000 in the config. The key comes from AppUrl,
                            // and PID and PName come from the reply above.
                            Config config = new Config.Builder(AppUrl.KHALTI_API_KEY, PID, PName, ((Long.valueOf(mamount.getText().toString())))*100, new OnCheckOutListener() {
                                @Override
                                public void onSuccess(@NonNull Map<String, Object> data) {
                                    // Both callbacks store the outcome in the shared fields before
                                    // starting sendresponse, so the server is told about failures
                                    // as well as successes.
                                    status = "0";
                                    mresponse = data.toString();
                                    new sendresponse().execute();
                                }

                                @Override
                                public void onError(@NonNull String action, @NonNull Map<String, String> errorMap) {
                                    Log.i(action, errorMap.toString());
                                    status = "1";
                                    mresponse = errorMap.toString();
                                    new sendresponse().execute();
                                }
                            })
                                    .paymentPreferences(new ArrayList<PaymentPreference>() {{
                                        add(PaymentPreference.CONNECT_IPS);
                                    }})
                                    .additionalData(addinfo) // Optional values
                                    .build();
                            // The checkout opens over this activity; the callbacks above run when
                            // it reports a result.
                            KhaltiCheckOut khaltiCheckOut = new KhaltiCheckOut(Activity_connect_ips.this, config);
                            khaltiCheckOut.show();

                        } catch (Exception e) {
                            // If building or showing the checkout fails, nothing is sent to the
                            // server and the user is asked to retry.
                            progressDialog.dismiss();
                            Log.i("etaeror",String.valueOf(e.getMessage()));
                            Alert.alertwithonebutton(Activity_connect_ips.this,"Unable to open payment. Please try again.");
                        }

                    }
                    else {
                        // A non-zero STATUS_CODE shows the server's own MESSAGE text from the
                        // first child.
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_connect_ips.this,jsonarray.getProperty("MESSAGE").toString());
                    }
                }
                else {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_connect_ips.this,"Unable to connect to server. Please try again.");
                }
            }
            catch (Exception e)

            {
                // Unexpected failures while reading the reply, such as a missing property, end up
                // here. The dialog is dismissed and the exception message is shown as a toast.
                if (getApplicationContext()!=null) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_connect_ips.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    /**
     * Second SOAP call: reports the checkout outcome (transid, status, mresponse) to the
     * EsewaSDK_Response method, the same method the eSewa screen's report uses.
     */
    private class sendresponse extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl; //web service URL
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/EsewaSDK_Response";
        private final String METHOD_NAME_GetRefCodeDesc = "EsewaSDK_Response";


        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            Request.addProperty("SchID", SchoolId); //sending propertise to web service
            Request.addProperty("UserID",ID);
            Request.addProperty("TranID",transid);
            Request.addProperty("ResponseCode",status);
            // This screen always sends paymentType "2", while the eSewa screen's report sends an
            // empty value.
            Request.addProperty("paymentType","2");
            Request.addProperty("JsonResponse",mresponse);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope); //call the web service
                SoapObject response = (SoapObject) envelope.getResponse(); //getting response from web service

                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null )
                {
                    SoapObject job = (SoapObject) result.getProperty(0);

                    // Status is read from the first child, as in khaltiAPI. On "0" the amount
                    // field is cleared so the form is ready for another payment.
                    if (job.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        mamount.setText("");
                        progressDialog.dismiss();
                        Toasty.success(Activity_connect_ips.this, "Payment Success!", Toast.LENGTH_SHORT, true).show();

                    }
                    else  {
                        progressDialog.dismiss();
                        Toasty.error(Activity_connect_ips.this, job.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT, true).show();
                    }
                }
                else {
                    progressDialog.dismiss();
                    // A null reply means the outcome may not be stored on the server even though
                    // the checkout finished, so the user is told to contact the school.
                    Alert.alertwithonebutton(Activity_connect_ips.this,"Unable to record payment result. Please contact the school.");
                }
            }
            catch (Exception e)

            {
                if (getApplicationContext()!=null) {
                    Toasty.error(Activity_connect_ips.this, e.getMessage(), Toast.LENGTH_SHORT, true).show();
                    progressDialog.dismiss();
                }
            }
        }


    }
}
