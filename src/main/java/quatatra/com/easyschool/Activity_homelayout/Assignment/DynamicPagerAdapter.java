/*
 * Builds one DynamicFragment page per ClassInfo, passing its class id as the page's status flag
 * and its class name as catName. The page count is the list size.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;

import java.util.ArrayList;

public class DynamicPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<ClassInfo> lst = new ArrayList<>();
    public DynamicPagerAdapter(FragmentManager fm,ArrayList<ClassInfo> list) {

        super(fm);
        lst = list;

    }
    @Override
    public Fragment getItem(int position) {
        // parseInt throws NumberFormatException on a non-numeric id. Only values 1 to 5 give the
        // page spinner data.
        return DynamicFragment.newInstance(Integer.parseInt(lst.get(position).getClassID()),lst.get(position).getClassName());
    }

    @Override
    public int getCount() {
        return lst.size();
    }
}
