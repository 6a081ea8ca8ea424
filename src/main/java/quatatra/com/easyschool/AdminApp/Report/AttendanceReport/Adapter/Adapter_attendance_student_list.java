/*
 * Feeds a ListView with one row per StudentInfo and fills in only the student's name. It borrows
 * the ly_item_classwise row layout and the ViewHolder of Adapter_classwiselist, so a change to
 * either one changes these rows too. A new row gets its holder filled by findViewById and stored
 * with setTag, and a recycled row reads the holder back from its tag.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easyschool.Adapter.Studentlist.StudentInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_attendance_student_list extends BaseAdapter {
    private Context context;
    private ArrayList<StudentInfo> studentlist;
    public Adapter_attendance_student_list(ArrayList<StudentInfo> studentlist, Context context){

        this.studentlist=studentlist;
        this.context=context;
    }


    @Override
    public int getCount() {
        return studentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return studentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids move whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder type here must match the one stored by setTag below, because recycled rows
        // are cast back to it.
        Adapter_classwiselist.ViewHolder holder=null;
        if(convertView==null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView=inflater.inflate(R.layout.ly_item_classwise,null);

            holder=new Adapter_classwiselist.ViewHolder();
            holder.classname=convertView.findViewById(R.id.tv_classnmae);
            holder.totalday=convertView.findViewById(R.id.tv_totalday);
            holder.presentday=convertView.findViewById(R.id.tv_presentday);
            holder.absentday=convertView.findViewById(R.id.absentday);
            holder.ly=convertView.findViewById(R.id.ly_class);

            convertView.setTag(holder);

        }else
        {
            holder=(Adapter_classwiselist.ViewHolder)convertView.getTag();

        }
        StudentInfo report=studentlist.get(position);

        // The total, present and absent views of the shared layout are looked up but not set, so
        // they keep whatever text the layout gives them.
        holder.classname.setText(report.getStudentname());

        return convertView;
    }


    public static class ViewHolder{

        public TextView classname;
        public TextView totalday;
        public TextView presentday;
        public TextView absentday;
        LinearLayout ly;

    }

}
