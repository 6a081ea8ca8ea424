/*
 * Binds ClassName items to rows of ly_item_classitem, showing name, total, boy and girl text. An
 * item whose name is exactly "Teacher" has its row's ly_class layout collapsed. getView uses a
 * ViewHolder kept in each row's tag, so the four text views and the layout are looked up once per
 * inflated row and then reused.
 */
package quatatra.com.easyschool.AdminApp.Report.OnlineClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easyschool.AdminApp.StudentInformation.ClassName;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_o_class extends BaseAdapter {
    private ArrayList<ClassName> classlist;
    private Context context;


    public Adapter_o_class(ArrayList<ClassName> classlist, Context context) {

        // The list is kept as passed in, so the adapter reads whatever the caller later puts in
        // it.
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
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.ly_item_classitem, null);
            holder = new ViewHolder();

            holder.classname = convertView.findViewById(R.id.tv_classname);
            holder.total = convertView.findViewById(R.id.tv_total);
            holder.boy = convertView.findViewById(R.id.tv_boy);
            holder.girl = convertView.findViewById(R.id.tv_girl);

            holder.classLayout = convertView.findViewById(R.id.ly_class);
            convertView.setTag(holder);

        } else {
            // A recycled row already carries the holder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();

        }
        ClassName classinfo = classlist.get(position);
        // The comparison is exact and case-sensitive, and getClassname must not return null.
        if (classinfo.getClassname().equals("Teacher")) {
            holder.classLayout.setVisibility(View.GONE);
        } else {
            // The layout is made visible again because a recycled row may have been hidden for a
            // Teacher item.
            holder.classLayout.setVisibility(View.VISIBLE);
            holder.classname.setText(classinfo.getClassname());
            holder.total.setText(classinfo.getTotal());
            holder.boy.setText(classinfo.getBoy());
            holder.girl.setText(classinfo.getGirl());
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView classname;
        public TextView total;
        public TextView boy;
        public TextView girl;

        LinearLayout classLayout;
    }
}
