/*
 * Fetches and shows the Thursday timetable for the user whose id arrives in the host activity's
 * intent, scoped by the school id in shared preferences. onCreateView wires up the views and reads
 * both ids. It then starts routinelist_apisync only when the network check passes, and shows the
 * no-internet text otherwise. The task's background step sends a SOAP Routine request. Its
 * main-thread step validates the status, rebuilds the list field of RoutineInfo rows and hands it
 * to populate, which binds the RecyclerView. Every failure path, and an empty result, hides the
 * spinner and list and shows the empty text view.
 */
package quatatra.com.easyschool.AdminApp.Staff.StaffRoutine;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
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

public class FragmentThursday extends Fragment {

    RecyclerView mRecylerview;

    /**
     * Set in onCreateView and read by the inner task's doInBackground; SchoolId is "0" if the
     * preference was never stored.
     */
    public String SchoolId,ID;

    TextView empty;

    ProgressBar prog;

    /**
     * Written by onPostExecute and passed as the same object to the adapter in populate; cleared
     * before each successful parse so rerunning the task does not duplicate rows.
     */
    ArrayList<RoutineInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragroutine, container, false);
        mRecylerview = view.findViewById(R.id.recycler_view);
        empty = view.findViewById(R.id.emptyytext);
        prog = view.findViewById(R.id.progressBar);

        SharedPreferences pref = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // When the SchoolId key is absent, "0" is used and sent as SchID unchanged.
        SchoolId = pref.getString("SchoolId", "0");

        Bundle extras = getActivity().getIntent().getExtras();
        // The user id comes from the host activity's intent extras, not fragment arguments.
        ID = extras.getString("UserID");

        // Starting the task last matters: the background thread reads SchoolId and ID, and
        // onPostExecute uses the three views assigned above.
        if (CheckNetwork.isConnected(getActivity())) {

            prog.setVisibility(View.VISIBLE);

            new routinelist_apisync().execute();
        } else {

            // No request runs offline, and the empty view alone stays visible with the no-internet
            // string.
            prog.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
            empty.setText(getString(R.string.btn_nointernet));
        }

        return view;
    }

    /**
     * onPostExecute calls this only with at least one row and an attached fragment; it shows the
     * list, hides the empty text and sets a new adapter over list.
     */
    public void populate() {
        mRecylerview.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);

        // getActivity provides the layout manager's context, hence the attached check before this
        // is called.
        mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        Adapter_teacherroutine adapter = new Adapter_teacherroutine(list);
        adapter.notifyDataSetChanged();

        mRecylerview.setAdapter(adapter);
    }

    /**
     * Performs the SOAP call on a worker thread and updates the fragment's views on the main
     * thread, reading the enclosing fragment's fields as an inner class.
     */
    public class
    routinelist_apisync extends AsyncTask<String, Void, SoapObject> {

        private static final String SOAP_ACTION_Routine = "WebServices/Routine";
        private static final String NAMESPACE = "WebServices";
        private static final String METHOD_NAME_Routine = "Routine";

        private final String URL = AppUrl.mainurl;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Routine);


            // SchID and UserID vary per user; ClassName, SectionName, RoutineType and TermID are
            // fixed, and WeekDay selects Thursday.
            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassName", "Flag");
            request.addProperty("SectionName", "Flag");

            request.addProperty("UserID", ID);
            request.addProperty("RoutineType", "T");
            request.addProperty("WeekDay", "Thursday");
            request.addProperty("TermID", "1");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way .NET web services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // debug keeps the raw request and response text on the transport.
            androidHttpTransport.debug = true;

            try {

                // Blocks until the reply arrives; a reply that is not a SoapObject makes the cast
                // throw ClassCastException, which the RuntimeException handler logs.
                androidHttpTransport.call(SOAP_ACTION_Routine, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (RuntimeException e) {
                Log.d("Error yr", String.valueOf(e.getMessage()));
            } catch (SoapFault e) {

                e.printStackTrace();
            } catch (XmlPullParserException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }

            // After any caught failure the method returns null, which onPostExecute routes to its
            // empty-view branch.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {

                    // Children are read by index: 0 carries STATUS_CODE and 1 the rows; a reply
                    // shaped differently throws into the catch at the end.
                    SoapObject mainobj = (SoapObject) result.getProperty(0);
                    String Status_code = mainobj.getProperty("STATUS_CODE").toString();

                    // Only status "0" is parsed; any other value shows the empty view.
                    if (Status_code.equals("0")) {

                        prog.setVisibility(View.GONE);

                        SoapObject results = (SoapObject) result.getProperty(1);

                        list.clear();
                        for (int i = 0; i < results.getPropertyCount(); i++) {
                            // For each field, text equal to anyType{}, ksoap2's rendering of an
                            // empty element, becomes "-"; e.g. EndTime anyType{} and SectionName A
                            // give endtime "-" and Section_name "A". A missing key, including the
                            // lowercase "period", throws into the catch.
                            SoapObject singleobj = (SoapObject) results.getProperty(i);

                            String subject;
                            if (singleobj.getProperty("SubjectName").toString().equals("anyType{}")) {
                                subject = "-";
                            } else
                                subject = singleobj.getProperty("SubjectName").toString();

                            String starttime;
                            if (singleobj.getProperty("StartTime").toString().equals("anyType{}")) {
                                starttime = "-";
                            } else
                                starttime = singleobj.getProperty("StartTime").toString();

                            String endtime;
                            if (singleobj.getProperty("EndTime").toString().equals("anyType{}")) {
                                endtime = "-";
                            } else
                                endtime = singleobj.getProperty("EndTime").toString();

                            String period;
                            if (singleobj.getProperty("period").toString().equals("anyType{}")) {
                                period = "-";
                            } else
                                period = singleobj.getProperty("period").toString();

                            String class_name;
                            if (singleobj.getProperty("ClassName").toString().equals("anyType{}")) {
                                class_name = "-";
                            } else
                                class_name = singleobj.getProperty("ClassName").toString();

                            String Section_name;
                            if (singleobj.getProperty("SectionName").toString().equals("anyType{}")) {
                                Section_name = "-";
                            } else
                                Section_name = singleobj.getProperty("SectionName").toString();

                            RoutineInfo routineinfo = new RoutineInfo();

                            routineinfo.setTimestarting(starttime);
                            routineinfo.setTimeending(endtime);
                            routineinfo.setSubject(subject);
                            routineinfo.setPeriod(period);
                            routineinfo.setClassname(class_name);
                            routineinfo.setSectionname(Section_name);

                            // Rows keep the service's order.
                            list.add(routineinfo);

                        }

                        // The fragment may be detached when the call returns. An empty row list
                        // shows the empty text instead of the list.
                        if (getActivity() != null) {
                            if (list.isEmpty()) {
                                mRecylerview.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                populate();
                            }
                        }

                    } else {
                        // A non-zero status leaves the empty view's text as it already was.
                        prog.setVisibility(View.GONE);
                        mRecylerview.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Null means doInBackground caught a failure and returned nothing.
                    prog.setVisibility(View.GONE);
                    mRecylerview.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // On a parse error, the spinner and list hide and the empty text shows.
                prog.setVisibility(View.GONE);
                // Rows parsed before the error stay in list but are not shown; the next successful
                // parse clears them.
                mRecylerview.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
        }
    }
}
