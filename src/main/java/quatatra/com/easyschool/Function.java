package quatatra.com.easyschool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.Home_calendar.DateUtils;
import quatatra.com.easyschool.Home_calendar.NepaliTranslator;

/** Date, month and file-name helpers shared by the screens. */
public class Function {
    /** Roman-letter name of the 1-based Bikram Sambat month. */
    public static String getEnglishMonth(int month) {
        return NepaliTranslator.getenglishmonth(month);
    }

    /** Two-digit number of a Bikram Sambat month name: "Baishakh" gives "01", "Chaitra" "12". */
    public static String getMonthID(String month) {
        for (int i = 1; i <= 12; i++) {
            if (NepaliTranslator.getenglishmonth(i).equals(month)) {
                return (i < 10 ? "0" : "") + i;
            }
        }
        return "00";
    }

    /**
     * The Bikram Sambat date ("yyyy/MM/dd") of an English date written year first, such as
     * "2023/05/01", "2023-05-01" or "2023-05-01T10:30:00". Other text comes back as it is.
     */
    public static String convertToNepaliDate(String englishDate) {
        try {
            int year = Integer.parseInt(englishDate.substring(0, 4));
            int month = Integer.parseInt(englishDate.substring(5, 7));
            int day = Integer.parseInt(englishDate.substring(8, 10));
            return DateUtils.getNepaliDate(new Date(year, month, day));
        } catch (RuntimeException e) {
            return englishDate;
        }
    }

    /** Today's Bikram Sambat date as "yyyy/MM/dd". */
    public static String gettodaynepalidate() {
        return DateUtils.getNepaliDate(new Date(Calendar.getInstance()));
    }

    /** The time of day of "HH:mm[:ss]" or "yyyy-MM-dd[T ]HH:mm[:ss]" text as "hh:mm AM"; other text as it is. */
    public static String formatStringToTime(String time) {
        String clock = time.length() > 10 && (time.charAt(10) == 'T' || time.charAt(10) == ' ') ? time.substring(11) : time;
        try {
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(clock));
        } catch (ParseException e) {
            return time;
        }
    }

    /** The display name of a picked file, or the last part of its path. */
    public static String getFileName(Uri uri, Context context) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // not a content Uri: fall back to the path
        }
        return uri.getLastPathSegment();
    }
}
