/*
 * Shows a school's video list from a local SQLite cache and refreshes that cache from a SOAP web
 * service. onCreate reads the school, user, user type and class IDs from shared preferences,
 * starts the list fetch when a network is present, and renders whatever the video_tb table holds.
 * The fetch task replaces the table's rows with the server's rows and then re-renders through
 * populate, which chooses between the list and the empty view. The upload task sends a video name
 * and link with the same IDs and, on a zero status, starts a new fetch. Swipe-to-refresh repeats
 * the fetch after a two-second delay.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quatatra.com.easyschool.Adapter.Download.DownloadfileInfo;
import quatatra.com.easyschool.Adapter.Video.Adapter_video;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Video.Video_dbhelper;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_video extends AppCompatActivity {
    /**
     * Copies of the last upload call's request and response text; the upload task reads its status
     * from responseDump. Being static, they are shared by every instance of this activity.
     */
    private static String requestDump = "";
    private static String responseDump="";
    LinearLayout emptyview;
    RecyclerView mRecylerview;
    TextView mupload;
    ProgressDialog progressDialog;
    Video_dbhelper video_dbhelper;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Set from preferences in onCreate, with defaults of "0" for the school ID, "-1" for the class
     * ID, "" for the user ID and "0" for the user type; every SOAP request sends them as they are.
     */
    public String SchoolId;
    public String classID="";
    String ID;
    /**
     * Video link and name that the upload task sends as youtubeLink and ImgName.
     */
    String videourl;
    /**
     * Cleared after a successful upload; populate builds its own local list from the database
     * instead of using this one.
     */
    ArrayList<DownloadfileInfo>list=new ArrayList<DownloadfileInfo>();
    String videoname="";
    String usertyp="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video);

        emptyview=findViewById(R.id.emptyview);
        mRecylerview=findViewById(R.id.recycler_video);
        mupload=findViewById(R.id.btn_uploadvideo);

        // One dialog shared by uploads, dismissed by the upload result handling in both the
        // success and the error case.
        progressDialog = new ProgressDialog(Activity_video.this);
        progressDialog.setMessage(getString(R.string.btn_uploading));

        video_dbhelper=new Video_dbhelper(Activity_video.this);

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        SharedPreferences sp = getSharedPreferences("usertype_login", MODE_PRIVATE);
        usertyp = sp.getString("Usertype","0");

        SharedPreferences sp_login = getSharedPreferences("Student_information", MODE_PRIVATE);
        ID = sp_login.getString("ID", "");

        Log.i("fdfdfdf",ID);

        classID=sp_login.getString("ClassID","-1");

        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_videos);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mySwipeRefreshLayout = findViewById(R.id.refreshly);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The refresh body runs on the main thread 2000 ms after the swipe.
                        // Calling populate right after execute shows the cached rows at once, and
                        // the fetch's onPostExecute renders again once the server answers. The
                        // spinner is turned off right away, not when the fetch ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mySwipeRefreshLayout.setRefreshing(true);

                                boolean connection = CheckNetwork.isConnected(Activity_video.this);
                                if (connection == true) {
                                    new video_apisync().execute();
                                    populate();

                                } else {
                                    Alert.alertwithonebutton(Activity_video.this, getString(R.string.btn_nointernetmsg));
                                }
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );

        // On first open the cached rows are shown even with no network; the fetch runs only when
        // connected and re-renders when it finishes.
        boolean connection= CheckNetwork.isConnected(Activity_video.this);
        if (connection==true)
        {
            new video_apisync().execute();
        }
        populate();
    }


    /**
     * Reads every row of the video table through a fresh helper and shows them in the
     * RecyclerView, or shows the empty view when there are none. A new layout manager and adapter
     * are set on each call, so each call rebuilds the list from the database.
     */
    public void populate()
    {
        ArrayList<DownloadfileInfo>list=new Video_dbhelper(Activity_video.this).getvideolist();
        if (list.size()>0) {
            mRecylerview.setLayoutManager(new LinearLayoutManager(Activity_video.this));
            Adapter_video adapter_vid= new Adapter_video(list, Activity_video.this);
            adapter_vid.notifyDataSetChanged();
            mRecylerview.setAdapter(adapter_vid);
            mRecylerview.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one video entry to the ImageUploadDelete service with Flag "V" and AlbumID "-1". Its
     * outcome is read from the raw response text rather than from the parsed SoapObject.
     */
    private class videoupload_apisync extends AsyncTask<String, Void, SoapObject>
    {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ImageUploadDelete = "WebServices/ImageUploadDelete";
        private final String METHOD_NAME_ImageUploadDelete = "ImageUploadDelete";

        protected SoapObject doInBackground(String... arg0)
        {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_ImageUploadDelete);
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("AlbumID","-1");
            Request.addProperty("UserID", ID);
            Request.addProperty("Flag","V");
            Request.addProperty("ImgName",videoname);
            Request.addProperty("youtubeLink",videourl);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 format the request for a .NET web service.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            androidHttpTransport = new HttpTransportSE(URL);
            // Debug must be on, or the transport keeps no requestDump and responseDump for
            // end_on_process to parse.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_ImageUploadDelete, soapEnvelope);
                // A response that is not a SoapObject throws ClassCastException here; it is caught
                // below and null is returned.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception E) {
                E.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(final SoapObject result) {

            super.onPostExecute(result);
            try
            {
                // The dumps are copied before the null check, so responseDump holds the latest
                // response even when the result is null.
                requestDump = androidHttpTransport.requestDump;
                responseDump=androidHttpTransport.responseDump;

                // Only a non-null result goes on to the status check.
                if (result != null) {
                    end_on_process();
                }

            }
            catch(Exception e)
            {
                // Any exception from end_on_process, such as a missing STATUS_CODE tag leaving no
                // element at index 1, is shown as an alert.
                Alert.alertwithonebutton(Activity_video.this, e.getMessage());
            }
        }

        // Reads STATUS_CODE and MESSAGE from the raw response dump
        private void end_on_process()
        {
            // Worked example: with "<STATUS_CODE>0</STATUS_CODE>" in the dump, the split gives
            // "...<", "0</" and "..." so element 1 is "0</", and removing "</" leaves "0". Element
            // 1 is the text after the first occurrence of the tag, so only the first STATUS_CODE
            // and MESSAGE are read.
            String status1=(responseDump.split("STATUS_CODE>"))[1];
            String msg=(responseDump.split("MESSAGE>"))[1];
            final String status=status1.replace("</","");
            final String msgdata=msg.replace("</","");

            // Status 0 is success: the list is cleared and a new fetch is started, which refills
            // the table and re-renders; any other status shows the server's message.
            if (status.toString().trim().equals("0"))
            {
                emptyview.setVisibility(View.GONE);
                list.clear();
                new video_apisync().execute();

                Toast.makeText(Activity_video.this,"Video uploaded.",Toast.LENGTH_SHORT).show();
                mRecylerview.setVisibility(View.VISIBLE);
                progressDialog.dismiss();

            }else
            {
                Alert.alertwithonebutton(Activity_video.this,msgdata.toString());
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fetches the video list from the GalleryImage service with AlbumID "-1". Students are
     * filtered by their class; other user types send their user ID and DelFlag "T".
     */
    private class video_apisync extends AsyncTask<String, Void, SoapObject>
    {
        HttpTransportSE androidHttpTransport;
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GalleryImage = "WebServices/GalleryImage";
        private final String METHOD_NAME_GalleryImage = "GalleryImage";
        Exception error;

        protected SoapObject doInBackground(String... arg0)
        {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_GalleryImage);
            Request.addProperty("SchID", SchoolId);
            Request.addProperty("AlbumID","-1");

            // The match is exact and case-sensitive, so the default user type "0" takes the
            // non-student branch.
            if (usertyp.equals("Student")) {
                Request.addProperty("classID",classID);
            }else{
                Request.addProperty("UserID", ID);
                Request.addProperty("DelFlag","T");
            }

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_GalleryImage, soapEnvelope);
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception E) {
                E.printStackTrace();
                // Kept so onPostExecute can tell a call that threw from one that returned no
                // SoapObject.
                error = E;
                return null;
            }
        }

        protected void onPostExecute(final SoapObject result) {

            super.onPostExecute(result);
            try
            {
                if (result != null) {

                    // Property 0 is the status object holding STATUS_CODE; property 1, read only
                    // on status "0", holds one SoapObject per video.
                    SoapObject status=(SoapObject)result.getProperty(0);
                    String status_flag=status.getProperty("STATUS_CODE").toString();

                    if (status_flag.toString().equals("0"))
                    {
                        SoapObject ResultData=(SoapObject)result.getProperty(1);

                        SQLiteDatabase s=video_dbhelper.getWritableDatabase();
                        // Emptying the table first makes it mirror this response only, so rows
                        // from earlier fetches never pile up or repeat.
                        s.execSQL("Delete from video_tb");
                        s.close();

                        for (int i = 0; i < ResultData.getPropertyCount(); i++) {
                            SoapObject soap_data = (SoapObject) ResultData.getProperty(i);

                            String filename = soap_data.getProperty("ImageName").toString();
                            String Filesource=soap_data.getProperty("ImageSource").toString();
                            String vdid=soap_data.getProperty("ImgID").toString();

                            // ImageName, ImageSource and ImgID each become "-" when their text is
                            // anyType{}, which is how ksoap2 prints an empty element.
                            if (filename.toString().equals("anyType{}")) {
                                filename = "-";
                            } else {
                                filename = soap_data.getProperty("ImageName").toString();
                            }

                            if (Filesource.toString().equals("anyType{}")) {
                                Filesource = "-";
                            } else {
                                Filesource = soap_data.getProperty("ImageSource").toString();
                            }

                            if (vdid.toString().equals("anyType{}")) {
                                vdid = "-";
                            } else {
                                vdid = soap_data.getProperty("ImgID").toString();
                            }

                            SQLiteDatabase db = video_dbhelper.getWritableDatabase();
                            // Bound parameters keep quotes in names or links from breaking the
                            // statement. The database is opened and closed once for each row.
                            db.execSQL("insert into video_tb(filename,filesource,Videoid) values(?,?,?)", new Object[]{filename, Filesource, vdid});
                            db.close();
                        }
                        // Rendered once, after all rows are inserted.
                        populate();
                    }
                    else
                    {
                        // A non-zero status, a null result without a call error and any exception
                        // all empty the table, so the empty view shows instead of stale rows. A
                        // call that threw keeps the cached rows and shows its error.
                        SQLiteDatabase s=video_dbhelper.getWritableDatabase();
                        s.execSQL("Delete from video_tb");
                        s.close();
                        populate();
                    }
                }
                else
                {
                    if (error == null)
                    {
                        SQLiteDatabase s=video_dbhelper.getWritableDatabase();
                        s.execSQL("Delete from video_tb");
                        s.close();
                    }
                    populate();
                    // The toast shows the exception's toString, which is its class name followed
                    // by its message.
                    if (error != null)
                    {
                        Toast.makeText(Activity_video.this, String.valueOf(error), Toast.LENGTH_SHORT).show();
                    }
                }

            }
            catch(Exception e)
            {
                SQLiteDatabase s=video_dbhelper.getWritableDatabase();
                s.execSQL("Delete from video_tb");
                s.close();
                populate();
                if (getApplicationContext()!=null)
                {
                    Toast.makeText(Activity_video.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
