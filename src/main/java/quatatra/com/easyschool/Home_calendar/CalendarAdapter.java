package quatatra.com.easyschool.Home_calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * cells show "". Days with an event (isevent 'Y' in Notificationgeneral_tb) get a light accent
 * circle behind the day, holidays (Viewtype "1") red text, Saturdays the tertiary text colour, and
 * today blue text with the bar under it.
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
    /** The theme's tertiary text colour, used for Saturdays. */
    private final ColorStateList mSaturdayColor;

    public CalendarAdapter(Context context, Date date) {
        mContext = context;
        mDb = new Notificationgeneral_dbhelper(context);
        // Text colour attributes name colour lists, so they are read as lists rather than as a
        // plain colour value.
        TypedArray colors = context.obtainStyledAttributes(new int[]{android.R.attr.textColorTertiary});
        mSaturdayColor = colors.getColorStateList(0);
        colors.recycle();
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
        mDb.close();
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
        ImageView todayMark;
        ColorStateList nepColor, engColor;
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
            holder.todayMark = convertView.findViewById(R.id.today_date);
            // The layout's own text colours are those of an ordinary day.
            holder.nepColor = holder.nepDate.getTextColors();
            holder.engColor = holder.engDate.getTextColors();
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
            holder.eventMark.setImageDrawable(null);
            holder.eventMark.setVisibility(View.GONE);
            holder.todayMark.setVisibility(View.GONE);
            return convertView;
        }

        nepDate.setText(NepaliTranslator.getNumber("" + day));
        engDate.setText("" + new Date(mDate.year, mDate.month, day).convertToEnglish().day);
        engDate.setVisibility(View.VISIBLE);

        // position % 7 == 6 is the last cell of a week row: Saturday, the weekly holiday.
        if (position % 7 == 6 && mSaturdayColor != null) {
            nepDate.setTextColor(mSaturdayColor);
            engDate.setTextColor(mSaturdayColor);
        } else {
            nepDate.setTextColor(holder.nepColor);
            engDate.setTextColor(holder.engColor);
        }

        if (mHolidays.contains(day)) {
            nepDate.setTextColor(Color.RED);
            engDate.setTextColor(Color.RED);
        }

        if (mEventDays.contains(day)) {
            // The accent colour at 40 % opacity, so the day text stays readable on it.
            int accent = ThemeUtils.getThemeColor(mContext, R.attr.colorAccent);
            holder.eventMark.setImageDrawable(new ColorDrawable((accent & 0x00FFFFFF) | 0x66000000));
            holder.eventMark.setVisibility(View.VISIBLE);
        } else {
            holder.eventMark.setImageDrawable(null);
            holder.eventMark.setVisibility(View.GONE);
        }

        // Applied last, so today's blue text wins over weekend and holiday colours.
        if (mDate.year == mToday.year && mDate.month == mToday.month && day == mToday.day) {
            nepDate.setTextColor(Color.BLUE);
            engDate.setTextColor(Color.BLUE);
            holder.todayMark.setVisibility(View.VISIBLE);
        } else {
            holder.todayMark.setVisibility(View.GONE);
        }
        return convertView;
    }
}
