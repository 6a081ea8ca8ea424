/*
 * Pages the attendance calendar one month per page, turning each page index into a year and month
 * and creating a fragment set to that month when type is 0.
 */
package quatatra.com.easyschool.Attendance_calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AttendanceViewpager extends FragmentStatePagerAdapter {

    int type;

    public AttendanceViewpager(FragmentManager fm, int type) {
        super(fm);
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {

        //Position is in (Month - 1), (Year - 2000) manner

        int year = 2000 + position / 12;
        // Example: position 25 gives year 2000 + 2 = 2002 and month 1 + 1 = 2.
        int month = 1 + (position % 12);

        if (type == 0) {
            AttendanceCalendarFragment fragment = new AttendanceCalendarFragment();
            fragment.set(year, month);
            return fragment;
        } else {
            // Any type other than 0 yields no fragment for the page.
            return null;
        }
    }

    @Override
    public int getCount() {
        // The last index, 1091, maps to year 2090 and month 12.
        return 1092;
    }

}
