/*
 * Collects a fee amount, asks the school's SOAP service to open a payment, then passes the
 * returned details to the Khalti checkout with SCT as the only payment preference. It then reports
 * the checkout outcome back to the same service. A button click validates the amount and starts
 * khaltiAPI. Its onPostExecute reads the transaction and product fields and opens the checkout.
 * The checkout listener fills status and mresponse and starts sendresponse. Both tasks read the
 * activity fields SchoolId, ID and the amount field, and sendresponse depends on khaltiAPI having
 * already set transid.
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_sct extends AppCompatActivity {

    ImageView mimg;
    ProgressDialog progressDialog;
    EditText mamount;
    /**
     * Read once in onCreate from the two preference files, defaulting to "0" when a key is absent,
     * and sent with both SOAP requests.
     */
    String SchoolId, ID;
    /**
     * Transaction ID taken from the first service response, or "-" when the service leaves it
     * empty; sent back as TranID in the result report.
     */
    public String transid = "";
    /**
     * Text form of the checkout listener's data map or error map, reported as JsonResponse.
     */
    public String mresponse = "";
    /**
     * ResponseCode for the report: the listener sets "0" on success and "1" on error before
     * sendresponse runs.
     */
    public String status = "0";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_khalti);
        mimg = (ImageView) findViewById(R.id.img_logo);
        mimg.setImageDrawable(this.getDrawable(R.drawable.sct));
        progressDialog = new ProgressDialog(this);
        Button mbutton = (Button) findViewById(R.id.button);
        mamount = (EditText) findViewById(R.id.et_amount);
        progressDialog.setMessage("On process...Please wait");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("SCT Cards");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", 0);
        SharedPreferences sp = getSharedPreferences("Student_information", 0);

        SchoolId = sharedPreferences.getString("SchoolId", "0");
        ID = sp.getString("ID", "0");

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order: empty, below 10, above 5000, then connectivity. Only
                // whole amounts from 10 to 5000 inclusive reach the service; for example "9" is
                // rejected and "10" passes. The text is parsed again for each bound check.
                if (mamount.getText().toString().isEmpty()) {
                    Alert.alertwithonebutton(Activity_sct.this, "Please enter amount.");
                } else {

                    if (Integer.valueOf(mamount.getText().toString()) < 10) {
                        Alert.alertwithonebutton(Activity_sct.this, "Amount cannot be less than 10.");
                    } else {
                        if (Integer.valueOf(mamount.getText().toString()) > 5000) {
                            Alert.alertwithonebutton(Activity_sct.this, "Amount cannot be greater than 5000.");
                        } else {
                            if (CheckNetwork.isConnected(Activity_sct.this)) {

                                // The dialog stays up for the whole request and is dismissed in
                                // khaltiAPI.onPostExecute on each of its branches.
                                progressDialog.show();
                                new khaltiAPI().execute();

                            } else {
                                Alert.alertwithonebutton(Activity_sct.this, "No Internet Connection !!!");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests a fee payment for the stored school, user and entered amount, and on a zero status
     * builds and opens the checkout with the values the service returns.
     */
    private class khaltiAPI extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/FeePaymentSDK";
        private final String METHOD_NAME_GetRefCodeDesc = "FeePaymentSDK";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... voids) {
            SoapObject request = new SoapObject("WebServices", METHOD_NAME_GetRefCodeDesc);
            request.addProperty("SchID", SchoolId);
            request.addProperty("User_ID", ID);
            request.addProperty("Amount", mamount.getText().toString());
            request.addProperty("ProductName", "SDK_FEE_PAYMENT");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            // The dotNet flag makes the ksoap2 envelope serialize the request in the form a .NET
            // web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call("WebServices/FeePaymentSDK", envelope);
                SoapObject resultsRequestSOAP = (SoapObject) envelope.getResponse();
                return resultsRequestSOAP;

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
                    // STATUS_CODE and MESSAGE sit in a nested object at index 0, while Product_ID,
                    // Product_Name, MerchantCode, SecretCode and TransactionID are read from the
                    // top-level result.
                    SoapObject View = (SoapObject) result.getProperty(0);
                    String Status = View.getProperty("STATUS_CODE").toString();
                    if (Status.equals("0")) {
                        String mcode, mget_product_code, mgetmerchantcode, mgetsecretcode;
                        // The literal text "anyType{}" is treated as an empty value. Each field
                        // then falls back to a default: "0" for the product ID and "-" for the
                        // others.
                        if (result.getProperty("Product_ID").toString().equals("anyType{}")) {
                            mcode = "0";
                        } else {
                            mcode = result.getProperty("Product_ID").toString();
                        }
                        if (result.getProperty("Product_Name").toString().equals("anyType{}")) {
                            mget_product_code = "-";
                        } else {
                            mget_product_code = result.getProperty("Product_Name").toString();
                        }
                        if (result.getProperty("MerchantCode").toString().equals("anyType{}")) {
                            mgetmerchantcode = "-";
                        } else {
                            mgetmerchantcode = result.getProperty("MerchantCode").toString();
                        }
                        if (result.getProperty("SecretCode").toString().equals("anyType{}")) {
                            mgetsecretcode = "-";
                        } else {
                            mgetsecretcode = result.getProperty("SecretCode").toString();
                        }

                        if (result.getProperty("TransactionID").toString().equals("anyType{}")) {
                            transid = "-";
                        } else {
                            transid = result.getProperty("TransactionID").toString();
                        }


                        try {

                            // The dialog is closed here so that the checkout screen, not the
                            // dialog, is what the user sees next.
                            progressDialog.dismiss();

                            // Extra data carried with the checkout, holding the school and user
                            // IDs.
                            Map<String, Object> additionalData = new HashMap<String, Object>() {
                                {
                                    put("schoolID", SchoolId);
                                    put("userID", ID);
                                }
                            };

                            // The entered amount is parsed as a long and multiplied by 100, so 250
                            // becomes 25000. The product ID and name come from the service
                            // response.
                            Config config = new Config.Builder(AppUrl.KHALTI_API_KEY, mcode, mget_product_code, Long.valueOf(mamount.getText().toString()) * 100, new OnCheckOutListener() {
                                @Override
                                public void onError(@NonNull String action, @NonNull Map<String, String> errorMap) {

                                    // Both callbacks set status and mresponse before starting
                                    // sendresponse, which reads those fields together with
                                    // transid.
                                    Log.i(action, errorMap.toString());
                                    status = "1";
                                    mresponse = errorMap.toString();

                                    new sendresponse().execute();

                                }

                                @Override
                                public void onSuccess(@NonNull Map<String, Object> data) {

                                    status = "0";
                                    mresponse = data.toString();
                                    new sendresponse().execute();

                                }
                            })
                            .paymentPreferences(new ArrayList<PaymentPreference>() {
                                {

                                    // SCT is the only entry in the preference list.
                                    add(PaymentPreference.SCT);

                                }
                            }).additionalData(additionalData)
                            .build();

                            new KhaltiCheckOut(Activity_sct.this, config).show();
                        } catch (Exception et) {
                            progressDialog.dismiss();
                            Log.i("etaeror",et.getMessage());
                        }

                    } else {
                        // A nonzero STATUS_CODE shows the service's own MESSAGE text instead of
                        // opening the checkout.
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_sct.this, View.getProperty("MESSAGE").toString());
                    }
                } else {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_sct.this, "Unable to process payment. Please try again.");
                }
            } catch (Exception ex) {
                if (getApplicationContext() != null) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_sct.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Sends the checkout outcome to the service with the school, user, transid, status and
     * mresponse fields, plus a paymentType of "3" as given, then shows a toast matching the
     * service's STATUS_CODE.
     */
    private class sendresponse extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/EsewaSDK_Response";
        private final String METHOD_NAME_GetRefCodeDesc = "EsewaSDK_Response";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... voids) {
            SoapObject request = new SoapObject("WebServices", METHOD_NAME_GetRefCodeDesc);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", ID);
            request.addProperty("TranID", transid);
            request.addProperty("paymentType", "3");
            request.addProperty("ResponseCode", status);
            request.addProperty("JsonResponse", mresponse);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);

            androidHttpTransport.debug = true;


            try {
                androidHttpTransport.call("WebServices/EsewaSDK_Response", envelope);
                SoapObject resultsRequestSOAP = (SoapObject) envelope.getResponse();
                return resultsRequestSOAP;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null return makes onPostExecute show the message asking the user to contact the
            // school.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {

                if (result != null) {
                    // Same layout as the first response: the status and message are read from the
                    // nested object at index 0.
                    SoapObject View = (SoapObject) result.getProperty(0);
                    String Status = View.getProperty("STATUS_CODE").toString();
                    if (Status.equals("0")) {
                        // Only a confirmed report clears the amount field; any other outcome
                        // leaves the entered value in place.
                        mamount.setText("");
                        progressDialog.dismiss();
                        Toasty.success(Activity_sct.this, "Payment Success!", Toast.LENGTH_SHORT, true).show();

                    } else {
                        progressDialog.dismiss();
                        Toasty.error(Activity_sct.this, View.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT, true).show();
                    }

                } else {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_sct.this, "Unable to update payment status. Please contact the school.");
                }
            } catch (Exception ex) {
                // Reading errors in the reply end here with the exception message shown as an
                // error toast.
                if (getApplicationContext() != null) {
                    Toasty.error(Activity_sct.this, ex.getMessage(), Toast.LENGTH_SHORT, true).show();
                    progressDialog.dismiss();
                }

            }
        }
    }

}
