/*
 * Fetches the Wednesday routine of the user named in the launching intent, at the school saved in
 * shared preferences, from a SOAP "Routine" service, and displays the rows or an empty or offline
 * message. onCreateView reads both IDs and, when a connection exists, starts the inner AsyncTask.
 * Its worker-thread half sends the request and its UI-thread half parses the reply into list, then
 * calls populate. The per-row values are held in static fields, so they are shared by every
 * instance of this fragment.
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

public class FragmentWednesday extends Fragment
{

    /**
     * These static fields belong to the class, not to one fragment. onPostExecute overwrites the
     * row values for each row before copying them into a RoutineInfo, so only the values of the
     * last row parsed remain here.
     */
    private static String weekday="",subject ="", startime="",endtime="",classname="",sectionname="",period="",requestDump = "",responseDump = "";

    TextView empty;
    RecyclerView mRecylerview;
    /**
     * Written by onPostExecute and rendered by populate. Clearing it before parsing keeps a
     * repeated reply from doubling the rows.
     */
    ArrayList<RoutineInfo> list = new ArrayList<>();
    ProgressBar prog;
    public String ID;
    public String SchoolId;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.layout_fragroutine,container, false);

        mRecylerview=v.findViewById(R.id.recycler_view);
        empty = v.findViewById(R.id.emptyytext);
        prog=v.findViewById(R.id.progressBar);
        SharedPreferences preferences = getActivity().getSharedPreferences("School_information",
                Context.MODE_PRIVATE);
        // "0" is used when shared preferences have no SchoolId entry.
        SchoolId = preferences.getString("SchoolId","0");
        // Requires the starting intent to include extras, because getExtras() is used without a
        // null check.
        ID = getActivity().getIntent().getExtras().getString("UserID");
        // Without a connection the request is skipped entirely, and the no-internet string is
        // shown in place of the list.
        if(CheckNetwork.isConnected(getActivity()))
        {
            prog.setVisibility(View.VISIBLE);
            new routinelist_apisync().execute();
        }
        else
        {
            prog.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
            empty.setText(getString(R.string.btn_nointernet));
        }

        return v;
    }
    /**
     * Makes exactly one of the list or the empty text visible, based on list.isEmpty(). It then
     * attaches a fresh LinearLayoutManager and adapter over list. getActivity() must be non-null
     * here, which onPostExecute checks before calling.
     */
    public void populate()
    {
        mRecylerview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        Adapter_teacherroutine mAdapter=new Adapter_teacherroutine(list);
        mAdapter.notifyDataSetChanged();;
        mRecylerview.setAdapter(mAdapter);

    }


    /**
     * Ignores its String arguments and reads SchoolId and ID from the enclosing fragment. Views
     * are only touched in onPostExecute, which AsyncTask runs on the UI thread.
     */
    public class routinelist_apisync extends AsyncTask<String,Void,SoapObject>
    {
        private final String URL = AppUrl.mainurl;
        private static final String SOAP_ACTION_Routine = "WebServices/Routine";
        private static final String METHOD_NAME_Routine= "Routine";
        private static final String NAMESPACE = "WebServices";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings)
        {
            SoapObject soapObject =   new SoapObject(NAMESPACE,METHOD_NAME_Routine);

            // All properties except SchID, UserID and WeekDay are fixed values. WeekDay is what
            // limits the result to Wednesday.
            soapObject.addProperty("SchID",SchoolId);
            soapObject.addProperty("ClassName","Flag");
            soapObject.addProperty("SectionName","Flag");
            soapObject.addProperty("UserID",ID);
            soapObject.addProperty("RoutineType","T");
            soapObject.addProperty("TermID","1");
            soapObject.addProperty("WeekDay","Wednesday");

            SoapSerializationEnvelope soapEnvelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Tells ksoap2 to write the envelope in the layout a .NET service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(soapObject);

            androidHttpTransport =  new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try
            {
                // Waits for the reply. A body that is not a SoapObject makes the cast fail with a
                // RuntimeException, which is logged below and results in a null return.
                androidHttpTransport.call(SOAP_ACTION_Routine, soapEnvelope);

                return (SoapObject) soapEnvelope.getResponse();
            }
            catch(RuntimeException e)
            {
                Log.d("Error yr",String.valueOf(e.getMessage()));
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            // A null return tells onPostExecute to show "Could not load the routine".
            return null;

        }

        @Override
        protected void onPostExecute(final SoapObject result)
        {
            super.onPostExecute(result);
            try
            {
                if (result!=null)
                {
                    // The status object sits at index 0, and its STATUS_CODE must be "0" before
                    // the rows at index 1 are read.
                    SoapObject status = (SoapObject) (result).getProperty(0);
                    String STATUS_CODE = status.getProperty("STATUS_CODE").toString();

                    if(STATUS_CODE.equals("0"))
                    {
                        prog.setVisibility(View.GONE);
                        SoapObject soapObject = (SoapObject) result.getProperty(1);
                        list.clear();
                        // Each field that is empty on the wire arrives as the text "anyType{}" and
                        // is stored as "-". For example, a row with EndTime "10:00" and an empty
                        // period gives end "10:00" and period "-". A row without one of these
                        // fields throws, and control goes to the outer catch.
                        for (int i = 0; i < soapObject.getPropertyCount(); i++)
                        {
                            SoapObject object = (SoapObject) soapObject.getProperty(i);


                            subject = object.getProperty("SubjectName").toString().equals("anyType{}")?
                                    "-" : object.getProperty("SubjectName").toString();
                            startime = object.getProperty("StartTime").toString().equals("anyType{}")?
                                    "-" : object.getProperty("StartTime").toString();
                            endtime = object.getProperty("EndTime").toString().equals("anyType{}")?
                                    "-" : object.getProperty("EndTime").toString();
                            period = object.getProperty("period").toString().equals("anyType{}")?
                                    "-" : object.getProperty("period").toString();
                            classname = object.getProperty("ClassName").toString().equals("anyType{}")?
                                    "-" : object.getProperty("ClassName").toString();
                            sectionname = object.getProperty("SectionName").toString().equals("anyType{}")?
                                    "-" : object.getProperty("SectionName").toString();


                            RoutineInfo info =new RoutineInfo();
                            info.setTimestarting(startime);
                            info.setTimeending(endtime);
                            info.setSubject(subject);
                            info.setPeriod(period);
                            info.setClassname(classname);
                            info.setSectionname(sectionname);
                            list.add(info);

                        }
                        // Skips drawing if the fragment lost its activity while the request was
                        // running.
                        if (getActivity()!=null)
                            populate();
                    }
                    else
                    {
                        // On a non-zero status the empty view is shown without setting a new
                        // message.
                        prog.setVisibility(View.GONE);
                        mRecylerview.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    prog.setVisibility(View.GONE);
                    mRecylerview.setVisibility(View.GONE);
                    empty.setText("Could not load the routine");
                    empty.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception exception)
            {
                prog.setVisibility(View.GONE);
                mRecylerview.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }

        }
    }
}
