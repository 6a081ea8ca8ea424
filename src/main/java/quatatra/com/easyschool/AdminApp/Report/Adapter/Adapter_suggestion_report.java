/*
 * Binds Suggestion_info records for the admin suggestion report, reusing the leave note row layout
 * ly_item_report_leavenote. Each row shows the topic and detail and hides the date-range view. The
 * submitter line is chosen by user type.
 */
package quatatra.com.easyschool.AdminApp.Report.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_suggestion_report extends RecyclerView.Adapter<Adapter_suggestion_report.ExampleViewHolder> {

    Context mcontext;
    private ArrayList<Suggestion_info> mCustomObjects;
    /**
     * Keeps the caller's list reference, so changes to that list show up after the caller notifies
     * the adapter.
     */
    public Adapter_suggestion_report(ArrayList<Suggestion_info> arrayList,Context context) {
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
        // This is the leave note layout, so the view ids in ExampleViewHolder are the ones from
        // that layout.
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


        final Suggestion_info currentItem = mCustomObjects.get(position);

        String topic = currentItem.getSuggestion_topic();
        String detail = currentItem.getSuggestion_detail();

        String classsection = currentItem.getClassname()+","+currentItem.getSectionname();
        holder.text1.setText(topic);

        holder.text3.setText(detail);

        holder.text7.setText("By : " + currentItem.getFullname()  + " (" + classsection + ")");


        // In the leave note layout this view holds the date range, which suggestions do not have.
        // Every row hides it, so recycled holders stay consistent.
        holder.text4.setVisibility(View.GONE);


        // This branch sets the final submitter line. "Student" gets class and section, for example
        // "By : name (5,A)", and any other type gets the type name.
        if(currentItem.getUsertype().equals("Student")) {
            holder.text7.setText("By : " + currentItem.getFullname()  + " (" + classsection + ")");
        }
        else
        {
            holder.text7.setText("By : " + currentItem.getFullname()  + " (" + currentItem.getUsertype() + ")");
        }


    }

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
