/*
 * Shows an album's photos as image rows. Tapping a row opens a preview with the whole list, and
 * Teacher or Admin users who are online can long-press to delete a photo. The constructor reads
 * the school id and user id from preferences for the delete request. On confirm, the photo's
 * gallery and album ids are copied into fields, the item is removed locally, and a deletephoto
 * task sends an ImageUploadDelete SOAP call. That task alerts when the call fails and otherwise
 * parses STATUS_CODE from the raw reply. Every getView call inflates a new row.
 */
package quatatra.com.easyschool.Adapter.Gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_gallerypreview;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Adapter_photo extends ArrayAdapter {
    /**
     * The same list object handed to ArrayAdapter, so removing from it changes getCount.
     */
    ArrayList<Photoinfo> photoList;
    Context mcontext;
    /**
     * Overwritten on each getView call, so it refers to the most recently built row's image.
     */
    ImageView imageView;
    String SchoolId, ID;
    private static String requestDump = "";
    private static String responseDump = "";
    /**
     * Set at confirm time, just before deletephoto runs, and read by its background request.
     */
    String albumid, gallid;

    /**
     * The raw list must hold Photoinfo items. It is stored as photoList and later passed on as a
     * parcelable list.
     */
    public Adapter_photo(Context context, int resourcerowid, ArrayList photoDataList) {
        super(context, resourcerowid, photoDataList);
        photoList = photoDataList;
        mcontext=context;
        SharedPreferences preferences = context.getSharedPreferences(
                "School_information", Context.MODE_PRIVATE);
        SchoolId = preferences.getString("SchoolId", "");

        SharedPreferences preferences2 = context.getSharedPreferences(
                "Student_information", Context.MODE_PRIVATE);
        ID = preferences2.getString("ID", "");
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.ly_item_photo, null);
        imageView = rowView.findViewById(R.id.galleryImage);
        String photoid=photoList.get(position).getImageSource();
        // An empty image source skips the Picasso load for that row.
        if (!photoid.isEmpty()) {
            Picasso.get().load(photoid).fit().centerCrop().placeholder(R.color.placeholder).into(imageView);
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (photoList.size() != 0) {
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when the adapter's context is not
                    // an Activity.
                    Intent intent1 = new Intent(getContext(), Activity_gallerypreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("photoid", photoList.get(position).getImageSource());
                    intent1.putParcelableArrayListExtra("photolist", photoList);
                    // Sends the tapped index as "position" along with the full list and that
                    // photo's source.
                    intent1.putExtra("position", position);
                    getContext().startActivity(intent1);
                }
            }
        });

        SharedPreferences preferences = mcontext.getSharedPreferences(
                "usertype_login", Context.MODE_PRIVATE);
        String usertype = preferences.getString("Usertype", "");

        // Only the exact strings "Teacher" and "Admin" from the "usertype_login" preferences get
        // the delete long-press. Connectivity is checked when the row is built.
        if (usertype.equals("Teacher") || usertype.equals("Admin")) {
            if (CheckNetwork.isConnected(getContext())) {
                rowView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Are you sure want to delete this Photo??");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Both ids are read before the removal below, which shifts later
                                // photos down one index.
                                gallid = photoList.get(position).getImageID();
                                albumid = photoList.get(position).getAlbumID();
                                // The entry leaves the list at once and the adapter is refreshed
                                // right away, and the "Deleted" toast shows whatever the server
                                // answers.
                                photoList.remove(position);
                                Adapter_photo.this.notifyDataSetChanged();

                                // If the device went offline since the row was built, the photo
                                // still leaves the list but no request is sent.
                                if (CheckNetwork.isConnected(getContext())) {
                                    new deletephoto().execute();
                                }
                                Toast.makeText(getContext(), "Deleted", Toast.LENGTH_SHORT).show();

                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int id) {
                                di.dismiss();
                            }
                        });

                        AlertDialog alert1 = builder.create();
                        alert1.show();
                        // Returning true consumes the long press, so releasing it does not
                        // fire the row's click listener.
                        return true;
                    }
                });
            }
        }
        return rowView;
    }


    private class deletephoto extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_ImageUploadDelete = "WebServices/ImageUploadDelete";
        private final String METHOD_NAME_ImageUploadDelete = "ImageUploadDelete";
        HttpTransportSE androidHttpTransport;

        /**
         * Builds an ImageUploadDelete request with SchID, Flag "D", UserID, AlbumID and GalleryID
         * in a .NET-style SOAP 1.1 envelope, and returns the response body or null.
         */
        @Override
        protected SoapObject doInBackground(String... params) {


            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ImageUploadDelete);
            request.addProperty("SchID", SchoolId);
            request.addProperty("Flag", "D");
            request.addProperty("UserID", ID);
            request.addProperty("AlbumID", albumid);
            request.addProperty("GalleryID", gallid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps the raw request and response that onPostExecute
            // copies for end_on_process.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_ImageUploadDelete, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any network or parsing failure returns null, and onPostExecute then shows
                // an alert.
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // A null result means the call failed, so the alert shows and the method returns
            // before the dumps are read.
            if (result == null) {
                Alert.alertwithonebutton(mcontext, "Photo could not be deleted");
                return;
            }
            try {

                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;
                Log.i("ramlal", responseDump);

                if (result != null) {
                    end_on_process();
                }
            } catch (Exception e) {
                Alert.alertwithonebutton(mcontext, e.getMessage());
            }
        }

        /**
         * For example, "<STATUS_CODE>0</STATUS_CODE>" splits on "STATUS_CODE>" so that piece 1 is
         * "0</", leaving "0" and a refresh; any other code is shown in a toast. A reply without
         * that tag throws here, and onPostExecute's catch shows the exception message instead.
         */
        private void end_on_process() {

            // Takes the text of the STATUS_CODE element from the raw response
            String[] splitter = responseDump.split("STATUS_CODE>");
            String statusCode = splitter[1].replace("</", "");
            if (statusCode.toString().trim().equals("0")) {
                Adapter_photo.this.notifyDataSetChanged();
            } else {
                Toast.makeText(getContext(), statusCode, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
