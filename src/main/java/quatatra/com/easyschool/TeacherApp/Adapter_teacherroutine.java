/*
 * Binds a list of RoutineInfo periods to RecyclerView rows inflated from ly_item_routine.
 * onCreateViewHolder inflates a row, and the holder looks up its five text views once.
 * onBindViewHolder then fills them with the subject, the class and section, the start and end
 * times, and the period. The adapter holds the list it was given, so later changes to that list
 * show up only after the caller notifies the adapter.
 */
package quatatra.com.easyschool.TeacherApp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_teacherroutine extends RecyclerView.Adapter<Adapter_teacherroutine.ExampleViewHolder> {

    private ArrayList<RoutineInfo> mCustomObjects;
    public Adapter_teacherroutine(ArrayList<RoutineInfo> mCustomObjects) {
        this.mCustomObjects = mCustomObjects;
    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }


    public class ExampleViewHolder extends RecyclerView.ViewHolder  {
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

    @Override
    public Adapter_teacherroutine.ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot set to false, so the RecyclerView can add it
        // itself while the parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_routine, parent, false);
        return new Adapter_teacherroutine.ExampleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the same holder and layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder( ExampleViewHolder holder, int position) {

        RoutineInfo currentItem = mCustomObjects.get(position);
        String subject=currentItem.getSubject();
        currentItem.getTeacher();
        String start=currentItem.getTimestarting();
        String end=currentItem.getTimeending();
        String period=currentItem.getPeriod();

        holder.text1.setText(subject);
        // The second column, bound to the tv_teacher view, shows the class and section joined by a
        // comma, for example "Five,A", not a teacher.
        holder.text2.setText(currentItem.getClassname()+","+currentItem.getSectionname());
        holder.text3.setText(start);
        holder.text4.setText(end);
        holder.text5.setText(period);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
