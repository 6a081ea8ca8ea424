/*
 * Feeds a ListView with one row per ClassWiseInfo, showing its class name and its total, present
 * and absent day counts as text. getView inflates ly_item_classwise only when no recycled row is
 * offered. It keeps the found views in a ViewHolder stored through setTag and reads them back on
 * reuse, so findViewById runs once per row view.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_classwiselist extends BaseAdapter {
    private Context context;
    private ArrayList<ClassWiseInfo> classlist;
    public Adapter_classwiselist(ArrayList<ClassWiseInfo> classlist, Context context){

        this.classlist=classlist;
        this.context=context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView=inflater.inflate(R.layout.ly_item_classwise,null);

            holder=new ViewHolder();
            holder.classname=convertView.findViewById(R.id.tv_classnmae);
            holder.totalday=convertView.findViewById(R.id.tv_totalday);
            holder.presentday=convertView.findViewById(R.id.tv_presentday);
            holder.absentday=convertView.findViewById(R.id.absentday);
            holder.ly=convertView.findViewById(R.id.ly_class);

            convertView.setTag(holder);

        }else
        {
            holder=(ViewHolder)convertView.getTag();

        }
        // All four text views are set on every call, so a recycled row keeps no values from its
        // previous position.
        ClassWiseInfo report=classlist.get(position);

        holder.classname.setText(report.getClassname());
        // The counts are Strings, so setText shows them as given; passing an int here would be
        // read as a resource id instead.
        holder.totalday.setText(report.getTotalday());
        holder.presentday.setText(report.getPresentday());
        holder.absentday.setText(report.getAbsentday());

        return convertView;
    }


    /**
     * Public and static because Adapter_attendance_student_list also creates and casts to this
     * holder, so renaming or removing a field breaks that adapter.
     */
    public static class ViewHolder{

        public TextView classname;
        public TextView totalday;
        public TextView presentday;
        public TextView absentday;
        LinearLayout ly;

    }

}
