/*
 * Shows a student's fee ledger as a list of dated rows with total debit, total credit and balance,
 * always built from a local SQLite table read through Account_dbhelper. On create, on resume and
 * on refresh the list is redrawn from that table. When the device is connected, a background SOAP
 * call also fetches the ledger for the stored school and user ids, replaces every row in the
 * table, and then redraws the list. The ids, the class, the section, the name and the photo path
 * come from two SharedPreferences files read once in onCreate and kept in fields that the inner
 * task reads later.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import quatatra.com.easyschool.Payment.Activity_khalti;
import quatatra.com.easyschool.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_accountdetail extends AppCompatActivity {

    /**
     * Each value falls back to "-" when its preference key is missing; SchoolId and Username are
     * sent as the request's SchID and UserName parameters.
     */
    String ClassName, Section, stdntimage, Username, SchoolId;
    Account_dbhelper account_dbhelper;
    TextView mdebit, mcredit, mbalance, mepty;
    ImageView mrefresh;
    TextView mstudentname, mclasssection, mtotaldebit, mtotalcredit, mbalancedr;
    CircleImageView imgview;
    LinearLayout mcontainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_accountdetail);
        account_dbhelper = new Account_dbhelper(this);
        mdebit = findViewById(R.id.tv_debit);
        mcredit = findViewById(R.id.tv_credit);
        mepty = findViewById(R.id.emptyview);
        mrefresh = findViewById(R.id.btn_refresh);
        findViewById(R.id.progessbar).setVisibility(View.GONE);
        mbalance = findViewById(R.id.tv_balance);
        mstudentname = findViewById(R.id.tv_account_studentname);
        mclasssection = findViewById(R.id.tv_account_sectionclass);
        // These fields bind the same views as mdebit, mcredit and mbalance above, so either name
        // updates the same text.
        mtotaldebit = findViewById(R.id.tv_debit);
        mtotalcredit = findViewById(R.id.tv_credit);
        mbalancedr = findViewById(R.id.tv_balance);
        imgview = findViewById(R.id.imgvieww);
        mcontainer = findViewById(R.id.account_container);
        // Installs ExceptionHandler as the process-wide handler for exceptions that no thread
        // catches.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setTitle(getString(R.string.btn_account));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("Student_information", MODE_PRIVATE);
        SharedPreferences sharedPreferencesschool = getSharedPreferences("School_information", MODE_PRIVATE);

        ClassName = sharedPreferences.getString("ClassName", "-");
        Section = sharedPreferences.getString("Section", "-");
        stdntimage = sharedPreferences.getString("stdntimage", "-");
        Username = sharedPreferences.getString("Username_id", "-");
        SchoolId = sharedPreferencesschool.getString("SchoolId", "-");
        String stdntname = sharedPreferences.getString("UserName", "-");

        Picasso.get().load(stdntimage).into(imgview);
        // The fetch runs in the background, so popolatedata below first draws the cached rows; the
        // list is redrawn only if the response arrives and succeeds.
        if (CheckNetwork.isConnected(this)) {
            new account_apisync().execute();
        }

        mstudentname.setText(stdntname);
        mclasssection.setText(ClassName + "," + Section);


        popolatedata();

        mrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The container is cleared here, and popolatedata clears it again, so the click
                // never appends a second copy of the rows.
                mcontainer.removeAllViews();
                if (CheckNetwork.isConnected(Activity_accountdetail.this)) {
                    new account_apisync().execute();
                }

                popolatedata();
            }
        });

        findViewById(R.id.btn_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_accountdetail.this, Activity_khalti.class));
            }
        });

    }

    /**
     * Rebuilds the whole list from the table on each call, inflating one row view per entry while
     * summing the debits and credits as doubles. The three total labels are rewritten on every
     * pass, so after the last row they hold the full sums. A stored amount that is not numeric
     * makes Double.parseDouble throw here, and nothing in this method catches it.
     */
    public void popolatedata() {
        ArrayList<AccountInfo> accountlist = account_dbhelper.getaccountlist();
        mcontainer.removeAllViews();
        // With no rows the labels are set to zero text and the empty view replaces the container.
        if (accountlist.size() > 0) {
            mcontainer.setVisibility(View.VISIBLE);
            mepty.setVisibility(View.GONE);
            double totaldebit = 0;
            double totalcredit = 0;
            for (AccountInfo acountedata : accountlist) {
                View view = LayoutInflater.from(this).inflate(R.layout.ly_item_account, null);
                TextView mnepaali_date = view.findViewById(R.id.tv_account_date);
                TextView mparticular = view.findViewById(R.id.tv_account_particular);
                TextView mitemdebit = view.findViewById(R.id.tv_account_debit);
                TextView mitemcredit = view.findViewById(R.id.tv_account_credit);

                // "0.00" keeps exactly two decimals, e.g. 1234.5 shows as 1234.50 and 7 as 7.00.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                totaldebit = totaldebit+Double.parseDouble(acountedata.getDebit());
                totalcredit = totalcredit+Double.parseDouble(acountedata.getCredit());

                mnepaali_date.setText(acountedata.getNepaliDate());
                mparticular.setText(acountedata.getParticulars());
                mitemdebit.setText(decimalFormat.format(Double.valueOf(acountedata.getDebit())));
                mitemcredit.setText(decimalFormat.format(Double.valueOf(acountedata.getCredit())));

                mcontainer.addView(view);

                mdebit.setText(getString(R.string.btn_totaldebit) + " Rs " + new DecimalFormat("0.00").format(totaldebit));
                mcredit.setText(getString(R.string.btn_totalcredit) + " Rs " + new DecimalFormat("0.00").format(totalcredit));
                // Balance is debit minus credit, e.g. rows (500, 200) and (0, 450) give totals
                // 500.00 and 650.00 and a balance of -150.00.
                mbalance.setText(getString(R.string.btn_balancedr) + " Rs " + new DecimalFormat("0.00").format(totaldebit - totalcredit));


            }
        } else {
                mdebit.setText(getString(R.string.btn_totaldebit) + " Rs 00.00");
                mcredit.setText(getString(R.string.btn_totalcredit) + " Rs 00.00");
                mbalance.setText(getString(R.string.btn_balancedr) + " Rs 00.00");

                mepty.setVisibility(View.VISIBLE);
                mcontainer.removeAllViews();
                mcontainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the cached list is drawn twice at startup,
        // and again when the user returns from the payment screen.
        popolatedata();
    }


    /**
     * Inner task that reads the activity's SchoolId, Username, account_dbhelper and views; it must
     * be created after onCreate has filled them.
     */
    private class account_apisync extends AsyncTask<String, Void, SoapObject> {


        private final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        /**
         * Built as namespace + "/" + method, giving "WebServices/GetAccountDetails".
         */
        private final String SOAP_ACTION_GetAccountDetails = NAMESPACE + "/GetAccountDetails";
        private final String METHOD_NAME_GetAccountDetails = "GetAccountDetails";
        HttpTransportSE androidHttpTransport;


        /**
         * Any failure in the call returns null, which onPostExecute ignores, so the screen keeps
         * showing the cached rows.
         */
        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_GetAccountDetails);
            soapObject.addProperty("SchID", SchoolId);
            soapObject.addProperty("UserName", Username);

            // dotNet = true is set so parameters are serialized the way a .NET service expects.
            SoapSerializationEnvelope soapSerializationenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationenvelope.dotNet = true;
            soapSerializationenvelope.setOutputSoapObject(soapObject);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the ksoap2 transport keeps the raw request and response text.
            androidHttpTransport.debug = true;


            try {
                androidHttpTransport.call(SOAP_ACTION_GetAccountDetails, soapSerializationenvelope);
                return (SoapObject) soapSerializationenvelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            // The response holds a status object at index 0, with STATUS_CODE and MESSAGE, and the
            // row list at index 1; only code "0" counts as success.
            if (soapObject != null) {
                try {
                    SoapObject STATUS = (SoapObject) soapObject.getProperty(0);
                    String returnstatus = STATUS.getProperty("STATUS_CODE").toString();
                    if (returnstatus.equals("0")) {

                        SoapObject accountlist = (SoapObject) soapObject.getProperty(1);

                        ArrayList<Object[]> rows = new ArrayList<>();

                        // Each child is read as a SoapObject with NepaliDate, Particulars, Debit
                        // and Credit properties, and a missing property throws into the catch
                        // below.
                        for (int i = 0; i < accountlist.getPropertyCount(); i++) {
                            SoapObject s1 = (SoapObject) accountlist.getProperty(i);

                            String nepalidate = s1.getProperty("NepaliDate").toString();
                            // ksoap2 renders an empty element as "anyType{}", so each field gets a
                            // default: date "0000/00/00", particulars "-", and amounts "0" so that
                            // popolatedata can still parse them.
                            if (nepalidate.equals("anyType{}")) {
                                nepalidate = "0000/00/00";
                            } else {
                                nepalidate = s1.getProperty("NepaliDate").toString();
                            }
                            String particular = s1.getProperty("Particulars").toString();
                            if (particular.equals("anyType{}")) {
                                particular = "-";
                            } else {
                                particular = s1.getProperty("Particulars").toString();
                            }
                            String debit = s1.getProperty("Debit").toString();
                            if (debit.equals("anyType{}")) {
                                debit = "0";
                            } else {
                                debit = s1.getProperty("Debit").toString();
                            }
                            String credit = s1.getProperty("Credit").toString();
                            if (credit.equals("anyType{}")) {
                                credit = "0";
                            } else {
                                credit = s1.getProperty("Credit").toString();
                            }

                            // Rows are gathered in memory first, so a cast or parse failure
                            // partway through the list jumps to the catch before the table is
                            // touched.
                            rows.add(new Object[]{nepalidate, particular, debit, credit});
                        }

                        // The table is emptied and refilled with the server's rows in response
                        // order, using bound parameters; the server's list becomes the whole
                        // cache, duplicates included.
                        SQLiteDatabase deletedb = account_dbhelper.getWritableDatabase();
                        deletedb.execSQL("Delete from account_tb");
                        for (Object[] row : rows) {
                            deletedb.execSQL("insert into account_tb(nepalidate,particular,debit,credit) values(?,?,?,?)",
                                    row);
                        }
                        deletedb.close();

                        mcontainer.setVisibility(View.VISIBLE);
                        mepty.setVisibility(View.GONE);
                        // Redraws from the table just written rather than from the response
                        // objects, so the display and the cache stay the same.
                        popolatedata();
                    } else {
                        String errormessage = STATUS.getProperty("MESSAGE").toString();
                        // The cache is cleared only when MESSAGE equals exactly "Technical
                        // Error:"; any other failing status leaves the table and the views
                        // unchanged.
                        if (errormessage.equals("Technical Error:")) {

                            SQLiteDatabase deletedb = account_dbhelper.getWritableDatabase();
                            deletedb.execSQL("Delete from account_tb");
                            deletedb.close();

                            mdebit.setText(getString(R.string.btn_totaldebit) + "Rs 00.00");
                            mcredit.setText(getString(R.string.btn_totalcredit) + "Rs 00.00");
                            mbalance.setText(getString(R.string.btn_balancedr) + "Rs 00.00");

                            mcontainer.removeAllViews();
                            mepty.setVisibility(View.VISIBLE);
                            mcontainer.setVisibility(View.GONE);
                        }
                    }

                }catch (Exception e){

                   // Errors thrown while reading the response or writing the table are shown as a
                   // short toast with the exception's message instead of ending the activity.
                   if (getApplicationContext() != null){
                       Toast.makeText(Activity_accountdetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                   }
                }
            }
        }

    }
}
