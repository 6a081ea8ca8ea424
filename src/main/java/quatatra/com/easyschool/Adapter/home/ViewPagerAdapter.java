package quatatra.com.easyschool.Adapter.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab host: a fixed set of fragments with their tab titles, added in order.
 * getCount is simply how many were added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Both lists grow together, so one position picks the same page in getItem and its title
     * in getPageTitle.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    /**
     * The tabs beside the given one (fragments of its package) read the table it has just
     * stored when their view is made: the views they have are made again.
     */
    public static void redrawOthers(Fragment page) {
        FragmentManager manager = page.getFragmentManager();
        for (Fragment other : manager.getFragments()) {
            if (other != page && other.getClass().getPackage() == page.getClass().getPackage() && other.getView() != null) {
                manager.beginTransaction().detach(other).attach(other).commitAllowingStateLoss();
            }
        }
    }
}
