/*
 * Lets a student pay a fee of at least 10 through the Khalti checkout, limited to its
 * mobile-banking option. It reuses the Khalti layout and swaps in a bank logo. On a valid submit,
 * khaltiAPI calls the FeePaymentSDK SOAP method for product and transaction details and opens the
 * checkout. The checkout's callback records the outcome and starts sendresponse, which reports it
 * to EsewaSDK_Response with payment type "1". The transid, status and mresponse fields link the
 * two tasks, and one ProgressDialog spans the flow.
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

public class Activity_mobile_banking extends AppCompatActivity {

    Button btn_pay;
    EditText mamount;
    ImageView mimg;

    ProgressDialog progressDialog;

    /**
     * SchoolId and ID default to "0" when the preference entry is absent. They are used as-is in
     * both SOAP calls and the checkout's extra data.
     */
    String SchoolId,ID;
    /**
     * Written by khaltiAPI and the checkout callbacks, and read later by sendresponse. Each must
     * be set before that task is executed.
     */
    public String transid="";
    public String mresponse="";
    public String status="0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is shared with the wallet screen, and only the logo and toolbar title change
        // here.
        setContentView(R.layout.layout_khalti);
        mimg=findViewById(R.id.img_logo);
        mimg.setImageDrawable(getDrawable(R.drawable.bank));
        // One dialog instance is shared by both background tasks.
        progressDialog = new ProgressDialog(this);
        btn_pay = findViewById(R.id.button);
        mamount = findViewById(R.id.et_amount);

        progressDialog.setMessage("On process...Please wait");
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Mobile Banking");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        SharedPreferences sp = getSharedPreferences("School_information", MODE_PRIVATE);
        SharedPreferences sp2 = getSharedPreferences("Student_information", MODE_PRIVATE);
        SchoolId = sp.getString("SchoolId", "0");
        ID = sp2.getString("ID", "0");


        btn_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The empty check runs first because Integer.valueOf cannot parse empty text. Only
                // a lower bound is checked here: 9 is rejected, while 10 and any larger integer
                // continue.
                if (mamount.getText().toString().isEmpty()) {
                    Alert.alertwithonebutton(Activity_mobile_banking.this, "Please enter amount.");
                }
                else if(Integer.valueOf(mamount.getText().toString())<10){
                    Alert.alertwithonebutton(Activity_mobile_banking.this, "Amount cannot be less than 10.");
                } else {
                   // The dialog is shown before the request starts, and the request is skipped
                   // when there is no connection.
                   if(CheckNetwork.isConnected(Activity_mobile_banking.this)){
                       progressDialog.show();
                       new khaltiAPI().execute();


                   }
                   else Alert.alertwithonebutton(Activity_mobile_banking.this,"No Internet Connection !!!");
                }


            }
        });


    }





    /**
     * Requests payment setup from the school's service, then configures and opens the
     * mobile-banking checkout.
     */
    private class khaltiAPI extends AsyncTask<String, Void, SoapObject> {

        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/" + "FeePaymentSDK";
        private final String METHOD_NAME_GetRefCodeDesc = "FeePaymentSDK";
        HttpTransportSE androidHttpTransport;


        @Override
        protected SoapObject doInBackground(String... params) {


            // Amount is sent as typed, in whole units. The checkout itself receives the paisa
            // value.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            request.addProperty("SchID", SchoolId);//schoolid
            request.addProperty("User_ID", ID);//student id
            request.addProperty("Amount", mamount.getText().toString());// amount
            request.addProperty("ProductName", "SDK_FEE_PAYMENT");



            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding .NET-style SOAP services expect.
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);

            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, soapEnvelope);
                // Any exception becomes a null result, which onPostExecute reports as unable to
                // connect.
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                return response;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;

        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The first property is a nested status object. STATUS_CODE "0" goes on to the
                    // checkout, and other codes show the service's MESSAGE.
                    SoapObject response = (SoapObject) result.getProperty(0);
                    if (response.getProperty("STATUS_CODE").toString().equals("0")) {
                        String ProductName;

                        // ksoap2 gives the text anyType{} for empty elements, so the fallbacks "0"
                        // and "-" are used. These values come from the top-level reply.
                        String Product_ID = result.getProperty("Product_ID").toString().equals("anyType{}") ? "0" : result.getProperty("Product_ID").toString();//product id
                        ProductName = result.getProperty("Product_Name").toString().equals("anyType{}") ? "-" : result.getProperty("Product_Name").toString();//product name
                        if (!result.getProperty("MerchantCode").toString().equals("anyType{}"))
                            result.getProperty("MerchantCode").toString();//merchant code
                        if (!result.getProperty("SecretCode").toString().equals("anyType{}"))
                            result.getProperty("SecretCode").toString();//secret code
                        // Kept in the field for sendresponse, with "-" when the service returned
                        // none.
                        if (result.getProperty("TransactionID").toString().equals("anyType{}"))//transaction id
                            transid = "-";

                        else
                            transid = result.getProperty("TransactionID").toString();//transactionid

                        try {

                            // The dialog is closed before the checkout UI appears.
                            progressDialog.dismiss();


                            // The school and user IDs ride along as extra checkout data. In the
                            // Builder call below, the amount is multiplied by 100, so 1200 becomes
                            // 120000.
                            Map<String, Object> additionalData = new HashMap<String, Object>() {{
                                put("schoolID", SchoolId);
                                put("userID", ID);
                            }};

                            // amount is passed to Khalti in paisa
                            Config config = new Config.Builder(AppUrl.KHALTI_API_KEY, Product_ID, ProductName, (Long.valueOf(mamount.getText().toString()) * 100), new OnCheckOutListener() {
                                // Marks the attempt as failed and stores the error map's text
                                // before starting the report.
                                @Override
                                public void onError(@NonNull String action, @NonNull Map<String, String> errorMap) {
                                    //handle errorMap
                                    Log.i(action, errorMap.toString());

                                    status="1";
                                    mresponse = errorMap.toString();
                                    new sendresponse().execute();
                                }

                                //called when the transaction is successful
                                @Override
                                public void onSuccess(@NonNull Map<String, Object> data) {

                                    //handle success map
                                    status="0";
                                    // status is set back to "0" because the field may still hold
                                    // "1" from an earlier failed attempt in this activity. The
                                    // data map's toString() text is what gets sent.
                                    mresponse = data.toString();
                                    new sendresponse().execute();

                                }
                            }).paymentPreferences(new ArrayList<PaymentPreference>() {{
                                // Restricts the checkout to the mobile-banking option.
                                add(PaymentPreference.MOBILE_BANKING);
                            }}).additionalData(additionalData).build();

                            Log.i("DFsdfdsf",String.valueOf(Long.valueOf(mamount.getText().toString())));
                            // Opening the checkout ends this task. The result arrives later
                            // through the listener.
                            KhaltiCheckOut khaltiCheckOut = new KhaltiCheckOut(Activity_mobile_banking.this, config);
                            khaltiCheckOut.show();

                        } catch (Exception e) {
                            // If building or opening the checkout fails, nothing is sent to the
                            // service and the user is asked to retry.
                            progressDialog.dismiss();
                            Alert.alertwithonebutton(Activity_mobile_banking.this, "Unable to start payment. Please try again.");
                            Log.i("etaeror",String.valueOf(e.getMessage()));
                        }

                    } else {
                        // The service rejected the request, and its MESSAGE is shown as-is.
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_mobile_banking.this,response.getProperty("MESSAGE").toString());
                    }
                } else {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_mobile_banking.this, "Unable to connect to server. Please try again.");
                }
            } catch (Exception e) {
                // Catches failures while reading the reply, such as a missing property or a wrong
                // type, and toasts the exception message.
                if (getApplicationContext() != null) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_mobile_banking.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }


        }
    }

    /**
     * Sends the checkout result to the school's service and tells the user whether it was
     * recorded.
     */
    private class sendresponse extends AsyncTask<String, Void, SoapObject> {

        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/" + "EsewaSDK_Response";
        private final String METHOD_NAME_GetRefCodeDesc = "EsewaSDK_Response";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {


            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            request.addProperty("SchID", SchoolId);//schoolid
            request.addProperty("UserID", ID);//student id
            // The field order differs from the wallet screen, but the properties are sent by name.
            request.addProperty("paymentType", "1");// payment type 1 mobile banking
            // This is "-" if the setup reply had no TransactionID.
            request.addProperty("TranID", transid);// transaction id
            request.addProperty("ResponseCode", status);// 0 success, 1 error
            request.addProperty("JsonResponse", mresponse); // checkout response



            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);

            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                return response;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;

        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    SoapObject response = (SoapObject) result.getProperty(0);
                    // A STATUS_CODE of "0" in the nested object confirms the service stored the
                    // payment.
                    if (response.getProperty("STATUS_CODE").toString().equals("0")) {
                         // The amount is cleared only after the service confirms, so an
                         // unconfirmed payment keeps the typed value visible.
                         mamount.setText("");
                        progressDialog.dismiss();
                        Toasty.success(Activity_mobile_banking.this,"Payment Success!",Toast.LENGTH_SHORT,true).show();
                    } else {
                        progressDialog.dismiss();
                        Toasty.error(Activity_mobile_banking.this,response.getProperty("MESSAGE").toString(),Toast.LENGTH_SHORT,true).show();
                    }
                } else {
                    // When the report fails to reach the service or cannot be read, the spinner is
                    // hidden without a message.
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // Shows the exception text when the reply has an unexpected shape.
                if (getApplicationContext() != null) {
                    Toasty.error(Activity_mobile_banking.this,e.getMessage(),Toast.LENGTH_SHORT,true).show();
                    progressDialog.dismiss();
                }

            }


        }
    }

}
