/*
 * Shows Sunday's stored class routine and, when the device is online, refreshes the whole local
 * routine table from a SOAP web service. onCreateView reads the school id, class and section from
 * shared preferences, starts routinelist_apisync, and then calls populate at once, so the rows
 * already stored appear while the request runs. When the reply arrives on the UI thread,
 * onPostExecute either rewrites routine_tb with every weekday's rows or clears it. It then refills
 * this list and asks ViewPagerAdapter to redraw the other day tabs, which read the same table.
 */
package quatatra.com.easyschool.Fragment_dayroutine;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.Adapter.routine.Adapter_routine;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
import quatatra.com.easyschool.Db_fold.ClassRoutine.Routine_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Fragment_sunday extends Fragment {
     RecyclerView mRecylerview;
     /**
      * Kept from onCreateView so onPostExecute can write the table later without making a new
      * helper.
      */
     Routine_dbhelper routineDbHelper;


     TextView empty;
    /**
     * Request parameters for the sync; each one falls back to "0" when its preference is not
     * stored.
     */
    public String ClassName,Section,SchoolId;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

    }
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

         View v=inflater.inflate(R.layout.layout_dailyroutine,container,false);

        mRecylerview=v.findViewById(R.id.recycler_view);
        mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
      v.findViewById(R.id.progressBar).setVisibility(View.GONE);
        routineDbHelper=new Routine_dbhelper(getActivity());
        empty = v.findViewById(R.id.emptyytext);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only this fragment's, each time this view is made.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));

        SharedPreferences schoolPrefs = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences studentPrefs = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);

        SchoolId=schoolPrefs.getString("SchoolId","0");
        ClassName=studentPrefs.getString("ClassName","0");
        Section=studentPrefs.getString("Section","0");

        // Refresh the stored routine from the server when online
        if (CheckNetwork.isConnected(getActivity())) {
            // The task starts before populate, but its reply is handled later on the UI thread. So
            // populate first shows the stored rows, and onPostExecute refreshes them.
            new routinelist_apisync().execute();
        }

        populate();
        return v;
    }


    /**
     * Reads Sunday's rows from routine_tb ordered by period and shows either the list with a fresh
     * adapter or the empty text. onPostExecute calls it again after the table is rewritten.
     */
    public void populate() {
        Routine_dbhelper dbHelper = new Routine_dbhelper(getActivity());
        ArrayList<RoutineInfo> informations = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();


        // Weekday must equal 'Sunday' exactly as the sync below stores it.
        Cursor res = db.rawQuery("select * from routine_tb where Weekday = 'Sunday' order by period asc ", null);

        while (res.moveToNext()) {

            RoutineInfo info = new RoutineInfo();
            info.setWeek(res.getString(res.getColumnIndex("Weekday")));
            info.setTimestarting(res.getString(res.getColumnIndex("starttime")));
            info.setTimeending(res.getString(res.getColumnIndex("endtime")));
            info.setPeriod(res.getString(res.getColumnIndex("period")));
            info.setSubject(res.getString(res.getColumnIndex("Subjectname")));
            info.setTeacher(res.getString(res.getColumnIndex("subjectteacher")));
            informations.add(info);

        }
        res.close();
        dbHelper.close();
        if (informations.size() > 0) {
            mRecylerview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            Adapter_routine adapter = new Adapter_routine(informations);
            adapter.notifyDataSetChanged();
            mRecylerview.setAdapter(adapter);
        } else {
            empty.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
        }
    }



    /**
     * Posts the school, class and section to the service's Routine operation on a background
     * thread and applies the reply on the UI thread. Any SOAP, parse, I/O or runtime failure in
     * the call is logged and yields null. onPostExecute ignores null, which leaves the stored
     * table as it was.
     */
    public class routinelist_apisync extends AsyncTask<String, Void, SoapObject> {
        /******************  This is the name space of your project and namespace can be obtained from wsdl file */
        private static final String NAMESPACE = "WebServices";
        /*****************  This is your Web service URL, you can get this url form wsdl file bindings tag address*/
        private final String URL = AppUrl.mainurl;
        /********* This SOAP Action is can be found in wsdl file under operation tag  attribute name */
        private static final String SOAP_ACTION_Routine = "WebServices/Routine";
        /******* This METHOD is Function Name inside the Webfile. and it is also listed in wsdl file as a opration name */
        private static final String METHOD_NAME_Routine = "Routine";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... objects) {
            // This is used to make a web service object
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Routine);
            // The values come from the fields set in onCreateView, so the task has to start after
            // those preferences are read.
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassName", ClassName);
            request.addProperty("SectionName", Section);
            request.addProperty("RoutineType","R");


            SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag serializes the request in the form .NET web services expect.
            sse.dotNet = true;
            sse.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, ksoap2 keeps the raw request and response text on the transport.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Routine, sse);
                // A reply that is not a SoapObject throws ClassCastException here. It is caught as
                // a RuntimeException below, so the task returns null.
                return (SoapObject) sse.getResponse();
            } catch (RuntimeException e) {
                Log.d("Error yr", String.valueOf(e.getMessage()));

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // This function is used to check the result is null or not after the web service call.

            if (result != null) {
                // This part of code is to read the result
                // from the web services.
                try {
                    // The reply is read as two parts: property 0 holds the status with STATUS_CODE
                    // and MESSAGE, and property 1 holds the rows.
                    SoapObject status = (SoapObject) result.getProperty(0);
                    String sstatus_code = status.getProperty("STATUS_CODE").toString();


                    // Status "0" means rows follow. Any other code leaves the table unchanged
                    // unless the message is the exact not-found text below.
                    if (sstatus_code.equals("0")) {
                        SoapObject rows = (SoapObject) result.getProperty(1);

                        SQLiteDatabase dbs = routineDbHelper.getWritableDatabase();
                        // Deletes every weekday's rows, not just Sunday's; the loop then writes
                        // back each row of the reply with its own WeekDay. A reply with zero rows
                        // leaves the table empty.
                        dbs.execSQL("Delete from routine_tb");
                        dbs.close();
                        for (int j = 0; j < rows.getPropertyCount(); j++) {
                            SoapObject soapObject2 = (SoapObject) rows.getProperty(j);

                            String WeekDay="";

                            // A field whose text is "anyType{}" is stored as "-" instead, so that
                            // text never reaches the table; for example, an empty SubjectTeacher
                            // becomes "-".
                            if(soapObject2.getProperty("WeekDay").toString().equals("anyType{}")){
                                WeekDay="-";
                            }else {
                                WeekDay = soapObject2.getProperty("WeekDay").toString();
                            }

                            String Subjectname="";

                            if(soapObject2.getProperty("SubjectName").toString().equals("anyType{}")){
                                Subjectname="-";
                            }else {
                                Subjectname = soapObject2.getProperty("SubjectName").toString();
                            }

                            String Subjectteacher="";

                            if(soapObject2.getProperty("SubjectTeacher").toString().equals("anyType{}")){
                                Subjectteacher="-";
                            }else {
                                Subjectteacher = soapObject2.getProperty("SubjectTeacher").toString();
                            }

                            String StartTime="";

                            if(soapObject2.getProperty("StartTime").toString().equals("anyType{}")){
                                // Missing times are stored as "**:**" rather than "-".
                                StartTime="**:**";
                            }else {
                                StartTime = soapObject2.getProperty("StartTime").toString();
                            }


                            String EndTime="";

                            if(soapObject2.getProperty("EndTime").toString().equals("anyType{}")){
                                EndTime="**:**";
                            }else {
                                EndTime = soapObject2.getProperty("EndTime").toString();
                            }


                            String period="";

                            if(soapObject2.getProperty("period").toString().equals("anyType{}")){
                                period="-";
                            }else {
                                period = soapObject2.getProperty("period").toString();
                            }




                            SQLiteDatabase db = routineDbHelper.getWritableDatabase();
                            // Values are bound through the ? placeholders, so quotes in a subject
                            // or teacher name cannot break the statement. The column list is in a
                            // different order from the reads above, and the array must follow this
                            // list.
                            db.execSQL("insert into routine_tb(Weekday,starttime,endtime,period,subjectteacher,Subjectname) " +
                                    "values(?,?,?,?,?,?)",
                                    new Object[]{WeekDay, StartTime, EndTime, period, Subjectteacher, Subjectname});
                            db.close();
                        }

                        // These two lines show the list first; populate then sets the final state
                        // from the row count and hides the list again if no Sunday row came back.
                        mRecylerview.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);

                        // getActivity is null once the fragment is detached, and populate builds
                        // its helper from it, so the refill is skipped then even though the table
                        // is already rewritten.
                        if (getActivity() != null) {
                            populate();
                        }

                    }else {
                        // Only this exact message clears the table and shows the empty text; any
                        // other message keeps the stored rows.
                        String message = status.getProperty("MESSAGE").toString();
                        if(message.equals("Routine for a day not found.")){
                            SQLiteDatabase dbs = routineDbHelper.getWritableDatabase();
                            dbs.execSQL("Delete from routine_tb");
                            dbs.close();
                            mRecylerview.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                    // The other day tabs read routine_tb when their view is made, which for the
                    // tab beside this one is before this reply: the views they have are made again.
                    ViewPagerAdapter.redrawOthers(Fragment_sunday.this);
                } catch (Exception e) {
                    // Any failure while reading the reply, such as a property that is not a
                    // SoapObject, ends here. Deletes and inserts already done are not undone, the
                    // other tabs are not redrawn, and the message is shown only while attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }
}
