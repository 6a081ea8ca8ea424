/*
 * Binds one row per student in the teacher's submission list; each row shows the student's name
 * and a status button, and tapping it opens that student's submission screen. The constructor
 * stores the given list and context and reads school and user values from shared preferences.
 * onBindViewHolder colours the status button and adds a click listener that copies the row's
 * fields into intent extras for Activity_all_student_assignment_detail.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_all_student_assignment extends RecyclerView.Adapter<Adapter_all_student_assignment.ExampleViewHolder> {
    /**
     * The caller's own list, not a copy; changes to it appear only after the adapter is notified.
     */
    private ArrayList<StudentAInfo> mCustomObjects;

    Context mcontext;
    String SchoolId, ID;

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView mname;
        CardView mview;
        Button mbtn;

        ExampleViewHolder(View itemView) {

            super(itemView);
            mname = itemView.findViewById(R.id.tvName);
            mview = itemView.findViewById(R.id.cd_video);
            mbtn = itemView.findViewById(R.id.btnJoin);
        }
    }

    public Adapter_all_student_assignment(ArrayList<StudentAInfo> customObjects, Context context) {
        mCustomObjects = customObjects;
        mcontext = context;
        SharedPreferences info = mcontext.getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = info.getString("SchoolId", "");
        SharedPreferences stuinfo = mcontext.getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        ID = stuinfo.getString("ID", "");


    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }


    @Override
    public Adapter_all_student_assignment.ExampleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ly_item_student_status, viewGroup, false);
        return new Adapter_all_student_assignment.ExampleViewHolder(view);
    }


    /**
     * Returns the default type, so every row uses the single ly_item_student_status layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        StudentAInfo object = mCustomObjects.get(position);
        holder.mname.setText(object.getName());
        holder.mbtn.setText(object.getStatus());

        // Exact, case-sensitive match: "NOT SUBMITTED" and "REDO" get the red tag, and any other
        // status, such as "SUBMITTED", gets the normal one. Both branches set a background because
        // a recycled holder keeps the previous row's.
        if (object.getStatus().equals("NOT SUBMITTED") || object.getStatus().equals("REDO")) {
            holder.mbtn.setBackgroundResource(R.drawable.btn_red_tags);

        } else {
            holder.mbtn.setBackgroundResource(R.drawable.bg_btn_tags);
        }
        // The listener captures this row's object, so the extras describe the tapped student;
        // rebinding a recycled holder replaces the listener.
        holder.  mview.setOnClickListener(v -> {


            Intent i = new Intent(mcontext, Activity_all_student_assignment_detail.class);
            i.putExtra("status", object.getStatus());
            i.putExtra("assignid", object.getAssignmentid());
            i.putExtra("subid", object.getAsubid());
            i.putExtra("stid", object.getStid());
            i.putExtra("title", object.getTitle());
            i.putExtra("sdate", object.getSdate());
            i.putExtra("edate", object.getEdate());
            i.putExtra("image", object.getImage());
            i.putExtra("subject", object.getSubject());
            i.putExtra("classid", object.getClassID());
            i.putExtra("sectionid", object.getSectionID());
            i.putExtra("point", object.getPoint());

            mcontext.startActivity(i);


        });


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


}
