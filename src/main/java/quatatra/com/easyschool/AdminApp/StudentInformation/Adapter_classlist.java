/*
 * Binds a list of ClassName rows to list-view rows. getCount and getItem read the list passed to
 * the constructor. getView inflates a row once, caches its views in a ViewHolder kept as the row's
 * tag, then fills the name and the count block for each position. The list is held by reference,
 * not copied, so later edits by the caller are what the next getView reads.
 */
package quatatra.com.easyschool.AdminApp.StudentInformation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

/**
 * Lists ClassName rows (classes, sections or subjects) in ly_item_classlist: the name, and the
 * total, boy and girl counts when the row has them (the student class list). Rows without counts
 * show the name alone.
 */
public class Adapter_classlist extends BaseAdapter {
    private ArrayList<ClassName> classlist;
    private Context context;

    public Adapter_classlist(ArrayList<ClassName> classlist, Context context) {
        this.classlist = classlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return classlist.size();
    }

    @Override
    public Object getItem(int position) {
        return classlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // class itself.
        return position;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView total;
        public TextView boy;
        public TextView girl;
        LinearLayout counts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ly_item_classlist, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_classname);
            holder.total = convertView.findViewById(R.id.tv_total);
            holder.boy = convertView.findViewById(R.id.tv_boy);
            holder.girl = convertView.findViewById(R.id.tv_girl);
            holder.counts = convertView.findViewById(R.id.ly_counts);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassName item = classlist.get(position);
        holder.name.setText(item.getClassname());
        // Only total is checked: a row with a total but a null boy or girl still shows the block
        // and passes those nulls to setText.
        if (item.getTotal() == null) {
            holder.counts.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because a recycled row may have been hidden for an earlier item
            // that had no counts.
            holder.counts.setVisibility(View.VISIBLE);
            holder.total.setText(item.getTotal());
            holder.boy.setText(item.getBoy());
            holder.girl.setText(item.getGirl());
        }
        return convertView;
    }
}
