/*
 * Lists a student's assignments in a RecyclerView with one card layout per row. Binding fills
 * title, subject, dates and status, shows or hides the point, image note and link depending on the
 * record's values, and labels the action button by status. Tapping the link opens it through an
 * ACTION_VIEW intent. Tapping the action button opens the upload screen with the assignment's
 * fields passed as intent extras.
 */
package quatatra.com.easyschool.Adapter.homework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Activity_homelayout.Assignment.Activity_std_upload_assigment;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_all_assignment extends RecyclerView.Adapter<Adapter_all_assignment.ExampleViewHolder> {

    private ArrayList<AssignmentInfo> mCustomObjects;
    Context context;

    public Adapter_all_assignment(ArrayList<AssignmentInfo> mCustomObjects, Context context) {
        this.mCustomObjects = mCustomObjects;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View t = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_std_assignment, parent, false);
        return new ExampleViewHolder(t);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, so all rows share one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        final AssignmentInfo object = mCustomObjects.get(position);

        holder.atitle.setText(object.getTitle());
        holder.asubject.setText(object.getSubject());
        // The point is hidden when its text is the literal "null" or "-1". Each optional view here
        // is set visible or gone in both branches because recycled holders keep the state of their
        // previous row.
        if (object.getPoint().equals("null") || object.getPoint().equals("-1"))
            holder.apoint.setVisibility(View.GONE);
        else {
            holder.apoint.setVisibility(View.VISIBLE);
            holder.apoint.setText("Point" + " : " + object.getPoint());
        }
        holder.astart.setText(object.getStart_date());
        holder.asubdate.setText(Function.convertToNepaliDate(object.getEnd_date()));
        holder.status.setText("Status" + " : " + object.getAssignStatus());
        // The image note appears only for a non-null, non-empty image name.
        if (object.getImageName() == null || object.getImageName().isEmpty())
            holder.acount.setVisibility(View.GONE);
        else {
            holder.acount.setVisibility(View.VISIBLE);
            holder.acount.setText("Contain Image");
        }
        // The link button shows only when the link is neither the literal "null", empty, nor "-";
        // its click hands the link to whatever app handles ACTION_VIEW for that URI.
        if (!object.getLink().equals("null") && (object.getLink().toString() != null && !object.getLink().toString().isEmpty() && !object.getLink().equals("-"))) {
            holder.alink.setVisibility(View.VISIBLE);
            Log.i("fsdfsdfsd", object.getLink());

            holder.alink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getLink()));
                    context.startActivity(browserIntent);
                }
            });
        } else {
            holder.alink.setVisibility(View.GONE);
        }
        // Labels by status: NOT SUBMITTED shows View when issumbreq is "1" and Submit otherwise,
        // SUBMITTED and APPROVED show View, and REDO shows ReSubmit. Any other status leaves the
        // label from the holder's previous row.
        if (object.getAssignStatus().equals("NOT SUBMITTED")) {
            if (object.getIssumbreq().equals("1")) {
                holder.acheck.setText("View");
            } else {
                holder.acheck.setText("Submit");
            }
        } else if (object.getAssignStatus().equals("SUBMITTED")) {
            holder.acheck.setText("View");
        } else if (object.getAssignStatus().equals("APPROVED")) {
            holder.acheck.setText("View");
        } else if (object.getAssignStatus().equals("REDO")) {
            holder.acheck.setText("ReSubmit");
        }
        // The button opens the upload screen for every status, passing the record's fields; only
        // the label differs.
        holder.acheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Activity_std_upload_assigment.class);
                intent.putExtra("assignid", object.getAsignid());
                intent.putExtra("isreq", object.getIssumbreq());
                intent.putExtra("astatus", object.getAssignStatus());
                intent.putExtra("title", object.getTitle());
                intent.putExtra("images", object.getImageName());
                intent.putExtra("sdate", object.getStart_date());
                // edate is passed already converted, the same text the row shows.
                intent.putExtra("edate", Function.convertToNepaliDate(object.getEnd_date()));
                intent.putExtra("point", object.getPoint());
                intent.putExtra("link", object.getLink());
                intent.putExtra("subject", object.getSubject());
                context.startActivity(intent);
            }
        });
    }


    /**
     * Inner non-static holder that caches the nine text views of one card.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {

        TextView atitle, asubject, apoint, acount, astart, asubdate, acheck, alink, status;

        ExampleViewHolder(View itemView) {

            super(itemView);
            atitle = itemView.findViewById(R.id.tv_a_title);
            asubject = itemView.findViewById(R.id.tv_a_subject);
            apoint = itemView.findViewById(R.id.tv_a_point);
            acount = itemView.findViewById(R.id.tv_a_count);
            astart = itemView.findViewById(R.id.tv_a_start_date);
            asubdate = itemView.findViewById(R.id.tv_a_end_date);
            acheck = itemView.findViewById(R.id.tv_btn_ck);
            alink = itemView.findViewById(R.id.tv_btn_link);
            status = itemView.findViewById(R.id.tv_s);
        }
    }
}
