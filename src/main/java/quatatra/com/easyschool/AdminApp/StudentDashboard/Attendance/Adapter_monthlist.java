/*
 * Binds AttendanceInfo rows to list items that show the month name, days present and days absent
 * exactly as the service returned them. getView reuses recycled views through ViewHolder and sets
 * all three texts on every call, so a recycled item never keeps an earlier row's values.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.Adapter.Attendance.AttendanceInfo;
import quatatra.com.easyschool.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Adapter_monthlist extends BaseAdapter {
    private Context context;
    private ArrayList<AttendanceInfo> monthlist;
    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Stores the list by reference, so getCount reflects the rows it holds whenever the list view
     * asks.
     */
    public Adapter_monthlist(ArrayList<AttendanceInfo> monthlist, Context context) {
        super();
        this.monthlist = monthlist;
        this.context = context;
    }


    @Override
    public int getCount() {
        return monthlist.size();
    }

    @Override
    public Object getItem(int i) {
        return monthlist.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The row id is simply the position.
        return i;
    }


    @Override
    public View getView(int i, View cnvtView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // The three TextViews are inflated and cached only for a new view; a recycled view gets
        // its holder back from its tag.
        if (cnvtView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cnvtView = inflater.inflate(R.layout.ly_item_monthlist, null);
            holder=new ViewHolder();
            holder.month=cnvtView.findViewById(R.id.tv_monthname);
            holder.present=cnvtView.findViewById(R.id.tv_presentday);
            holder.absent=cnvtView.findViewById(R.id.absentday);
            cnvtView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) cnvtView.getTag();
        }
        AttendanceInfo ai=monthlist.get(i);

        holder.month.setText(ai.getMonthName());
        holder.present.setText(ai.getDaysPresent());
        holder.absent.setText(ai.getDaysAbsent());
        return cnvtView;
    }

    public static class ViewHolder {
      public TextView month,present,absent;
    }
}
