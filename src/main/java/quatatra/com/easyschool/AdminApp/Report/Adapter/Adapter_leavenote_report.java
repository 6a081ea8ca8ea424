/*
 * Binds Leavenote_info records to ly_item_report_leavenote rows for the admin leave note report.
 * Each row shows the cause, the detail and the leave date range. It ends with a requester line
 * whose text in parentheses depends on the user type.
 */
package quatatra.com.easyschool.AdminApp.Report.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.leavenote.Leavenote_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_leavenote_report extends RecyclerView.Adapter<Adapter_leavenote_report.ExampleViewHolder> {

    Context mcontext;
    private ArrayList<Leavenote_info> mCustomObjects;
    /**
     * Keeps the caller's list reference, so changes to that list show up after the caller notifies
     * the adapter.
     */
    public Adapter_leavenote_report(ArrayList<Leavenote_info> arrayList,Context context) {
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
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_report_leavenote, viewGroup, false);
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


        final Leavenote_info currentItem = mCustomObjects.get(position);

        String leave_cause = currentItem.getLeave_cause();
        String leave_detail = currentItem.getLeave_detail();

        String classsection = currentItem.getClassname()+","+currentItem.getSectionname();
        holder.text1.setText(leave_cause);

        holder.text3.setText(leave_detail);

        // Dates are shown as stored, for example "From : a  To : b", with two spaces before "To".
        holder.text4.setText("From : "+currentItem.getLeave_datefrom()+"  To : "+currentItem.getLeave_dateto());

        // The check is exact and case-sensitive. A user type of "Student" shows "class,section" in
        // parentheses, and any other type shows the type itself.
        if(currentItem.getUsertype().equals("Student")) {
            holder.text7.setText("By : " + currentItem.getFullname()  + " (" + classsection + ")");
        }
        else
        {
            holder.text7.setText("By : " + currentItem.getFullname()  + " (" + currentItem.getUsertype() + ")");
        }


    }

    /**
     * Looks up the four TextViews once for each inflated row so that binding can reuse them.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {

        TextView text1,text3,text4,text7;

        ExampleViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.tv_assigntittle);
            text3= itemView.findViewById(R.id.tv_assigndetail);
            text4= itemView.findViewById(R.id.classsection);
            text7= itemView.findViewById(R.id.teachername);

        }
    }

}
