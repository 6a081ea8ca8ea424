/*
 * Fetches one class section's Friday timetable from a SOAP service and lists it. onCreateView
 * collects the school id from shared preferences and the class and section names from the host
 * activity's intent, and it starts routinelist_apisync if a network is available. The task sends
 * the request off the main thread. onPostExecute then runs on the main thread, rebuilds list from
 * the returned rows and calls populate to attach it to the RecyclerView. The progress bar, list,
 * empty text and no-internet button are shown or hidden according to the outcome: offline, server
 * error status, null response, or rows received.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Routine.Day;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FridayFragment extends Fragment {
    /**
     * SchoolId and ClassName are set in onCreateView before the task starts, and doInBackground
     * reads them from the worker thread.
     */
    public String Section,SchoolId,ClassName;
    RecyclerView mRecylerview;
    TextView empty;
    ProgressBar prog;

    String Sectionname;
    /**
     * Holds the rows from the latest response; onPostExecute clears and refills it before populate
     * wraps it in a new adapter.
     */
    ArrayList<RoutineInfo> list=new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_fragroutine,container,false);
        mRecylerview = view.findViewById(R.id.recycler_view);
        empty=view.findViewById(R.id.emptyytext);
        prog=view.findViewById(R.id.progressBar);

        // If no school id has been stored, "0" is sent as SchID.
        SharedPreferences prefs = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = prefs.getString("SchoolId", "0");
        // Reads the same nested extra the host activity uses for its title; these names become the
        // ClassName and SectionName request properties.
        Bundle b=getActivity().getIntent().getExtras().getBundle("bundle");
        ClassName=b.getString("classname");
        Sectionname=b.getString("sectionname");

        // When offline the task never starts, so the list and empty text keep their layout
        // defaults and only the no-internet button is revealed.
        if (CheckNetwork.isConnected(getActivity())) {
            prog.setVisibility(View.VISIBLE);
            new routinelist_apisync().execute();
        } else {
            prog.setVisibility(View.GONE);
            view.findViewById(R.id.btn_nointernet).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Creates a new layout manager and adapter over list on each call; it needs getActivity for
     * its context, which is why callers check for an attached activity first.
     */
    public void populate() {
        mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        Adapter_routine adapter=new Adapter_routine(list);
        adapter.notifyDataSetChanged();
        mRecylerview.setAdapter(adapter);
    }

    /**
     * One instance runs per view creation; the response's property 0 carries STATUS_CODE and
     * property 1 carries the rows.
     */
    public class routinelist_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String METHOD_NAME_Routine = "Routine";
        private static final String NAMESPACE = "WebServices";
        private static final String SOAP_ACTION_Routine = NAMESPACE +"/"+METHOD_NAME_Routine;
        private final String URL = AppUrl.mainurl;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject res = null;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Routine);
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassName", ClassName);
            request.addProperty("SectionName", Sectionname);
            // RoutineType and TermID are fixed values; WeekDay ("Friday" here) is the only
            // property that differs between the day fragments.
            request.addProperty("RoutineType", "R");
            request.addProperty("WeekDay", "Friday");
            request.addProperty("TermID", "1");

            // dotNet selects the encoding a .NET service expects.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // A new transport is built per call; with debug set, ksoap2 keeps the raw request and
            // response text on it.
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            // Any failure here leaves res null, and onPostExecute shows an error message for it
            // instead of the empty text.
            try {
                // This is a blocking network call, which is allowed here because doInBackground
                // runs on the AsyncTask worker thread.
                androidHttpTransport.call(SOAP_ACTION_Routine, envelope);
                // If the result is a primitive rather than a SoapObject, the cast throws
                // ClassCastException, which the RuntimeException branch catches.
                res = (SoapObject) envelope.getResponse();
            } catch (RuntimeException e) {
                Log.d("Error yr", String.valueOf(e.getMessage()));
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(SoapObject res_list) {
            super.onPostExecute(res_list);
            // A missing property or failed cast in the reads below lands in the final catch, which
            // hides the progress bar and toasts the message.
            try {
                if (res_list != null){
                    SoapObject statuscode = (SoapObject) res_list.getProperty(0);
                    String status = statuscode.getProperty("STATUS_CODE").toString();
                    // Only a STATUS_CODE of "0" counts as success; any other code hides the list
                    // and shows the empty text.
                    if (status.equals("0")){
                        SoapObject cont_data = (SoapObject) res_list.getProperty(1);
                        prog.setVisibility(View.GONE);
                        list.clear();
                        // Each child of property 1 is one period row with five named fields.
                        for (int i = 0; i < cont_data.getPropertyCount(); i++) {
                            SoapObject e1 = (SoapObject) cont_data.getProperty(i);
                            // ksoap2 renders an empty element as "anyType{}", so such fields
                            // become "-"; for example, a row with an empty SubjectTeacher shows
                            // "-" as the teacher.
                            String SubjectName = e1.getProperty("SubjectName").toString().equals("anyType{}")?"-":e1.getProperty("SubjectName").toString();
                            String SubjectTeacher = e1.getProperty("SubjectTeacher").toString().equals("anyType{}")?"-":e1.getProperty("SubjectTeacher").toString();
                            String StartTime = e1.getProperty("StartTime").toString().equals("anyType{}")?"-":e1.getProperty("StartTime").toString();
                            String EndTime = e1.getProperty("EndTime").toString().equals("anyType{}")?"-":e1.getProperty("EndTime").toString();
                            String period = e1.getProperty("period").toString().equals("anyType{}")?"-":e1.getProperty("period").toString();

                            RoutineInfo info=new RoutineInfo();
                            info.setPeriod(period);
                            info.setTeacher(SubjectTeacher);
                            info.setTimestarting(StartTime);
                            info.setTimeending(EndTime);
                            info.setSubject(SubjectName);
                            list.add(info);
                        }
                        // A success with zero rows shows the empty text instead of the list.
                        mRecylerview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        // If the fragment has been detached, list is filled but never attached to
                        // the view.
                        if (getActivity() != null) { populate(); }
                    } else {
                        mRecylerview.setVisibility(View.GONE);
                        prog.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a null response everything is hidden, including the empty text, and the
                    // toast is shown only while the fragment is attached.
                    mRecylerview.setVisibility(View.GONE);
                    prog.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Could not load the routine", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // In this branch the list and empty text keep whatever visibility they had before.
                prog.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
