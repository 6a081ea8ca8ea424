/*
 * Feeds a ListView with one row per DateListInfo, showing a formatted date and the row's count
 * text. getView reuses rows through a ViewHolder kept in the view tag. It then rewrites a
 * yyyy-MM-dd value into year, month name and day with NepaliTranslator before showing it.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easyschool.Home_calendar.NepaliTranslator;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_datelist extends BaseAdapter {
    private Context context;
    private ArrayList<DateListInfo> datelist;
    public Adapter_datelist(ArrayList<DateListInfo> datelist, Context context){

        this.datelist=datelist;
        this.context=context;
    }


    @Override
    public int getCount() {
        return datelist.size();
    }

    @Override
    public Object getItem(int position) {
        return datelist.get(position);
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

            convertView=inflater.inflate(R.layout.ly_item_datelist,null);

            holder=new ViewHolder();
            holder.date=convertView.findViewById(R.id.titlename);
            holder.noofday=convertView.findViewById(R.id.name);

            holder.ly=convertView.findViewById(R.id.ly_class);

            convertView.setTag(holder);

        }else
        {
            holder=(ViewHolder)convertView.getTag();

        }
        // getNepdate is expected in yyyy-MM-dd form; a value shorter than ten characters, such as
        // "-" from a blank field, is shown as it is.
        final DateListInfo report=datelist.get(position);
        String rdate = report.getNepdate();
        // Only the length is checked, so a ten-character value with non-digits in the year or
        // month makes parseInt throw NumberFormatException, which this method does not catch.
        if (rdate.length() >= 10) {
        // date is expected as yyyy-MM-dd
        String fnepali = "" + Integer.parseInt(report.getNepdate().substring(0, 4));

        int fnepali_month = Integer.parseInt(report.getNepdate().substring(5, 7));

        String fnepali_monthname = NepaliTranslator.getenglishmonth(fnepali_month);
        String fnepali_date = report.getNepdate().substring(8, 10);
        rdate = NepaliTranslator.getEnglishNumber(fnepali) + " "+  fnepali_monthname + " " +  NepaliTranslator.getEnglishNumber(fnepali_date);
        }

        holder.date.setText(rdate);
        holder.noofday.setText(report.getNofdays());
        return convertView;
    }


    public static class ViewHolder{

        public TextView date;
        public TextView noofday;
        LinearLayout ly;

    }

}
