/*
 * Lists the photos of one gallery album in a grid and uploads new photos taken with the camera or
 * picked from the device gallery. onCreate reads the school, user and class ids from shared
 * preferences and the album id and title from the intent. If the device is online, it then starts
 * photo_apisync, which calls GalleryImage and fills imagelist and the grid. A captured or picked
 * bitmap is stored in the photo field, and uploadphoto reads it in the background to send a Base64
 * JPEG to ImageUploadDelete. When the status code in the raw response is "0", the list is cleared
 * and photo_apisync runs again to refresh the grid.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import quatatra.com.easyschool.Adapter.Gallery.Adapter_photo;
import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_photo extends AppCompatActivity {

    GridView simpleList;
    String albumid = "",toolbarTitle = "";
    /**
     * Shared by both tasks: photo_apisync clears and rebuilds it on each successful load, and a
     * successful upload also clears it before reloading.
     */
    final ArrayList<Photoinfo> imagelist = new ArrayList<>();
    TextView mempty;
        FloatingActionMenu fab;
        FloatingActionButton fab1,fab2;
     /**
      * Passed to startActivityForResult for the camera and matched in onActivityResult.
      */
     private static final int CAMERA_REQUEST = 1888;
      /**
       * onRequestPermissionsResult acts only on this code; the storage request made in onCreate
       * uses code 0 and gets no handling there.
       */
      private static final int MY_CAMERA_PERMISSION_CODE = 100;
      /**
       * Set in onActivityResult before uploadphoto starts; the task's doInBackground reads it on
       * the worker thread.
       */
      Bitmap photo;
      ProgressDialog prog;
      ProgressBar pog;
    TextView ntv;
    String usertyp = "";
    String classID = "";
      String SchoolId,ID;
    /**
     * Static, so it holds the raw SOAP text of the latest upload across instances; end_on_process
     * parses responseDump.
     */
    private static String requestDump="";
    private static String responseDump="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo);
        ntv = findViewById(R.id.nointernet);
        fab = findViewById(R.id.material_design_android_floating_action_menu);
        fab1 = findViewById(R.id.material_design_floating_action_menu_item1);
        fab2 = findViewById(R.id.material_design_floating_action_menu_item2);
        simpleList = findViewById(R.id.gridview_photo);
        prog = new ProgressDialog(this);
         mempty = findViewById(R.id.emptytext);
         prog.setMessage("Uploading photo,Please wait.......");
        // Replaces the process-wide default handler each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        pog = findViewById(R.id.progessbar);

        SharedPreferences spe = getSharedPreferences("School_information", MODE_PRIVATE);
        SharedPreferences sp = getSharedPreferences("Student_information", MODE_PRIVATE);
        // The fallbacks "0", "0" and "-1" apply when the preferences hold no value, and these
        // strings are sent to the service unchanged.
        SchoolId = spe.getString("SchoolId","0");
          ID = sp.getString("ID", "0");
          classID = sp.getString("ClassID","-1");


        // Read and write storage are requested together, with request code 0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        }





          // Extras must be present; "albumid" feeds both SOAP calls and "toolbar" becomes the
          // title.
          Bundle getid = getIntent().getExtras();
        albumid = getid.getString("albumid");
        toolbarTitle = getid.getString("toolbar");
         SharedPreferences sharedPreferences = getSharedPreferences("usertype_login", MODE_PRIVATE);
        usertyp = sharedPreferences.getString("Usertype", "0");

         // Offline, no request is made and only the no-internet text shows; nothing here retries
         // the load later.
         if (CheckNetwork.isConnected(Activity_photo.this)){
             pog.setVisibility(View.VISIBLE);
             ntv.setVisibility(View.GONE);
             new photo_apisync().execute();
         }else {
             ntv.setVisibility(View.VISIBLE);
             pog.setVisibility(View.GONE);
         }



        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(toolbarTitle);
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
   }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // A granted camera permission launches the capture intent at once, and its thumbnail
            // returns to onActivityResult under CAMERA_REQUEST.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
              // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap
              // in the "data" extra.
              photo  = (Bitmap) data.getExtras().get("data");

            if(CheckNetwork.isConnected(Activity_photo.this)){
                try {
                    // The dialog is shown before the task starts; uploadphoto dismisses it in
                    // onPostExecute or end_on_process.
                    prog.show();
                    new uploadphoto ().execute();


                }catch (Exception exception){
                    prog.dismiss();
                    Alert.alertwithonebutton(Activity_photo.this,exception.getMessage());

                }
            }else {
                Toast.makeText(this, getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
            }

        }

        // This check is independent of the camera branch above; a camera result uses code 1888,
        // not 5, so it is not handled twice.
        if (resultCode == RESULT_OK) {
            // Image picked from the gallery
            if (requestCode == 5) {
                Uri uri = data.getData();
                // try-with-resources closes the stream. A missing file clears photo so an earlier
                // bitmap is not uploaded again. An IOException, which here can only come from
                // closing, leaves the decoded bitmap in place.
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    photo = BitmapFactory.decodeStream(inputStream);
                } catch (FileNotFoundException e) {
                    photo = null;
                    Log.i("ramlal",  e.getLocalizedMessage() );
                } catch (IOException e) {
                    Log.i("ramlal",  e.getLocalizedMessage() );
                }
                if(CheckNetwork.isConnected(Activity_photo.this)) {

                    try {
                        Log.i("one", "reached4");
                        // photo is null when the file was missing or could not be decoded; then
                        // nothing is uploaded.
                        if (photo!=null){
                            prog.show();

                            new uploadphoto().execute();
                        }else {
                            prog.dismiss();
                            Log.i("one", "herepugyo");

                        }

                    }catch (Exception exception){
                        prog.dismiss();
                        Log.i("one", "reached5");
                        Alert.alertwithonebutton(Activity_photo.this,exception.getMessage());

                    }

                }else {

                    Toast.makeText(Activity_photo.this, getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();

                }


            }
        }
     }
    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the text; the result is sent as the Image property.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Sends the stored photo with the school, album and user ids, and returns the response object,
     * or null when the call or cast fails. The transport is kept in a field so onPostExecute can
     * read its dumps.
     */
    private class uploadphoto extends AsyncTask<String, Void, SoapObject> {


        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        // Upload Image
        private final String SOAP_ACTION_ImageUploadDelete = "WebServices/ImageUploadDelete";
        private final String METHOD_NAME_ImageUploadDelete = "ImageUploadDelete";



        @Override
        protected SoapObject doInBackground(String... voids) {

            SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_ImageUploadDelete);

            PropertyInfo pi= new PropertyInfo();
            pi.setName("SchID");
            pi.setValue(SchoolId);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi1= new PropertyInfo();
            pi1.setName("AlbumID");
            pi1.setValue(albumid);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2= new PropertyInfo();
            pi2.setName("UserID");
            pi2.setValue(ID);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3= new PropertyInfo();
            pi3.setName("ImgName");
            // ImgName is always this fixed string, whatever the photo.
            pi3.setValue("ramlal");
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4= new PropertyInfo();
            pi4.setName("Image");
            // encodeImage runs here on the worker thread, so photo must already be set.
            pi4.setValue(encodeImage(photo));
            pi4.setType(String.class);
            request.addProperty(pi4);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the style .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // debug makes the transport keep requestDump and responseDump, which the result
            // handling depends on.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_ImageUploadDelete, envelope);
                // A non-object response makes this cast throw; the catch then returns null.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(final SoapObject result) {
            super.onPostExecute(result);

            try{

                // The dumps are copied into the static fields before branching, so end_on_process
                // parses this call's response.
                requestDump=androidHttpTransport.requestDump;
                responseDump=androidHttpTransport.responseDump;
                Log.i("responseyr",responseDump);


                // A null result means the call or the response cast failed. The dialog closes
                // and a failure message is shown.
                if (result!=null){
                    end_on_process();
                }else {
                    prog.dismiss();
                    Toast.makeText(Activity_photo.this, "Upload failed, please try again.", Toast.LENGTH_SHORT).show();
                }


            }catch (Exception exception){
                if (getApplicationContext()!=null){
                    prog.dismiss();
                    Toast.makeText(Activity_photo.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void end_on_process(){



            // The raw XML is split on the tag text, not parsed. For
            // "<STATUS_CODE>0</STATUS_CODE>", element 1 is "0</", and removing "</" gives "0".
            // With no such tag, index 1 throws, and onPostExecute's catch shows that exception's
            // message.
            String[] status_splite = responseDump.split("STATUS_CODE>");
            String status = status_splite[1].replace("</", "");

            // "0" means success; any other value is shown unchanged in an alert.
            if (status.toString().trim().equals("0")) {

                // The list is cleared and reloaded so the grid includes the new photo; the reload
                // finishes after the alert is shown.
                imagelist.clear();
                new photo_apisync().execute();
                prog.dismiss();
                Alert.alertwithonebutton(Activity_photo.this,"Uploaded sucessfully.");


            } else {
                Alert.alertwithonebutton(Activity_photo.this, status);
                prog.dismiss();
              }


        }


    }

    //Photo List

    private class photo_apisync extends AsyncTask<String, Void, SoapObject> {


        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        HttpTransportSE androidHttpTransport;

        // Gallery Image
        private final String SOAP_ACTION_GalleryImage = "WebServices/GalleryImage";
        private final String METHOD_NAME_GalleryImage = "GalleryImage";




        /**
         * Builds the GalleryImage request with school and album ids. A "Student" user type adds
         * classID. Any other type, including the "0" fallback, adds UserID and DelFlag "T".
         * Returns the response object, or null on any failure.
         */
        @Override
        protected SoapObject doInBackground(String... voids) {

            SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_GalleryImage);


            PropertyInfo pi= new PropertyInfo();
            pi.setName("SchID");
            pi.setValue(SchoolId);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi2= new PropertyInfo();
            pi2.setName("AlbumID");
            pi2.setValue(albumid);
            pi2.setType(String.class);
            request.addProperty(pi2);

            if (usertyp.equals("Student")){
                PropertyInfo pi3= new PropertyInfo();
                pi3.setName("classID");
                pi3.setValue(classID);
                pi3.setType(String.class);
                request.addProperty(pi3);
            }
            else {
                PropertyInfo pi3= new PropertyInfo();
                pi3.setName("UserID");
                pi3.setValue(ID);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi5= new PropertyInfo();
                pi5.setName("DelFlag");
                pi5.setValue("T");
                pi5.setType(String.class);
                request.addProperty(pi5);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GalleryImage, envelope);
                // As in the upload, a non-object response throws on the cast and yields null.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(final SoapObject objresult) {
            super.onPostExecute(objresult);
            try{
                // Expects property 0 to be a status object with STATUS_CODE and MESSAGE, and
                // property 1 to be the list of image objects. A null result throws here and lands
                // in the catch, which shows the empty view.
                SoapObject status = (SoapObject) objresult.getProperty(0);
                String statusCode = status.getProperty("STATUS_CODE").toString();
                if (statusCode.equals("0")) {

                    SoapObject imageobj = (SoapObject) objresult.getProperty(1);
                    // Clearing first keeps repeated loads from duplicating photos.
                    imagelist.clear();
                    for (int l = 0; l < imageobj.getPropertyCount(); l++) {
                        SoapObject photoinfo = (SoapObject) imageobj.getProperty(l);

                         // ksoap2 renders an empty element as "anyType{}"; such values become "-".
                         String imagesrc= photoinfo.getProperty("ImageSource").toString().equals("anyType{}")?  "-": photoinfo.getProperty("ImageSource").toString();
                        String imageid= photoinfo.getProperty("ImgID").toString().equals("anyType{}")?  "-":  photoinfo.getProperty("ImgID").toString();


                        Photoinfo photoinfo1 = new Photoinfo();
                        photoinfo1.setImageID(imageid);
                        // The album id comes from the activity, not from the response.
                        photoinfo1.setAlbumID(albumid);
                        photoinfo1.setImageSource(imagesrc);
                        imagelist.add(photoinfo1);
                    }

                    // A new adapter over the same list is set on every load, so the grid shows the
                    // rebuilt list.
                    Adapter_photo adapter_photo = new Adapter_photo(Activity_photo.this, R.layout.ly_item_photo, imagelist);
                    simpleList.setAdapter(adapter_photo);
                    mempty.setVisibility(View.GONE);
                    simpleList.setVisibility(View.VISIBLE);
                    pog.setVisibility(View.GONE);

                }else {
                    // A nonzero status shows the service's MESSAGE and the empty view. It also
                    // dismisses the upload dialog, in case the load followed an upload.
                    Toast.makeText(Activity_photo.this, status.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                    mempty.setVisibility(View.VISIBLE);
                    simpleList.setVisibility(View.GONE);
                    pog.setVisibility(View.GONE);
                    prog.dismiss();

                }

            }catch (Exception exception){
                // Any parsing failure hides the spinner and shows the empty view instead of the
                // grid.
                pog.setVisibility(View.GONE);
                mempty.setVisibility(View.VISIBLE);
                simpleList.setVisibility(View.GONE);
                if (getApplicationContext()!=null){
                    Toast.makeText(Activity_photo.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

}
