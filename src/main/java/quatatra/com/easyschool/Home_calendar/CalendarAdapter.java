package quatatra.com.easyschool.Home_calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Adapter.MainHome.HomeClassInfo;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Grid adapter for one Nepali month of the calendar tab; the twin of AttendanceCalendarAdapter
 * without attendance. The cell count includes blank cells before day 1 (week starts on Sunday).
 * Each day cell shows the Nepali day in Devanagari digits and the English day below it; blank
 * cells show "". Days with an event (isevent 'Y' in Notificationgeneral_tb) get the accent circle,
 * holidays (Viewtype "1") red text, Saturdays the tertiary text colour and today blue text.
 */
public class CalendarAdapter extends BaseAdapter {

    private final Context mContext;
    private final Notificationgeneral_dbhelper mDb;
    private Date mDate;
    private Date mToday;
    private int mExtraDays = 0;
    /** Days of the shown month that have an event, and those among them that are holidays. */
    private final Set<Integer> mEventDays = new HashSet<>();
    private final Set<Integer> mHolidays = new HashSet<>();

    public CalendarAdapter(Context context, Date date) {
        mContext = context;
        mDb = new Notificationgeneral_dbhelper(context);
        changeDate(date);
    }

    /**
     * Shows another month: recomputes the leading blanks and reloads that month's events. Example: a
     * month whose first day is a Wednesday gives DAY_OF_WEEK 4 - SUNDAY 1 = 3 blank cells.
     */
    public void changeDate(Date date) {
        mDate = date;
        mExtraDays = new Date(mDate.year, mDate.month, 1).convertToEnglish().getCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        mToday = new Date(Calendar.getInstance()).convertToNepali();
        loadEvents();
        notifyDataSetChanged();
    }

    /**
     * Reads the events once per month instead of once per cell. Dates must be "yyyy/MM/dd"; rows
     * with any other date text are skipped.
     */
    private void loadEvents() {
        mEventDays.clear();
        mHolidays.clear();
        for (HomeClassInfo event : mDb.geteventlist()) {
            String date = event.getHomedate();
            if (date == null || date.length() < 10) {
                continue;
            }
            int year, month, day;
            try {
                year = Integer.parseInt(date.substring(0, 4));
                month = Integer.parseInt(date.substring(5, 7));
                day = Integer.parseInt(date.substring(8, 10));
            } catch (NumberFormatException e) {
                continue;
            }
            if (year == mDate.year && month == mDate.month) {
                mEventDays.add(day);
                if ("1".equals(event.getHoliday())) {
                    mHolidays.add(day);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Days plus leading blanks; e.g. 30 days with 3 blanks gives 33 cells.
        return DateUtils.getNumDays(mDate.year, mDate.month) + mExtraDays;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView nepDate;
        TextView engDate;
        CircleImageView eventMark;
        int eventMarkVisibility;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_date, parent, false);
            holder = new ViewHolder();
            holder.nepDate = convertView.findViewById(R.id.nepaliDate);
            holder.engDate = convertView.findViewById(R.id.englishDate);
            holder.eventMark = convertView.findViewById(R.id.circle_back);
            // The layout's own visibility of the circle is what a day without an event shows.
            holder.eventMarkVisibility = holder.eventMark.getVisibility();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TextView nepDate = holder.nepDate;
        TextView engDate = holder.engDate;

        // Cell to day: position - mExtraDays + 1. With 3 blanks, position 3 shows day 1.
        int day = position + 1 - mExtraDays;
        if (day < 1) {
            // Views are recycled, so blank cells clear whatever an earlier day left.
            nepDate.setText("");
            engDate.setText("");
            engDate.setVisibility(View.GONE);
            holder.eventMark.clearColorFilter();
            holder.eventMark.setVisibility(holder.eventMarkVisibility);
            return convertView;
        }

        nepDate.setText(NepaliTranslator.getNumber("" + day));
        engDate.setText("" + new Date(mDate.year, mDate.month, day).convertToEnglish().day);
        engDate.setVisibility(View.VISIBLE);

        // position % 7 == 6 is the last cell of a week row: Saturday, the weekly holiday.
        if (position % 7 == 6) {
            nepDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorTertiary));
            engDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorTertiary));
        } else {
            nepDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColor));
            engDate.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorSecondary));
        }

        if (mHolidays.contains(day)) {
            nepDate.setTextColor(Color.RED);
            engDate.setTextColor(Color.RED);
        }

        if (mEventDays.contains(day)) {
            holder.eventMark.setColorFilter(ThemeUtils.getThemeColor(mContext, R.attr.colorAccent));
            holder.eventMark.setVisibility(View.VISIBLE);
        } else {
            holder.eventMark.clearColorFilter();
            holder.eventMark.setVisibility(holder.eventMarkVisibility);
        }

        // Applied last, so today's blue text wins over weekend and holiday colours.
        if (mDate.year == mToday.year && mDate.month == mToday.month && day == mToday.day) {
            nepDate.setTextColor(Color.BLUE);
            engDate.setTextColor(Color.BLUE);
        }
        return convertView;
    }
}
