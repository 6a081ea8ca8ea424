/*
 * Shows the exam routine for one class and term, taking the term name, class name and term id from
 * the launching intent and the school id from shared preferences. When a network connection is
 * available, onCreate starts the inner task. The task sends a SOAP Routine request off the UI
 * thread and then, on the UI thread, reads a status code from the first response property and the
 * routine rows from the second. It turns each row into an Examroutineinfo in the shared list and
 * binds that list to the RecyclerView, or shows the empty view when there are no rows or the call
 * fails.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.ExamRoutine;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.Exam.Adapter_examroutine;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Exam.Examroutineinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_examroutine extends AppCompatActivity
{
    /**
     * Shared by the activity and the inner task: onPostExecute clears and refills it, and populate
     * hands it to the adapter. Because it is cleared first, running the task again replaces the
     * rows rather than appending to them.
     */
    ArrayList<Examroutineinfo> list=new ArrayList<>();
    /**
     * schoolid falls back to "0" when preferences hold no SchoolId; ClassName and Termid are null
     * if the intent lacks those extras, and they are sent as they are.
     */
    String schoolid,ClassName,Termid;
    RecyclerView mRecylerview;
    LinearLayout mempty;
    ProgressBar prog;
    Bundle intentExtras;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frgexamroutine);
        mempty=findViewById(R.id.emptyview);
        mRecylerview=findViewById(R.id.exam_recyclerview);
        Toolbar toolbar=findViewById(R.id.toolbar);
        // getExtras returns null when the intent carries no extras, so the getString calls on
        // intentExtras below need the launcher to always supply them.
        intentExtras = getIntent().getExtras();
        prog=findViewById(R.id.progressBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(intentExtras.getString("termname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        schoolid=sharedPreferences.getString("SchoolId", "0");
        ClassName=intentExtras.getString("classname");
        Termid=intentExtras.getString("termid");

        findViewById(R.id.ly).setVisibility(View.GONE);

        // Offline, the task is never started, so the list stays empty and only the no-internet
        // button is shown; nothing here retries later.
        if(CheckNetwork.isConnected(this))
        {
            prog.setVisibility(View.VISIBLE);
            new examroutine().execute();
        }
        else
        {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
    }
    /**
     * An inner, non-static class, so it reads the activity's fields directly. doInBackground runs
     * off the UI thread, and onPostExecute runs on it, which is why only onPostExecute touches
     * views.
     */
    private class examroutine extends AsyncTask<String, Void, SoapObject>
    {
        private final String URL= AppUrl.mainurl;
        private static final String SOAP_ACTION_Routine="WebServices/Routine";
        private static final String METHOD_NAME_Routine = "Routine";
        private static final String NAMESPACE="WebServices";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... url)
        {
            // Soap request for the exam routine of the class and term

            SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_Routine);
            // Besides the school, class and term, the request sends the fixed values "FLAG" for
            // SectionName and "E" for RoutineType.
            request.addProperty("SchID", schoolid);
            request.addProperty("ClassName", ClassName );
            request.addProperty("SectionName", "FLAG");
            request.addProperty("RoutineType", "E");
            request.addProperty("TermID", Termid );

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 writes the request in the element style that .NET web
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;


            try
            {
                // A network error, SOAP fault or failed cast all end up as null, which
                // onPostExecute handles the same way as an empty result.
                androidHttpTransport.call(SOAP_ACTION_Routine, envelope);
                return (SoapObject) envelope.getResponse();
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result)
        {
            super.onPostExecute(result);
            try {
                if(result !=null)
                {
                    //get soap object from main response
                    SoapObject rootresult = (SoapObject) result.getProperty(0);
                    // Only "0" leads to parsing the rows; any other code shows the empty view.
                    String StatusCode = rootresult.getProperty("STATUS_CODE").toString();

                    if (StatusCode.equals("0")) {
                        SoapObject  mainresult = (SoapObject) result.getProperty(1);
                        list.clear();

                        for (int i = 0; i < mainresult.getPropertyCount(); i++)
                        {
                            prog.setVisibility(View.GONE);
                            SoapObject getroutine = (SoapObject) mainresult.getProperty(i);
                            // Each field printed as "anyType{}" gets a placeholder. For example,
                            // an empty StartTime with an EndTime of "10:30" gives the time
                            // "**:**-10:30", and an empty ExmDate gives "0000/00/00".
                            String ex_day=(getroutine.getProperty("WeekDay").toString().equals("anyType{}"))?"-":getroutine.getProperty("WeekDay").toString();
                            String ex_exam=(getroutine.getProperty("ExmtermName").toString().equals("anyType{}"))?"-":getroutine.getProperty("ExmtermName").toString();
                            String ex_subject=(getroutine.getProperty("SubjectName").toString().equals("anyType{}"))?"-":getroutine.getProperty("SubjectName").toString();
                            String ex_toime=(getroutine.getProperty("StartTime").toString().equals("anyType{}"))?"**:**":getroutine.getProperty("StartTime").toString();
                            String ex_totime=(getroutine.getProperty("EndTime").toString().equals("anyType{}"))?"**:**":getroutine.getProperty("EndTime").toString();
                            String ex_room=(getroutine.getProperty("ExmRoom").toString().equals("anyType{}"))?"-":getroutine.getProperty("ExmRoom").toString();
                            String ex_date=(getroutine.getProperty("ExmDate").toString().equals("anyType{}"))?"0000/00/00":getroutine.getProperty("ExmDate").toString();
                            String ex_shift=(getroutine.getProperty("ExmShift").toString().equals("anyType{}"))?"-":getroutine.getProperty("ExmShift").toString();

                            Examroutineinfo getinfo=new Examroutineinfo();
                            getinfo.setExamday(ex_day);
                            getinfo.setExamsubject(ex_subject);
                            getinfo.setExamtime(ex_toime+"-"+ex_totime);
                            getinfo.setExamroom(ex_room);
                            getinfo.setExamdate(ex_date);
                            getinfo.setExamShift(ex_shift);
                            list.add(getinfo);
                        }
                        prog.setVisibility(View.GONE);
                        // With zero rows, the recycler view is hidden and the empty view shown,
                        // but populate still attaches an empty adapter.
                        mRecylerview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                        mempty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        populate();
                    }
                    else
                    {
                        mRecylerview.setVisibility(View.GONE);
                        prog.setVisibility(View.GONE);
                        mempty.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    mRecylerview.setVisibility(View.GONE);
                    prog.setVisibility(View.GONE);
                    mempty.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                // A failed cast or lookup while parsing only hides the spinner and shows the
                // exception message as a toast, leaving the list and views as they were.
                prog.setVisibility(View.GONE);
                Toast.makeText(Activity_examroutine.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }
        /**
         * Each call builds a new layout manager and adapter over the shared list. setAdapter is
         * what makes the recycler view lay out the rows.
         */
        public void populate()
        {
            mRecylerview.setLayoutManager(new LinearLayoutManager(Activity_examroutine.this));
            Adapter_examroutine adapter = new Adapter_examroutine(list);
            adapter.notifyDataSetChanged();
            mRecylerview.setAdapter(adapter);
        }



    }







}
