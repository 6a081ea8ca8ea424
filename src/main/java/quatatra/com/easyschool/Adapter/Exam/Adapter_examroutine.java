/*
 * Binds a list of exam routine entries to RecyclerView cards, one ly_item_examroutine layout per
 * entry. onCreateViewHolder inflates a card and ExampleViewHolder looks up its six text views
 * once. onBindViewHolder fills the date, the day in parentheses, the subject, and labelled room
 * and time, and shows the shift line only for real shifts. The list is held by reference, so the
 * caller has to notify the adapter after changing it.
 */
package quatatra.com.easyschool.Adapter.Exam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Db_fold.Exam.Examroutineinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_examroutine extends RecyclerView.Adapter<Adapter_examroutine.ExampleViewHolder> {
    private ArrayList<Examroutineinfo> mCustomObjects;

    public Adapter_examroutine(ArrayList<Examroutineinfo> mCustomObjects) {
        this.mCustomObjects = mCustomObjects;
    }

    @Override

    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_examroutine, parent, false);
        return new ExampleViewHolder(v);

    }


    /**
     * Returns the default view type, so every card shares one layout and any holder can be reused
     * for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        Examroutineinfo currentItem = mCustomObjects.get(position);
        String date = currentItem.getExamdate();
        String day = currentItem.getExamday();
        String subject = currentItem.getExamsubject();
        String room = currentItem.getExamroom();
        String time = currentItem.getExamtime();

        holder.text1.setText(date);
        holder.text2.setText("(" + day + ")");
        holder.text3.setText(subject);
        holder.text4.setText("Room : " + room);
        holder.text5.setText("Time : " + time);

        // "-" marks an entry with no shift; for example, shift "B" shows "Shift : B". Visibility
        // is set in both branches because holders are reused, and a GONE left from an earlier
        // entry would otherwise persist.
        if (!currentItem.getExamShift().equals("-")){
            holder.txt_shift.setText("Shift : " + currentItem.getExamShift());
            holder.txt_shift.setVisibility(View.VISIBLE);
        }else {
            holder.txt_shift.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Finds the date, day, subject, room, time and shift views once per inflated card, so binding
     * only sets text and visibility.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2, text3, text4, text5, txt_shift;

        ExampleViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.tv_exam_date);
            text2 = itemView.findViewById(R.id.tv_exam_day);
            text3 = itemView.findViewById(R.id.tv_exam_subject);
            text4 = itemView.findViewById(R.id.tv_exam_room);
            text5 = itemView.findViewById(R.id.tv_exam_time);
            txt_shift = itemView.findViewById(R.id.tv_shift);
        }
    }
}
