/*
 * Fetches and lists the Thursday class routine for the class and section passed to the host
 * activity. onCreateView reads the school id from shared preferences and the class and section
 * names from the intent's "bundle" extra. When a network connection exists, it then starts
 * routinelist_apisync, whose doInBackground sends a SOAP "Routine" request off the main thread.
 * onPostExecute checks the returned status code, turns each returned row into a RoutineInfo in
 * list, and calls populate to bind that list to the RecyclerView. The progress bar, RecyclerView
 * and empty text are switched between visible and gone to reflect loading, data, no data or
 * failure.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Routine.Day;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.routine.Adapter_routine;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
import quatatra.com.easyschool.R;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ThursdayFragment extends Fragment {

    RecyclerView mRecylerview;
    /**
     * SchoolId comes from shared preferences and ClassName from the intent bundle; both are sent
     * unchanged as request properties.
     */
    public String SchoolId,ClassName,Section;
    String Sectionname;
    ProgressBar prog;
    TextView empty;
    /**
     * Holds the rows of the current routine; onPostExecute clears it before refilling, so a second
     * successful load replaces rows instead of appending them.
     */
    ArrayList<RoutineInfo> list = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        view=  inflater.inflate(R.layout.layout_fragroutine,container,false);
        // The views are looked up here, before the request starts, because onPostExecute later
        // changes their visibility.
        mRecylerview = view.findViewById(R.id.recycler_view);
        empty=view.findViewById(R.id.emptyytext);
        prog=view.findViewById(R.id.progressBar);
        SharedPreferences sp1=getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // A missing SchoolId preference yields "0", which is still sent to the service.
        SchoolId=sp1.getString("SchoolId","0");
        Intent i=getActivity().getIntent();
        Bundle b;
        // Requires the activity intent to carry extras with a Bundle under "bundle"; if either is
        // absent, the following calls throw NullPointerException.
        b=i.getExtras().getBundle("bundle");
        ClassName=b.getString("classname");
        Sectionname=b.getString("sectionname");
        // Only a connected device starts the request; otherwise the no-internet button is shown
        // and list stays empty.
        if(CheckNetwork.isConnected(getActivity())){
            prog.setVisibility(View.VISIBLE);
            new routinelist_apisync().execute();
        }
        else{
            prog.setVisibility(View.GONE);
            view.findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Each call sets a fresh LinearLayoutManager and a new Adapter_routine built on list; it needs
     * a non-null activity for the layout manager, which is why onPostExecute guards its call.
     */
    public void populate(){
        mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        Adapter_routine adapter= new Adapter_routine(list);
        adapter.notifyDataSetChanged();
        mRecylerview.setAdapter(adapter);

    }



    /**
     * Being an inner class, the task reads the fragment's SchoolId, ClassName and Sectionname when
     * doInBackground runs, and applies its result to the fragment's views on the main thread.
     */
    public class routinelist_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private static final String METHOD_NAME_Routine = "Routine";
        /**
         * Evaluates to "WebServices/Routine", the SOAP action passed to call.
         */
        private static final String SOAP_ACTION_Routine = NAMESPACE + "/" + METHOD_NAME_Routine;
        private final String URL= AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        /**
         * Every failure path returns null, and onPostExecute shows an error message for null
         * rather than an empty routine.
         */
        protected SoapObject doInBackground(String... arg0) {
            // Of the six request properties, WeekDay fixes this fragment to Thursday, while
            // RoutineType "R" and TermID "1" are the same on every request.
            SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME_Routine);
            soapObj.addProperty("SchID",SchoolId);
            soapObj.addProperty("ClassName",ClassName);
            soapObj.addProperty("SectionName",Sectionname);
            soapObj.addProperty("RoutineType","R");
            soapObj.addProperty("WeekDay","Thursday");
            soapObj.addProperty("TermID","1");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding that .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObj);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            try{
                androidHttpTransport.call(SOAP_ACTION_Routine, envelope);
                // getResponse returns the first body element; if that is not a SoapObject, the
                // cast throws ClassCastException, which the RuntimeException handler below
                // catches.
                return (SoapObject) envelope.getResponse();

            }
            catch ( RuntimeException r) {
                // String.valueOf passes the text "null" when the exception carries no message.
                Log.d("Error yr", String.valueOf(r.getMessage()));
                return  null;
            }
            catch (SoapFault e){
                e.printStackTrace();
                return  null;
            }
            catch (XmlPullParserException e) {
                e.printStackTrace();
                return  null;
            }
            catch (IOException e) {
                e.printStackTrace();
                return  null;
            }

        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {

                if(result!=null) {
                    // Property 0 of the response is a status object; only a STATUS_CODE of exactly
                    // "0" counts as success.
                    SoapObject object = (SoapObject) result.getProperty(0);
                    String Result = object.getProperty("STATUS_CODE").toString();

                    if (Result.equals("0")) {
                        // Property 1 holds one child SoapObject per routine row, read in order;
                        // for example, three children give three RoutineInfo entries in the same
                        // order.
                        SoapObject complex1 = (SoapObject) result
                                .getProperty(1);
                        prog.setVisibility(View.GONE);
                        list.clear();
                        // A success with no children shows the empty text instead of the
                        // RecyclerView.
                        for (int i = 0; i < complex1.getPropertyCount(); i++) {

                            SoapObject complex2 = (SoapObject) complex1
                                    .getProperty(i);
                            // empty SOAP values arrive as "anyType{}" and are shown as "-"
                            String Subject = complex2.getProperty("SubjectName").toString();
                            if(Subject.equals("anyType{}")){
                                Subject="-";
                            }  else{
                                Subject= complex2.getProperty("SubjectName").toString();
                            }
                            String Teacher = complex2.getProperty("SubjectTeacher").toString();
                            if(Teacher.equals("anyType{}")){
                                Teacher="-";
                            }
                            else{
                                Teacher= complex2.getProperty("SubjectTeacher").toString();
                            }
                            String StartTime = complex2.getProperty("StartTime").toString();
                            if(StartTime.equals("anyType{}")){
                                StartTime="-";
                            }
                            else{
                                StartTime= complex2.getProperty("StartTime").toString();
                            }
                            String EndTime = complex2.getProperty("EndTime").toString();
                            if(EndTime.equals("anyType{}")){
                                EndTime="-";
                            }
                            else{
                                EndTime= complex2.getProperty("EndTime").toString();
                            }

                            String Period = complex2.getProperty("period").toString();
                            if(Period.equals("anyType{}")){
                                Period="-";
                            }
                            else{
                                Period= complex2.getProperty("period").toString();
                            }



                            // Each row's period, teacher, start time, end time and subject go into
                            // one RoutineInfo, which is added only after every lookup and cast for
                            // that row has succeeded.
                            RoutineInfo r=new RoutineInfo();

                            r.setPeriod(Period);
                            r.setTeacher(Teacher);
                            r.setTimestarting(StartTime);
                            r.setTimeending(EndTime);
                            r.setSubject(Subject);



                            list.add(r);
                        }

                        mRecylerview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        // The task can finish after the fragment has left its activity;
                        // getActivity is then null, and the rows stay in list without being bound.
                        if (getActivity() != null) {
                            populate();
                        }
                    } else{
                        // A non-zero STATUS_CODE, such as "1", is shown like an empty routine,
                        // with the empty text visible and the RecyclerView hidden.
                        mRecylerview.setVisibility(View.GONE);
                        prog.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    // A null result means the call failed, so the empty text is also hidden and a
                    // toast reports the failure.
                    mRecylerview.setVisibility(View.GONE);
                    prog.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Could not load the routine", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                // Reached when the response has an unexpected shape, such as a failed cast or
                // lookup; rows read before the failure stay in list, populate is not called, and
                // only the progress bar is reset.
                prog.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
