/*
 * Shows one month of the attendance calendar: a Nepali month title, the matching English months, a
 * weekday header grid and a day grid driven by AttendanceCalendarAdapter. The pager calls set
 * before the view exists, which only changes the shared mCurrentDate. onCreateView then builds the
 * adapter from that same Date object. Later calls to set update the object and tell the adapter to
 * recompute its layout.
 */
package quatatra.com.easyschool.Attendance_calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.Home_calendar.CalendarHeaderAdapter;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.Home_calendar.NepaliTranslator;
import quatatra.com.easyschool.R;

import java.util.Calendar;
import java.util.Locale;

public class AttendanceCalendarFragment extends Fragment {

    GridView mCalendar;
    /**
     * Placeholder year 2000, month 1, day 1 until set is called, and its day field stays 1 because
     * set never changes it.
     */
    Date mCurrentDate;
    GridView mCalendarHeaders;
    AttendanceCalendarAdapter mAdapter;

    TextView mnepali, menglish;

    public AttendanceCalendarFragment() {
        mCurrentDate = new Date(2000, 1, 1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance, and so mCurrentDate, across configuration changes instead
        // of rebuilding it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendancecalendar, container, false);

        mnepali = view.findViewById(R.id.btn_nepali);
        menglish = view.findViewById(R.id.btn_englsih);
        // The title is written only here, so it reflects mCurrentDate as it stands when the view
        // is created.
        changeTitle(view);

        mAdapter = new AttendanceCalendarAdapter(getContext(), mCurrentDate);

        mCalendar = view.findViewById(R.id.calendar);
        mCalendar.setAdapter(mAdapter);

        mCalendarHeaders = view.findViewById(R.id.calendar_headers);
        mCalendarHeaders.setAdapter(new CalendarHeaderAdapter(getContext()));

        mCalendar.setVerticalSpacing(5);
        mCalendarHeaders.setVerticalSpacing(5);

        return view;
    }

    private void changeTitle(View root) {
        String nep = NepaliTranslator.getNumber("" + mCurrentDate.year) + " " + NepaliTranslator.getMonth(mCurrentDate.month);

        // English months spanned by this Nepali month
        Date start = new Date(mCurrentDate.year, mCurrentDate.month, 1).convertToEnglish();
        Date end = new Date(mCurrentDate.year, mCurrentDate.month, 26).convertToEnglish();
        // Example: a start in April 2023 and an end in May 2023 give "Apr/May 2023", and a
        // December 2022 start with a January 2023 end gives "Dec/Jan 2022/2023".
        String eng = getEnglishMonth(start.month) + "/" + getEnglishMonth(end.month) + " "
                + start.year + (start.year == end.year ? "" : "/" + end.year);

        mnepali.setText(nep);
        menglish.setText(eng);

    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based MONTH, so 4 becomes 3 and yields
     * "Apr" in an English locale; clear() keeps the current date's fields from affecting the
     * lookup.
     */
    private static String getEnglishMonth(int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.MONTH, month - 1);
        return cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    public void set(int year, int month) {
        // Mutates the shared Date rather than replacing it, so the adapter that holds the same
        // object sees the new month.
        mCurrentDate.year = year;
        mCurrentDate.month = month;

        if (mAdapter != null)
            mAdapter.changeDate(mCurrentDate);
    }

}
