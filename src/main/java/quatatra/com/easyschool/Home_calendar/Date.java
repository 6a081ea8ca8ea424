package quatatra.com.easyschool.Home_calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A day as year, 1-based month and day, either in the English (Gregorian) or in the Nepali
 * (Bikram Sambat) calendar; convertToNepali and convertToEnglish turn one into the other.
 */
public class Date {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public int year;
    public int month;
    public int day;

    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The English date of the calendar's day. */
    public Date(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** This English date in Bikram Sambat. */
    public Date convertToNepali() {
        int days = (int) ((getUtcCalendar().getTimeInMillis() - DateUtils.start().getTimeInMillis()) / DAY_MILLIS);
        int y = DateUtils.FIRST_YEAR;
        int m = 1;
        while (days >= DateUtils.getNumDays(y, m)) {
            days -= DateUtils.getNumDays(y, m);
            if (++m > 12) {
                m = 1;
                y++;
            }
        }
        return new Date(y, m, days + 1);
    }

    /** This Bikram Sambat date in the English calendar. */
    public Date convertToEnglish() {
        Calendar english = DateUtils.start();
        english.add(Calendar.DAY_OF_MONTH, DateUtils.daysFromStart(year, month, day));
        return new Date(english);
    }

    /** A calendar of this English date in the device's time zone. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private Calendar getUtcCalendar() {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
