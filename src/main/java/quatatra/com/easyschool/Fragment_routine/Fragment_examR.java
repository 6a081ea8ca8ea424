/*
 * Shows a student's exam routine by term. A spinner lists the terms stored in a local SQLite
 * table, and choosing one reads that term's rows into a RecyclerView adapter. When the device is
 * online, a background SOAP call fetches the routine for the stored school and class, replaces the
 * whole local table with the reply, and reloads the spinner, whose selection then refills the
 * list. Replies that report no routine clear the table and show the empty view. The list is only
 * ever filled from the local table; the network path only writes to it and then refreshes the
 * spinner.
 */
package quatatra.com.easyschool.Fragment_routine;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.Exam.Adapter_examroutine;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Exam.Examroutineinfo;
import quatatra.com.easyschool.Db_fold.Exam.Terminal_dbhelper;
import quatatra.com.easyschool.Db_fold.ExamRoutine.Examroutine_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The view fields are set in onCreateView and are also used later by the spinner listener and the
 * background task's onPostExecute.
 */
public class Fragment_examR extends Fragment {


    RecyclerView mRecylerview;
    Spinner mspinner;
    /**
     * Opens the local exam routine table; it serves the spinner terms, the clearing step and the
     * per-row inserts.
     */
    Examroutine_dbhelper examroutine_dbhelper;

    /**
     * Empty-state view shown in place of the list whenever no terms are available.
     */
    LinearLayout mempty;

    /**
     * Read from shared preferences in onCreateView and sent as request parameters; each is "0"
     * when its key has never been stored.
     */
    String schoolid, ClassName;
    String username;
    Terminal_dbhelper terminal_dbhelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_frgexamroutine,container,false);
        mspinner = rootView.findViewById(R.id.spinner_term);
        View progressBar=rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // This replaces the default uncaught exception handler for every thread in the process,
        // not only for this fragment, and it runs again each time the view is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        terminal_dbhelper=new Terminal_dbhelper(getActivity());
        mempty=rootView.findViewById(R.id.emptyview);

        mRecylerview =rootView.findViewById(R.id.exam_recyclerview);

        examroutine_dbhelper=new Examroutine_dbhelper(getActivity());




        // Fills the spinner from terms saved by an earlier sync, so the screen shows data even
        // when the network call below is skipped or fails.
        loadspinnerdata();

        SharedPreferences userinfosession=getActivity().getSharedPreferences("stdntlogin_session", Context.MODE_PRIVATE);
        SharedPreferences schoolinfo=getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        SharedPreferences studentinfo=getActivity().getSharedPreferences("Student_information",Context.MODE_PRIVATE);
        username=userinfosession.getString("Username","0");
        schoolid=schoolinfo.getString("SchoolId","0");
        ClassName=studentinfo.getString("ClassName","0");

        // Each selection runs a new query, so the list always matches the chosen term as it is
        // currently stored.
        mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The spinner holds plain term strings, so the displayed text is used directly as
                // the query key.
                String selectedterm = mspinner.getSelectedItem().toString();
                String query = "select * from examroutine_tb where Examterm = ? ";
                // A local helper that shadows the field; it is closed once the cursor has been
                // read.
                Examroutine_dbhelper examroutine_dbhelper=new Examroutine_dbhelper(getActivity());
                ArrayList<Examroutineinfo> info = new ArrayList<>();
                // A bound parameter matches Examterm exactly. Selecting a term T returns only rows
                // whose Examterm equals T, and an unmatched term yields an empty list.
                Cursor cursor = examroutine_dbhelper.getReadableDatabase().rawQuery(query, new String[]{selectedterm});
                info.clear();
                while (cursor.moveToNext()) {


                    Examroutineinfo row = new Examroutineinfo();
                    row.setExamdate(cursor.getString(cursor.getColumnIndex("Examdate")));
                    row.setExamday(cursor.getString(cursor.getColumnIndex("Examday")));
                    row.setExamsubject(cursor.getString(cursor.getColumnIndex("Examsubject")));
                    row.setExamroom(cursor.getString(cursor.getColumnIndex("Examroom")));
                    row.setExamtime(cursor.getString(cursor.getColumnIndex("Examtime")));
                    // The stored column is named ExmShift, unlike the other Exam-prefixed columns,
                    // and it must match the insert statement below.
                    row.setExamShift(cursor.getString(cursor.getColumnIndex("ExmShift")));
                    info.add(row);

                }
                cursor.close();
                examroutine_dbhelper.close();

                // A new layout manager and adapter are built for every selection, so the previous
                // term's rows are dropped wholesale instead of updated in place.
                mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                Adapter_examroutine adapte_examroutine = new Adapter_examroutine(info);
                adapte_examroutine.notifyDataSetChanged();
                mRecylerview.setAdapter(adapte_examroutine);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // With no connection, only the cached table is shown; the fetch runs once per view
        // creation.
        if(CheckNetwork.isConnected(getActivity()))
        {
            examroutine examroutine=new examroutine();
            examroutine.execute();
        }



        return rootView;
    }

    /**
     * Rebuilds the spinner from examroutine_dbhelper.getterms() and switches between the list and
     * the empty view. An empty term list installs an empty adapter, so no stale terms stay
     * selectable.
     */
    public void loadspinnerdata()
    {
        List<String> l=examroutine_dbhelper.getterms();
        if (l.size() > 0)
        {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, l);
            // Specify the layout to use when the list of choices appears
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            mspinner.setAdapter(arrayAdapter);
            mempty.setVisibility(View.GONE);
            mRecylerview.setVisibility(View.VISIBLE);
        }
        else
        {
            List<String> models=new ArrayList<>();
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, models);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspinner.setAdapter(arrayAdapter);
            mempty.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
        }


    }

    /**
     * doInBackground makes the SOAP call off the main thread. onPostExecute then runs on the main
     * thread, where it writes the database and updates the views.
     */
    private class examroutine extends AsyncTask<String,Void, SoapObject>{
        private static final String NAMESPACE="WebServices";
        /**
         * Endpoint taken from the shared app URL. The SOAP action below is the namespace followed
         * by the method name.
         */
        private final String URL= AppUrl.mainurl;

        HttpTransportSE androidHttpTransport;
        private  static final String SOAP_ACTION_Routine="WebServices/Routine";

        private static final String METHOD_NAME_Routine = "Routine";
        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME_Routine);

            // All four values go out as request properties; SectionName and RoutineType are fixed
            // literals on every call.
            request.addProperty("SchID",schoolid);
            request.addProperty("ClassName",ClassName);
            request.addProperty("SectionName","FLAG");
            request.addProperty("RoutineType","E");

            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the request in the form .NET services expect.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport=new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            try {

                    // Any failure, whether transport, parsing or the cast, returns null.
                    // onPostExecute then does nothing, so the cached table and views stay as they
                    // were.
                    androidHttpTransport.call(SOAP_ACTION_Routine,envelope);
                    return (SoapObject) envelope.getResponse();

            }catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try
                {
                    // The reply carries a status object at index 0 and, on success, the row
                    // collection at index 1.
                    SoapObject status = (SoapObject) result.getProperty(0);

                    // STATUS_CODE "0" selects the success path; any other code falls through to
                    // the message checks.
                    if (status.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        SoapObject rows = (SoapObject) result.getProperty(1);

                        SQLiteDatabase database = examroutine_dbhelper.getWritableDatabase();
                        // The table is emptied before inserting, so a successful sync fully
                        // replaces the earlier routine, including terms the server no longer
                        // returns.
                        database.execSQL("Delete from examroutine_tb");
                        database.close();

                        for (int i = 0; i < rows.getPropertyCount(); i++)
                        {
                            SoapObject exam = (SoapObject) rows.getProperty(i);

                            // "anyType{}" is how an empty SOAP value comes back
                            String Examday;
                            // Each empty field is replaced with a placeholder: "-" for the day,
                            // term name, subject, room and shift; "**:**" for the times;
                            // "0000/00/00" for the date.
                            if (exam.getProperty("WeekDay").toString().equals("anyType{}")) {
                                Examday = "-";
                            } else {
                                Examday = exam.getProperty("WeekDay").toString();
                            }

                            String Examname;
                            if (exam.getProperty("ExmtermName").toString().equals("anyType{}")) {
                                Examname = "-";
                            } else {
                                Examname = exam.getProperty("ExmtermName").toString();
                            }

                            String Subject;
                            if (exam.getProperty("SubjectName").toString().equals("anyType{}")) {
                                Subject = "-";
                            } else {
                                Subject = exam.getProperty("SubjectName").toString();
                            }

                            String StartTime;
                            if (exam.getProperty("StartTime").toString().equals("anyType{}")) {
                                StartTime = "**:**";
                            } else {
                                StartTime = exam.getProperty("StartTime").toString();
                            }

                            String EndTime;
                            if (exam.getProperty("EndTime").toString().equals("anyType{}")) {
                                EndTime = "**:**";
                            } else {
                                EndTime = exam.getProperty("EndTime").toString();
                            }

                            String ExmRoom;
                            if (exam.getProperty("ExmRoom").toString().equals("anyType{}")) {
                                ExmRoom = "-";
                            } else {
                                ExmRoom = exam.getProperty("ExmRoom").toString();
                            }

                            String Exmdate;
                            if (exam.getProperty("ExmDate").toString().equals("anyType{}")) {
                                Exmdate = "0000/00/00";
                            } else {
                                Exmdate = exam.getProperty("ExmDate").toString();
                            }

                            String ExamShift;
                            if (exam.getProperty("ExmShift").toString().equals("anyType{}")) {
                                ExamShift = "-";
                            } else {
                                ExamShift = exam.getProperty("ExmShift").toString();
                            }


                            // The database is opened and closed once per row.
                            SQLiteDatabase database1 = examroutine_dbhelper.getWritableDatabase();
                            // ExmtermName is stored as Examterm and so becomes the spinner's term
                            // text. Times are joined into one column: a start of 10:00 and an end
                            // of 12:00 give "10:00-12:00", and an empty start gives "**:**-12:00".
                            database1.execSQL("insert into examroutine_tb(Examdate,Examday,Examsubject,Examroom,Examtime,Examterm,ExmShift) values(?,?,?,?,?,?,?)",
                                    new Object[]{Exmdate, Examday, Subject, ExmRoom, StartTime + "-" + EndTime, Examname, ExamShift});
                            database1.close();

                        }
                        // loadspinnerdata may reverse these visibility changes if the reply
                        // contained no rows.
                        mRecylerview.setVisibility(View.VISIBLE);
                        mempty.setVisibility(View.GONE);
                        // The task can finish after the fragment is detached; getActivity() would
                        // then be null, and the spinner rebuild needs it.
                        if (getActivity() != null) {
                            loadspinnerdata();
                        }
                    }
                    else
                    {
                        // Two server messages are handled the same way: clear the table, hide the
                        // list and empty the spinner. Any other message with a non-zero status
                        // leaves the table and views unchanged.
                        if (status.getProperty("MESSAGE").toString().equals("Routine for a day not found."))
                        {
                            SQLiteDatabase database = examroutine_dbhelper.getWritableDatabase();
                            database.execSQL("Delete from examroutine_tb");
                            database.close();
                            mRecylerview.setVisibility(View.GONE);
                            if (getActivity() != null) {

                                List<String> models=new ArrayList<>();
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, models);
                                // Specify the layout to use when the list of choices appears
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Apply the adapter to the spinner
                                mspinner.setAdapter(arrayAdapter);
                                mempty.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (status.getProperty("MESSAGE").toString().equals("No Data Found"))
                        {
                            SQLiteDatabase database = examroutine_dbhelper.getWritableDatabase();
                            database.execSQL("Delete from examroutine_tb");
                            database.close();
                            mRecylerview.setVisibility(View.GONE);
                            if (getActivity() != null) {

                                List<String> models=new ArrayList<>();
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, models);
                                // Specify the layout to use when the list of choices appears
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Apply the adapter to the spinner
                                mspinner.setAdapter(arrayAdapter);
                                mempty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Exceptions from casting or reading properties are shown as a toast only
                    // while the fragment is still attached.
                    if(getActivity()!=null)
                    {
                        Toast.makeText(getActivity(),e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    }


}
