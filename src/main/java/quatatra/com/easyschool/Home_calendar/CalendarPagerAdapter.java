/*
 * Maps each pager position to a year and month, counting months from DateUtils.FIRST_YEAR. For
 * type 0 it builds a CalendarFragment set to that month.
 */
package quatatra.com.easyschool.Home_calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    int type;

    public CalendarPagerAdapter(FragmentManager fm,int type) {
        super(fm);
        this.type = type;
    }



    private int currentPage;

    @Override
    public Fragment getItem(int position) {
        // For example, position 13 gives year FIRST_YEAR + 1 and month 2; month always runs from 1
        // to 12.
        int year = (position / 12) + DateUtils.FIRST_YEAR;
        int month = (position % 12) + 1;
        if(type == 0){
            CalendarFragment fragment = new CalendarFragment();
            fragment.set(year, month);
            return fragment;

        }else {
            return null;
        }

    }

    @Override
    public int getCount() {
        //from 2000s to 2090s
        return 13 * 12 * 7; // size of 91 years
    }
}
