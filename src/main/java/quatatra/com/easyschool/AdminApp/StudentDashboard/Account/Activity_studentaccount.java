/*
 * Shows one student's account ledger. When the screen opens with a network connection, a
 * background SOAP call (GetAccountDetails) fetches rows for the saved school id and the username
 * passed in the intent. onPostExecute turns each row into an AccountInfo in the shared list.
 * popolatedata then inflates one row view per entry into mcontainer and writes debit, credit and
 * balance totals to three header views. A failed call, a null response or a non-zero status code
 * shows the empty view with zero totals instead.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Account;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Account.AccountInfo;
import quatatra.com.easyschool.Db_fold.Account.Account_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Expects the intent extras username, fullname, classname, sectionname and stdimage. The list
 * field is written only by the background task and read by popolatedata.
 */
public class Activity_studentaccount extends AppCompatActivity {
    TextView mstudentname,mclasssection,mdebit,mcredit,mbalance,mepty,mbalancedr;
    String SchoolId,username,fullname;
    Account_dbhelper account_dbhelper;
    ArrayList<AccountInfo> list=new ArrayList<>();
    TextView mtotaldebit,mtotalcredit;
    ImageView mrefresh;
    ProgressBar prog;
    CircleImageView imgview;
    LinearLayout mcontainer;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_accountdetail);
        account_dbhelper=new Account_dbhelper(this);

        mdebit = findViewById(R.id.tv_debit);
        prog=findViewById(R.id.progessbar);
        mcredit = findViewById(R.id.tv_credit);
        mepty= findViewById(R.id.emptyview);
        mrefresh = findViewById(R.id.btn_refresh);
        mbalance = findViewById(R.id.tv_balance);
        mstudentname = findViewById(R.id.tv_account_studentname);
        mclasssection = findViewById(R.id.tv_account_sectionclass);
        // tv_debit, tv_credit and tv_balance are each looked up twice, so mtotaldebit,
        // mtotalcredit and mbalancedr refer to the same views as mdebit, mcredit and mbalance.
        mtotaldebit = findViewById(R.id.tv_debit);
        mtotalcredit = findViewById(R.id.tv_credit);
        mbalancedr = findViewById(R.id.tv_balance);
        imgview = findViewById(R.id.imgvieww);
        mcontainer=findViewById(R.id.account_container);
        // The refresh button starts hidden, so its click handler further down can only fire once
        // something makes the button visible.
        mrefresh.setVisibility(View.GONE);

        ExceptionHandler handler=new ExceptionHandler(this);
        // This replaces the process-wide default handler for uncaught exceptions on every thread,
        // not just this screen's, and it stays set after the activity finishes.
        Thread.setDefaultUncaughtExceptionHandler(handler);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setTitle(getString(R.string.btn_account));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        SharedPreferences sharedPreferences=getSharedPreferences("School_information", MODE_PRIVATE);
        // When no school id was saved, "0" is used and sent to the service unchanged.
        SchoolId=sharedPreferences.getString("SchoolId", "0");


        Bundle bundle=getIntent().getExtras();
        username=bundle.getString("username");
        fullname=bundle.getString("fullname");
        String classsname=bundle.getString("classname");
        String sectionname=bundle.getString("sectionname");
        mclasssection.setText(classsname+","+sectionname);
        // Picasso loads the image asynchronously from the path or URL in the extra, so the avatar
        // can appear after the text fields.
        Picasso.get().load(bundle.getString("stdimage")).into(imgview);


        // Without a connection no request is made at all; the empty view shows the no-internet
        // text and the totals keep their layout values.
        if (CheckNetwork.isConnected(this))
        {
            prog.setVisibility(View.VISIBLE);
            new account_apisync().execute();
        } else {
            prog.setVisibility(View.GONE);
            mepty.setVisibility(View.VISIBLE);
            mepty.setText(getString(R.string.btn_nointernet));
        }
        mstudentname.setText(fullname);


        mrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old rows are cleared first. With no connection it stops here, leaving an empty
                // container with no message and no progress bar.
                mcontainer.removeAllViews();

                if (CheckNetwork.isConnected(Activity_studentaccount.this)) {
                    new account_apisync().execute();
                }
            }
        });

    }

    /**
     * Runs the SOAP request off the main thread in doInBackground and applies the result on the
     * main thread in onPostExecute. It reads the activity fields SchoolId and username and refills
     * list.
     */
    private class account_apisync extends AsyncTask<String,Void, SoapObject> {
        private final String NAMESPACE="WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GetAccountDetails="WebServices/GetAccountDetails";
        private final String METHOD_NAME_GetAccountDetails="GetAccountDetails";
        HttpTransportSE androidHttpTransport;

        protected SoapObject doInBackground(String... string){

            SoapObject request;
            SoapSerializationEnvelope envelope;
            request=new SoapObject(NAMESPACE,METHOD_NAME_GetAccountDetails);
            request.addProperty("SchID",SchoolId);
            request.addProperty("UserName",username);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding used by .NET web services; SchID and UserName
            // are the parameter names the service receives.
            envelope.dotNet=true;

            //add request
            envelope.setOutputSoapObject(request);
            androidHttpTransport=new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            try{
                //service call
                androidHttpTransport.call(SOAP_ACTION_GetAccountDetails,envelope);
                return (SoapObject) envelope.getResponse();
            }catch(Exception e){
                e.printStackTrace();
                // Any network, transport or cast failure becomes null, which onPostExecute handles
                // the same way as an empty result.
                return null;

            }
        }


        @Override
        protected void onPostExecute(SoapObject result){
            super.onPostExecute(result);

            try {
                if (result != null) {
                    // The response is read as property 0 holding a STATUS_CODE element and
                    // property 1 holding the account rows; only "0" counts as success.
                    SoapObject soapstatuscopde = (SoapObject) result.getProperty(0);
                    String statuscode = soapstatuscopde.getProperty("STATUS_CODE").toString();
                    if (statuscode.equals("0"))
                    {
                        prog.setVisibility(View.GONE);
                        final SoapObject accountrows = (SoapObject) result.getProperty(1);
                        // Clearing before the loop keeps a repeated load from appending rows to
                        // the previous result.
                        list.clear();
                        for (int i = 0; i < accountrows.getPropertyCount(); i++)
                        {
                            final SoapObject account = (SoapObject) accountrows.getProperty(i);

                            // An empty element prints as "anyType{}" and is stored as "-", which
                            // amount() and popolatedata treat as no amount. For example, an absent
                            // Debit becomes "-", adds 0 to the total and is displayed as "-".
                            String NepaliDate = (account.getProperty("NepaliDate").toString().equals("anyType{}")) ? "-" : account.getProperty("NepaliDate").toString();
                            String Particular = (account.getProperty("Particulars").toString().equals("anyType{}")) ? "-" : account.getProperty("Particulars").toString();
                            String Debit = (account.getProperty("Debit").toString().equals("anyType{}")) ? "-" : account.getProperty("Debit").toString();
                            String Credit = (account.getProperty("Credit").toString().equals("anyType{}")) ? "-" : account.getProperty("Credit").toString();


                            AccountInfo info=new AccountInfo();
                            info.setNepaliDate(NepaliDate);
                            info.setDebit(Debit);
                            info.setCredit(Credit);
                            info.setParticulars(Particular);


                            list.add(info);
                        }
                        mcontainer.setVisibility(View.VISIBLE);
                        mepty.setVisibility(View.GONE);

                       // popolatedata runs inside this try, so a Debit or Credit that is not a
                       // number throws here and lands in the catch, which only hides the progress
                       // bar and shows a toast.
                       popolatedata();
                    }else {
                        prog.setVisibility(View.GONE);
                        // The zero totals are the label string followed by a fixed "Rs 00.00"
                        // text, not a formatted number.
                        mdebit.setText(getString(R.string.btn_totaldebit)+"Rs 00.00");
                        mcredit.setText(getString(R.string.btn_totalcredit)+"Rs 00.00");
                        mbalance.setText(getString(R.string.btn_balancedr)+"Rs 00.00");

                        mcontainer.removeAllViews();
                        mepty.setVisibility(View.VISIBLE);
                        mcontainer.setVisibility(View.GONE);
                    }
                }
                else {
                    prog.setVisibility(View.GONE);
                    mdebit.setText(getString(R.string.btn_totaldebit)+"Rs 00.00");
                    mcredit.setText(getString(R.string.btn_totalcredit)+"Rs 00.00");
                    mbalance.setText(getString(R.string.btn_balancedr)+"Rs 00.00");

                    mcontainer.removeAllViews();
                    mepty.setVisibility(View.VISIBLE);

                    mcontainer.setVisibility(View.GONE);
                }

            }catch (Exception e){
                // Rows already added to the container before the failure stay on screen; only the
                // progress bar and a toast change.
                prog.setVisibility(View.GONE);
                Toast.makeText(Activity_studentaccount.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Converts a stored amount to a number, mapping the "-" placeholder to 0 so that missing
     * values do not break the sums. Any other non-numeric text throws NumberFormatException.
     */
    private double amount(String value) {
        return "-".equals(value) ? 0 : Double.parseDouble(value);
    }

    /**
     * Rebuilds mcontainer from list, one inflated row per entry in list order, and accumulates the
     * debit and credit totals as it goes. With an empty list it only clears the container and
     * leaves the empty view and totals as they were.
     */
    public void popolatedata()
    {
        mcontainer.removeAllViews();
        if (list.size() > 0)
        {
            mcontainer.setVisibility(View.VISIBLE);
            mepty.setVisibility(View.GONE);
            double totaldebit = 0;
            double totalcredit = 0;
            for (AccountInfo info : list) {
                // Because it is inflated with a null parent, the root layout parameters of the row
                // are not applied; addView gives the row the container's defaults.
                View view = LayoutInflater.from(this).inflate(R.layout.ly_item_account, null);
                TextView date = view.findViewById(R.id.tv_account_date);
                TextView particular = view.findViewById(R.id.tv_account_particular);
                TextView debit = view.findViewById(R.id.tv_account_debit);
                TextView credit = view.findViewById(R.id.tv_account_credit);

                DecimalFormat formatter = new DecimalFormat("0.00");

                totaldebit = totaldebit + amount(info.getDebit());
                totalcredit = totalcredit + amount(info.getCredit());

                date.setText(info.getNepaliDate());
                particular.setText(info.getParticulars());
                debit.setText("-".equals(info.getDebit()) ? "-" : formatter.format(Double.valueOf(info.getDebit())));
                credit.setText("-".equals(info.getCredit()) ? "-" : formatter.format(Double.valueOf(info.getCredit())));

                mcontainer.addView(view);
                // The header labels are rewritten on every pass, so after the last row they show
                // the full totals. For example, rows with Debit 500 and "-" and Credit "-" and 200
                // end as debit 500.00, credit 200.00 and balance 300.00.
                mdebit.setText(getString(R.string.btn_totaldebit) + "Rs " + new DecimalFormat("0.00").format(totaldebit));
                mcredit.setText(getString(R.string.btn_totalcredit) + "Rs " + new DecimalFormat("0.00").format(totalcredit));
                // Balance is debit minus credit, so it goes negative when credits are larger: a
                // debit of 100 and a credit of 150 give -50.00.
                mbalance.setText(getString(R.string.btn_balancedr) + "Rs " + new DecimalFormat("0.00").format(totaldebit - totalcredit));
            }
        }
    }
}
