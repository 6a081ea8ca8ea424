/*
 * Shows the appreciations, each a title and detail, for the student whose ID is stored in
 * SharedPreferences, drawn from the local table appreciationlist_tb. appreciationlist_apisync
 * calls the AppreciationList SOAP method, replaces the table's rows and calls populate, which
 * rebuilds the list or shows the empty view. onCreate starts the fetch when online and shows
 * cached rows at once. A pull-to-refresh, allowed only while the list is at its top, repeats the
 * fetch after a two-second delay.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.appreciation.Adapter_appreciation;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Appreciation.Appreciation_dbhelper;
import quatatra.com.easyschool.Db_fold.Appreciation.Appreciationinfo;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_appreciation extends AppCompatActivity {


    public String SchoolId,UserID;
    SwipeRefreshLayout mySwipeRefreshLayout;
    Appreciation_dbhelper appreciation_dbhelper;
    /**
     * Assigned on the worker thread in doInBackground; onPostExecute reads its own parameter,
     * which hides this field.
     */
    SoapObject response;
    LinearLayout emptyview;
    ListView myListview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appreciation);

        emptyview=findViewById(R.id.emptyview);
        myListview=findViewById(R.id.apppreciationlist);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        SharedPreferences preferences=getSharedPreferences("Student_information",MODE_PRIVATE);
        SharedPreferences sharedPreferences=getSharedPreferences("School_information",MODE_PRIVATE);
        // A missing ID or SchoolId falls back to "0" and is sent to the server as is.
        UserID=preferences.getString("ID", "0");
        View progressBar = findViewById(R.id.progessbar);
        progressBar.setVisibility(View.GONE);
        SchoolId=sharedPreferences.getString("SchoolId","0");
        // The task starts before appreciation_dbhelper is assigned below. That is still in time,
        // because onPostExecute, which uses the helper, runs on the main thread only after
        // onCreate returns.
        if(CheckNetwork.isConnected(Activity_appreciation.this)){
            new appreciationlist_apisync().execute();
        }
        appreciation_dbhelper=new Appreciation_dbhelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_appreciation);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /**
         *Method to refresh the appreciation list on swipe
         */
        mySwipeRefreshLayout=findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Runs 2000 ms later on the main thread. The spinner is turned off right
                        // after the fetch starts, not when it ends, and populate here redraws the
                        // cached rows; the new rows appear when the task's onPostExecute calls
                        // populate.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //do refresh list from sqlite
                                mySwipeRefreshLayout.setRefreshing(true);
                                if (CheckNetwork.isConnected(Activity_appreciation.this)) {
                                    new appreciationlist_apisync().execute();
                                    populate();
                                } else
                                    Alert.alertwithonebutton(Activity_appreciation.this, getString(R.string.btn_nointernetmsg));
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );
        // This is a second fetch besides the one started above. With AsyncTask's default serial
        // executor they run one after the other, each replacing the table, so the later reply is
        // what stays.
        if(CheckNetwork.isConnected(this)) {
            new appreciationlist_apisync().execute();
        }
        // Shows cached rows right away, before any fetch returns.
        populate();
    }

    /**
     * Looks the views up again and opens a new Appreciation_dbhelper on each call, which also
     * replaces the field the fetch task uses. A non-empty list gets a fresh adapter and scroll
     * listener; an empty one hides the list and shows the empty view.
     */
    public void populate(){
        ListView myListview=findViewById(R.id.apppreciationlist);
        LinearLayout emptyview=findViewById(R.id.emptyview);
        appreciation_dbhelper=new Appreciation_dbhelper(Activity_appreciation.this);
        Appreciation_dbhelper dbhelper=new Appreciation_dbhelper(Activity_appreciation.this);
        ArrayList<Appreciationinfo> appreciationinfoArrayList=dbhelper.getappreciationlist();
        if(appreciationinfoArrayList.size()>0){
            emptyview.setVisibility(View.GONE);
            myListview.setVisibility(View.VISIBLE);
            Adapter_appreciation adapter_common = new Adapter_appreciation(appreciationinfoArrayList, Activity_appreciation.this);
            myListview.setAdapter(adapter_common);
            myListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @SuppressLint("NewApi")
                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Pull-to-refresh is enabled only when the first visible row is index 0 and
                    // its top is not above the list's top. Example: row 0 scrolled up by 30 px has
                    // top -30, so refresh is disabled and the gesture scrolls the list instead.
                    int topRowVerticalPosition =
                            (myListview == null || myListview.getChildCount() == 0) ?
                                    0 : myListview.getChildAt(0).getTop();
                    mySwipeRefreshLayout.setEnabled((i == 0) && (topRowVerticalPosition >= 0));
                }
            });
        }
        else {
            // No scroll listener is attached here, so the swipe layout keeps whatever enabled
            // state it last had.
            emptyview.setVisibility(View.VISIBLE);
            myListview.setVisibility(View.GONE);

        }

    }

    /**
     * Sends SchID and UserID to AppreciationList and mirrors the returned rows into
     * appreciationlist_tb.
     */
    private class appreciationlist_apisync extends AsyncTask<String, Void, SoapObject> {

        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private static final String SOAP_ACTION_AppreciationList = "WebServices/AppreciationList";
        private static final String METHOD_NAME_AppreciationList = "AppreciationList";
        HttpTransportSE androidHttpTransport;
        private appreciationlist_apisync() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            //Create request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_AppreciationList);

            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", UserID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            //this is the actual part that will call the webservice
            try {
                // Any failure is printed and gives a null result, which onPostExecute ignores, so
                // the cached list remains.
                androidHttpTransport.call(SOAP_ACTION_AppreciationList, envelope);
                response = (SoapObject) envelope.getResponse();

                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);


            if (response == null){}
            else{

                try{
                    // Index 0 of the reply carries STATUS_CODE and MESSAGE, and index 1 the rows.
                    // A missing or differently typed child throws into the catch, which toasts the
                    // exception message.
                    SoapObject soapChild=(SoapObject)response.getProperty(0);
                    String dsStatusCode=soapChild.getProperty("STATUS_CODE").toString();
                    if(dsStatusCode.equals("0")){

                        SoapObject soaptableChild=(SoapObject)response.getProperty(1);

                        SQLiteDatabase db2= appreciation_dbhelper.getWritableDatabase();
                        // The table is cleared before inserting, so it mirrors only the latest
                        // reply. It is one transaction, so a failure midway keeps the previous rows.
                        db2.beginTransaction();
                        try {
                        db2.execSQL("Delete from appreciationlist_tb");
                        for(int i=0;i<soaptableChild.getPropertyCount();i++){
                            SoapObject soaptable2=(SoapObject)soaptableChild.getProperty(i);

                            // ksoap2 shows an empty element as "anyType{}"; such a title or detail
                            // is stored as "-".
                            String Head=soaptable2.getProperty("AppreciationTitle").toString().equals("anyType{}")?"-":soaptable2.getProperty("AppreciationTitle").toString();
                            String Body=soaptable2.getProperty("AppreciationDetail").toString().equals("anyType{}")?"-":soaptable2.getProperty("AppreciationDetail").toString();


                            // Bound arguments keep quotes in the text from breaking the insert.
                            db2.execSQL("insert into appreciationlist_tb(Head,Body) values(?,?)", new Object[]{Head, Body});

                        }
                        db2.setTransactionSuccessful();
                        } finally {
                            db2.endTransaction();
                            db2.close();
                        }
                        myListview.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.GONE);
                        populate();
                    }else if(soapChild.getProperty("MESSAGE").toString().equals("No Appreciation found for the student")){

                        SQLiteDatabase db2= appreciation_dbhelper.getWritableDatabase();
                        db2.execSQL("Delete from appreciationlist_tb");
                        db2.close();
                        myListview.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e){
                    if(getApplicationContext()!=null ){
                        Toast.makeText(Activity_appreciation.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                    }
                }}
        }
    }
}
