/*
 * Binds a list of RoutineInfo entries to a RecyclerView, one ly_item_routine row per entry,
 * showing subject, teacher, start time, end time and period. The list is kept by reference, so
 * getItemCount follows its current size. Changes made to it show once the adapter is notified.
 */
package quatatra.com.easyschool.Adapter.routine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_routine extends RecyclerView.Adapter<Adapter_routine.ExampleViewHolder> {

    private ArrayList<RoutineInfo> mCustomObjects;

    public Adapter_routine(ArrayList<RoutineInfo> customObjects) {
        mCustomObjects = customObjects;
    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_routine, parent, false);
        return new ExampleViewHolder(view);
    }

    /**
     * Delegates to the default, so every row shares one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // Each value goes straight into its TextView with no formatting; a null string shows as
        // empty text.
        RoutineInfo currentItem = mCustomObjects.get(position);
        String s_subject = currentItem.getSubject();
        String s_teacher = currentItem.getTeacher();
        String s_start = currentItem.getTimestarting();
        String s_end = currentItem.getTimeending();
        String s_period = currentItem.getPeriod();

        holder.text1.setText(s_subject);
        holder.text2.setText(s_teacher);
        holder.text3.setText(s_start);
        holder.text4.setText(s_end);
        holder.text5.setText(s_period);

    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. text1 to text5
     * hold subject, teacher, start, end and period, in that order.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        TextView text5;

        ExampleViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.tv_subject);
            text2 = itemView.findViewById(R.id.tv_teacher);
            text3 = itemView.findViewById(R.id.tv_start);
            text4 = itemView.findViewById(R.id.tv_end);
            text5 = itemView.findViewById(R.id.tv_period);
        }
    }
}
