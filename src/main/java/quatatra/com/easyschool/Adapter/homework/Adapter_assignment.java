/*
 * Feeds assignment records to an Android list view, one row per record showing start and deadline
 * dates, subject, title and detail. getView reuses recycled rows through a holder kept in the
 * row's tag and decodes the title and detail from HTML into plain text. It shows a view-image link
 * only when the record names an image; tapping that link opens the preview screen with the image
 * name.
 */
package quatatra.com.easyschool.Adapter.homework;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_assignment extends BaseAdapter {

    private ArrayList<Assignment_info> assignmentlist;
    private Context context;

    public static class ViewHolder {
        public TextView NepaliDate;
        public TextView DeadLineDate;
        public TextView AssignmentTitle;
        public TextView AssignmentSubject;
        public TextView AssignmentDetail;
        public TextView Assignmentimage;

    }

    public Adapter_assignment(ArrayList<Assignment_info> assignmentList, Context context) {
        this.assignmentlist = assignmentList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return assignmentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return assignmentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Without a recycled row, the layout is inflated with no parent, so its root layout
        // attributes are not applied relative to the list. The six views are looked up once and
        // kept in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_assignment, null);
            viewHolder = new ViewHolder();
            viewHolder.NepaliDate = convertView.findViewById(R.id.assignstartdatee);
            viewHolder.DeadLineDate = convertView.findViewById(R.id.assignenddate);
            viewHolder.AssignmentSubject = convertView.findViewById(R.id.tv_subject);
            viewHolder.AssignmentTitle = convertView.findViewById(R.id.tv_assigntittle);
            viewHolder.AssignmentDetail = convertView.findViewById(R.id.tv_assigndetail);
            viewHolder.Assignmentimage = convertView.findViewById(R.id.tv_viewimage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Assignment_info assignment = assignmentlist.get(position);
        String assignmentTitle = assignment.getAssignmentTitle();
        TextUtils.htmlEncode(assignmentTitle);
        viewHolder.NepaliDate.setText(assignment.getNepaliDate());
        viewHolder.DeadLineDate.setText(assignment.getDeadLineDate());
        viewHolder.AssignmentSubject.setText(assignment.getAssignmentSubject());

        // Two passes turn escaped HTML into plain text. The first decodes entities, for example
        // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>". The second parses those tags, and
        // String.valueOf keeps only the text "Hi", dropping the styling.
        viewHolder.AssignmentTitle.setText(String.valueOf(Html.fromHtml(Html.fromHtml(assignmentTitle).toString())));
        // The detail goes through the same two decoding passes as the title.
        viewHolder.AssignmentDetail.setText(String.valueOf(Html.fromHtml(Html.fromHtml(assignment.getAssignmentDetail()).toString())));
        // An image name of "-" means no image, so the link is hidden; visibility is set in both
        // branches since a recycled row may have shown the link before.
        if (assignment.getAssignmentImage().equals("-"))
            viewHolder.Assignmentimage.setVisibility(View.GONE);
        else {
            viewHolder.Assignmentimage.setVisibility(View.VISIBLE);

            // A new listener is set on each bind, so the link opens the image of the row's current
            // record.
            viewHolder.Assignmentimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an
                    // Activity; the preview receives the stored image name as "photoid".
                    Intent intent = new Intent(context, Activity_simplepreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("photoid", assignment.getAssignmentImage());
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }
}
