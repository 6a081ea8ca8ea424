/*
 * Reads the school id from the School_information preferences and the user id from the host
 * activity's intent. It then either starts routinelist_apisync or, offline, shows the no-internet
 * text. The task calls the Routine SOAP operation in the background, and onPostExecute turns each
 * returned period into a RoutineInfo in the list field before populate hands that list to
 * Adapter_teacherroutine. The list, progress bar, empty text and recycler are shared by the
 * fragment and the task, which writes them from onPostExecute on the main thread.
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

/**
 * Lists the Friday routine for the user given in the "UserID" extra of the host activity's intent.
 */
public class FragmentFriday extends Fragment {
    RecyclerView mRecylerview;
    /**
     * Reused across loads; onPostExecute clears it before refilling, so a second load does not
     * duplicate periods.
     */
    ArrayList<RoutineInfo> list = new ArrayList<>();
    ProgressBar prog;
    TextView empty;
    /**
     * SchoolId falls back to "0" when no school was saved; the host activity's intent must carry
     * extras with "UserID" for ID to be read.
     */
    public String SchoolId, ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragroutine, container, false);

        mRecylerview = view.findViewById(R.id.recycler_view);
        empty = view.findViewById(R.id.emptyytext);
        prog = view.findViewById(R.id.progressBar);

        SharedPreferences shared = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = (shared.getString("SchoolId", "0"));


        ID = getActivity().getIntent().getExtras().getString("UserID");

        if (CheckNetwork.isConnected(getActivity())) {
            prog.setVisibility(View.VISIBLE);
            new routinelist_apisync().execute();
        } else {
            prog.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
            empty.setText(getString(R.string.btn_nointernet));
        }
        return view;
    }

    /**
     * Shows either the recycler or the empty text depending on whether list has items, then
     * attaches a new layout manager and a new adapter over that same list. Needs getActivity() to
     * be non-null.
     */
    public void populate() {
        mRecylerview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

        mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        Adapter_teacherroutine mAdapter = new Adapter_teacherroutine(list);
        mAdapter.notifyDataSetChanged();
        mRecylerview.setAdapter(mAdapter);
    }

    /**
     * Fetches one day's routine; its varargs are ignored and all inputs come from the fragment's
     * SchoolId and ID.
     */
    public class routinelist_apisync extends AsyncTask<String, Void, SoapObject> {

        private static final String SOAP_ACTION_Routine = "WebServices/Routine";
        private static final String METHOD_NAME_Routine = "Routine";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Routine);
            request.addProperty("SchID", SchoolId);
            // ClassName, SectionName, RoutineType, TermID and WeekDay are fixed literals here;
            // only SchID and UserID vary between calls.
            request.addProperty("ClassName", "Flag");
            request.addProperty("SectionName", "Flag");
            request.addProperty("UserID", ID);
            request.addProperty("RoutineType", "T");
            request.addProperty("TermID", "1");
            request.addProperty("WeekDay", "Friday");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Routine, envelope);

                return (SoapObject) envelope.getResponse();         // Retrieving  data  from  WebServer

            } catch (RuntimeException x) {
                Log.d("Error yr", String.valueOf(x.getMessage()));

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
            try {
                if (result != null) {
                    // The reply is read by position: property 0 holds the status object and
                    // property 1 the list of periods.
                    SoapObject statuscode = (SoapObject) result.getProperty(0);
                    String STATUS_CODE = statuscode.getProperty("STATUS_CODE").toString();

                    if (STATUS_CODE.equals("0")) {

                        prog.setVisibility(View.GONE);

                        // A status-0 reply with no property 1, or one that is not an object,
                        // throws here and ends in the catch.
                        SoapObject list1 = (SoapObject) result.getProperty(1);
                        list.clear();
                        // Each child of property 1 is one period. With no children the empty text
                        // is shown instead of the recycler.
                        for (int i = 0; i < list1.getPropertyCount(); i++) {
                            SoapObject mClass = (SoapObject) list1.getProperty(i);

                            // Empty elements arrive as anyType{} and become "-", so a period with
                            // an empty SubjectName is shown with subject "-".
                            String subjectname = mClass.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : mClass.getProperty("SubjectName").toString();
                            String timestrig = mClass.getProperty("StartTime").toString().equals("anyType{}") ? "-" : mClass.getProperty("StartTime").toString();
                            String timeend = mClass.getProperty("EndTime").toString().equals("anyType{}") ? "-" : mClass.getProperty("EndTime").toString();
                            String predod = mClass.getProperty("period").toString().equals("anyType{}") ? "-" : mClass.getProperty("period").toString();
                            String classname = mClass.getProperty("ClassName").toString().equals("anyType{}") ? "-" : mClass.getProperty("ClassName").toString();
                            String sectionname = mClass.getProperty("SectionName").toString().equals("anyType{}") ? "-" : mClass.getProperty("SectionName").toString();

                            RoutineInfo info = new RoutineInfo();
                            info.setTimestarting(timestrig);
                            info.setTimeending(timeend);
                            info.setSubject(subjectname);
                            info.setPeriod(predod);
                            info.setClassname(classname);
                            info.setSectionname(sectionname);
                            list.add(info);
                        }
                        // The fragment may have been detached while the request ran. populate
                        // needs the activity for its layout manager, so it is skipped then and the
                        // filled list is not shown.
                        if (getActivity() != null)
                            populate();
                    } else {
                        // A non-zero status shows the empty view with whatever text it already
                        // holds, not a message from the server.
                        prog.setVisibility(View.GONE);
                        mRecylerview.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    prog.setVisibility(View.GONE);
                    mRecylerview.setVisibility(View.GONE);
                    // A null result means the request itself failed; it gets its own text, unlike
                    // a status-0 reply with no periods, which shows the empty view as the layout
                    // sets it.
                    empty.setText("Could not load the routine");
                    empty.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // A parse failure hides the progress bar and the list, and shows the empty view.
                prog.setVisibility(View.GONE);
                mRecylerview.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }

        }
    }

}
