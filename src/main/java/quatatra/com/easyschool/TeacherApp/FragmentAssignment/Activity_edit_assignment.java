/*
 * Lets a teacher draw over a student's submitted assignment image and send the marked-up result
 * back. onCreate reads school and user values from shared preferences, puts a DrawingView inside
 * the pad layout and, when online, starts DownloadImagesTask on the URL in the imgc extra; that
 * task sets the fetched bitmap as the view's background. Saving asks for confirmation, shows the
 * progress dialog and calls uploadDa. uploadDa renders the view to a bitmap, shrinks and
 * Base64-encodes it, and posts it with the stid and subid extras. Every outcome of the upload
 * dismisses the dialog.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import quatatra.com.easyschool.AppUrl;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.DrawingView;
import quatatra.com.easyschool.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_edit_assignment extends AppCompatActivity {


    /**
     * Shown by the save confirmation and dismissed on every exit of uploadDa: a server answer, a
     * failed request, or an exception while building the request.
     */
    ProgressDialog progressDialog;
    LinearLayout mDrawingPad;
    /**
     * Holds the strokes; DownloadImagesTask sets its background, and its getBitmap result is what
     * uploadDa sends.
     */
    DrawingView mDrawingView;
    /**
     * Kept so later steps can read the intent extras: imgc for the download, and stid and subid
     * for the upload.
     */
    Bundle extras;
    /**
     * Read once in onCreate, with empty strings as defaults; SchoolId and fullname form the
     * uploaded attachment's file name.
     */
    public String SchoolId, ID, fullname;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_assignment);
        progressDialog = new ProgressDialog(this);
        SharedPreferences info = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences stuinfo = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        SchoolId = info.getString("SchoolId", "");
        ID = stuinfo.getString("ID", "");
        fullname = stuinfo.getString("UserName", "");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            // Handle navigation icon press
        });
        extras = getIntent().getExtras();

        mDrawingView = new DrawingView(this);

        mDrawingPad =  findViewById(R.id.view_drawing_pad);
        // The drawing view becomes the pad's child, and onPostExecute later resizes the pad around
        // the downloaded image.
        mDrawingPad.addView(mDrawingView);
        // Without a connection the image is not fetched and the pad stays blank, but drawing and
        // the save button still work.
        if (CheckNetwork.isConnected(this)) {
            new DownloadImagesTask().execute(extras.getString("imgc"));
        } else {
            Toast.makeText(this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }


        findViewById(R.id.clear_button).setOnClickListener(view -> mDrawingView.onClickClear());
        findViewById(R.id.undo_button).setOnClickListener(view -> mDrawingView.onClickUndo());


        findViewById(R.id.save_button).setOnClickListener(view -> {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Are you sure want to make changes ?");
            alertDialogBuilder.setPositiveButton("yes",
                    (arg0, arg1) -> {
                        // Checked again here, because the check in onCreate only covered the
                        // download.
                        if (CheckNetwork.isConnected(this)) {
                            progressDialog.show();
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.setContentView(R.layout.custom_progressdialog);
                            // Cancelable lets back dismiss the spinner; the Volley request already
                            // queued keeps running.
                            progressDialog.setCancelable(true);
                            uploadDa();
                        } else {
                            Alert.alertwithonebutton(this, (getString(R.string.btn_nointernetmsg)));
                        }

                    });
            alertDialogBuilder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            alertDialogBuilder.create().show();

        });

    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality to 90, then 80, 70 and so on, until the
     * encoding is at most 400 KB, then decodes that JPEG into a new Bitmap. The size test uses
     * whole kilobytes: 410,000 bytes gives 400 and passes, while 411,000 gives 401 and forces
     * another pass. A 600 KB encoding at quality 100 is retried at 90, then at 80 if it is still
     * too large.
     */
    public Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int compressionRatio = 90;
        // Lower the JPEG quality until the encoded image is at most 400 KB
        while (stream.toByteArray().length / 1024 > 400) {

            // reset discards the previous attempt, so the size check measures only the latest
            // encoding.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressionRatio, stream);
            compressionRatio -= 10;
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(stream.toByteArray());
        return BitmapFactory.decodeStream(bin, null, null);
    }

    /**
     * Runs the drawing through compressImage, encodes the returned bitmap again as a quality-100
     * JPEG and returns those bytes in Base64. Base64.DEFAULT breaks the output into lines with
     * newline characters.
     */
    private String encodeImage(Bitmap bitmap) {
        Bitmap orbitmap = compressImage(bitmap);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        orbitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Builds a JSON body holding SchID, UserID from the stid extra, AssignSubmitID from the subid
     * extra, and a one-element Attachments array with the file name and the Base64 JPEG. It then
     * POSTs the body through a new Volley queue. Any exception while building the body, including
     * while encoding the bitmap, goes to the outer catch, which dismisses the dialog and shows the
     * message.
     */
    void uploadDa() {

        try {
            Log.i("Dfsfsdf", extras.getString("stid"));
            JSONObject postData = new JSONObject();

            postData.put("SchID", SchoolId);
            postData.put("UserID", extras.getString("stid"));
            postData.put("AssignSubmitID", extras.getString("subid"));
            JSONArray jsonArray = new JSONArray();
            JSONObject jobimage = new JSONObject();
            Bitmap bitmap = mDrawingView.getBitmap();
            // Example: fullname "user" and SchoolId "12" give "user_12_image.jpg".
            jobimage.put("AttachmentName", fullname + "_" + SchoolId + "_image.jpg");
            jobimage.put("Attachfile", encodeImage(bitmap));
            jsonArray.put(jobimage);

            postData.put("Attachments", jsonArray);
            // Each upload gets a new queue, and both callbacks stop it after its single request.
            RequestQueue mRequestQueue = Volley.newRequestQueue(this);
            String url = AppUrl.schoolapihost + "/SchoolApi/api/User/UpdateStudentAssignment";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    url, postData, response -> {
                mRequestQueue.stop();
                Log.i("DFsdfdsf", response.toString());
                try {
                    // getString throws if either key is missing, which sends control to the inner
                    // catch below.
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    String MESSAGE = response.getString("MESSAGE");

                    // STATUS_CODE "0" means success; any other value shows the server's MESSAGE
                    // instead.
                    if (STATUS_CODE.equals("0")) {
                        Toast.makeText(this, "Assignment updated successfully.", Toast.LENGTH_SHORT).show();


                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(this, MESSAGE, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }


            }, error -> {
                mRequestQueue.stop();
                progressDialog.dismiss();

                Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();


            }) {

            };
            mRequestQueue.add(jsonObjReq);
        } catch (Exception e) {

            progressDialog.dismiss();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the assignment image off the main thread, then on the main thread sets the bitmap as
     * the drawing view's background.
     */
    public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... args) {
            Log.i("vvvvvbbbb", args[0]);
            return fromUrl(args[0]);
        }


        @Override
        protected void onPostExecute(Bitmap result) {


            if (result != null) {
                BitmapDrawable ob = new BitmapDrawable(getResources(), result);
                ViewGroup.LayoutParams layoutParams = mDrawingPad.getLayoutParams();
                // A landscape image fixes the pad height to the bitmap's pixel height, so 1200x800
                // gives 800 px; a portrait or square image lets the pad wrap its content.
                if (result.getHeight() < result.getWidth()) {
                    layoutParams.height = result.getHeight();
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDrawingPad.setLayoutParams(layoutParams);
                mDrawingView.setBackground(ob);
                Log.i("vvvvvbbbb", "not bull");

            } else {
                Log.i("vvvvvbbbb", "dsadasdas");
            }

        }

        /**
         * Opens the URL, decodes the stream and returns the bitmap. It returns null when the URL
         * is malformed, the connection fails or the data is not a decodable image, and
         * onPostExecute then leaves the pad unchanged.
         */
        Bitmap fromUrl(String src) {
            Bitmap bitmap = null;

            try {

                URL url = new URL(src);

                URLConnection connection = url.openConnection();
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream inputStream = connection.getInputStream()) {

                    bitmap = BitmapFactory.decodeStream(inputStream);
                }


            } catch (IOException ex) {
                System.out.println("elarf" + ex);
            }

            return bitmap;
        }

    }

}
