/*
 * Shows the Sunday rows of the routine, first refreshing the local routine table from a SOAP
 * service when the device is online. onCreateView reads the school and user ids from preferences,
 * then either starts routinelist_apisync or, offline, calls populate directly. The task's
 * background step only fetches the response. onPostExecute runs on the main thread, rewrites
 * routine_tb and then calls populate, which reads the Sunday rows, closes the helper and shows
 * either the list or the empty text. When online, the returned view stays unfilled until the task
 * finishes.
 */
package quatatra.com.easyschool.TeacherApp.TeacherDay;

import android.content.Context;
import android.content.SharedPreferences;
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

import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
import quatatra.com.easyschool.Db_fold.ClassRoutine.Routine_dbhelper;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.Adapter_teacherroutine;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SundayFragment extends Fragment {
    RecyclerView mRecylerview;
    Routine_dbhelper routine_dbhelper;

    ArrayList<RoutineInfo> list = new ArrayList<>();

    TextView empty;

    /**
     * Both ids are sent to the service as SchID and UserID; each falls back to "0" when its
     * preference key is absent.
     */
    public String  SchoolId,ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragroutine, container,false);

        mRecylerview = view.findViewById(R.id.recycler_view);
        empty = view.findViewById(R.id.emptyytext);


       routine_dbhelper = new Routine_dbhelper(getActivity());

        // The school id and the user id come from two separate preference files.
        SharedPreferences preferences = getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        SharedPreferences preferences_stdinfo = getActivity().getSharedPreferences("Student_information",Context.MODE_PRIVATE);

        SchoolId = preferences.getString("SchoolId","0");
        ID = preferences_stdinfo.getString("ID","0");





        // Without a connection the Sunday rows already stored locally are shown.
        if(CheckNetwork.isConnected(getActivity()))
        {
            // execute returns at once; the list is filled later, in onPostExecute, after the call
            // finishes.
            new routinelist_apisync().execute();

        }
        else
            populate();






        return view;
    }


    public void populate()
    {


        list= routine_dbhelper.getsundaylist();
        // The helper is closed after the read. A later getWritableDatabase call in onPostExecute
        // opens the database again, so populate may run before or after the sync writes.
        routine_dbhelper.close();


        // With 3 rows the list shows them and the text is hidden; with 0 rows the list is hidden
        // and the text shows.
        if(list.size()>0)
        {
            mRecylerview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            Adapter_teacherroutine myadapter = new Adapter_teacherroutine(list);
            myadapter.notifyDataSetChanged();

            mRecylerview.setAdapter(myadapter);

        }
        else {
            mRecylerview.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }


    }

    /**
     * doInBackground returns null on any SOAP, parse, IO or runtime failure. onPostExecute then
     * leaves the stored table as it was and shows its Sunday rows.
     */
    public class routinelist_apisync extends AsyncTask<String,Void,SoapObject>
    {


        /**
         * The action string is NAMESPACE, a slash and METHOD_NAME_Routine, so renaming either one
         * means changing this value too.
         */
        private static final String SOAP_ACTION_Routine = "WebServices/Routine";
        private static final String METHOD_NAME_Routine ="Routine";
        private static final String NAMESPACE = "WebServices";
        /**
         * Read from AppUrl.mainurl each time a task object is created.
         */
        private final String URL= AppUrl.mainurl;




        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Six string properties go out. ClassName and SectionName carry "Flag", RoutineType
            // "T" and TermID "1", fixed for every call.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Routine);

            Request.addProperty("SchID",SchoolId);
            Request.addProperty("ClassName","Flag");
            Request.addProperty("SectionName","Flag");
            Request.addProperty("UserID",ID);
            Request.addProperty("RoutineType","T");
            Request.addProperty("TermID","1");



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


            // dotNet makes ksoap2 serialize the request in the form a .NET web service expects.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(Request);

            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps request and response dumps that can be inspected
            // while debugging.
            androidHttpTransport.debug=true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Routine, envelope);
                // If the response is not a SoapObject, the cast throws ClassCastException. It is
                // caught as a RuntimeException below, so the task yields null.
                return (SoapObject)envelope.getResponse();
            }

            catch (RuntimeException e)
            {
                Log.d("Error yr",String.valueOf(e.getMessage()));
            }

            catch (SoapFault e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }



            // Reached only after one of the caught exceptions.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {

            super.onPostExecute(result);





            try{
                if (result != null) {



                    // The response is expected to hold a status object at index 0, with
                    // STATUS_CODE and MESSAGE, and the rows at index 1. A different shape throws,
                    // and the catch at the end shows the message as a toast.
                    SoapObject c1 = (SoapObject) result.getProperty(0);



                    String status = c1.getProperty("STATUS_CODE").toString();



                    // Only "0" counts as success. Other codes fall to the MESSAGE checks, and a
                    // message matching neither leaves the table and views unchanged.
                    if (status.equals("0")) {

                        SoapObject c = (SoapObject) result.getProperty(1);


                            // The whole table is emptied before any insert, so after the loop it
                            // holds exactly this response's rows for every weekday, not only
                            // Sunday. The delete is already written, so if a row throws partway
                            // through, the table keeps only the rows inserted before it.
                            SQLiteDatabase routineDb = routine_dbhelper.getWritableDatabase();
                            routineDb.execSQL("Delete from routine_tb");
                            routineDb.close();

                            for (int i = 0; i < c.getPropertyCount(); i++) {
                                SoapObject routineRow = (SoapObject) c.getProperty(i);


                                String weekday,subname,teachername,startT,endT,period,classn,sectionnm;

                                // "anyType{}" is how ksoap2 renders an empty value
                                if(routineRow.getProperty("WeekDay").toString().equals("anyType{}"))
                                    weekday="-";
                                else
                                    weekday= routineRow.getProperty("WeekDay").toString();

                                if(routineRow.getProperty("SubjectName").toString().equals("anyType{}"))
                                    subname="-";
                                else
                                    subname= routineRow.getProperty("SubjectName").toString();

                                if(routineRow.getProperty("SubjectTeacher").toString().equals("anyType{}"))
                                    teachername="-";
                                else
                                    teachername= routineRow.getProperty("SubjectTeacher").toString();




                                // Missing times are stored as "**:**", while the other missing
                                // fields become "-".
                                if(routineRow.getProperty("StartTime").toString().equals("anyType{}"))
                                    startT="**:**";
                                else
                                    startT= routineRow.getProperty("StartTime").toString();

                                if(routineRow.getProperty("EndTime").toString().equals("anyType{}"))
                                    endT="**:**";
                                else
                                    endT= routineRow.getProperty("EndTime").toString();

                                if(routineRow.getProperty("period").toString().equals("anyType{}"))
                                    period="-";
                                else
                                    period= routineRow.getProperty("period").toString();


                                if(routineRow.getProperty("ClassName").toString().equals("anyType{}"))
                                    classn="-";
                                else
                                    classn= routineRow.getProperty("ClassName").toString();

                                if(routineRow.getProperty("SectionName").toString().equals("anyType{}"))
                                    sectionnm="-";
                                else
                                    sectionnm= routineRow.getProperty("SectionName").toString();






                                // Each row opens and closes its own writable database. The values
                                // are bound to the placeholders in the listed column order; for
                                // example, a row with an empty StartTime is stored with starttime
                                // "**:**".
                                SQLiteDatabase database= routine_dbhelper.getWritableDatabase();

                                database.execSQL("insert into routine_tb" +
                                        "(Weekday,starttime,endtime,period,subjectteacher," +
                                        "Subjectname,classname,sectionname" +
                                        ")" +
                                        " values(?,?,?,?,?,?,?,?)",
                                        new Object[]{weekday,startT,endT,period,teachername,subname,classn,sectionnm});
                                database.close();




                            }



                        // populate decides visibility again from the stored row count, so with no
                        // Sunday rows the empty text still ends up shown. It is skipped when
                        // getActivity() is null, meaning the fragment is no longer attached.
                        mRecylerview.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                        if(getActivity()!=null)
                            populate();


                    }
                    else if (c1.getProperty("MESSAGE").toString().equals("No Data Found")) {

                        // Clearing the table here means nothing from an earlier sync stays stored
                        // when the service reports no data.
                        SQLiteDatabase routineDb = routine_dbhelper.getWritableDatabase();
                        routineDb.execSQL("Delete from routine_tb");
                        routineDb.close();
                        mRecylerview.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);

                    }

                    else if(c1.getProperty("MESSAGE").toString().equals("Routine for a day not found."))
                    {
                        // Handled the same way as "No Data Found": the table is emptied and the
                        // empty text is shown.
                        SQLiteDatabase routineDb = routine_dbhelper.getWritableDatabase();
                        routineDb.execSQL("Delete from routine_tb");
                        routineDb.close();
                        mRecylerview.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);

                    }

                }
                else if(getActivity()!=null)
                    populate();
            }

            catch (Exception e)
            {

                // Any exception during parsing or the database writes is shown as a toast, and
                // rows already deleted or inserted stay as they are.
                if(getActivity()!=null)
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();


            }
        }

    }
}
