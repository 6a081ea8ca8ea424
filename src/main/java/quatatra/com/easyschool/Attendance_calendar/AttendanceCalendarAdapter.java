/*
 * Fills a month grid of a Nepali calendar for a GridView, with one cell per day after enough blank
 * cells that day 1 sits under its weekday column. changeDate sets the shown month and recomputes
 * both the blank count and today's date, and getCount and getView both depend on that count. For
 * each cell, getView draws the Nepali day number and the matching English day. It then reads every
 * event and every attendance record from two database helpers, marking holidays in red and present
 * or absent days on a second circle. Today's date is coloured last, so its blue replaces a holiday
 * red.
 */
package quatatra.com.easyschool.Attendance_calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Adapter.MainHome.HomeClassInfo;
import quatatra.com.easyschool.Db_fold.Attendance.CalendarReportInfo;
import quatatra.com.easyschool.Db_fold.Attendance.CalendarReport_dbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.Home_calendar.DateUtils;
import quatatra.com.easyschool.Home_calendar.NepaliTranslator;
import quatatra.com.easyschool.Home_calendar.ThemeUtils;
import quatatra.com.easyschool.R;

import java.util.Calendar;
import java.util.List;

public class AttendanceCalendarAdapter extends BaseAdapter {

    public final Context mContext;
    /**
     * Holds the caller's Date object itself, because changeDate assigns the reference, so later
     * changes to that object's year or month show up here.
     */
    public Date mDate;
    public Date mToday;
    /**
     * Number of blank leading cells, from 0 (month starts on Sunday) to 6 (Saturday).
     */
    public int mExtraDays = 0;
    private CalendarReport_dbhelper mDb;
    Notificationgeneral_dbhelper upcoming_dbhelper;

    public AttendanceCalendarAdapter(Context context, Date date) {
        mContext = context;
        // Runs before the two helpers exist, which works only because changeDate touches neither
        // of them.
        changeDate(date);
        notifyDataSetChanged();
        mDb=new CalendarReport_dbhelper(context);
        upcoming_dbhelper = new Notificationgeneral_dbhelper(context);
    }

    public void changeDate(Date date) {
        mDate = date;
        // Leading empty cells before the first day of the month (week starts on Sunday)
        mExtraDays = new Date(mDate.year, mDate.month, 1).convertToEnglish().getCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        notifyDataSetInvalidated();
        // Recomputed on every month change, so the highlighted day follows the device clock at
        // that moment.
        mToday = new Date(Calendar.getInstance()).convertToNepali();

    }

    @Override
    public int getCount() {
        // Example: a 30-day month whose first day is Wednesday gives 30 + 3 = 33 cells.
        return DateUtils.getNumDays(mDate.year, mDate.month) + mExtraDays;
    }

    @Override
    public Object getItem(int position) {
        // Cells are drawn from the position alone, so no item objects are returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    private static class ViewHolder {
        TextView nepDate;
        TextView engDate;
        RelativeLayout mview;
        ImageView mtoday;
        CircleImageView imageView,imageView2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new cell is inflated only when the grid has no view to recycle, and its child views
        // are cached in the tag so a reused view skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_date, parent, false);

            holder = new ViewHolder();

            holder.mview = convertView.findViewById(R.id.lv);
            holder.imageView2 = convertView.findViewById(R.id.circle_back2);
            holder.nepDate = convertView.findViewById(R.id.nepaliDate);
            holder.engDate = convertView.findViewById(R.id.englishDate);
            holder.imageView = convertView.findViewById(R.id.circle_back);
            holder.mtoday = convertView.findViewById(R.id.today_date);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TextView nepDate = holder.nepDate;
        TextView engDate = holder.engDate;
        CircleImageView imageView = holder.imageView;
        CircleImageView imageView2 = holder.imageView2;
        ImageView   mtoday = holder.mtoday;
        int day;

        if (position >= mExtraDays) {

            // Example: with 3 blank cells, position 3 maps to day 1 and position 10 to day 8.
            day = position + 1 - mExtraDays;
            nepDate.setText(NepaliTranslator.getNumber("" + day));

            // The English date is derived per cell by converting the Nepali year, month and day,
            // and only its day number is shown.
            engDate.setText("" + new Date(mDate.year, mDate.month, day).convertToEnglish().day);
            engDate.setVisibility(View.VISIBLE);
        } else {
            nepDate.setText("");
            engDate.setVisibility(View.GONE);
        }

        // With the week starting on Sunday, column index 6 is Saturday and gets the tertiary
        // colour.
        if (position % 7 == 6) {
            nepDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorTertiary));
            engDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorTertiary));
        } else {
            nepDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorPrimary));
            engDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorSecondary));
        }

        imageView.setColorFilter(ThemeUtils.getThemeColor(mContext, R.attr.colorAccent));


        // Every cell reloads the full event list and scans it, so the cost of drawing grows with
        // the number of stored events.
        List<HomeClassInfo>  upcoming_list = upcoming_dbhelper.geteventlist();
         for (HomeClassInfo upcoming_holiday: upcoming_list) {

             // The date text is read by fixed positions (year 0-4, month 5-7, day 8-10), so it
             // must be at least 10 characters in that layout, or substring throws.
             String year_text=  upcoming_holiday.getHomedate().substring(0,4);
             String month_text=  upcoming_holiday.getHomedate().substring(5,7);
             String date_text=  upcoming_holiday.getHomedate().substring(8,10);
             // Integer.valueOf throws NumberFormatException if any of these slices holds a
             // non-digit.
             int year = Integer.valueOf(year_text);
             int month = Integer.valueOf(month_text);
             int date = Integer.valueOf(date_text);
             String holiday=upcoming_holiday.getHoliday();
               if (mDate.year== year&&mDate.month== month) {
                   // A record matches this cell when its day plus the blank count lands on the
                   // position, e.g. day 5 with 3 blanks is position 7.
                   if (position == (date - 1) + mExtraDays) {
                       // Only the flag "1" turns the day red, and any other value keeps the
                       // weekday colour set above.
                       if (holiday.equals("1")) {
                           nepDate.setTextColor(Color.RED);
                           engDate.setTextColor(Color.RED);
                       }
                   }
               }

          }
        // Attendance status "P" and "A" are shown on the second circle. Any other status leaves it
        // hidden.
        imageView2.setVisibility(View.GONE);
        List<CalendarReportInfo> list = mDb.getcalendareport();
        for (CalendarReportInfo report : list) {

            String year_text=  report.getCalendar_Date().substring(0,4);
            String month_text=  report.getCalendar_Date().substring(5,7);
            String date_text=  report.getCalendar_Date().substring(8,10);
            int year = Integer.valueOf(year_text);
            int month = Integer.valueOf(month_text);
            int date = Integer.valueOf(date_text);
            String status =report.getStatus();
            if (mDate.year== year&&mDate.month== month) {
                if (position == (date - 1) + mExtraDays) {
                    // If one date has several records, the last matching one in the list sets the
                    // colour, since each match overwrites the background.
                    if (status.equals("P")) {
                        imageView2.setVisibility(View.VISIBLE);
                        imageView2.setBackgroundColor(Color.GREEN);
                    }
                }
            }


            if (mDate.year== year&&mDate.month== month) {
                if (position == (date-1) + mExtraDays ) {
                    if (status.equals("A")) {
                        imageView2.setVisibility(View.VISIBLE);
                        imageView2.setBackgroundColor(Color.BLUE);
                    }

                }
            }

        }
        if (mDate.year == mToday.year && mDate.month == mToday.month) {
                // Same position formula as the records: today day 12 with 3 blanks colours
                // position 14.
                if (position==mToday.day + mExtraDays - 1) {

                    nepDate.setTextColor(Color.BLUE);
                    engDate.setTextColor(Color.BLUE);
                }

        }

         return convertView;
    }
}
