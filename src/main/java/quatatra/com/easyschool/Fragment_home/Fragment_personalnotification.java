/*
 * Shows a logged-in student's personal notifications from a local SQLite table and refreshes that
 * table from a SOAP web service. onCreateView reads a login flag from shared preferences.
 * Logged-out users get a login-button layout instead, and the list views are never assigned.
 * populate() reads every cached row and shows either the RecyclerView or the empty view. A swipe
 * refresh waits 2 seconds, then starts personalnotification_apisync, whose onPostExecute replaces
 * the whole table with the server's rows and calls populate() again.
 */
package quatatra.com.easyschool.Fragment_home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.notification.Adapter_personalnotification;
import quatatra.com.easyschool.Adapter.notification.PersonalNotificationinfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.Login_session.Activity_login;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import static android.content.Context.MODE_PRIVATE;

public class Fragment_personalnotification extends Fragment {


    /**
     * Assigned only in the logged-in branch of onCreateView, so populate() and the task need that
     * branch to have run first.
     */
    RecyclerView mRecyclerView;
    LinearLayout mepmty;

    /**
     * Request parameters for the web service, read from shared preferences in onCreateView with ""
     * as the default.
     */
    public  String ID,SchoolId;


    /**
     * Created in onCreate and used by the task for all writes; populate() opens its own helper
     * instance for reading.
     */
    Notificationpersonal_dbhelper notificationpersonal_dbhelper;

    Adapter_personalnotification adapter;

    SwipeRefreshLayout mySwipeRefreshLayout;

    Button mlogin;

    /**
     * Read again on every onCreateView, so logging in changes the layout the next time the view is
     * built.
     */
    Boolean logined;

    public Fragment_personalnotification() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationpersonal_dbhelper=new Notificationpersonal_dbhelper(getActivity());

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The "Logined" flag in "stdntlogin_session" picks the layout; a missing key counts as
        // logged out.
        SharedPreferences prefs = getActivity().getSharedPreferences("stdntlogin_session", MODE_PRIVATE);
        logined = prefs.getBoolean("Logined", false);
        if(logined) {
            View view = inflater.inflate(R.layout.ly_personal_notification, container, false);
            mRecyclerView = view.findViewById(R.id.precycler_viewer);
            // Replaces the process-wide default handler for uncaught exceptions in any thread,
            // each time this view is built.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
            mepmty= view.findViewById(R.id.emptyview);

            SharedPreferences shared = getActivity().getSharedPreferences("School_information", MODE_PRIVATE);
            SchoolId = (shared.getString("SchoolId", ""));

            SharedPreferences shared2 = getActivity().getSharedPreferences("Student_information", MODE_PRIVATE);
            ID = (shared2.getString("ID", ""));



            mySwipeRefreshLayout = view.findViewById(R.id.refreshly);
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            // Do work to refresh the list here.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                        // The runnable fires 2000 ms after the swipe, when the
                                        // fragment may already be detached; without this check
                                        // getString and the network test would have no activity.
                                        if(getActivity()!=null) {
                                            if (CheckNetwork.isConnected(getActivity())) {
                                                mySwipeRefreshLayout.setRefreshing(true);
                                                mRecyclerView.removeAllViews();
                                                // The task runs in the background, so populate() on
                                                // the next line redraws from the rows already
                                                // stored; the fresh rows appear only when
                                                // onPostExecute calls populate() again.
                                                new personalnotification_apisync().execute();
                                                populate();

                                            } else {
                                                Alert.alertwithonebutton(getActivity(),getString(R.string.btn_nointernetmsg));
                                            }

                                            // Reached in both branches, so the spinner stops right
                                            // after the task starts rather than when it finishes.
                                            mySwipeRefreshLayout.setRefreshing(false);
                                        }

                                }
                            }, 2000);
                        }
                    }
            );

            // The first display comes only from the local cache; no request is sent until the user
            // swipes.
            populate();
            return view;
        }else {
            // Not-logged-in layout: it holds just a button that opens the login activity.
            View view = inflater.inflate(R.layout.ly_notlogged, container, false);
            mlogin=view.findViewById(R.id.btn_login);
            mlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i=new Intent(getActivity(), Activity_login.class);
                    startActivity(i);

                }
            });
            return view;
        }

    }


    /**
     * Builds a new adapter and layout manager on every call instead of updating the old ones.
     * Needs mepmty and mRecyclerView, so it works only with the logged-in layout. An empty table
     * (size 0) shows the empty view and hides the list.
     */
    public void populate(){

        ArrayList<PersonalNotificationinfo> data = new Notificationpersonal_dbhelper(getActivity()).getpersonalnotificationlist();


        if(data.size()>0) {
            mepmty.setVisibility(View.GONE);

            adapter = new Adapter_personalnotification(getActivity(), data);
            adapter.notifyDataSetChanged();
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(View.VISIBLE);




        }else {
            mepmty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

        }



    }



    /**
     * Ignores its String parameters. The request uses SchoolId and ID from the enclosing fragment,
     * and the result is applied on the main thread.
     */
    private class personalnotification_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Notification = "WebServices/Notification";
        private final String METHOD_NAME_Notification = "Notification";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Sets the parameters and the method name and SOAP Action (links to method from SoapOpject "Name Space" above
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Notification);


            // Both values are the ones read in onCreateView, so they are empty strings if the
            // preferences lacked them.
            Request.addProperty("SchID", SchoolId);

            Request.addProperty("UserID", ID);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the envelope in the style .NET web services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);
            // Adds the Pervious  information from the envelope to the URL for opening connection with webServices
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Notification, envelope);
                // Any failure, including a response that is not a SoapObject, returns null;
                // onPostExecute then does nothing, so the table and the list stay as they were.
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();

                return null;

            }


        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    // The response is read as a status block at property 0, holding STATUS_CODE
                    // and MESSAGE, and a list of rows at property 1; STATUS_CODE "0" means
                    // success.
                    SoapObject adata_property = (SoapObject) result.getProperty(0);
                    if (adata_property.getProperty("STATUS_CODE").toString().equals("0")) {

                        SoapObject datares = (SoapObject) result.getProperty(1);

                        SQLiteDatabase db= notificationpersonal_dbhelper.getWritableDatabase();
                        // The table is emptied before the inserts, so after a full success it
                        // holds exactly the server's rows. If a later row throws, only the rows
                        // inserted so far remain.
                        db.execSQL("Delete from Notificationpersonal_tb");
                        db.close();




                        for (int i = 0; i < datares.getPropertyCount(); i++) {

                            SoapObject dndata = (SoapObject) datares.getProperty(i);
                            String nePaliDate="",Notificationhead="",Notificationbody="",Notificationimage="",Viewtype="";
                            // ksoap2 turns an empty element into the text "anyType{}"; here the
                            // text fields get "-" in its place.
                            if (dndata.getProperty("NepaliDate").toString().equals("anyType{}")) {
                                nePaliDate ="-";
                            } else {
                                nePaliDate = dndata.getProperty("NepaliDate").toString();
                            }
                            if (dndata.getProperty("NotificationHeader").toString().equals("anyType{}")) {
                                Notificationhead ="-";
                            } else {
                                Notificationhead = dndata.getProperty("NotificationHeader").toString();
                            }
                            if (dndata.getProperty("NoticationBody").toString().equals("anyType{}")) {
                                Notificationbody ="-";
                            } else {
                                Notificationbody =dndata.getProperty("NoticationBody").toString();
                            }
                            if (dndata.getProperty("NotificationImage").toString().equals("anyType{}")) {
                                // A missing image is stored as "NULL", not "-", and the view-type
                                // test below looks for both.
                                Notificationimage ="NULL";
                            } else {
                                Notificationimage = dndata.getProperty("NotificationImage").toString();
                            }

                            // Rows without an image get view type "0" and all others "1"; for
                            // example, an empty NotificationImage becomes "NULL", which gives "0".
                            if (Notificationimage.equals("NULL")||Notificationimage.equals("-")){
                                Viewtype="0";
                            }else {
                                Viewtype="1";
                            }

                            // Opens and closes a writable database for every row.
                            SQLiteDatabase db2= notificationpersonal_dbhelper.getWritableDatabase();
                            db2.execSQL("insert into Notificationpersonal_tb(Head,Body,Date,image,Viewtype) values(?,?,?,?,?)",
                                    new Object[]{Notificationhead, Notificationbody, nePaliDate, Notificationimage, Viewtype});
                            db2.close();


                        }

                        // Redraws only while attached, because populate() needs the activity for
                        // the helper and the adapter.
                        if(getActivity()!=null) {
                            populate();
                        }

                        // With at least one row, the list is shown and the empty view hidden,
                        // whatever populate() set.
                        if (datares.getPropertyCount() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mepmty.setVisibility(View.GONE);
                        }



                    } else if (adata_property.getProperty("MESSAGE").toString().equals("No Data Found")) {
                        // Only the exact message "No Data Found" clears the cache and shows the
                        // empty view; other non-zero statuses leave everything unchanged.
                        SQLiteDatabase db= notificationpersonal_dbhelper.getWritableDatabase();
                        db.execSQL("Delete from Notificationpersonal_tb");
                        db.close();


                        mepmty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);


                    }
                } catch (Exception e) {
                    // Parsing errors, such as a missing property or a failed cast, are shown as an
                    // alert with the exception text.
                    if(getActivity()!=null) {
                        Alert.alertwithonebutton(getActivity(), e.getMessage());
                    }
                }
            }
        }
    }





}
