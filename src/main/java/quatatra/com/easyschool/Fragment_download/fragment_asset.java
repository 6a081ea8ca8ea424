/*
 * Fetches a list of downloadable files from the school's SOAP service, caches it in the local
 * downloadfile_tb table and shows the cached rows in a list. onCreateView reads the school id,
 * user type and student ids from shared preferences, starts the filedownload task when a network
 * is available and at once shows whatever the table already holds. The task replaces the table
 * contents with the reply on the main thread and then calls populate again, so the list is always
 * drawn from the table and not from the reply directly. A swipe refresh repeats the fetch after a
 * two second delay.
 */
package quatatra.com.easyschool.Fragment_download;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.Download.Adapter_downloadfile;
import quatatra.com.easyschool.Adapter.Download.DownloadfileInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Download.Download_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class fragment_asset extends Fragment {
    /**
     * Helper for the table that the task clears and refills; populate opens its own helper instead
     * of using this one.
     */
    Download_dbhelper download_dbhelper;
    ListView mlistview;
    LinearLayout emptyview;
    public String SchoolId;
    /**
     * These are read from preferences in onCreateView before the first task runs, and filedownload
     * reads them when it builds its request. Missing values default to "0" for the user type and
     * "-1" for both student ids.
     */
    String usertyp = "", ID = "", classID = "";
    SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ly_frg_asset, container, false);
        download_dbhelper = new Download_dbhelper(getActivity());
        emptyview = rootView.findViewById(R.id.emptyview);
        // Sets the handler for the whole process, so uncaught exceptions on any thread without its
        // own handler go to ExceptionHandler, not only those raised in this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        mlistview = rootView.findViewById(R.id.listview_downloadtittle);
        SharedPreferences schoolprf = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = schoolprf.getString("SchoolId", "0");
        SharedPreferences usertypeloginprf = getActivity().getSharedPreferences("usertype_login", Context.MODE_PRIVATE);
        usertyp = usertypeloginprf.getString("Usertype", "0");
        SharedPreferences StudentInformation_prf = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID = StudentInformation_prf.getString("ID", "-1");
        classID = StudentInformation_prf.getString("ClassID", "-1");
        // Without a network no request is made, and the list shows only rows saved by an earlier
        // successful fetch.
        if (CheckNetwork.isConnected(getActivity())) {
            new filedownload().execute();
        }
        mySwipeRefreshLayout = rootView.findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The work runs on the main thread two seconds after the pull; the
                        // activity check skips it if the fragment was detached in the meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    mySwipeRefreshLayout.setRefreshing(true);
                                    if (CheckNetwork.isConnected(getActivity())) {
                                        new filedownload().execute();
                                        // This runs before the task has finished, so it redraws
                                        // the rows already stored; the fresh rows appear when
                                        // onPostExecute calls populate.
                                        populate();
                                    } else {
                                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_nointernetmsg));
                                    }
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 2000);
                    }
                }
        );
        populate();
        return rootView;
    }

    /**
     * Rebuilds the list from every row in the table. With at least one row the list replaces the
     * empty view, otherwise the empty view is shown. A new adapter is made on each call, so it
     * never holds rows from a previous call.
     */
    public void populate() {
        Download_dbhelper download_dbhelper = new Download_dbhelper(getActivity());
        ArrayList<DownloadfileInfo> listAr = download_dbhelper.gettittlelist();
        if (listAr.size() > 0) {
            emptyview.setVisibility(View.GONE);
            mlistview.setVisibility(View.VISIBLE);
            Adapter_downloadfile adpt = new Adapter_downloadfile(getActivity(), listAr);
            mlistview.setAdapter(adpt);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            mlistview.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the GalleryImage request off the main thread and writes the reply into downloadfile_tb
     * in onPostExecute, which runs on the main thread.
     */
    private class filedownload extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION = "WebServices/GalleryImage";
        private final String METHOD_NAME = "GalleryImage";

        @Override
        protected SoapObject doInBackground(String... voids) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("SchID", SchoolId);
            // AlbumID is always sent as "0". Students are identified by class; every other user
            // type, including the default "0" when no type is stored, sends UserID and DelFlag "T"
            // instead.
            Request.addProperty("AlbumID", "0");

            if (usertyp.equals("Student")) {
                Request.addProperty("classID", classID);
            } else {
                Request.addProperty("UserID", ID);
                Request.addProperty("DelFlag", "T");
            }

            SoapSerializationEnvelope soapEnvilope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 serializes the request in the form .NET web services expect.
            soapEnvilope.dotNet = true;
            soapEnvilope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvilope);
                // Any network, parsing or cast failure yields null, which onPostExecute treats as
                // no reply, leaving the table and the list unchanged.
                return (SoapObject) soapEnvilope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject != null) {
                try {
                    // Property 0 carries the status block; property 1, read only when the status
                    // is "0", carries one entry per file.
                    SoapObject subObj = (SoapObject) soapObject.getProperty(0);
                    String STATUS_CODE = subObj.getProperty("STATUS_CODE").toString();
                    //Status code 0 means data available.
                    if (STATUS_CODE.equals("0")) {
                        SoapObject subObj2 = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase db = download_dbhelper.getWritableDatabase();
                        // Old rows are removed before the new ones are written, so the table holds
                        // exactly the rows of this reply; a reply with zero entries leaves it
                        // empty.
                        db.execSQL("Delete from downloadfile_tb");
                        db.close();
                        for (int i = 0; i < subObj2.getPropertyCount(); i++) {
                            SoapObject subObj3 = (SoapObject) subObj2.getProperty(i);
                            String filename = "", filesource = "";
                            // ksoap2 renders an empty element as "anyType{}"; such a field is
                            // stored as "-" so the list shows a placeholder instead of that text.
                            if (subObj3.getProperty("ImageName").toString().equals("anyType{}")) {
                                filename = "-";
                            } else {
                                filename = subObj3.getProperty("ImageName").toString();
                            }
                            if (subObj3.getProperty("ImageSource").toString().equals("anyType{}")) {
                                filesource = "-";
                            } else {
                                filesource = subObj3.getProperty("ImageSource").toString();
                            }
                            // send all data to the Database.
                            SQLiteDatabase db2 = download_dbhelper.getWritableDatabase();
                            // Each row opens and closes its own database handle, and bound
                            // arguments keep quotes in file names from breaking the statement.
                            db2.execSQL("insert into downloadfile_tb(filename,filesource) " +
                                    "values(?,?)", new Object[]{filename, filesource});
                            db2.close();
                        }
                        if (getActivity() != null) {
                            populate();
                        }
                        // These run after populate and set the views whatever populate chose, so
                        // on status "0" the list view is shown.
                        mlistview.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.GONE);
                    } else {
                        // Only these two messages clear the table and show the empty view; any
                        // other message keeps the cached rows and the current views.
                        String MESSAGE = subObj.getProperty("MESSAGE").toString();
                        if (MESSAGE.equals("Image not found for the Album")) {
                            SQLiteDatabase db = download_dbhelper.getWritableDatabase();
                            db.execSQL("Delete from downloadfile_tb");
                            db.close();
                            emptyview.setVisibility(View.VISIBLE);
                            mlistview.setVisibility(View.GONE);
                        } else if (MESSAGE.equals("No Data Found")) {
                            SQLiteDatabase db = download_dbhelper.getWritableDatabase();
                            db.execSQL("Delete from downloadfile_tb");
                            db.close();
                            emptyview.setVisibility(View.VISIBLE);
                            mlistview.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
