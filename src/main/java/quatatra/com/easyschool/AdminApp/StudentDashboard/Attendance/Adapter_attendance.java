/*
 * Binds StudentAttendanceInfo rows to list items that show a formatted Nepali date and a coloured
 * attendance marker. getView reuses recycled item views through ViewHolder, reshapes the date
 * string when it is long enough, and colours the marker by status.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import quatatra.com.easyschool.AdminApp.StudentInformation.StudentAttendanceInfo;
import quatatra.com.easyschool.Home_calendar.NepaliTranslator;
import quatatra.com.easyschool.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Adapter_attendance extends BaseAdapter {
    private Context context;
    private ArrayList<StudentAttendanceInfo> attendancelist;
    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * The list is stored by reference, not copied, so the adapter shows whatever the activity has
     * put in it.
     */
    public Adapter_attendance(ArrayList<StudentAttendanceInfo> attendancelist, Activity_attendance context) {
        super();
        this.attendancelist = attendancelist;
        this.context = context;
    }


    @Override
    public int getCount() {
        return attendancelist.size();
    }

    @Override
    public Object getItem(int i) {
        return attendancelist.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the row id.
        return i;
    }


    @Override
    public View getView(int i, View cnvtView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a ViewHolder tag; otherwise the cached holder is reused and only the
        // text and colour are reset.
        if (cnvtView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cnvtView = inflater.inflate(R.layout.ly_item_studentattendance, null);
            holder=new ViewHolder();
            holder.nepalidate =cnvtView.findViewById(R.id.tv_nepalidate);
            holder.mbtn=cnvtView.findViewById(R.id.btn_status);
            cnvtView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) cnvtView.getTag();
        }

        StudentAttendanceInfo ai=attendancelist.get(i);
        String date1="";
        // The date is cut at fixed positions: year from chars 0-4, month from 5-7 and day from
        // 8-10. For example, "2080/05/14" gives "2080", 5 and "14". A value shorter than 10
        // characters, such as "-" from a blank field, is shown as it is, and
        // a non-numeric month throws NumberFormatException.
        if (ai.getNepalidate().length() >= 10) {
        // Year and day both pass through NepaliTranslator.getEnglishNumber, while the month number
        // picks a name through getenglishmonth; a space is added at the end.
        date1= NepaliTranslator.getEnglishNumber(""+ai.getNepalidate().substring(0,4))+" "+NepaliTranslator.getenglishmonth(Integer.parseInt(ai.getNepalidate().substring(5,7)))
                +" "+ NepaliTranslator.getEnglishNumber(ai.getNepalidate().substring(8,10))+" ";
        } else {
            date1 = ai.getNepalidate();
        }

        holder.nepalidate.setText(date1);
        // Only "A" counts as absent; any other status, including "-" for a blank one, shows "P" on
        // blue. For example, "A" gives a red "A", and "P" or "L" gives a blue "P".
        if(ai.getStatus().equals("A"))
        {
            holder.mbtn.setText("A");
            holder.mbtn.setBackgroundColor(Color.RED);
        }
        else{
            holder.mbtn.setText("P");
            holder.mbtn.setBackgroundColor(Color.BLUE);
        }


        return cnvtView;
    }

    /**
     * Cached child views of one list item, stored as that item view's tag.
     */
    public static class ViewHolder {
        public TextView nepalidate;
        Button mbtn;
    }
}
