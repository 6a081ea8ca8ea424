/*
 * Binds a list of Appreciationinfo records to rows of ly_item_report_appreciation for the admin
 * report, one row per record and one view type. Each row shows the heading, the body, the
 * recipient with class and section, and the sender with the user type.
 */
package quatatra.com.easyschool.AdminApp.Report.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Db_fold.Appreciation.Appreciationinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_appreciation_report extends RecyclerView.Adapter<Adapter_appreciation_report.ExampleViewHolder> {

    Context mcontext;
    private ArrayList<Appreciationinfo> mCustomObjects;
    /**
     * Stores the caller's list reference as it is, so later changes to that list show up once the
     * caller notifies the adapter.
     */
    public Adapter_appreciation_report(ArrayList<Appreciationinfo> arrayList,Context context) {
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
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_report_appreciation, viewGroup, false);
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


        final Appreciationinfo currentItem = mCustomObjects.get(position);

        String appreciation_head = currentItem.getAppreciation_head();
        String appreciation_body = currentItem.getAppreciation_body();

        // Class and section are joined with a comma: class 5 and section A give "5,A", which
        // appears as "To : name (5,A)".
        String classsection = currentItem.getClassname()+","+currentItem.getSectionname();
        holder.text1.setText(appreciation_head);

        holder.text3.setText(appreciation_body);

        holder.text4.setText("To : "+currentItem.getSentto()+" ("+classsection+")");


        // The sender line is "By : ", then the sender name, then the user type in parentheses.
        holder.text7.setText("By : "+currentItem.getSentby()+" ("+currentItem.getUsertype()+")");



    }

    /**
     * Holds the four TextViews, looked up once for each inflated row so that binding does not
     * repeat findViewById calls.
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
