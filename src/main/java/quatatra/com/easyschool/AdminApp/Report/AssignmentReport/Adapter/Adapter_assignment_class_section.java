/*
 * Adapts a list of ClassWiseInfo items to a ListView-style widget, showing each item's class name
 * and total day value in one inflated row. Rows are reused through a ViewHolder stored as the
 * view's tag.
 */
package quatatra.com.easyschool.AdminApp.Report.AssignmentReport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter.ClassWiseInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_assignment_class_section extends BaseAdapter {
    private ArrayList<ClassWiseInfo> classlist;
    private Context context;


    /**
     * The list is stored by reference, not copied, so later changes to it show up once the widget
     * redraws.
     */
    public Adapter_assignment_class_section(ArrayList<ClassWiseInfo> classlist, Context context) {
        this.classlist = classlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return classlist.size();
    }

    @Override
    public Object getItem(int i) {
        return classlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // An item's position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A recycled convertView already has its holder in the tag, so only new rows are inflated
        // and looked up.
        if(convertView==null){
            LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.ly_item_datelist,null);
            holder=new ViewHolder();
            holder.classname=convertView.findViewById(R.id.titlename);
            holder.totalday=convertView.findViewById(R.id.name);
            convertView.setTag(holder);

        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // The item is fetched by position on every call, so a reused row always shows the current
        // item's text.
        ClassWiseInfo classinfo=classlist.get(i);
        holder.classname.setText(classinfo.getClassname());
        holder.totalday.setText(classinfo.getTotalday());
        return convertView;
    }

    public static class ViewHolder {
        public TextView classname,totalday;
    }
}
