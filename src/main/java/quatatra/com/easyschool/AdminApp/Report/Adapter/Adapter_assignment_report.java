/*
 * Binds Assignment_info records to ly_item_report_assignment rows for the admin assignment report.
 * onBindViewHolder fills the title, subject, detail, class and section, start and deadline dates,
 * and the teacher line. It shows an image link only when the record's image id is not "-". Tapping
 * that link opens Activity_simplepreview with the id passed as the photoid extra.
 */
package quatatra.com.easyschool.AdminApp.Report.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_assignment_report extends RecyclerView.Adapter<Adapter_assignment_report.ExampleViewHolder> {

    Context mcontext;
    private ArrayList<Assignment_info> mCustomObjects;
    /**
     * Keeps the caller's list reference and the context; the context is used later to start the
     * image preview.
     */
    public Adapter_assignment_report(ArrayList<Assignment_info> arrayList,Context context) {
        mCustomObjects = arrayList;
        this.mcontext=context;
    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_report_assignment, viewGroup, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {

        final Assignment_info assignment = mCustomObjects.get(position);


        String assigntitle = assignment.getAssignmentTitle();
        String assignsubject = assignment.getAssignmentSubject();
        String assigndetail = assignment.getAssignmentDetail();
        // Class and section become "class,section", for example "8,B", shown after "To : ".
        String classsection = assignment.getClassname()+","+assignment.getSectionname();
        // The start column shows the record's Nepali date and the end column its deadline date,
        // both exactly as stored.
        String started_on = assignment.getNepaliDate();
        String ended_on  = assignment.getDeadLineDate();
        String teacher_name  = assignment.getTeachername();
        String teacher_type  = assignment.getUsertype();

        holder.text1.setText(assigntitle);
        holder.text2.setText(assignsubject);
        holder.text3.setText(assigndetail);
        holder.text4.setText("To : "+classsection);
        holder.text5.setText(started_on);
        holder.text6.setText(ended_on);
        holder.text7.setText("By : "+teacher_name+" ("+teacher_type+")");

        // A value of "-" marks a record with no image. Visibility is set in both branches because
        // a recycled holder keeps whatever state its previous row left.
        if(assignment.getAssignmentImage().equals("-"))
        {
            holder.img.setVisibility(View.GONE);
        }
        else
        {
            holder.img.setVisibility(View.VISIBLE);

            // A new listener is set on each bind, so a tap opens the image of the record now
            // shown, which the listener reaches through the final assignment variable.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mcontext is not
                    // an Activity context.
                    Intent intent = new Intent(mcontext,Activity_simplepreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("photoid",assignment.getAssignmentImage());
                    mcontext.startActivity(intent);

                }
            });
        }


    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {

        /**
         * img is a TextView that serves as the tap target for the image preview.
         */
        TextView text1,text2,text3,text4,text5,text6,text7,img;

        ExampleViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.tv_assigntittle);
            text2= itemView.findViewById(R.id.tv_subject);
            text3= itemView.findViewById(R.id.tv_assigndetail);
            text4= itemView.findViewById(R.id.classsection);
            text5= itemView.findViewById(R.id.assignstartdatee);
            text6= itemView.findViewById(R.id.assignenddate);
            text7= itemView.findViewById(R.id.teachername);
            img= itemView.findViewById(R.id.tv_viewimage);
        }
    }

}
