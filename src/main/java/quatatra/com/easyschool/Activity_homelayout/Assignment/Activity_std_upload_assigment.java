/*
 * Shows one assignment from the launching Intent's extras, lets a student attach gallery images
 * and submit a comment, and for an assignment already submitted, redone or approved, loads and
 * shows the earlier submission instead. onCreate reads the school and student identifiers from
 * SharedPreferences, binds the views and calls popBund, which fills the details, builds the
 * attachment strip through popAsRecycler and may start popData. Picked images come back through
 * onActivityResult into mArrayUri, and the submit button calls uploadData, which turns each image
 * into base64 JPEG text through encodeImage and compressImage and posts it as JSON. Both network
 * methods share one lazily created Volley queue, which onDestroy stops. They also share one
 * progress dialog that the caller shows before the request and each response, error or exception
 * path dismisses.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import quatatra.com.easyschool.AppUrl;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.Adapter.Adapter_choosed_gallery;
import quatatra.com.easyschool.Adapter.Adapter_pre_image;
import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_std_upload_assigment   extends AppCompatActivity {
    AutoCompleteTextView btnImage;
    TextView msubject,mtitle,msdate,medate,mpoint,mlink,msubdate;
    RecyclerView uPhotoRecycler,viewPhotoRecycler,uploadPhotoRecycler;
    /**
     * Uris picked in the gallery chooser. Each pick appends to this list, so two picks send the
     * images of both. uploadData reads it and the choosed-gallery adapter shows it.
     */
    ArrayList<Uri> mArrayUri = new ArrayList<>();
    /**
     * Request codes paired with onRequestPermissionsResult: a grant for code 100 opens the camera
     * under code 1888.
     */
    private final static int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int CAMERA_REQUEST = 1888;
    Bundle bb;
    Button btnSubmit;
    EditText et_comment;
    ProgressDialog progressDialog;
    private RequestQueue mRequestQueue;
    /**
     * Each of these falls back to "0" when its preference is missing, and each is sent in both
     * request bodies.
     */
    String ID = "",SchoolId = "",ClassID = "",SectionID = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_std_upload_assignment);
        btnImage = findViewById(R.id.et_add_image);
        msubdate = findViewById(R.id.tb_submiteddate);
        et_comment = findViewById(R.id.et_detail);
        btnSubmit = findViewById(R.id.btn_send);
        progressDialog = new ProgressDialog(this);
        // The keys must match the ones the values were stored under, including the lowercase
        // "sectionID" key read below.
        SharedPreferences shared = getSharedPreferences("School_information", MODE_PRIVATE);
        SchoolId = shared.getString("SchoolId", "0");
        SharedPreferences shar = getSharedPreferences("Student_information",MODE_PRIVATE);
        ID = shar.getString("ID","0");
        ClassID = shar.getString("ClassID","0");
        SectionID = shar.getString("sectionID","0");
        mtitle = findViewById(R.id.tv_title);
        msdate = findViewById(R.id.tv_sdate);
        medate = findViewById(R.id.tv_edate);
        mpoint = findViewById(R.id.tv_point);
        mlink = findViewById(R.id.tv_link);
        msubject = findViewById(R.id.tv_subject);
        // Null when the activity starts without extras. popBund then leaves every view at its
        // layout default.
        bb = getIntent().getExtras();
        uploadPhotoRecycler = findViewById(R.id.photorecycler);
        viewPhotoRecycler = findViewById(R.id.recyclerView);
        uPhotoRecycler = findViewById(R.id.recycler_vieww);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after every view and the progress dialog are bound, because it writes to them and
        // may show the dialog and start popData.
        popBund();
        findViewById(R.id.et_add_image).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a chooser that allows multiple images. The result comes back to
                        // onActivityResult under request code 5.
                        if (CheckNetwork.isConnected(Activity_std_upload_assigment.this)) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Image"), 5);
                        }else {
                            Toast.makeText(Activity_std_upload_assigment.this,getString(R.string.btn_nointernetmsg),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the comment is required. A submission with no images is still sent, with
                // Attachments set to "null".
                if (et_comment.getText().toString().isEmpty()) {
                    Alert.alertwithonebutton(Activity_std_upload_assigment.this, "Please enter comment.");
                } else {
                    if (CheckNetwork.isConnected(Activity_std_upload_assigment.this)) {
                        // The custom layout and transparent background are set after show(),
                        // replacing the default progress content. Every path in uploadData
                        // dismisses the dialog.
                        progressDialog.show();
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.setContentView(R.layout.custom_progressdialog);
                        progressDialog.setCancelable(true);
                        uploadData();
                    }else {
                        Toast.makeText(Activity_std_upload_assigment.this, R.string.btn_nointernet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Encodes at quality 100, then re-encodes at 90, 80 and so on while the output is over the
     * limit. For example, 900 KB at 100 and 600 KB at 90, then 380 KB at 80, stops the loop after
     * two retries.
     */
    public Bitmap compressImage(final Bitmap actualImage) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        actualImage.compress(Bitmap.CompressFormat.JPEG, 100, out);

        int qua = 90;
        // The size uses integer division by 1024, so the loop ends once the output is under 401 ×
        // 1024 bytes. A 410,623-byte result gives 400, which is not above 400.
        while ((out.toByteArray().length / 1024) > 400){
            out.reset();
            actualImage.compress(Bitmap.CompressFormat.JPEG, qua, out);
            qua -= 10;
        }
        // Returns a decoded bitmap, not the bytes. The caller re-encodes it and applies the same
        // size limit to that pass.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
    }

    /**
     * Lays out the screen from the extras. isreq "1" hides the comment and image inputs and the
     * submit button, and shows tv_vvv. The text fields are then filled, and the submitted states
     * switch the screen to read-only.
     */
    void popBund(){
        if (bb != null) {
            // Each extra is read by key and compared with equals, so isreq, images, point, link
            // and astatus are expected to be present as strings.
            if (bb.getString("isreq").equals("1")) {
                btnImage.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                et_comment.setVisibility(View.GONE);
                findViewById(R.id.ly_comment).setVisibility(View.GONE);
                findViewById(R.id.ly_img).setVisibility(View.GONE);
                findViewById(R.id.tv_vvv).setVisibility(View.VISIBLE);
            }
            Log.i("dsfdsfsdf",bb.getString("images"));
            mtitle.setText(bb.getString("title"));
            msubject.setText(bb.getString("subject"));
            msdate.setText(bb.getString("sdate"));
            medate.setText(bb.getString("edate"));
            // The literal text "null" and "-1" both mean the assignment carries no points, and the
            // whole point row is hidden. For example, "10" shows "10 Point".
            if (!bb.getString("point").equals("null") && !bb.getString("point").equals("-1")){
                mpoint.setText(bb.getString("point") + " Point");
            }else {
                findViewById(R.id.ly_point).setVisibility(View.GONE);
            }
            // The link row is shown only when the value is non-empty and is neither the literal
            // "link" nor "-". Any other text is shown as is and opened as a Uri on tap.
            if (!bb.getString("link").equals("link") && bb.getString("link").toString() != null) {
                if (!bb.getString("link").isEmpty() && ! bb.getString("link").equals("-")) {
                    mlink.setText(bb.getString("link"));
                    mlink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link is read again from the extras at click time and handed to
                            // whichever app handles ACTION_VIEW for that Uri.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bb.getString("link")));
                            startActivity(browserIntent);
                        }
                    });
                } else {
                    findViewById(R.id.ly_link).setVisibility(View.GONE);
                }
            }else {
                findViewById(R.id.ly_link).setVisibility(View.GONE);
            }
            // The teacher's attachment images are shown in every state, before the status check
            // below.
            popAsRecycler();
            // For these three statuses, the picker and the submit button are hidden. Removing the
            // key listener makes the comment read-only while keeping its text visible. popData
            // then fills it, and its callbacks dismiss the dialog shown here.
            if (bb.getString("astatus").equals("SUBMITTED") || bb.getString("astatus").equals("REDO") || bb.getString("astatus").equals("APPROVED")) {
                progressDialog.show();
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.setContentView(R.layout.custom_progressdialog);
                progressDialog.setCancelable(true);
                Log.i("dfdf", bb.getString("astatus"));
                btnImage.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                et_comment.setKeyListener(null);
                popData();
            }
        }
    }

    /**
     * Posts the identifiers and the assignment id to GetSubmittedAssign. With STATUS_CODE "0",
     * each entry of LstAssignmentSubmit writes the comment, points, date and images. When several
     * entries come back, the last one's values remain on screen.
     */
    void popData(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", "i");
            jsonObject.put("SchID", SchoolId);
            jsonObject.put("UserID", ID);
            jsonObject.put("ClassID", ClassID);
            jsonObject.put("SectionID", SectionID);
            jsonObject.put("AssignmentID",bb.getString("assignid"));
            Log.i("Dfsdfsdfdsfsdffsd",jsonObject.toString().toString());
            String url = AppUrl.portalhost + "/SchoolApi/api/User/GetSubmittedAssign";
            RequestQueue requestQueue = getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String status_code = response.getString("STATUS_CODE");
                        String message = response.getString("MESSAGE");
                        if (status_code.equals("0")) {
                            JSONArray jsonArray = response.getJSONArray("LstAssignmentSubmit");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String sdate = object.getString("SubmissionDate");
                                String comment = object.getString("Comment");
                                et_comment.setText(comment);
                                // An empty Points value hides the row, and "-1" leaves the
                                // assignment's point text as popBund set it. Any other value shows
                                // earned over total: Points "8" with the point extra "10" shows
                                // "8/10".
                                if (object.getString("Points").isEmpty() || object.getString("Points")==null){
                                    findViewById(R.id.ly_point).setVisibility(View.GONE);
                                }else {
                                    String mpoint_ = object.getString("Points");
                                    if (!object.get("Points").equals("-1")) {
                                        mpoint.setText(mpoint_ + "/" + bb.getString("point"));
                                    }
                                }
                                // The submission date row is hidden in the layout until a
                                // submitted entry is shown. Its date goes through
                                // Function.convertToNepaliDate first.
                                findViewById(R.id.ly_sub_darte).setVisibility(View.VISIBLE);
                                msubdate.setText(Function.convertToNepaliDate(sdate));
                                 // Only when SubmissionImg is a JSON array: each of its strings
                                 // becomes one image, and an empty array hides the strip through
                                 // popAsURecycler. When the key is absent, the strip's visibility
                                 // is left as it was.
                                 if (object.optJSONArray("SubmissionImg")!=null) {
                                     JSONArray array = object.optJSONArray("SubmissionImg");
                                    ArrayList<String> str = new ArrayList<String>();
                                    if (array!=null) {
                                        str.clear();
                                        for (int j = 0; j < array.length(); j++) {
                                            str.add(array.getString(j));
                                        }
                                        popAsURecycler(str);
                                    }else {
                                        popAsURecycler(str);
                                    }

                                }
                            }
                            // On success the dialog is dismissed only after every entry has been
                            // applied. A JSON error partway through goes to the catch below, which
                            // also dismisses it.
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_std_upload_assigment.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_std_upload_assigment.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_std_upload_assigment.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.i("dfsdfsdfsdfsdf", "jsonString: " + e.getLocalizedMessage());
        }
    }

    /**
     * Builds the submission body from the stored identifiers, the assignment id, StatusCd "3" and
     * the comment text. Attachments is an array of AttachmentName and base64 Attachfile pairs, one
     * per picked Uri in list order. STATUS_CODE "0" in the reply shows the success toast, and any
     * other code shows the server's MESSAGE.
     */
    void uploadData(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", "i");
            jsonObject.put("SchID", SchoolId);
            jsonObject.put("UserID", ID);
            jsonObject.put("ClassID", ClassID);
            jsonObject.put("SectionID", SectionID);
            jsonObject.put("AssignmentID",bb.getString("assignid"));
            jsonObject.put("StatusCd","3");
            jsonObject.put("Comment",et_comment.getText().toString());
            JSONArray jsonArray = new JSONArray();
            if (mArrayUri.size()>0){
                for (int i = 0; i < mArrayUri.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("AttachmentName",Function.getFileName(mArrayUri.get(i),this));
                    // Each selected Uri is loaded as a full bitmap and encoded before the request
                    // is built. A failure on any image, running out of memory included, falls to
                    // the outer catch, and nothing is sent.
                    object.put("Attachfile",encodeImage(MediaStore.Images.Media.getBitmap(getContentResolver(), mArrayUri.get(i))));
                    jsonArray.put(object);
                }
                jsonObject.put("Attachments",jsonArray);
            }else {
                // With no images picked, Attachments is the string "null", not a JSON null or an
                // empty array.
                jsonObject.put("Attachments","null");
            }
            Log.i("Dfsdfsdfdsfsdffsd",jsonObject.toString().toString());
            String url = AppUrl.portalhost + "/SchoolApi/api/User/StudentAssignmentSubmit";
            RequestQueue requestQueue = getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String status_code = response.getString("STATUS_CODE");
                        String message = response.getString("MESSAGE");
                        if (status_code.equals("0")) {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_std_upload_assigment.this, "Assignment uploaded successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_std_upload_assigment.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_std_upload_assigment.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_std_upload_assigment.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);
        } catch (Exception | OutOfMemoryError e) {
            progressDialog.dismiss();
            Log.i("dfsdfsdfsdfsdf", "jsonString: " + e.getLocalizedMessage());
            Toast.makeText(Activity_std_upload_assigment.this, "Assignment could not be uploaded.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode==RESULT_OK)
        {
            if (requestCode == 5){
                if (data != null) {
                    // Get multiple images from gallery
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        int currentImageSelect = 0;

                        while (currentImageSelect < count) {
                            Uri imageUri = data.getClipData().getItemAt(currentImageSelect).getUri();
                            mArrayUri.add(imageUri);
                            currentImageSelect = currentImageSelect + 1;
                        }
                    } else {
                        Uri imageUri = data.getData();
                        mArrayUri.add(imageUri);
                    }
                    // The adapter is rebuilt over the whole accumulated list each time, so earlier
                    // picks stay in the strip beside the new ones.
                    if (mArrayUri.size()>0){
                        uploadPhotoRecycler.setVisibility(View.VISIBLE);
                        Adapter_choosed_gallery adapter_choosed_gallery = new Adapter_choosed_gallery(mArrayUri,this);
                         uploadPhotoRecycler.setAdapter(adapter_choosed_gallery);
                         uploadPhotoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        uploadPhotoRecycler.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows the submitted image strings, numbered from 1 in array order. ["a.jpg","b.jpg"] becomes
     * (1, a.jpg) and (2, b.jpg). An empty list hides the strip.
     */
    void popAsURecycler(ArrayList<String> mlist){
        if (mlist.size() > 0) {
            ArrayList<Photoinfo> mlist_photo = new ArrayList<>();
            mlist_photo.clear();
            for (int i = 0; i < mlist.size(); i++) {
                mlist_photo.add(new Photoinfo(String.valueOf(i + 1), mlist.get(i)));
            }
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            uPhotoRecycler.setLayoutManager(horizontalLayoutManager);
            uPhotoRecycler.setItemAnimator(null);
            Adapter_pre_image imageAdapter = new Adapter_pre_image(mlist_photo, this);
            //now adding the adapter to recyclerview
            uPhotoRecycler.setAdapter(imageAdapter);
            uPhotoRecycler.setVisibility(View.VISIBLE);
        }else {
            uPhotoRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * The images extra is one comma-separated string. "x.jpg,y.jpg" becomes (1, x.jpg) and (2,
     * y.jpg), and text without a comma becomes a single item. String.split drops trailing empty
     * parts, so "x.jpg," gives only one item. An empty string hides the whole image section.
     */
    void popAsRecycler(){

        if (!bb.getString("images").isEmpty()) {
            ArrayList<Photoinfo> mlist_photo = new ArrayList<>();
            mlist_photo.clear();
            if (bb.getString("images").contains(",")) {
                String img = bb.getString("images");
                String[] strSplit = img.split(",");
                mlist_photo.clear();
                for (int i = 0; i < strSplit.length; i++) {
                    mlist_photo.add(new Photoinfo(String.valueOf(i + 1), strSplit[i]));
                }
            } else {
                mlist_photo.add(new Photoinfo(String.valueOf(1), bb.getString("images")));
            }
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            viewPhotoRecycler.setLayoutManager(horizontalLayoutManager);
            viewPhotoRecycler.setItemAnimator(null);
            Adapter_pre_image imageAdapter = new Adapter_pre_image(mlist_photo, this);
            //now adding the adapter to recyclerview
            viewPhotoRecycler.setAdapter(imageAdapter);
            viewPhotoRecycler.setVisibility(View.VISIBLE);
            findViewById(R.id.ly_image).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ly_image).setVisibility(View.GONE);
            viewPhotoRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * Created on first use, then reused by popData and uploadData so that both run on one queue.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue here means requests still waiting are not dispatched after the
        // activity is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Output goes into the Attachfile field. Base64.DEFAULT wraps the text with line breaks, and
     * the server receives it in that form.
     */
    private String encodeImage(Bitmap bitmap) {
        bitmap = compressImage(bitmap);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Re-encodes the already compressed bitmap, lowering quality the same way as
        // compressImage while the JPEG is over 400 KB. The bytes sent are this second encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int qua = 90;
        while ((stream.toByteArray().length / 1024) > 400){
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, qua, stream);
            qua -= 10;
        }
        byte[] b = stream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

}
