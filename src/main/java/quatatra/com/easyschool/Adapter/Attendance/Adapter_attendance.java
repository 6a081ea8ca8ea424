/*
 * Binds monthly attendance records to a RecyclerView, each row showing the month name, days
 * present, days absent and a percentage, plus a progress bar filled from that percentage.
 * onCreateViewHolder inflates a row and the holder looks up its five views once. onBindViewHolder
 * then copies the AttendanceInfo at the position into those views. The list is kept by reference.
 */
package quatatra.com.easyschool.Adapter.Attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_attendance extends RecyclerView.Adapter<Adapter_attendance.ExampleViewHolder> {

    private ArrayList<AttendanceInfo> mCustomObjects;

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView text1,text2,text3,text4;
        ProgressBar progressBar;

        ExampleViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.tv_monthname);
            text2 = itemView.findViewById(R.id.tv_presentdays);
            text3 = itemView.findViewById(R.id.tv_absentday);
            text4= itemView.findViewById(R.id.tv_monthpresentpercent);
            progressBar = itemView.findViewById(R.id.prog_attend);
        }
    }

    public Adapter_attendance(ArrayList<AttendanceInfo> customObjects) {
        mCustomObjects = customObjects;
    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving it to the RecyclerView to add the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_attendance, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row shares one view type and one holder class.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        AttendanceInfo currentItem = mCustomObjects.get(position);
        String MonthName= currentItem.getMonthName();
        String DayPresent= currentItem.getDaysPresent();
        String DayAbsent= currentItem.getDaysAbsent();
        String Percentage= currentItem.getPercentage();

        holder.text1.setText(MonthName);
        holder.text2.setText(DayPresent);
        holder.text3.setText(DayAbsent);
        holder.text4.setText(Percentage);

        // drop the trailing "%" before parsing the number
        int length = Percentage.length();
        // For "85%" the length is 3 and substring(0,2) gives "85", which sets the bar to 85. An
        // empty string makes substring throw, and a decimal such as "85.5%" makes parseInt throw
        // NumberFormatException.
        String percentage = Percentage.substring(0,length-1);
        int PrecentPrases = Integer.parseInt(percentage);
        holder.progressBar.setProgress(PrecentPrases);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
