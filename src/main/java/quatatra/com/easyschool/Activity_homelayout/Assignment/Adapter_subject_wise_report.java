/*
 * Used by popData in Activity_subject_wise_report to turn its SubjectWiseInfo list into rows of
 * ly_item_student_status, one per item in list order. Each row shows the subject name and a button
 * marked Present on the bg_btn_tags background for status "P", and Absent on the red background
 * for anything else. The activity's own list object is stored, not copied.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_subject_wise_report extends RecyclerView.Adapter<Adapter_subject_wise_report.MyViewHolder> {
    private ArrayList<SubjectWiseInfo> subjectList;
    Context mcontext;
    String cname = "";

    public Adapter_subject_wise_report(ArrayList<SubjectWiseInfo> subjectList, Context mcontext) {
        this.subjectList = subjectList;
        this.mcontext = mcontext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mSubject;
        Button btnJoin;

        public MyViewHolder(View itemView) {
            super(itemView);
            mSubject = itemView.findViewById(R.id.tvName);
            btnJoin = itemView.findViewById(R.id.btnJoin);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_student_status, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.mSubject.setText(subjectList.get(position).getSubject());
        // Only an exact, case-sensitive "P" counts as present; every other value shows Absent, and
        // a null status throws.
        if (subjectList.get(position).getStatus().equals("P")) {
            holder.btnJoin.setBackgroundResource(R.drawable.bg_btn_tags);
            holder.btnJoin.setText("Present");

        } else {
            holder.btnJoin.setBackgroundResource(R.drawable.btn_red_tags);
            holder.btnJoin.setText("Absent");
        }
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }
}
