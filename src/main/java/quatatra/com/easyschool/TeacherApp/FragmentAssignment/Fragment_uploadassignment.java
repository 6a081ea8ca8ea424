/*
 * Builds a teacher's assignment-upload form and sends it. When the view is created it fetches the
 * teacher's class, section and subject mapping over SOAP, replaces the rows of the local
 * teacherclass_tb table, and fills three cascading spinners from that table. The date fields open
 * pickers, and the image field opens a multi-select gallery chooser; the chosen URIs collect in
 * mArrayUri and show in a horizontal list. The send button validates the form, then uploadDa posts
 * a JSON body with Base64 JPEG attachments through Volley. On STATUS_CODE "0" it can fire a
 * push-notification SOAP call, resets the form and asks a visible Fragment_sentassignment to
 * reload, while the shared progressDialog is dismissed on each result, error and exception path.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.Adapter.Adapter_choosed_gallery;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Classlist.Class_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_uploadassignment extends Fragment {
    Spinner mclass, msection, msubject;
    String unicode = "";
    AutoCompleteTextView muploadimage;
    AutoCompleteTextView mfromdate, mlink;
    AutoCompleteTextView mtodate;
    AutoCompleteTextView mpoint;
    EditText massignmentdetail;
    Button uploadbtn;
    /**
     * Written by the spinner listeners in loadClassData, loadSectionData and loadSubjectData, and
     * read later by uploadDa and sendNotificaiton, so they always reflect the latest spinner
     * selection.
     */
    public String className = "";
    public String sectionName = "";
    public String subjectID = "";
    public String classID = "";
    public String sectionID = "";
    public String subjectName = "";
    String classitem = "";
    String subjectidd = "";
    String sectionnamelist = "";
    ProgressDialog progressDialog;
    RecyclerView photoRecycler;
    /**
     * Read from SharedPreferences in onCreateView. A missing key leaves an empty string, which is
     * sent as-is in the SOAP calls and the upload body.
     */
    public String ID;
    public String SchoolId;
    public String termidd;
    /**
     * Image URIs waiting to be uploaded. onActivityResult appends to it from the camera and from
     * the gallery, uploadDa reads it, and it is cleared only after a successful upload. Duplicates
     * are not filtered, so picking the same image twice sends it twice.
     */
    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult. The gallery
     * chooser uses the literal 5 instead of a constant.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    ArrayList<TestClassInfo> clst = new ArrayList<TestClassInfo>();
    private static String requestDump = "";
    private static String responseDump = "";
    ScrollView mscroll;
    TeacherClassDbhelper tdbhelper;
    Class_dbhelper class_dbhelper;
    CheckBox ck_point, ck_sub;
    LinearLayout ly_image;
    Bitmap photo;
    CheckBox ck_not;
    /**
     * Created lazily on the first upload and reused for later ones.
     */
    RequestQueue rQueue;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The queue exists only after at least one upload, so it may still be null here. Stopping
        // it keeps queued requests from being dispatched once the fragment is gone.
        if (rQueue != null) {
            rQueue.stop();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_frg_uploadassignment, container, false);
       photoRecycler = view.findViewById(R.id.photorecycler);
        mpoint = view.findViewById(R.id.et_point);
        mscroll = view.findViewById(R.id.mscroll);
        ck_not= view.findViewById(R.id.ck_not);
        mlink = view.findViewById(R.id.et_link);
        ck_point = view.findViewById(R.id.ck_bool_point);
        ck_sub = view.findViewById(R.id.ck_sub_req);
        ly_image = view.findViewById(R.id.ly_img);
        mclass = view.findViewById(R.id.spinner_month);
        msection = view.findViewById(R.id.spner_section);
        msubject = view.findViewById(R.id.spner_Subject);
        uploadbtn = view.findViewById(R.id.btn_send);
        muploadimage = view.findViewById(R.id.et_add_image);
        massignmentdetail = view.findViewById(R.id.et_detail);
        class_dbhelper=new Class_dbhelper(getActivity());

        mfromdate = view.findViewById(R.id.et_from_date);
        mtodate = view.findViewById(R.id.et_to_date);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.btn_onprocess));
        tdbhelper=new TeacherClassDbhelper(getActivity());


        // Sets the default handler for every thread in the process, not just this screen, and does
        // so again each time the view is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        SharedPreferences preferences = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences preferences1 = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        SchoolId = preferences.getString("SchoolId", "");
        ID = preferences1.getString("ID", "");
        termidd = preferences1.getString("termid", "");
        // A point value is required only while this box is checked. Unchecking clears the field,
        // and uploadDa then sends "-1" instead of reading it.
        ck_point.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                mpoint.setEnabled(true);
                mpoint.requestFocus();
            }
            else{
                mpoint.setEnabled(false);
                mpoint.setText("");
            }
            }
        });
        // The mapping is fetched only when online. loadClassData below runs either way, so offline
        // the spinners fill from rows stored by an earlier fetch.
        if (CheckNetwork.isConnected(getActivity())) {
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progressdialog);
            progressDialog.setCancelable(true);

            new getClassTeacherSubject().execute();
        }
        loadClassData();

        mfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);




                DatePickerDialog datepik = new DatePickerDialog(getActivity(),

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                ++monthOfYear;

                                String date = "Date";

                                // Zero-padding the month and day keeps the text in a fixed
                                // yyyy/MM/dd width.
                                date = String.valueOf(year + "/" + ((monthOfYear < 10) ? "0" + String.valueOf(monthOfYear) : String.valueOf(monthOfYear)) + "/" + ((dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth)));
                                mfromdate.setText(date);
                            }
                        }, year, month, day);
                datepik.setTitle("Select date");  // calendar title text
                // The earliest selectable moment is now minus one second, so past days are blocked
                // and today stays selectable.
                datepik.getDatePicker().setMinDate(System.currentTimeMillis() - 1000); // restrict today and upcoming date.
                datepik.show();

            }
        });

        mtodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker and format as the from-date, writing into mtodate. Nothing compares
                // the two dates.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);




                android.app.DatePickerDialog datepik = new android.app.DatePickerDialog(getActivity(),

                        new android.app.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                ++monthOfYear;

                                String date = "Date";

                                date = String.valueOf(year + "/" + ((monthOfYear < 10) ? "0" + String.valueOf(monthOfYear) : String.valueOf(monthOfYear)) + "/" + ((dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth)));
                                mtodate.setText(date);
                            }
                        }, year, month, day);
                datepik.setTitle("Select date");  // calendar title text
                datepik.getDatePicker().setMinDate(System.currentTimeMillis() - 1000); // restrict today and upcoming date.
                datepik.show();

            }
        });

        muploadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser is offered only when online; otherwise a toast is shown.
                if (CheckNetwork.isConnected(getActivity())){
                    // Both branches build the same GET_CONTENT intent for images, with multiple
                    // selection allowed.
                    Intent imageintent=new Intent();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        imageintent=new Intent();
                        imageintent.setType("image/*");
                        imageintent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        imageintent.setAction(Intent.ACTION_GET_CONTENT);
                    }
                    else{
                         imageintent=new Intent();
                        imageintent.setType("image/*");
                        imageintent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        imageintent.setAction(Intent.ACTION_GET_CONTENT);
                    }

                    // Request code 5 is matched in the gallery branch of onActivityResult.
                    startActivityForResult(Intent.createChooser(imageintent, "Select Image"), 5);
                }
                else {
                            Toast.makeText(getActivity(), getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                        }
                    }
            });

        uploadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first failing one shows an alert and stops. A
                // date counts as unset while its text still equals the R.string.btn_selectdate
                // placeholder, which is also what the fields are reset to after a successful
                // upload. The null checks on the spinners catch an empty local table.
                if (massignmentdetail.getText().toString().isEmpty()) {
                    Alert.alertwithonebutton(getActivity(), getString(R.string.btn_writeassingmentdetial));
                    massignmentdetail.requestFocus();
                } else if (mtodate.getText().toString().trim().equals(getString(R.string.btn_selectdate))) {
                    Alert.alertwithonebutton(getActivity(), getString(R.string.btn_enterdate));
                } else if (mfromdate.getText().toString().trim().equals(getString(R.string.btn_selectdate))) {
                    Alert.alertwithonebutton(getActivity(), getString(R.string.btn_enterdate));

                } else if(ck_point.isChecked() && mpoint.getText().toString().isEmpty()){
                    Alert.alertwithonebutton(getActivity(), "Please enter point.");
                }else if(mclass.getSelectedItem()==null){
                    Alert.alertwithonebutton(getActivity(), "Class is empty.");
                }
                else if(msection.getSelectedItem()==null){
                    Alert.alertwithonebutton(getActivity(), "Section is empty.");
                }
                else if(msubject.getSelectedItem()==null){
                    Alert.alertwithonebutton(getActivity(), "Subject is empty.");
                }
                else {
                    // Connectivity is checked again at send time, because it may have changed
                    // since the view was created.
                    if (CheckNetwork.isConnected(getActivity())) {
                        progressDialog.show();
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.setContentView(R.layout.custom_progressdialog);
                        progressDialog.setCancelable(true);
                        uploadDa();
                    } else {
                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_nointernetmsg));
                    }

                }
            }
        });


        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission code is handled. When permission is granted, the camera is
        // launched with CAMERA_REQUEST, and its result lands in the first branch of
        // onActivityResult.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        }
    }

    /**
     * Builds the request body from the form fields and the spinner-selected names and IDs, then
     * posts it. Each URI in mArrayUri is decoded into a bitmap, shrunk by encodeImage and added as
     * a Base64 string with its file name. Any exception while building the body, such as an
     * unreadable URI, dismisses the dialog and shows a toast, and no request is sent.
     */
    void uploadDa() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("SchID", SchoolId);
            jsonBody.put("className", className);
            jsonBody.put("SectionName", sectionName);
            // The from-date text goes through Function.convertToNepaliDate, while the deadline is
            // sent exactly as picked.
            jsonBody.put("NepaliDate", Function.convertToNepaliDate(mfromdate.getText().toString()));
            jsonBody.put("DeadLineDate", mtodate.getText().toString());
            jsonBody.put("SubjectID", subjectID);
            jsonBody.put("AssignmentTitle", massignmentdetail.getText().toString());
            // The detail text the user typed is sent as AssignmentTitle, and AssignmentDetail
            // always carries the fixed value "NTG".
            jsonBody.put("AssignmentDetail", "NTG");
            jsonBody.put("Link", mlink.getText().toString());
            // Unchecked points are sent as "-1", and the submission flag as "1" or "0".
            if(ck_point.isChecked()){
                jsonBody.put("Points", mpoint.getText().toString());
            }else{
                jsonBody.put("Points", "-1");
            }
            if(ck_sub.isChecked()){
                jsonBody.put("IsSubmissionReq", "1");
            }
            else{
                jsonBody.put("IsSubmissionReq", "0");
            }

            jsonBody.put("UserID", ID);
            jsonBody.put("TermID", termidd);
            JSONArray jsonArray=new JSONArray();

            // With no images, Attachments is the string "null", not a JSON array or a JSON null.
            if (mArrayUri.size()>0) {
                for (int i = 0; i<mArrayUri.size(); i++){
                    JSONObject jsimg = new JSONObject();
                    jsimg.put("AttachmentName", Function.getFileName(mArrayUri.get(i),getActivity() ) );
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), mArrayUri.get(i));
                    jsimg.put("Attachfile", encodeImage(bitmap));
                      jsonArray.put(jsimg);
                }
                jsonBody.put("Attachments",jsonArray);
            }
            else {
                jsonBody.put("Attachments", "null");
            }

            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(getActivity());
            }
            String url = AppUrl.apiportalhost + "/EasySchoolKhaltiApi/api/User/CreateAssignment";
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        // getString throws if either key is missing. The catch below then
                        // dismisses the dialog and shows the exception text.
                        String STATUS_CODE=response.getString("STATUS_CODE");
                        String MESSAGE=response.getString("MESSAGE");
                        // "0" is the only status treated as success. Any other status shows the
                        // server's MESSAGE and keeps the form as it is.
                        if(STATUS_CODE.equals("0")){
                            // The notification call runs on its own after this reset. It reads
                            // classID, sectionID and subjectName, which the reset does not touch.
                            if(ck_not.isChecked()){
                                new sendNotificaiton().execute();
                            }
                            // Restoring the date placeholders makes the send-button validation
                            // reject the next upload until new dates are picked.
                            massignmentdetail.setText("");
                            mfromdate.setText(getString(R.string.btn_selectdate));
                            mtodate.setText(getString(R.string.btn_selectdate));
                            mpoint.setText("");
                            mlink.setText("");
                            // The list is cleared and a new adapter is set over the empty list, so
                            // the preview strip is emptied before it is hidden.
                            mArrayUri.clear();
                            Adapter_choosed_gallery adapter=new Adapter_choosed_gallery(mArrayUri,getActivity());
                            photoRecycler.setAdapter(adapter);
                            photoRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            photoRecycler.setVisibility(View.GONE);
                            massignmentdetail.requestFocus();
                            mscroll.fullScroll(ScrollView.FOCUS_UP);
                            // The sent tab beside this one fetches the list it shows again.
                            for (Fragment tab : getFragmentManager().getFragments()) {
                                // Only tabs whose view has already been created are asked to
                                // reload.
                                if (tab instanceof Fragment_sentassignment && tab.getView() != null) {
                                    ((Fragment_sentassignment) tab).loadData();
                                }
                            }
                            Toast.makeText(getActivity(), "Assignment uploaded successfully.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                        else{
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), MESSAGE, Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (Exception e){
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure lands here instead of in onResponse.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                }
            }
            );

            rQueue.add(postRequest);
        }
        catch (Exception e){
            progressDialog.dismiss();
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Handles two sources. A camera result carries a thumbnail bitmap in the "data" extra; it is
     * inserted into MediaStore to obtain a URI, because uploadDa reads every image back through a
     * URI. A gallery result returns either several URIs in ClipData or a single one in getData.
     * Both sources append to mArrayUri, so repeated picks accumulate, and the preview adapter is
     * rebuilt over the whole list each time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                photo = (Bitmap) data.getExtras().get("data");
                String pathphoto = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        photo, "Title", null);
                Uri mphotoUri = Uri.parse(pathphoto);
                mArrayUri.add(mphotoUri);
                if (mArrayUri.size()>0) {
                    photoRecycler.setVisibility(View.VISIBLE);
                    Adapter_choosed_gallery adapter=new Adapter_choosed_gallery(mArrayUri,getActivity());
                    photoRecycler.setAdapter(adapter);
                    photoRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                }
                else {
                    photoRecycler.setVisibility(View.GONE);
                }
            }
            catch (Exception e) {
                // On failure, the exception text is written into the image field rather than shown
                // as a toast.
                muploadimage.setText(e.getMessage());
            }

        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 5 && null != data) {

            // Multiple selection arrives as ClipData. A single pick arrives only through getData.
            if(data.getClipData()!=null){
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    mArrayUri.add(imageUri);
                }

            }else{
                Uri imageUri = data.getData();
                mArrayUri.add(imageUri);

            }
            // The strip stays hidden only when nothing has been collected, for example when
            // ClipData held zero items and the list was already empty.
            if (mArrayUri.size()>0) {
                photoRecycler.setVisibility(View.VISIBLE);
                Adapter_choosed_gallery adapter=new Adapter_choosed_gallery(mArrayUri,getActivity());
                photoRecycler.setAdapter(adapter);
                photoRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            }
            else {
                photoRecycler.setVisibility(View.GONE);
            }
        }
    }


    /**
     * compressImage lowers the JPEG quality until the image fits in about 400 KB. Its decoded
     * result is then encoded again here at quality 100, so the uploaded byte count is that of this
     * second encoding. Base64.DEFAULT wraps the output with line breaks.
     */
    private String encodeImage(Bitmap bm)
    {


        Bitmap bit=compressImage(bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Fills the class spinner from the local table. Selecting a class stores its name and ID and
     * fills the section spinner, whose selection in turn fills the subject spinner. A Spinner
     * reports its first item as selected once laid out, so setting a non-empty adapter starts this
     * chain on its own. An empty list leaves the previous name and ID fields untouched.
     */
    public void loadClassData(){
        final List<ClassInfo>classlist=tdbhelper.getClassList();
        ArrayAdapter<ClassInfo> lstclassAdapter = new ArrayAdapter<ClassInfo>(
                getActivity(), android.R.layout.simple_spinner_item, classlist);
        mclass.setAdapter(lstclassAdapter);
        mclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                className=classlist.get(i).getClassName();
                classID=classlist.get(i).getClassID();
                loadSectionData(classlist.get(i).getClassID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * classid is passed on to the subject lookup.
     */
    public void loadSectionData(final String classid){
        // Sections are looked up for the selected class only. An empty result leaves the subject
        // spinner showing its previous list.
        final List<SectionInfo> sections = tdbhelper.getSectionList(classid);

        ArrayAdapter<SectionInfo> lstsectionAdapter = new ArrayAdapter<SectionInfo>(
                getActivity(), android.R.layout.simple_spinner_item, sections);
        msection.setAdapter(lstsectionAdapter);
        msection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              sectionName=sections.get(i).getSectionName();
                sectionID=sections.get(i).getSectionID();
                // A new section selection reloads the subjects for the current class and section
                // pair.
                loadSubjectData(sections.get(i).getSectionID(),classid);
             sectionnamelist=sections.get(i).getSectionName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The arguments arrive as section then class but are passed to getSubjectList as class then
     * section. Keep that order when calling either method.
     */
    public void loadSubjectData(String sectionid,String classid){
        final List<SubjectInfo>sublist=tdbhelper.getSubjectList(classid,sectionid);
        ArrayAdapter<SubjectInfo> lstsubAdapter = new ArrayAdapter<SubjectInfo>(
                getActivity(), android.R.layout.simple_spinner_item, sublist);
        msubject.setAdapter(lstsubAdapter);
        msubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                subjectID=sublist.get(i).getSubjectID();
                subjectidd=sublist.get(i).getSubjectID();
                subjectName=sublist.get(i).getSubjectName();
            }



            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }











    /**
     * Fetches the teacher's class, section and subject mapping through a SOAP 1.1, .NET-style call
     * with SchID and UserID. doInBackground returns null on any exception. onPostExecute treats
     * property 0 of the response as the status object and property 1 as the list of mapping rows.
     */
    public class getClassTeacherSubject extends AsyncTask<String, Void, SoapObject> {

        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetTeacherSubjectClassMAP = "WebServices/GetTeacherSubjectClassMAP";
        private final String METHOD_NAME_GetTeacherSubjectClassMAP = "GetTeacherSubjectClassMAP";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetTeacherSubjectClassMAP);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserID", ID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetTeacherSubjectClassMAP, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
                return null;

            }

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {

                if (result != null) {

                    SoapObject status = (SoapObject) result.getProperty(0);
                    String statuscode = status.getProperty("STATUS_CODE").toString();

                    // On status "0", all rows of teacherclass_tb are deleted before the returned
                    // rows are inserted, so the table mirrors only the latest response. An empty
                    // response leaves the table empty.
                    if (statuscode.equals("0")) {
                        SoapObject subjt_tbObj = (SoapObject) result.getProperty(1);


                        SQLiteDatabase db1 = tdbhelper.getWritableDatabase();
                        db1.execSQL("Delete from teacherclass_tb");
                        db1.close();
                        for (int i = 0; i < subjt_tbObj.getPropertyCount(); i++) {
                            SoapObject tbsubject = (SoapObject) subjt_tbObj.getProperty(i);

                            // ksoap2 renders an empty element as the text anyType{}. Each such
                            // field is stored as "-" instead.
                            String subject = tbsubject.getProperty("SubjectName").toString().equals("anyType{}") ? "-" : tbsubject.getProperty("SubjectName").toString();
                            String classname = tbsubject.getProperty("ClassName").toString().equals("anyType{}") ? "-" : tbsubject.getProperty("ClassName").toString();
                            String sectioname = tbsubject.getProperty("SectionName").toString().equals("anyType{}") ? "-" : tbsubject.getProperty("SectionName").toString();
                            String classID = tbsubject.getProperty("ClassID").toString().equals("anyType{}") ? "-" : tbsubject.getProperty("ClassID").toString();
                            String sectionID = tbsubject.getProperty("SectionID").toString().equals("anyType{}") ? "-" : tbsubject.getProperty("SectionID").toString();
                            String subjectID = tbsubject.getProperty("SubjectID").toString().equals("anyType{}") ? "-" : tbsubject.getProperty("SubjectID").toString();

                            // A writable handle is opened and closed for each inserted row.
                            SQLiteDatabase db = tdbhelper.getWritableDatabase();
                            db.execSQL("insert into teacherclass_tb(subject,class,section,classID,sectionID,subjectID) values(?,?,?,?,?,?)",
                                    new Object[]{subject, classname, sectioname, classID, sectionID, subjectID});
                            db.close();
                            // The spinners are reloaded after every inserted row. The reload after
                            // the loop also covers a response with no rows.
                            loadClassData();
                            progressDialog.dismiss();
                        }
                        loadClassData();
                        progressDialog.dismiss();
                    } else {
                        // A non-zero status or a failed call leaves the local table untouched, so
                        // the spinners keep the rows loaded at creation.
                        clst.clear();
                        progressDialog.dismiss();                    }
                }
                else {
                    clst.clear();
                    progressDialog.dismiss();
                }

            } catch (Exception ex) {
                progressDialog.dismiss();
                clst.clear();
                progressDialog.dismiss();            }

        }
    }


    // Lowers the JPEG quality step by step until the image is at most 400 KB or quality 0 has been tried.
    public Bitmap compressImage(Bitmap bitmapimage)
    {


        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first pass is at quality 100, then the loop retries at 90, 80 and so on down to 0,
        // which is at most ten more passes. For example, 1000 KB at 100, 600 KB at 90 and 380 KB
        // at 80 stops at 80.
        bitmapimage.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int quality = 90;
        // Integer division rounds the size down to whole kilobytes, so the loop stops once the
        // output is below 401 × 1024 = 410624 bytes.
        while (out.toByteArray().length / 1024 > 400 && quality >= 0) {

            out.reset();
            bitmapimage.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality = quality - 10;

        }

        // The chosen JPEG bytes are decoded back into a bitmap, which encodeImage encodes once
        // more.
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        return BitmapFactory.decodeStream(in, null, null);

    }


/**
 * Sends a push notification for the selected class and section through the SOAP PushNotification
 * method, and is started only after a successful upload with ck_not checked. The fields are read
 * on the background thread when the task runs, so they are those of the spinner selection at that
 * time. For example, subjectName "Math" gives the message "Assignment of Math subject.".
 */
public class sendNotificaiton extends AsyncTask<String, Void, SoapObject> {

    private final String URL = AppUrl.mainurl;
    private static final String NAMESPACE = "WebServices";
    private final String SOAP_ACTION_PushNotification = "WebServices/PushNotification";
    private final String METHOD_NAME_PushNotification = "PushNotification";
    HttpTransportSE androidHttpTransport;

    @Override
    protected SoapObject doInBackground(String... params) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_PushNotification);

        request.addProperty("SchID", SchoolId);
        request.addProperty("ClassID", classID);
        request.addProperty("SectionID", sectionID);
        request.addProperty("Message", "Assignment of "+subjectName+" subject.");
        request.addProperty("Title", "You received a new assignment.");
        request.addProperty("ClickAction", "");


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION_PushNotification, envelope);
            return (SoapObject) envelope.getResponse();

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }

    }

    @Override
    protected void onPostExecute(SoapObject result) {
        super.onPostExecute(result);
        try {

            if (result != null) {

                // As in getClassTeacherSubject, property 0 of the response holds STATUS_CODE and
                // MESSAGE.
                SoapObject status = (SoapObject) result.getProperty(0);
                String statuscode = status.getProperty("STATUS_CODE").toString();

                if (statuscode.equals("0")) {
                    progressDialog.dismiss();
                } else {
                    // A non-zero status shows the server's MESSAGE. The assignment itself has
                    // already been saved by then.
                    Toast.makeText(getActivity(), status.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                }
            } else {
                // A failed call returns null, and only the dialog is dismissed, without any
                // message.
                progressDialog.dismiss();
            }

        } catch (Exception ex) {
            progressDialog.dismiss();
        }

    }
}

}
