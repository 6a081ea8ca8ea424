/*
 * Shows a school's bus routes from a local SQLite table: a spinner lists the stored bus keys, and
 * picking one fills the container with one row per stop and shows the driver's name. When the
 * network check passes, at creation and on swipe-refresh, an AsyncTask sends the school id from
 * shared preferences to the GetBusRoute SOAP service. It then replaces the table's rows with the
 * response and calls populate to rebuild the spinner. The call button looks up the driver number
 * for the bus in the busid field, which the spinner listener sets, and two other buttons open the
 * map and tracker screens.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Busroute.BusRouteInfo;
import quatatra.com.easyschool.Db_fold.Busroute.Busroute_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.GPS.Activity_gps_tracker;
import quatatra.com.easyschool.GoogleMap.Activity_busmap;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_busroute extends AppCompatActivity {

    Spinner mspinner;
    Busroute_dbhelper mDbHelper;
    LinearLayout mcontainer;
    TextView dvname, mempty;
    /**
     * busid holds the selected spinner text and is empty until a selection. name and number keep
     * the driver values of the last row read.
     */
    String busid = "", name, number;
    /**
     * Holds the stops of the selected bus. Each selection replaces it, and the call button clears
     * it.
     */
    ArrayList<BusRouteInfo> list2 = new ArrayList<>();
    /**
     * Read in onCreate, with "0" when the preference is missing, and sent to the service as SchID.
     */
    public String SchoolId;

    FloatingActionButton fab;

    SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_busroute);

        mempty=findViewById(R.id.emptytext);

        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler receives
        // uncaught exceptions from every thread, not only this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Activity_busroute.this));

        fab = findViewById(R.id.fab_map);
        mDbHelper = new Busroute_dbhelper(this);
        mspinner = findViewById(R.id.spinner_bus);
        dvname = findViewById(R.id.tv_dvname);
        mcontainer = findViewById(R.id.container);

        // Requests CALL_PHONE up front with request code 0. The result callback is not handled
        // here, so the call button checks the permission again at tap time.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 0);

        }

        // Fills the spinner from rows saved by an earlier sync, so cached routes appear before, or
        // without, any network response.
        populate();

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.btn_busroute);
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be read before the task at the end of onCreate runs, because doInBackground sends
        // SchoolId.
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId", "0");

        mySwipeRefreshLayout=findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload the bus routes after a 2 sec delay
                final Handler handler = new Handler();
                // Runs on the main thread 2000 ms after the swipe. The indicator is switched off
                // at the end of this run, before the task's response has arrived.
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        mySwipeRefreshLayout.setRefreshing(true);
                        if(CheckNetwork.isConnected(Activity_busroute.this)) {
                            new busroute_apisync().execute();
                            // This reads the table before the task has written to it. The fresh
                            // rows reach the spinner only when onPostExecute calls populate.
                            populate();
                        }else{
                            Alert.alertwithonebutton(Activity_busroute.this,getString(R.string.btn_nointernetmsg));
                        }
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000); // 2000 milliseconds 2 sec delay
            }
        });

        mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner text is used as the BusID key, so it must match the stored column
                // exactly. The insert stores BusID 12 with BusNum 5 as "12 ( 5 )", and that full
                // text is what the query needs.
                busid = mspinner.getSelectedItem().toString();

                String query = "select * from Busroute_tb where BusID = ? ";
                Busroute_dbhelper dbHelper = new Busroute_dbhelper(Activity_busroute.this);
                list2 = new ArrayList<>();

                Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, new String[]{busid});

                list2.clear();
                while (cursor.moveToNext()) {
                    BusRouteInfo info = new BusRouteInfo();
                    int ind = cursor.getColumnIndex("BusRouteDetails");
                    info.setBusRouteDetails(cursor.getString(ind));
                    ind = cursor.getColumnIndex("PickTime");
                    info.setPickTime(cursor.getString(ind));
                    ind = cursor.getColumnIndex("DropTime");
                    info.setDropTime(cursor.getString(ind));
                    ind = cursor.getColumnIndex("Drivername");
                    // Every row overwrites name and number, so the label shows the last row's
                    // driver. With no rows, name keeps its earlier value, which is null before any
                    // row has been read.
                    name = cursor.getString(ind);
                    ind = cursor.getColumnIndex("Drivernumber");
                    number = cursor.getString(ind);

                    list2.add(info);
                }
                cursor.close();
                dbHelper.close();
                dvname.setText(" Driver name : " + name);

                // Old stop views are removed before one item view per stop is inflated, in the
                // order the query returns them.
                mcontainer.removeAllViews();
                for (BusRouteInfo hi : list2) {
                    View view1 = LayoutInflater.from(Activity_busroute.this).inflate(R.layout.ly_item_busroutee, null);
                    TextView location = view1.findViewById(R.id.tv_locationn);
                    TextView ptime = view1.findViewById(R.id.tv_picktimee);
                    TextView dtime = view1.findViewById(R.id.tv_droptimee);
                    location.setText(hi.getBusRouteDetails());
                    ptime.setText(hi.getPickTime());
                    dtime.setText(hi.getDropTime());
                    mcontainer.addView(view1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotomap = new Intent(Activity_busroute.this, Activity_busmap.class);
                startActivity(gotomap);
            }
        });

        findViewById(R.id.btn_trackbus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_busroute.this, Activity_gps_tracker.class));
            }
        });


        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Queries the table again at tap time with the current busid instead of using the
                // number field.
                String query = "select * from Busroute_tb where BusID = ? ";
                Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(query, new String[]{busid});

                list2.clear();
                while (cursor.moveToNext()) {

                    int ind = cursor.getColumnIndex("Drivernumber");
                    String num = cursor.getString(ind);

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + num));

                    // Checked on every tap: when the permission is denied, a toast is shown, the
                    // cursor is closed and no call starts.
                    if (ActivityCompat.checkSelfPermission(Activity_busroute.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(Activity_busroute.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        cursor.close();
                        return;
                    }
                    startActivity(callIntent);
                    // Every stop row of the bus holds the same driver: one call is enough.
                    break;
                }
                // Reached when no row matched the key or after the break. If no row matched,
                // nothing is dialled and no message is shown.
                cursor.close();
            }
        });

       // The first sync runs only with a connection. Otherwise the cached rows shown by populate
       // stay on screen.
       if(CheckNetwork.isConnected(this)) {
            new busroute_apisync().execute();
        }

    }

    /**
     * Rebuilds the spinner from dbHelper.getbusid. A non-empty list shows the container and the
     * driver label. An empty list sets an empty adapter, shows the empty text and removes the stop
     * views. Setting a non-empty adapter lets the spinner select its first item, which runs the
     * selection listener that fills the stops.
     */
    public void populate() {
        Busroute_dbhelper dbHelper = new Busroute_dbhelper(Activity_busroute.this);
        List<String> list1 = dbHelper.getbusid();
        if(list1.size() >0){
            ArrayAdapter<String> spnradapter = new ArrayAdapter<String>(Activity_busroute.this,android.R.layout.simple_spinner_item,list1);
            spnradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspinner.setAdapter(spnradapter);

            mcontainer.setVisibility(View.VISIBLE);
            mempty.setVisibility(View.GONE);
            dvname.setVisibility(View.VISIBLE);
        }else{
            dvname.setVisibility(View.GONE);
            mempty.setVisibility(View.VISIBLE);
            list1 = new ArrayList<>();
            ArrayAdapter<String> spnradapter = new ArrayAdapter<String>(Activity_busroute.this,android.R.layout.simple_spinner_item,list1);
            spnradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspinner.setAdapter(spnradapter);

            mcontainer.removeAllViews();

        }
    }


    /**
     * doInBackground only makes the SOAP call, off the main thread. onPostExecute runs on the main
     * thread and does the database writes and view updates, which is why the views can be touched
     * there.
     */
    private class busroute_apisync extends AsyncTask<String,Void,SoapObject> {
        private static final String NAMESPACE = "WebServices";

        private final String URL=AppUrl.mainurl;
        private final String SOAP_ACTION_GetBusRoute = "WebServices/GetBusRoute";
        private final String METHOD_NAME_GetBusRoute = "GetBusRoute";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetBusRoute);

            request.addProperty("SchID", SchoolId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 format the request the way ASP.NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // Makes the transport keep the raw request and response text.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetBusRoute, envelope);

                // Any failure, whether network, SOAP fault or cast, is printed and returns null,
                // and onPostExecute then does nothing, so the user sees no message.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject object) {
            super.onPostExecute(object);

            if (object != null) {
                try {

                    // Property 0 of the response carries STATUS_CODE and MESSAGE, and property 1
                    // carries the list of route items. Only STATUS_CODE "0" is treated as success.
                    SoapObject result = (SoapObject) object.getProperty(0);
                    String Status_CODE = result.getProperty("STATUS_CODE").toString();

                    if (Status_CODE.equals("0")) {
                        SoapObject result1 = (SoapObject) object.getProperty(1);

                        SQLiteDatabase db;
                        db = mDbHelper.getWritableDatabase();
                        // The table is emptied before the rows are inserted, so it holds only the
                        // latest response. All of it is one transaction: if an insert or cast
                        // throws partway through, the catch shows a toast and the previous rows
                        // stay.
                        db.beginTransaction();
                        try {
                        db.execSQL("Delete from Busroute_tb");

                        for (int i = 0; i < result1.getPropertyCount(); i++) {
                            SoapObject routeItem = (SoapObject) result1.getProperty(i);

                            String busid = routeItem.getProperty("BusID").toString();
                            // ksoap2 renders an empty element as the text "anyType{}". Each field
                            // swaps that for a default, so a missing PickTime is stored as "00:00"
                            // and a missing DriverName as "-".
                            if (busid.equals("anyType{}")) {
                                busid = "0";
                            } else {
                                busid = routeItem.getProperty("BusID").toString();
                            }

                            String busdetail = routeItem.getProperty("BusRouteDetails").toString();
                            if (busdetail.equals("anyType{}")) {
                                busdetail = "-";
                            } else {
                                busdetail = routeItem.getProperty("BusRouteDetails").toString();
                            }

                            String pick = routeItem.getProperty("PickTime").toString();
                            if (pick.equals("anyType{}")) {
                                pick = "00:00";
                            } else {
                                pick = routeItem.getProperty("PickTime").toString();
                            }

                            String drop = routeItem.getProperty("DropTime").toString();
                            if (drop.equals("anyType{}")) {
                                drop = "00:00";
                            } else {
                                drop = routeItem.getProperty("DropTime").toString();
                            }

                            String mapdata = routeItem.getProperty("LocationMap").toString();
                            if (mapdata.equals("anyType{}")) {
                                mapdata = "000000,00000";
                            } else {
                                mapdata = routeItem.getProperty("LocationMap").toString();
                            }

                            String dname = routeItem.getProperty("DriverName").toString();
                            if (dname.equals("anyType{}")) {
                                dname = "-";
                            } else {
                                dname = routeItem.getProperty("DriverName").toString();
                            }

                            String dnumber = routeItem.getProperty("DriverNum").toString();
                            if (dnumber.equals("anyType{}")) {
                                dnumber = "0000000000";
                            } else {
                                dnumber = routeItem.getProperty("DriverNum").toString();
                            }

                            String bnum = routeItem.getProperty("BusNum").toString();
                            if (bnum.equals("anyType{}")) {
                                bnum = "0";
                            } else {
                                bnum = routeItem.getProperty("BusNum").toString();
                            }


                            // BusID is stored as the id followed by the bus number in parentheses,
                            // so BusID 12 with BusNum 5 becomes "12 ( 5 )" and is the spinner
                            // text. The number is also stored alone in Busnumber.
                            db.execSQL("insert into Busroute_tb(BusID,BusRouteDetails,PickTime,DropTime,LocationMap,Drivername,Drivernumber,Busnumber) values(?,?,?,?,?,?,?,?)",
                                    new Object[]{busid + " ( " + bnum + " )", busdetail, pick, drop, mapdata, dname, dnumber, bnum});
                        }
                        db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            db.close();
                        }

                        mempty.setVisibility(View.GONE);
                        mcontainer.setVisibility(View.VISIBLE);

                        // Rebuilds the spinner from the new rows, which resets the selection and,
                        // through the listener, the stop list.
                        populate();

                    } else {

                        String msg = result.getProperty("MESSAGE").toString();
                        // Only this exact message clears the table and empties the screen. Any
                        // other non-zero status leaves the cached rows and the views as they are.
                        if (msg.equals("Bus Route not found for the school")){
                            SQLiteDatabase db;
                            db = mDbHelper.getWritableDatabase();
                            db.execSQL("Delete from Busroute_tb");
                            db.close();

                            List<String> list1 = new ArrayList<>();
                            ArrayAdapter<String> spnradapter = new ArrayAdapter<String>(Activity_busroute.this,android.R.layout.simple_spinner_item,list1);
                            spnradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mspinner.setAdapter(spnradapter);

                            dvname.setVisibility(View.GONE);
                            mempty.setVisibility(View.VISIBLE);

                            mcontainer.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Missing properties or failed casts while reading the response end up here
                    // and are shown as a toast with the exception message.
                    if (getApplicationContext()!=null) {
                        Toast.makeText(Activity_busroute.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
