/*
 * Collects a fee amount between 10 and 5000, checks connectivity and asks the school web service
 * over SOAP to open an eSewa fee payment. The click handler shows the progress dialog and starts
 * esewaapi. Its onPostExecute parses the returned product, merchant and transaction fields into
 * activity fields and dismisses the dialog. sendresponse posts transid and response to the
 * server's result method and clears the amount on success. SchoolId and ID come from shared
 * preferences at creation and are sent by both tasks.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_esewa extends AppCompatActivity {
    int REQUEST_CODE_PAYMENT = 12;
    /**
     * esewaapi fills the product, merchant and transaction fields from the server reply, using a
     * default wherever the reply element is empty. transid and response are the values
     * sendresponse sends.
     */
    String SchoolId, ID,Product_ID,Product_Name,MerchantCode,SecretCode,transid,response;
    EditText mamount;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_esewa);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("On process...Please wait");

        SharedPreferences SchoolSP = getSharedPreferences("School_information",MODE_PRIVATE);
        SharedPreferences ID_SP = getSharedPreferences("Student_information",MODE_PRIVATE);
        // Missing preference entries fall back to "0", and that value is sent as the school or
        // user ID.
        SchoolId = SchoolSP.getString("SchoolId","0");
        ID = ID_SP.getString("ID","0");

        Button mbutton = findViewById(R.id.button);
        Toolbar toolbar=findViewById(R.id.toolbar);
        // The title comes from a string resource, not a literal as on the Connect IPS screen.
        toolbar.setTitle(getString(R.string.btn_esewa));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        mamount=findViewById(R.id.et_amount);

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, below 10, above 5000, then connectivity. For example
                // 4999 passes, while 5001 is rejected before any request is made.
                if (mamount.getText().toString().isEmpty())
                {
                    Alert.alertwithonebutton(Activity_esewa.this,"Please enter amount.");
                }
                else if ((Integer.valueOf(mamount.getText().toString()))<10)
                {
                    Alert.alertwithonebutton(Activity_esewa.this,"Amount cannot be less than 10.");
                }
                else if ((Integer.valueOf(mamount.getText().toString()))>5000)
                {
                    Alert.alertwithonebutton(Activity_esewa.this,"Amount cannot be greater than 5000.");
                }
                else {
                    if (CheckNetwork.isConnected(Activity_esewa.this))
                    {
                        // The try covers only starting the task; errors inside the task are
                        // handled in its own callbacks.
                        try {
                            progressDialog.show();
                            new esewaapi().execute();
                        }catch (Exception e){
                            progressDialog.dismiss();
                            Log.i("toperror",e.getMessage());
                        }

                    }
                    else {
                        Alert.alertwithonebutton(Activity_esewa.this,"No Internet Connection !!!");
                    }
                }
            }
        });
    }

    /**
     * Registers the fee payment with the server through the EsewaFeePayment method and stores the
     * returned payment details in the activity's fields.
     */
    private class esewaapi extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl; //web service URL
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/EsewaFeePayment";
        private final String METHOD_NAME_GetRefCodeDesc = "EsewaFeePayment";


        @Override
        protected SoapObject doInBackground(String... params) {
            // The amount goes as the raw typed text, and ProductName is the fixed tag
            // SDK_FEE_PAYMENT, the same tag the Connect IPS request sends.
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
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope); //call the web service
                // A SOAP fault, an I/O error or a reply that is not an object is caught below and
                // becomes null.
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
                    // STATUS_CODE is read from the first child, while the product, merchant and
                    // transaction fields come from the outer result by name.
                    SoapObject jsonarray=(SoapObject) result.getProperty(0);
                    if (jsonarray.getProperty("STATUS_CODE").toString().equals("0"))
                    {

                        // kSOAP2 shows an empty element as anyType{}. Such fields get "0" for
                        // Product_ID and "-" for the rest, so none of them keeps that literal
                        // text.
                        if ((result.getProperty("Product_ID")).toString().equals("anyType{}")) {
                            Product_ID="0";
                        } else
                        {
                            Product_ID = result.getProperty("Product_ID").toString();
                        }
                        if ((result.getProperty("Product_Name")).toString().equals("anyType{}")) {
                            Product_Name="-";
                        } else
                        {
                            Product_Name = result.getProperty("Product_Name").toString();
                        }
                        if ((result.getProperty("MerchantCode")).toString().equals("anyType{}")) {
                            MerchantCode="-";
                        } else
                        {
                            MerchantCode = result.getProperty("MerchantCode").toString();
                        }
                        if ((result.getProperty("SecretCode")).toString().equals("anyType{}")) {
                            SecretCode="-";
                        } else
                        {
                            SecretCode = result.getProperty("SecretCode").toString();
                        }
                        if ((result.getProperty("TransactionID")).toString().equals("anyType{}")) {
                            transid="-";
                        } else
                        {
                            transid = result.getProperty("TransactionID").toString();
                        }
                        // On success the dialog is dismissed and a log line is written; nothing
                        // more is shown to the user here.
                        try {
                            progressDialog.dismiss();
                            Log.i("ramlal","MerchantCode"+"\n");

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Log.i("etaeror",e.getMessage());
                        }
                    }
                    else {
                        progressDialog.dismiss();
                        // The alert text is the MESSAGE property of the outer result.
                        Alert.alertwithonebutton(Activity_esewa.this,result.getProperty("MESSAGE").toString());
                    }
                }
                else {
                    progressDialog.dismiss();
                    // A null result, from any failure in doInBackground, ends in a retry prompt.
                    Alert.alertwithonebutton(Activity_esewa.this,"Unable to process request. Please try again.");
                }
            }
            catch (Exception e)

            {
                // Failures while reading the reply, such as a missing property or a failed cast,
                // dismiss the dialog and show the exception message as a toast.
                if (getApplicationContext()!=null) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_esewa.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }


    }


    /**
     * Reports the payment outcome for transid to the EsewaSDK_Response method, with an empty
     * paymentType and the response field as JsonResponse.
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
            Request.addProperty("paymentType","");
            Request.addProperty("TranID",transid);
            // JsonResponse takes the response field as it stands when the task runs.
            Request.addProperty("JsonResponse",response);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope); //call the web service
                // This local response is the SOAP reply and is separate from the response field
                // sent above.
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

                    // A status of "0" clears the amount field, dismisses the dialog and shows a
                    // success toast.
                    if (job.getProperty("STATUS_CODE").toString().equals("0"))
                    {

                        mamount.setText("");
                        progressDialog.dismiss();
                        Toasty.success(Activity_esewa.this, "Payment Success!", Toast.LENGTH_SHORT, true).show();

                    }
                    else  {
                        progressDialog.dismiss();
                        // The error toast shows the MESSAGE property of the outer result.
                        Toasty.error(Activity_esewa.this, result.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT, true).show();
                    }
                }
                else {
                    // A null reply only dismisses the dialog and gives the user no message.
                    progressDialog.dismiss();
                }
            }
            catch (Exception e)

            {
                // The exception message is shown as an error toast and the dialog is dismissed.
                if (getApplicationContext()!=null) {
                    Toasty.error(Activity_esewa.this, e.getMessage(), Toast.LENGTH_SHORT, true).show();
                    progressDialog.dismiss();
                }
            }
        }


    }
}
