/*
 * Shows a grid of photo albums read from the local SQLite table album_tb and refreshes that table
 * from a SOAP web service. onCreate reads the school, student, class and user type from three
 * SharedPreferences files. When a network is available it starts teacher_api for a Teacher or
 * Admin user, or Album_apisync for anyone else, and then calls populate at once so cached rows
 * appear without waiting. When the background call returns, its onPostExecute runs on the main
 * thread, replaces the table rows and calls populate again, so the grid moves from the cached list
 * to the server list. Album_dbhelper is shared by populate and both fetch tasks.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Gallery.Adapter_album;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Exam.TermInfo;
import quatatra.com.easyschool.Db_fold.Gallery.Album_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_album extends AppCompatActivity {

    private static String requestDump = "";
    private static String responseDump ="";

    /**
     * mempty is the empty-state text; populate and the fetch tasks always set it and simpleList to
     * opposite visibility, so only one of them shows.
     */
    TextView mcreatealbum,mempty;
    GridView simpleList;
    Album_dbhelper album_dbhelper;
    /**
     * Rows last read from album_tb by populate; each call replaces this list and builds a new
     * adapter around it.
     */
    ArrayList<TermInfo> albumarraylist;
    public String ID;
    /**
     * Filled from SharedPreferences in onCreate. Each missing key falls back to "0", so an unset
     * usertyp matches neither Teacher nor Admin and takes the Album_apisync path.
     */
    public String SchoolId,classID,usertyp;
    String Albumid = "";
    Adapter_album myAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gallery_album);


        mcreatealbum=findViewById(R.id.tv_createalbum);
        simpleList = findViewById(R.id.gridview_album);
        mempty=findViewById(R.id.emptytext);
        album_dbhelper=new Album_dbhelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setTitle(getString(R.string.btn_gallery));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Installs ExceptionHandler as the default for uncaught exceptions on every thread of the
        // process, not only for this screen, replacing whatever default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences1 = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        SharedPreferences sharedpreferences = getSharedPreferences("usertype_login", Context.MODE_PRIVATE);
        SchoolId=sharedPreferences.getString("SchoolId","0");
        ID=sharedPreferences1.getString("ID","0");
        classID=sharedPreferences1.getString("ClassID","0");
        usertyp=sharedpreferences.getString("Usertype","0");

        // Offline, only a toast appears; populate below still shows whatever album_tb kept from
        // the last successful fetch.
        if(CheckNetwork.isConnected(Activity_album.this)){
            // The comparison is case-sensitive, so "teacher" would take the else branch. The
            // teacher call sends UserID and the plain GALLERY type, while the other call scopes
            // the list by class.
            if(usertyp.equals("Teacher") || usertyp.equals("Admin")){
                new teacher_api().execute();
            }else{
                new Album_apisync().execute();
            }

        }
        else{
            Toast.makeText(this,"No Internet Connection !!",Toast.LENGTH_SHORT).show();
        }

        // This runs before the background task can finish, because onPostExecute is queued to the
        // main thread, which is still inside onCreate. The grid first shows cached rows and is
        // rebuilt when the task calls populate again.
        populate();
    }

    @SuppressLint("WrongConstant")
    public void populate(){
        albumarraylist=album_dbhelper.getalbumlist();
        if(albumarraylist.size()>0) {
            myAdapter = new Adapter_album(Activity_album.this, R.layout.ly_item_album, albumarraylist);
            myAdapter.notifyDataSetChanged();
            simpleList.setAdapter(myAdapter);
            mempty.setVisibility(View.GONE);
            simpleList.setVisibility(View.VISIBLE);
        }
        else{
            mempty.setVisibility(View.VISIBLE);
            simpleList.setVisibility(View.GONE);
        }
    }

    private class Addalbumapsync extends AsyncTask<String, Void, SoapObject> {

        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GalleryImage = "WebServices/GalleryImage";
        private final String METHOD_NAME_GalleryImage = "GalleryImage";
        HttpTransportSE androidHttpTransport;
        private Addalbumapsync() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            //Create request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GalleryImage);

            request.addProperty("SchID", SchoolId);
            request.addProperty("AlbumName",Albumid);
            request.addProperty("UserID", ID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            //this is the actual part that will call the webservice
            try {
                androidHttpTransport.call(SOAP_ACTION_GalleryImage, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            try {
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;
                if (response != null) {
                    //get the status response
                    end_on_process();
                }

            } catch( final Exception e ) {
                if (getApplicationContext() != null) {
                    Alert.alertwithonebutton(Activity_album.this,e.getMessage());
                }
            }
        }

        private void end_on_process() {
            String str_Status_Code = responseDump.split("STATUS_CODE>")[1].replace("</", "");
            if(str_Status_Code.toString().trim().equals("00")){
                albumarraylist.clear();
                new Album_apisync().execute();
                populate();
                Toast.makeText(Activity_album.this,getString(R.string.btn_albcreated),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(Activity_album.this,str_Status_Code,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the album list for the student's class with GetRefCodeDesc and mirrors it into
     * album_tb; used for every user type other than Teacher and Admin.
     */
    private class Album_apisync extends AsyncTask<String, Void, SoapObject> {

        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetRefCodeDesc = "WebServices/GetRefCodeDesc";
        private final String METHOD_NAME_GetRefCodeDesc = "GetRefCodeDesc";
        HttpTransportSE androidHttpTransport;
        private Album_apisync() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            //Create request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);

            request.addProperty("SchID", SchoolId);
            // The type is scoped by class: classID "12" gives "GALLERY|12", and the default "0"
            // gives "GALLERY|0".
            request.addProperty("RefType", "GALLERY"+"|"+classID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // A new transport is made on each run; debug makes it keep the raw request and
            // response text.
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            //this is the actual part that will call the webservice
            try {
                // Runs on the worker thread. Any failure, whether network, parsing or the cast
                // below, is printed and turned into a null result, which onPostExecute ignores, so
                // the cached grid stays.
                androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            if (response == null) {
            } else {

                try {
                    //get the status response
                    SoapObject soapChild = (SoapObject) response.getProperty(0);
                    String dsStatusCode = soapChild.getProperty("STATUS_CODE").toString();
                    // Success is the string "0"; any other value falls through to the MESSAGE
                    // check.
                    if (dsStatusCode.equals("0")) {

                        SoapObject soaptableChild = (SoapObject) response.getProperty(1);


                        SQLiteDatabase db = album_dbhelper.getWritableDatabase();
                        // The table is emptied before inserting, so album_tb holds only the latest
                        // server list. Rows from an earlier refresh never pile up. It is one
                        // transaction, so a failure midway keeps the previous rows.
                        db.beginTransaction();
                        try {
                        db.execSQL("Delete from album_tb");

                        for (int i = 0; i < soaptableChild.getPropertyCount(); i++) {
                            SoapObject soaptable = (SoapObject) soaptableChild.getProperty(i);
                            // ksoap2 prints an empty element as "anyType{}". Such values become
                            // "0" for the code and "-" for the text fields, so no column stores
                            // that literal.
                            String RefCode = soaptable.getProperty("RefCode").toString().equals
                                    ("anyType{}") ? "0" : soaptable.getProperty("RefCode").toString();
                            String RefDesc = soaptable.getProperty("RefDesc").toString().equals
                                    ("anyType{}") ? "-" : soaptable.getProperty("RefDesc").toString();
                            // The server's RefType field is stored in the Refphoto column.
                            String Refphoto = soaptable.getProperty("RefType").toString().equals
                                    ("anyType{}") ? "-" : soaptable.getProperty("RefType").toString();

                            // Values are bound as arguments, so a quote in a description cannot
                            // break the statement.
                            db.execSQL("insert into album_tb(RefCode,RefDesc,Refphoto) values(?,?,?)",
                                    new Object[]{RefCode, RefDesc, Refphoto});
                        }
                        db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            // Closed only after endTransaction, which commits when
                            // setTransactionSuccessful was reached and rolls back otherwise.
                            db.close();
                        }
                        // populate then recomputes visibility from the real row count, so a reply
                        // with zero rows still ends on the empty text.
                        mempty.setVisibility(View.GONE);
                        simpleList.setVisibility(View.VISIBLE);
                        populate();

                    } else if (soapChild.getProperty("MESSAGE").toString().equals("No Data Found")) {

                        // A single delete needs no transaction. The grid is hidden directly rather
                        // than through populate, which would reach the same state on an empty
                        // table.
                        SQLiteDatabase db1 = album_dbhelper.getWritableDatabase();
                        db1.execSQL("Delete from album_tb");
                        db1.close();
                        mempty.setVisibility(View.VISIBLE);
                        simpleList.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    if (getApplicationContext() != null) {
                        Toast.makeText(Activity_album.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Same flow as Album_apisync, but for Teacher and Admin users: it calls TeacherGalleryList
     * with the user's ID and the unscoped GALLERY type.
     */
    private class teacher_api extends AsyncTask<String, Void, SoapObject> {

        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_TeacherGalleryList = "WebServices/TeacherGalleryList";
        private final String METHOD_NAME_TeacherGalleryList = "TeacherGalleryList";
        HttpTransportSE androidHttpTransport;
        private teacher_api() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            //Create request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_TeacherGalleryList);

            request.addProperty("SchID", SchoolId);
            request.addProperty("RefType", "GALLERY");
            request.addProperty("UserID", ID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            //this is the actual part that will call the webservice
            try {
                androidHttpTransport.call(SOAP_ACTION_TeacherGalleryList, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            if (response == null) {
            } else {

                try {
                    //get the status response
                    SoapObject soapChild = (SoapObject) response.getProperty(0);
                    String dsStatusCode = soapChild.getProperty("STATUS_CODE").toString();
                    if (dsStatusCode.equals("0")) {

                        SoapObject soaptableChild = (SoapObject) response.getProperty(1);


                        // Replaces album_tb in one transaction exactly as Album_apisync does. The
                        // two tasks share the table, and onCreate starts only one of them.
                        SQLiteDatabase db = album_dbhelper.getWritableDatabase();
                        db.beginTransaction();
                        try {
                        db.execSQL("Delete from album_tb");

                        for (int i = 0; i < soaptableChild.getPropertyCount(); i++) {
                            SoapObject soaptable = (SoapObject) soaptableChild.getProperty(i);
                            String RefCode = soaptable.getProperty("RefCode").toString().equals
                                    ("anyType{}") ? "0" : soaptable.getProperty("RefCode").toString();
                            String RefDesc = soaptable.getProperty("RefDesc").toString().equals
                                    ("anyType{}") ? "-" : soaptable.getProperty("RefDesc").toString();
                            String Refphoto = soaptable.getProperty("RefType").toString().equals
                                    ("anyType{}") ? "-" : soaptable.getProperty("RefType").toString();

                            db.execSQL("insert into album_tb(RefCode,RefDesc,Refphoto) values(?,?,?)",
                                    new Object[]{RefCode, RefDesc, Refphoto});
                        }
                        db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            db.close();
                        }
                        mempty.setVisibility(View.GONE);
                        simpleList.setVisibility(View.VISIBLE);
                        populate();

                    } else if (soapChild.getProperty("MESSAGE").toString().equals("No Data Found")) {

                        SQLiteDatabase db1 = album_dbhelper.getWritableDatabase();
                        db1.execSQL("Delete from album_tb");
                        db1.close();
                        mempty.setVisibility(View.VISIBLE);
                        simpleList.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    if (getApplicationContext() != null) {
                        Toast.makeText(Activity_album.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }


}
