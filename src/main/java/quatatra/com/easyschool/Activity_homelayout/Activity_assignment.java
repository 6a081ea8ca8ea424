/*
 * Shows a class's assignments from a local SQLite cache, picked by Nepali month and day. At start,
 * and on pull-to-refresh, when the network is up, ApiAsync fetches the list for the stored school,
 * class and section over SOAP. It rewrites the assignment_tb rows and reloads the month spinner
 * through loadSpinnerData. Choosing a month fills the day spinner with the distinct days stored
 * for that month; choosing a day turns month and day into a stored date with dayKey and lists that
 * date's rows through Adapter_assignment. onCreate, the listeners and the task share the spinners,
 * list, empty view and profile strings as fields.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.homework.Adapter_assignment;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_dbhelper;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_info;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen that ties three layers together: the SOAP task that fills the cache, the cache-reading
 * methods that fill the two spinners, and the per-day query that fills the list.
 */
public class Activity_assignment extends AppCompatActivity {
    /**
     * Helper kept for the activity's lifetime and used by ApiAsync.onPostExecute for its writes,
     * so it must be created in onCreate before the task can finish. The spinner and list code
     * builds its own short-lived helpers instead.
     */
    Assignment_dbhelper assignment_dbhelper;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Profile values read once in onCreate. ApiAsync sends them as request properties, and year is
     * the first part of every key dayKey builds.
     */
    public String ClassName, Section, SchoolId, year;
    /**
     * Read from the same preferences as the class and section, with the same "0" default when
     * absent.
     */
    public String termidd;
    /**
     * The list and the empty view are switched as a pair by loadSpinnerData and onPostExecute, so
     * that exactly one of them is visible after each update.
     */
    ListView mlist;
LinearLayout mepmtyview;
    /**
     * spner holds month names from the cache; spinner_day holds two-character day numbers taken
     * from stored dates of the chosen month.
     */
    Spinner spner, spinner_day;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView (R.layout.ly_assignment);
        spner = findViewById (R.id.spinner_month);
        spinner_day=findViewById (R.id.spinner_day);
        mepmtyview=findViewById (R.id.emptyview);
        // This replaces the default handler for every thread in the process, not just this screen,
        // and stays in place after the activity finishes.
        Thread.setDefaultUncaughtExceptionHandler (new ExceptionHandler (this));
        Toolbar toolbar = findViewById (R.id.toolbar);
        mlist = findViewById (R.id.list_assignment);

        Date date = new Date (Calendar.getInstance ());
        // This is the Nepali year of today's date. The day query prefixes it to the month and day
        // (dayKey), unless that day is stored only in another year. For example, year 2080,
        // Jestha and day "05" give "2080/02/05".
        year = String.valueOf (date.convertToNepali ().year);

        // Both preference files are private to the app. Every missing entry falls back to the text
        // "0", which is then sent to the server as is.
        SharedPreferences std_info = getSharedPreferences ("Student_information", MODE_PRIVATE);
        SharedPreferences ShCoinfo = getSharedPreferences ("School_information", MODE_PRIVATE);
        ClassName = std_info.getString ("ClassName", "0");
        Section = std_info.getString ("Section", "0");
        SchoolId = ShCoinfo.getString ("SchoolId", "0");
        termidd = std_info.getString ("termid", "0");

        // Created before the task is started, because onPostExecute writes through this field.
        assignment_dbhelper = new Assignment_dbhelper (this);
        // With no connection nothing is fetched and the screen works only from whatever the cache
        // already holds.
        if (CheckNetwork.isConnected (this)) {
            new Activity_assignment.ApiAsync ().execute ();
        }
        // Runs right away, before the task can finish, so the spinners first show the cached data.
        // onPostExecute calls it again once the cache has been rewritten.
        loadSpinnerData ();

        // The toolbar is configured as a plain view here; its title and back icon come from
        // resources.
        toolbar.setTitle (R.string.btn_assignment);
        toolbar.setNavigationIcon (R.drawable.wback);

        toolbar.setNavigationOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                // The back icon closes this screen without touching the cache.
                finish();
            }
        });
        mySwipeRefreshLayout = findViewById (R.id.refreshly);
        // Pull-to-refresh waits two seconds on the main thread, then repeats the fetch that
        // onCreate does.
        mySwipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh () {
                // The Handler is bound to the main looper because it is created on the main
                // thread, so run() may touch views directly.
                new Handler ().postDelayed (new Runnable () {
                    @Override
                    public void run () {
                        // The spinner indicator is turned on and then off again within this same
                        // run, right after the task is started, so it does not wait for the
                        // network result.
                        mySwipeRefreshLayout.setRefreshing (true);
                        if (CheckNetwork.isConnected (Activity_assignment.this)) {
                            // The task and loadSpinnerData start together. loadSpinnerData shows
                            // the cache as it is now, and the task reloads the spinners again in
                            // onPostExecute when new rows arrive.
                            new Activity_assignment.ApiAsync ().execute ();
                            loadSpinnerData ();
                        } else {
                            // Offline refresh shows a one-button alert and leaves the cache and
                            // the spinners as they are.
                            Alert.alertwithonebutton (Activity_assignment.this, getString (R.string.btn_nointernetmsg));

                        }
                        mySwipeRefreshLayout.setRefreshing (false);
                    }
                }, 2000);
            }
        });

        // Month listener: each branch maps one month name to its two-digit number (Baishakh 01
        // through Chaitra 12) and rebuilds the day spinner from the cached dates in that month.
        // Setting a non-empty adapter on spinner_day makes it select its first item, which in turn
        // runs the day listener below.
        spner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener () {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {

                final String Spnerlvl;
                // Text of the chosen month as held by spner's adapter; it is compared against the
                // twelve month names below.
                Spnerlvl = spner.getSelectedItem ().toString ();


                if (Spnerlvl == "Baishakh") {


                    // A fresh helper is used for each selection; getday returns the NepaliDate
                    // values of the cached rows.
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());

                    List<String> labels = new ArrayList<String> ();
                    // Stored dates are expected in the form yyyy/MM/dd, because the code below
                    // slices fixed positions: characters 5 to 7 are the month and 8 to 10 are the
                    // day. A shorter string would make substring throw.
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        // Only the month part is compared, so days from every stored year are
                        // merged. For example, "2080/01/15" and "2079/01/15" both qualify for
                        // Baishakh.
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("01")) {
                            // r becomes "1" when this day is already in labels. Because r is only
                            // ever set to the literal "1", the reference test below compares
                            // against that same interned constant.
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                // Linear duplicate check: with stored dates "2080/01/15",
                                // "2080/01/03", "2079/01/15", the labels become ["15", "03"], kept
                                // in the order getday returned them, not sorted.
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1" : r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same as the Baishakh branch with month "02": collect the distinct days of the
                // cached dates whose month part is "02".
                if (Spnerlvl == "Jestha") {
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());

                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("02")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1" : r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "03".
                if (Spnerlvl == "Asar") {
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("03")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1" : r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "04".
                if (Spnerlvl == "Sharawan") {
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("04")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1" : r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "05".
                if (Spnerlvl == "Bhadra") {

                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("05")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1" : r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "06".
                if (Spnerlvl == "Aswin") {

                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("06")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1" : r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "07".
                if (Spnerlvl == "Kartik") {

                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("07"))
                        {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1":r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "08"; the month name is matched as "Magshir", so the month
                // spinner's text must use that exact spelling.
                if (Spnerlvl== "Magshir"){
                    Assignment_dbhelper dbhelper=new Assignment_dbhelper(getApplicationContext ());
                    List<String> labels=new ArrayList<String> ();
                    List<String> date=dbhelper.getday ();
                    for (int k=0;k<date.size ();k++){
                        if (date.get(k).substring(5,7).toString ().trim ().equals("08")){
                            String r="";
                            for (int p=0;p<labels.size ();p++){
                                r=labels.get(p).toString ().trim ().equals(date.get(k).substring(8,10).toString ().trim ())?"1":r;
                            }
                            if (r!="1"){
                                labels.add(date.get(k).substring(8,10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter=new ArrayAdapter<String>(Activity_assignment.this,android.R.layout.simple_spinner_item,labels);
                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "09".
                if (Spnerlvl== "Poush"){
                    Assignment_dbhelper dbhelper=new Assignment_dbhelper(getApplicationContext ());
                    List<String> labels=new ArrayList<String> ();
                    List<String> date=dbhelper.getday ();
                    for (int k=0;k<date.size ();k++){
                        if (date.get(k).substring(5,7).toString ().trim ().equals("09")){
                            String r="";
                            for (int p=0;p<labels.size ();p++){
                                r=labels.get(p).toString ().trim ().equals(date.get(k).substring(8,10).toString ().trim ())?"1":r;
                            }
                            if (r!="1"){
                                labels.add(date.get(k).substring(8,10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter=new ArrayAdapter<String>(Activity_assignment.this,android.R.layout.simple_spinner_item,labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "10".
                if (Spnerlvl == "Magh") {
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("10")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ()) ? "1":r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "11".
                if (Spnerlvl == "Falgun") {
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("11")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ())?"1":r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);
                }
                // Same steps for month "12", the last month name handled; any other month text
                // leaves the day spinner unchanged.
                if (Spnerlvl == "Chaitra") {
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (getApplicationContext ());
                    List<String> labels = new ArrayList<String> ();
                    List<String> date = dbhelper.getday ();
                    for (int k = 0; k < date.size (); k++) {
                        if (date.get (k).substring (5, 7).toString ().trim ().equals ("12")) {
                            String r = "";
                            for (int p = 0; p < labels.size (); p++) {
                                r = labels.get (p).toString ().trim ().equals (date.get (k).substring (8, 10).toString ().trim ())?"1":r;
                            }
                            if (r != "1") {
                                labels.add (date.get (k).substring (8, 10));
                            }
                        }
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> lvladapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, labels);

                    // Drop down layout style - list view with radio button
                    lvladapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spinner_day.setAdapter (lvladapter);

                }
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {

            }
        });
        // Day listener: reads both spinners, turns the pair into a stored date through dayKey, and
        // lists every cached row whose NepaliDate equals it. Each month branch below differs only
        // in the month number passed to dayKey.
        spinner_day.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener () {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                final String Spnerlvl,Spnerday;
                // The month is read again here rather than passed in, so the list always reflects
                // the current month together with the chosen day.
                Spnerlvl = spner.getSelectedItem ().toString ();
                Spnerday = spinner_day.getSelectedItem ().toString ();
                if (Spnerlvl == "Baishakh") {
                    // Builds the key "year/01/day", for example "2080/01/15". It must equal the
                    // stored NepaliDate text exactly, because the query uses "=" and not a date
                    // comparison (see dayKey).
                    String _day=dayKey("01",Spnerday);
                    // Helper dedicated to this query and closed in the finally block; dayKey has
                    // already opened and closed its own.
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    // The key is bound as a parameter, so no quoting is needed even if the stored
                    // text contains unusual characters.
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            // One Assignment_info per row. The column names read here must match
                            // those written by the insert in onPostExecute, or getColumnIndex will
                            // not find them.
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        // The cursor and the helper are closed on both the normal and the
                        // exception path.
                        cursor.close ();
                        dbhelper.close ();
                    }
                    // This is the same view as the mlist field; it is looked up again here so the
                    // inner scroll listener can capture it as a local.
                    ListView  myListview = findViewById (R.id.list_assignment);


                    // A new adapter replaces the previous day's list; when no row matched, the
                    // list simply shows nothing.
                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                    // The listener keeps swipe-to-refresh from taking over a downward drag while
                    // the list is scrolled away from its top.
                    myListview.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            // Allow pull-to-refresh only when the list is scrolled to the very top
                            int topRowVerticalPosition = (myListview == null || myListview.getChildCount() == 0) ?
                                    0 : myListview.getChildAt(0).getTop();
                            // For example, first visible item 0 with its top at 0 enables refresh.
                            // Item 0 scrolled up by 12 pixels has a top of -12 and disables it, as
                            // does any first visible item above 0.
                            mySwipeRefreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));

                        }
                    });
                }
                // Jestha: same query as above for month "02".
                if (Spnerlvl == "Jestha") {
                    String _day=dayKey("02",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }
                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Asar: same query for month "03".
                if (Spnerlvl == "Asar") {
                    String _day=dayKey("03",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }
                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Sharawan: same query for month "04".
                if (Spnerlvl == "Sharawan") {
                    String _day=dayKey("04",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setAssignmentImage (cursor.getString(cursor.getColumnIndex("AssignmentImage")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }
                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Bhadra: same query for month "05".
                if (Spnerlvl == "Bhadra") {
                    String _day=dayKey("05",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while ((cursor.moveToNext ())) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }

                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Aswin: same query for month "06".
                if (Spnerlvl == "Aswin") {
                    String _day=dayKey("06",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }
                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Kartik: same query for month "07".
                if (Spnerlvl == "Kartik") {
                    String _day=dayKey("07",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentImage (cursor.getString(cursor.getColumnIndex("AssignmentImage")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }

                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);


                }
                // Magshir: same query for month "08".
                if (Spnerlvl == "Magshir") {
                    String _day=dayKey("08",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }

                    ListView   myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Poush: same query for month "09".
                if (Spnerlvl == "Poush") {
                    String _day=dayKey("09",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }

                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);


                }
                // Magh: same query for month "10".
                if (Spnerlvl == "Magh") {
                    String _day=dayKey("10",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentImage (cursor.getString (cursor.getColumnIndex ("AssignmentImage")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }

                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Falgun: same query for month "11".
                if (Spnerlvl == "Falgun") {
                    String _day=dayKey("11",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            info.setAssignmentImage (cursor.getString(cursor.getColumnIndex("AssignmentImage")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }

                    ListView  myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
                // Chaitra: same query for month "12".
                if (Spnerlvl == "Chaitra") {
                    String _day=dayKey("12",Spnerday);
                    Assignment_dbhelper dbhelper = new Assignment_dbhelper (Activity_assignment.this);
                    Assignment_info info;
                    ArrayList<Assignment_info> list = new ArrayList<Assignment_info> ();

                    SQLiteDatabase db = dbhelper.getReadableDatabase ();
                    Cursor cursor = db.rawQuery ("select * from assignment_tb where NepaliDate = ?", new String[]{_day});
                    try {
                        while (cursor.moveToNext ()) {
                            info = new Assignment_info ();
                            info.setNepaliDate (cursor.getString (cursor.getColumnIndex ("NepaliDate")));
                            info.setDeadLineDate (cursor.getString (cursor.getColumnIndex ("DeadLineDate")));
                            info.setAssignmentTitle (cursor.getString (cursor.getColumnIndex ("AssignmentTitle")));
                            info.setAssignmentSubject (cursor.getString (cursor.getColumnIndex ("AssignmentSubject")));
                            info.setAssignmentDetail (cursor.getString (cursor.getColumnIndex ("AssignmentDetail")));
                            info.setAssignmentImage (cursor.getString(cursor.getColumnIndex("AssignmentImage")));
                            list.add(info);
                        }
                    } finally {
                        cursor.close ();
                        dbhelper.close ();
                    }

                    ListView myListview = findViewById(R.id.list_assignment);

                    Adapter_assignment adapter = new Adapter_assignment (list, Activity_assignment.this);
                    myListview.setAdapter (adapter);

                }
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * The stored date with this month and day: in the current Nepali year if there is one, else in
     * the year it is stored in.
     */
    private String dayKey (String month, String day) {
        // First try the current year. With year 2081, month "02" and day "05" the candidate is
        // "2081/02/05".
        String key = year + "/" + month + "/" + day;
        // The whole list of stored dates is read on every day selection, and the helper is closed
        // before returning so it does not stay open during the caller's query.
        Assignment_dbhelper dbhelper = new Assignment_dbhelper (this);
        List<String> dates = dbhelper.getday ();
        dbhelper.close ();
        // An exact hit in the current year is returned without scanning, which takes precedence
        // over the same day in other years.
        if (!dates.contains (key)) {
            for (String stored : dates) {
                // Compares characters 5 to 10, that is "MM/dd". With stored "2080/02/05" and
                // "2079/02/05", the candidate "2081/02/05" is replaced by whichever of them comes
                // later in the list.
                if (stored.substring (5, 10).equals (month + "/" + day)) {
                    key = stored;
                }
            }
        }
        // If no stored date has this month and day, the current-year candidate is returned
        // unchanged and the caller's query finds no rows.
        return key;
    }

    /**
     * Rebuilds the month spinner from the cache and switches between the list and the empty view,
     * according to whether getAllNames returned any names.
     */
    private void loadSpinnerData () {
// database handler
        Assignment_dbhelper db = new Assignment_dbhelper (getApplicationContext ());

// Spinner Drop down elements
        List<String> lables = db.getAllNames ();

// Creating adapter for spinner
        if (lables.size ()>0){
            // The month names come straight from the cache, so only months that hold at least one
            // assignment can be chosen.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, lables);

// Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
            spner.setAdapter (dataAdapter);
            // Cached data exists, so the list is shown and the empty view is hidden.
            mepmtyview.setVisibility (View.GONE);
            mlist.setVisibility(View.VISIBLE);
        }else {
            // With no names an empty adapter is still set, so months left from an earlier load are
            // removed rather than kept on screen.
            List<String> lbls=new ArrayList<String>();
            ArrayAdapter<String> dataadp=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,lbls);
            dataadp.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
            spner.setAdapter(dataadp);
            // The empty view replaces the list; the day spinner is not touched here.
            mepmtyview.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the assignment list off the main thread and, back on the main thread, rewrites the
     * cache and refreshes the spinners. It is an inner class, so it reads the activity's profile
     * fields and views directly.
     */
    public class ApiAsync extends AsyncTask<String, Void, SoapObject> {
        /**
         * Endpoint from the app-wide AppUrl; SOAP_ACTION and METHOD_NAME below must match the
         * service's operation named "Assignment" in the "WebServices" namespace.
         */
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;
        private final String SOAP_ACTION_Assignment = "WebServices/Assignment";
        private final String METHOD_NAME_Assignment = "Assignment";

        private static final String NAMESPACE = "WebServices";


        @Override
        protected SoapObject doInBackground (String... strings) {
            // Request body: the school id, class name and section read in onCreate, plus an
            // AssignmentImg property sent as an empty string.
            SoapObject Requst_reg = new SoapObject (NAMESPACE, METHOD_NAME_Assignment);
            Requst_reg.addProperty("SchID",SchoolId);
            Requst_reg.addProperty("className",ClassName);
            Requst_reg.addProperty("SectionName",Section);
            Requst_reg.addProperty("AssignmentImg","");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
            // Sets ksoap2's dotNet flag, which changes how the request is serialized for services
            // built in the .NET style.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject (Requst_reg);
            // A new transport is made per call. Its debug flag asks ksoap2 to keep the raw request
            // and response text on the transport object.
            androidHttpTransport = new HttpTransportSE (URL);
            androidHttpTransport.debug = true;

            try {
                // Blocking network call, which is allowed here because doInBackground runs on a
                // worker thread.
                androidHttpTransport.call (SOAP_ACTION_Assignment, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse ();
            } catch (Exception exception) {
                // Any failure, including network errors and a response that is not a SoapObject,
                // is printed and turned into null.
                exception.printStackTrace ();
                return null;
            }
        }

        @Override
        protected void onPostExecute (SoapObject s) {
            // Runs on the main thread, so it can update views and the spinners directly.
            super.onPostExecute (s);

            // A null result from a failed call is dropped here: no message is shown and the cache
            // is left as it was.
            if (s != null) {

                try {
                    // The response is positional: property 0 holds the status with STATUS_CODE and
                    // MESSAGE, and property 1 holds the rows. A cast that fails on another shape
                    // is caught below.
                    SoapObject soapObject = (SoapObject) s.getProperty (0);
                    // STATUS_CODE "0" is treated as success; any other code is sorted out by the
                    // MESSAGE text in the branches that follow.
                    if (soapObject.getProperty ("STATUS_CODE").toString ().equals ("0")) {
                        // Each child of this object is one assignment row.
                        SoapObject soapObject3 = (SoapObject) s.getProperty(1);
                        Log.i ("success", "donebby");

                        // Uses the activity's shared helper; the database it opens is closed in
                        // the finally below.
                        SQLiteDatabase db3 = assignment_dbhelper.getWritableDatabase ();
                        // The table is cleared before inserting, so it always mirrors the latest
                        // server list. It is one transaction: if an insert throws, the catch below
                        // runs and the table keeps the previous rows.
                        db3.beginTransaction ();
                        try {
                        // Clears every cached row, including those of other months, so the cache
                        // holds only what this response contains.
                        db3.execSQL ("Delete from assignment_tb");

                        // Zero children still commit the delete, and the cache ends up empty.
                        for (int i = 0; i < soapObject3.getPropertyCount(); i++) {
                            SoapObject soapObject1 = (SoapObject) soapObject3.getProperty (i);

                            // A field whose text is "anyType{}" gets a default: "0000/00/00" for
                            // the two dates and "-" for the text fields. A default date still has
                            // the yyyy/MM/dd shape that the substring code relies on.
                            String nepaliDate = soapObject1.getProperty ("NepaliDate").toString ().equals ("anyType{}") ? "0000/00/00" : soapObject1.getProperty ("NepaliDate").toString ();
                            String day_to = soapObject1.getProperty ("DeadLineDate").toString ().equals ("anyType{}") ? "0000/00/00" : soapObject1.getProperty ("DeadLineDate").toString ();
                            String AssignmentSubject = soapObject1.getProperty ("AssignmentSubject").toString ().equals ("anyType{}") ? "-" : soapObject1.getProperty ("AssignmentSubject").toString ();
                            String AssignmentTitle=soapObject1.getProperty("AssignmentTitle").toString().equals("anyType{}")?"-":soapObject1.getProperty("AssignmentTitle").toString();
                            String AssignmentDetail=soapObject1.getProperty("AssignmentDetail").toString().equals("anyType{}")?"-":soapObject1.getProperty("AssignmentDetail").toString();
                            // The response names this field AssignmentImg, while the column it
                            // goes into is AssignmentImage.
                            String AssignmentImage=soapObject1.getProperty("AssignmentImg").toString().equals("anyType{}")?"-":soapObject1.getProperty ("AssignmentImg").toString();

                            // Values are bound as parameters in the same order as the column list,
                            // so commas or quotes in the detail text are stored as they are.
                            db3.execSQL ("insert into assignment_tb(NepaliDate,DeadLineDate,AssignmentSubject,AssignmentTitle,AssignmentDetail,AssignmentImage) values(?,?,?,?,?,?)",
                                    new Object[]{nepaliDate, day_to, AssignmentSubject, AssignmentTitle, AssignmentDetail, AssignmentImage});
                        }
                        // The transaction is marked for commit only after every row has been
                        // inserted; endTransaction rolls back if this line was not reached.
                        db3.setTransactionSuccessful ();
                        } finally {
                            db3.endTransaction ();
                            // This closes the connection opened just above. The helper itself
                            // stays in the field for later responses.
                            db3.close ();
                        }

                        mlist.setVisibility (View.VISIBLE);
                        mepmtyview.setVisibility (View.GONE);
                        // Reloads the month spinner from the newly written cache; its first
                        // selection then refreshes the day spinner and the list.
                        loadSpinnerData ();
                    } else if (soapObject.getProperty ("MESSAGE").toString ().equals ("No Assignment.")) {
                        List<String> lables = new ArrayList<String> ();
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, lables);
                        dataAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                        spner.setAdapter(dataAdapter);
                        // One empty adapter instance is shared by both spinners; this is possible
                        // because neither ever adds items to it.
                        spinner_day.setAdapter (dataAdapter);
                        SQLiteDatabase db3 = assignment_dbhelper.getWritableDatabase ();
                        // Deletes every cached row, so a later offline start shows the empty view.
                        db3.execSQL ("Delete from assignment_tb");
                        db3.close ();
                        mlist.setVisibility (View.GONE);
                        mepmtyview.setVisibility (View.VISIBLE);
                    } else if (soapObject.getProperty ("MESSAGE").toString ().equals ("No Data Found")) {
                        Log.i ("tester12", soapObject.getProperty ("MESSAGE").toString ());
                        List<String> lables = new ArrayList<String> ();
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String> (Activity_assignment.this, android.R.layout.simple_spinner_item, lables);
                        dataAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                        spner.setAdapter(dataAdapter);
                        spinner_day.setAdapter (dataAdapter);
                        SQLiteDatabase db3 = assignment_dbhelper.getWritableDatabase ();
                        db3.execSQL ("Delete from assignment_tb");
                        db3.close ();
                        mlist.setVisibility (View.GONE);
                        mepmtyview.setVisibility (View.VISIBLE);
                    } else {
                        // Any other non-success message is only logged; the cache, spinners and
                        // list keep what they had.
                        Log.i ("elsemsg", soapObject.getProperty ("MESSAGE").toString ());

                    }


                } catch (Exception e) {
                    // Parsing failures, such as a missing property or an unexpected type, end
                    // here. A failure while the cache is rewritten leaves its previous rows.
                    Log.i ("errorayosala", e.getMessage ());
                    // The exception's message is shown to the user as a short toast.
                    Toast.makeText (Activity_assignment.this, e.getMessage (), Toast.LENGTH_SHORT).show ();

                }
            }

        }
    }
}
