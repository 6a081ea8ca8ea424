/*
 * Binds a list of Assignment_info records to rows inflated from ly_item_assignmentdetail, one row
 * per record, all of a single view type. The adapter keeps the caller's list by reference, so the
 * caller has to call a notify method after changing it for the rows to update.
 */
package quatatra.com.easyschool.AdminApp.Staff;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Db_fold.Assignment.Assignment_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_assignmentdetail extends RecyclerView.Adapter<Adapter_assignmentdetail.ExampleViewHolder> {

    /**
     * Stored as passed in; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<Assignment_info> mCustomObjects;

    public Adapter_assignmentdetail(ArrayList<Assignment_info> customObjects) {
        mCustomObjects = customObjects;

    }


    public class ExampleViewHolder extends RecyclerView.ViewHolder {

        TextView text1, text2, text3, text4, text5, text6;

        ExampleViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.tv_assigntittle);
            text2 = itemView.findViewById(R.id.tv_subject);
            text3 = itemView.findViewById(R.id.tv_assigndetail);
            text4 = itemView.findViewById(R.id.classsection);
            text5 = itemView.findViewById(R.id.assignstartdatee);
            text6 = itemView.findViewById(R.id.assignenddate);

        }

    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_assignmentdetail, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base value, which is 0 for every position, so all rows share one holder
        // type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {

        Assignment_info currentItem = mCustomObjects.get(position);

        String mAssignment_tittle = currentItem.getAssignmentTitle();
        String mAssignment_subject = currentItem.getAssignmentSubject();
        String mAssignment_detail = currentItem.getAssignmentDetail();
        // Class and section are joined with a comma and shown after a "To : " prefix, so class 10
        // and section A become "To : 10,A".
        String classsection=currentItem.getClassname()+","+currentItem.getSectionname();
        // The start date shown is the record's Nepali date and the end date is its deadline date.
        String startdate = currentItem.getNepaliDate();
        String enddate = currentItem.getDeadLineDate();


        holder.text1.setText(mAssignment_tittle);
        holder.text2.setText(mAssignment_subject);
        holder.text3.setText(mAssignment_detail);
        holder.text4.setText("To : "+classsection);
        holder.text5.setText(startdate);
        holder.text6.setText(enddate);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

}
