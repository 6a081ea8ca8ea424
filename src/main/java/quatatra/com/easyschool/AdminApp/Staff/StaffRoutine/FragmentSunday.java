/*
 * Fetches and shows the Sunday timetable for the user id carried by the host activity's intent. It
 * reads the school id from the "School_information" preferences. When online, it runs
 * routinelist_apisync; otherwise it shows the no-internet message at once. That task's
 * doInBackground sends a SOAP Routine request and returns the reply or null. Its onPostExecute, on
 * the main thread, checks the status and rebuilds the shared list of RoutineInfo rows. It then
 * either calls populate to bind them or leaves the empty text showing. Unlike the other failure
 * paths, a parse error also clears the rows and leaves the spinner INVISIBLE rather than GONE.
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

public class FragmentSunday extends Fragment {

    RecyclerView mRecylerview;

    /**
     * Assigned in onCreateView and read later by the inner task when it builds the request;
     * SchoolId defaults to "0" when the preference is missing.
     */
    public String SchoolId,ID;

    ProgressBar prog;

    TextView empty;

    /**
     * Filled only by onPostExecute and shown through populate, whose adapter holds this same list
     * object rather than a copy made here.
     */
    ArrayList<RoutineInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragroutine, container, false);
        mRecylerview = view.findViewById(R.id.recycler_view);
        prog = view.findViewById(R.id.progressBar);
        empty = view.findViewById(R.id.emptyytext);

        SharedPreferences pref = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // A missing SchoolId key yields "0", which is still sent to the service as SchID.
        SchoolId = pref.getString("SchoolId", "0");

        Bundle extras = getActivity().getIntent().getExtras();
        // UserID is taken from the host activity's intent extras, so it is the same for any
        // fragment reading it from that activity.
        ID = extras.getString("UserID");

        // The request starts only after views and ids are assigned, since the background thread
        // needs SchoolId and ID and onPostExecute updates the views.
        if (CheckNetwork.isConnected(getActivity())) {

            prog.setVisibility(View.VISIBLE);

            new routinelist_apisync().execute();
        } else {

            // Without a connection no task runs, and only the empty view stays visible, showing
            // the no-internet string.
            prog.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
            empty.setText(getString(R.string.btn_nointernet));
        }

        return view;
    }

    /**
     * onPostExecute calls this once at least one row is parsed and the fragment is still attached;
     * it shows the RecyclerView, hides the empty view and sets a fresh adapter over list.
     */
    public void populate() {
        mRecylerview.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);

        // The layout manager needs a context from getActivity, so this relies on the caller's
        // attached check.
        mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        Adapter_teacherroutine adapter = new Adapter_teacherroutine(list);
        adapter.notifyDataSetChanged();

        mRecylerview.setAdapter(adapter);
    }

    /**
     * Background SOAP request plus main-thread result handling; as an inner class it uses the
     * enclosing fragment's fields directly.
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
            // SchID and UserID come from the fragment, WeekDay picks Sunday, and ClassName,
            // SectionName, RoutineType and TermID are fixed literals.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Routine);

            request.addProperty("SchID", SchoolId);
            request.addProperty("ClassName", "Flag");
            request.addProperty("SectionName", "Flag");

            request.addProperty("UserID", ID);
            request.addProperty("RoutineType", "T");
            request.addProperty("TermID", "1");
            request.addProperty("WeekDay", "Sunday");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet tells ksoap2 to serialize the request in the layout .NET services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport retains the raw request and response text.
            androidHttpTransport.debug = true;

            try {

                // The call blocks this worker thread until the reply arrives; a reply that is not
                // a SoapObject fails the cast with a ClassCastException, logged by the
                // RuntimeException handler.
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

            // Reached after any caught exception; onPostExecute then takes its null branch.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {

                    // Property 0 is read as the status holder and property 1 as the row
                    // collection, both by index, so the reply's order of children matters.
                    SoapObject mainobj = (SoapObject) result.getProperty(0);
                    String Status_code = mainobj.getProperty("STATUS_CODE").toString();

                    // Any status other than "0" skips parsing and shows the empty view.
                    if (Status_code.equals("0")) {

                        prog.setVisibility(View.GONE);

                        SoapObject results = (SoapObject) result.getProperty(1);

                        list.clear();
                        // Example: a row with period anyType{} and ClassName 5 yields period "-"
                        // and class_name "5"; the keys are case-sensitive, including the lowercase
                        // "period".
                        for (int i = 0; i < results.getPropertyCount(); i++) {

                            // A row lacking any of the six names below ends in the catch,
                            // which clears the rows added before it.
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

                            // Rows are appended in the order received, and the adapter shows them
                            // in that order.
                            list.add(routineinfo);

                        }

                        // Skipped if the fragment has been detached meanwhile. An empty row list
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
                        // A non-zero status keeps the empty view's current text, since none is set
                        // here.
                        prog.setVisibility(View.GONE);
                        mRecylerview.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A null result means doInBackground caught a failure.
                    prog.setVisibility(View.GONE);
                    mRecylerview.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // INVISIBLE keeps the spinner's space in the layout, unlike GONE in the other
                // branches. The list is hidden and the empty text shown.
                prog.setVisibility(View.INVISIBLE);
                // Clearing drops rows parsed before the error, so list holds no partial result.
                list.clear();
                mRecylerview.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
        }
    }
}
