/*
 * Shows a teacher one assignment's details, taken from intent extras, and links onward to the list
 * of students. onCreate reads school and class values from shared preferences, with "0" as the
 * default, binds the views and calls popBund. popBund fills the title, subject, dates, submitted
 * and pending counts, and the optional points and link, then calls popAsRecycler for the attached
 * images. The submit button passes the assignment's extras on to Activity_all_student_assignment.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.Adapter_pre_image;
import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Activity_teacher_assignment_detail extends AppCompatActivity {
    Button btnSubmit;
    RecyclerView viewPhotoRecycler;
    Bundle extras;
    ProgressDialog progressDialog;
    /**
     * Preference values default to "0", not an empty string, when a key is absent.
     */
    String ID = "", SchoolId = "", ClassID = "", SectionID = "";
    TextView mtitle, mcount, msdate, medate, mpoint, mlink,mpending;
    TextView msubject;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_assignment_detail);
        btnSubmit = findViewById(R.id.btn_send);
        progressDialog = new ProgressDialog(this);
        SharedPreferences info = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = info.getString("SchoolId", "0");
        SharedPreferences stuinfo = getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID = stuinfo.getString("ID", "0");
        ClassID = stuinfo.getString("ClassID", "0");
        SectionID = stuinfo.getString("sectionID", "0");
        mtitle = findViewById(R.id.tv_title);
        mcount = findViewById(R.id.tv_count_submitted);
        mpending=findViewById(R.id.tv_count_pending);
        msdate = findViewById(R.id.tv_sdate);
        medate = findViewById(R.id.tv_edate);
        mpoint = findViewById(R.id.tv_point);
        mlink = findViewById(R.id.tv_link);
        msubject = findViewById(R.id.tv_subject);
        extras = getIntent().getExtras();
        viewPhotoRecycler = findViewById(R.id.recyclerView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            // Handle navigation icon press
        });
        popBund();
    }


    /**
     * If the intent carried no extras, nothing is filled in and the submit button gets no
     * listener.
     */
    void popBund() {
        if (extras != null) {
            mtitle.setText(extras.getString("title"));
            msubject.setText(extras.getString("subject"));
            msdate.setText(extras.getString("sdate"));
            mcount.setText("Submitted : " + extras.getString("submit"));
            mpending.setText("Pending : "+extras.getString("pending"));
            medate.setText(extras.getString("edate"));

            // The point row is hidden when the value is the text "null" or "-1"; a value such as
            // "10" shows "10 Point".
            if (extras.getString("point").equals("null") || extras.getString("point").equals("-1")) {
                findViewById(R.id.ly_point).setVisibility(View.GONE);

            } else {

                mpoint.setText(extras.getString("point") + " Point");
            }
            popAsRecycler();
            // Forwards values under the receiving screen's key names: assignid is sent as asignid
            // and images as image, while the other keys stay the same.
            findViewById(R.id.btn_send).setOnClickListener(view -> {
                Intent i = new Intent(Activity_teacher_assignment_detail.this, Activity_all_student_assignment.class);
                i.putExtra("asignid", extras.getString("assignid"));
                i.putExtra("title", extras.getString("title"));
                i.putExtra("subject", extras.getString("subject"));
                i.putExtra("sdate", extras.getString("sdate"));
                i.putExtra("edate", extras.getString("edate"));
                i.putExtra("point", extras.getString("point"));
                i.putExtra("image", extras.getString("images"));
                i.putExtra("classid", extras.getString("classid"));
                i.putExtra("sectionid", extras.getString("sectionid"));
                startActivity(i);

            });

            // The link row shows only for a value that is present, not empty, and neither the
            // literal "link" nor "-"; every rejected case hides ly_link.
            if (extras.getString("link") != null && !extras.getString("link").equals("link")) {
                if (!extras.getString("link").isEmpty() && !extras.getString("link").equals("-")) {
                    mlink.setText(extras.getString("link"));
                    findViewById(R.id.tv_link).setOnClickListener(view -> {

                        // The extra is read again at tap time and parsed into a Uri as given, then
                        // opened with ACTION_VIEW.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("link")));
                        startActivity(browserIntent);

                    });

                } else {
                    findViewById(R.id.ly_link).setVisibility(View.GONE);
                }

            } else {
                findViewById(R.id.ly_link).setVisibility(View.GONE);

            }

        }
    }


    /**
     * "images" is a comma-separated list, numbered from 1 in order. An empty or missing value
     * hides the image row. Example: "a.jpg,b.jpg" yields items "1" and "2", while
     * "a.jpg," yields only "1" because split drops trailing empty entries.
     */
    void popAsRecycler() {
        Log.i("FDfdsfd", String.valueOf(extras.getString("images")));
        if (extras.getString("images") != null && !extras.getString("images").isEmpty()) {
            findViewById(R.id.ly_image).setVisibility(View.VISIBLE);
            ArrayList<Photoinfo> rowsArrayList1;
            rowsArrayList1 = new ArrayList<>();
            rowsArrayList1.clear();
            if (extras.getString("images").contains(",")) {
                String[] separated = (extras.getString("images")).split(",");
                rowsArrayList1.clear();
                for (int i = 0; i < separated.length; i++) {
                    rowsArrayList1.add(new Photoinfo(String.valueOf(i + 1), separated[i]));


                }
            } else {
                rowsArrayList1.add(new Photoinfo(String.valueOf(1), extras.getString("images")));
            }


            // The images scroll sideways in a single row.
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            viewPhotoRecycler.setLayoutManager(horizontalLayoutManager);

            // A null item animator turns off RecyclerView's default add and change animations.
            viewPhotoRecycler.setItemAnimator(null);

            Adapter_pre_image adapter = new Adapter_pre_image(rowsArrayList1, this);
            viewPhotoRecycler.setAdapter(adapter);


            viewPhotoRecycler.setVisibility(View.VISIBLE);
        } else {
            // Both the wrapper and the list are hidden, so the image area takes no space.
            findViewById(R.id.ly_image).setVisibility(View.GONE);
            viewPhotoRecycler.setVisibility(View.GONE);
        }


    }


}
