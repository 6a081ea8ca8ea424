/*
 * Shows gallery albums as rows with a title and cover image. Tapping a row opens that album's
 * photos, and Teacher or Admin users who are online can long-press to delete it. The constructor
 * reads the school id and user id from preferences for the delete request. On confirm, the album
 * code goes into albumid, a deletealbum task sends a GalleryImage SOAP call with DelFlag "D", the
 * local album_tb row is deleted, and the item leaves the list at once. When the task finishes, it
 * reads MESSAGE from the raw response and shows a toast. Every getView call inflates a new row
 * without reusing convertView.
 */
package quatatra.com.easyschool.Adapter.Gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_photo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Exam.TermInfo;
import quatatra.com.easyschool.Db_fold.Gallery.Album_dbhelper;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Adapter_album extends ArrayAdapter {
    /**
     * Replaced in the constructor by the list passed in, which is the same list ArrayAdapter
     * holds, so removing from albumList changes getCount.
     */
    ArrayList<TermInfo> albumList = new ArrayList<>();
    TermInfo info;
    String SchoolId, ID;
    /**
     * Static, so all instances share the dump fields. responseDump holds the last raw reply, which
     * end_on_process parses.
     */
    private static String requestDump = "";
    private static String responseDump = "";
    Context mcontext;
    Album_dbhelper album_dbhelper;
    /**
     * Written just before deletealbum starts and read by its background thread as the AlbumID to
     * delete.
     */
    String albumid;

    public Adapter_album(Context context, int resourcerowid, ArrayList<TermInfo> albumDataList) {
        super(context, resourcerowid, albumDataList);
        albumList = albumDataList;
        mcontext = context;
        this.notifyDataSetChanged();

        album_dbhelper = new Album_dbhelper(context);
        SharedPreferences preferences = getContext().getSharedPreferences(
                "School_information", Context.MODE_PRIVATE);
        SchoolId = preferences.getString("SchoolId", "");

        SharedPreferences preferences2 = getContext().getSharedPreferences(
                "Student_information", Context.MODE_PRIVATE);
        ID = preferences2.getString("ID", "");

    }

    @Override
    public int getCount() {
        // super.getCount is the size of the backing list, which is albumList.
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.i("heyb", "gone inside");
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;
        rowView = inflater.inflate(R.layout.ly_item_album, null);
        TextView textname = rowView.findViewById(R.id.album_name);
        ImageView imageView = rowView.findViewById(R.id.album_image);


        textname.setText(albumList.get(position).getRefDesc());

        final TermInfo info = albumList.get(position);
        // refphoto holds parts separated by '|', and the second part is the cover URL. For
        // example, "12|cover.jpg" loads "cover.jpg". Without a '|', no image is requested.
        if (info.getRefphoto() != null && info.getRefphoto().toLowerCase().indexOf("|") != -1) {
            String[] imagesFromServer = String.valueOf(info.getRefphoto()).split("\\|");
            String src = imagesFromServer[1].trim();
            // fit() waits until the ImageView has been measured, centerCrop fills it, and the
            // placeholder color shows while loading.
            Picasso.get().load(src).fit().centerCrop().placeholder(R.color.placeholder).into(imageView);
        }

        // Holds the most recently bound item; each getView call overwrites it.
        this.info = albumList.get(position);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Activity_photo.class);
                // Passes the album code as "albumid" and its title as "toolbar" to Activity_photo.
                intent.putExtra("albumid", albumList.get(position).getRefCode());
                intent.putExtra("toolbar", albumList.get(position).getRefDesc());
                getContext().startActivity(intent);
            }
        });

        SharedPreferences preferences = mcontext.getSharedPreferences(
                "usertype_login", Context.MODE_PRIVATE);
        // Only the exact strings "Teacher" and "Admin" from the "usertype_login" preferences get
        // the delete long-press.
        String usertype = preferences.getString("Usertype", "");

        if (usertype.equals("Teacher") || usertype.equals("Admin")) {
            // Connectivity is checked when the row is built, not when it is pressed, so a row
            // built offline has no long-press action.
            if (CheckNetwork.isConnected(getContext())) {
                rowView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Are you sure want to delete this album??");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set before execute so the background request reads this album's
                                // code.
                                albumid = albumList.get(position).getRefCode();
                                new deletealbum().execute();
                                // The local row is deleted right after the task starts, without
                                // waiting for the server's answer.
                                SQLiteDatabase db = album_dbhelper.getWritableDatabase();
                                db.execSQL("Delete from album_tb where RefCode=?", new Object[]{albumid});
                                db.close();

                                // Removing by position shifts later albums down one index, and the
                                // refresh rebuilds the rows with their new positions.
                                albumList.remove(position);
                                Adapter_album.this.notifyDataSetChanged();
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
                        // Returning true consumes the long press, so releasing it does not also
                        // fire the tap listener.
                        return true;
                    }
                });
            }
        }
        return rowView;
    }

    /**
     * doInBackground runs the SOAP call off the UI thread, and onPostExecute handles the result
     * back on the UI thread.
     */
    private class deletealbum extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;
        private final String SOAP_ACTION_GalleryImage = "WebServices/GalleryImage";
        private final String METHOD_NAME_GalleryImage = "GalleryImage";
        HttpTransportSE androidHttpTransport;


        /**
         * Builds a GalleryImage request with SchID, AlbumID, UserID and DelFlag "D" in a SOAP 1.1
         * envelope flagged for a .NET-style service, and returns the response body or null.
         */
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GalleryImage);
            request.addProperty("SchID", SchoolId);
            request.addProperty("AlbumID", albumid);
            request.addProperty("UserID", ID);
            request.addProperty("DelFlag", "D");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps requestDump and responseDump, which onPostExecute
            // copies so end_on_process can parse the raw reply.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GalleryImage, envelope);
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
            try {
                // Any exception here or in end_on_process, such as a reply without MESSAGE, lands
                // in the catch below and is shown as an alert.
                requestDump = androidHttpTransport.requestDump;
                responseDump = androidHttpTransport.responseDump;

                if (result != null) {
                    end_on_process();
                } else {
                    Alert.alertwithonebutton(mcontext, "Could not delete the album on the server. Please try again.");
                }
            } catch (Exception e) {
                Alert.alertwithonebutton(mcontext, e.getMessage());
            }
        }

        /**
         * For example, a reply containing "<MESSAGE>Deleted the album</MESSAGE>" splits on
         * "MESSAGE>" so that piece 1 is "Deleted the album</", and removing "</" leaves the
         * success text. Any other message is shown as it stands in a toast.
         */
        private void end_on_process() {

            // Takes the text of the MESSAGE element from the raw response
            String[] splitter = responseDump.split("MESSAGE>");
            String delMsg = splitter[1].replace("</", "");
            if (delMsg.toString().trim().equals("Deleted the album")) {
                // The list was already changed at confirm time, so this refresh only redraws.
                Adapter_album.this.notifyDataSetChanged();
                Toast.makeText(getContext(), "Album Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), delMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
