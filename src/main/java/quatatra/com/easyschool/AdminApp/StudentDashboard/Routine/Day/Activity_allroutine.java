/*
 * Shows a class section's weekly routine as six swipeable tabs, Sunday through Friday, with one
 * day fragment per tab. onCreate reads the class and section names from the nested "bundle" intent
 * extra to title the toolbar, builds the pager adapter, and then links the tab strip to the pager
 * so the tab labels come from the adapter's titles. Each day fragment reads that same extra on its
 * own, so the launching intent must carry it for the titles and for every tab. The pager creates a
 * page's view when it is shown or sits next to the shown page, and each day's request starts at
 * that point.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Routine.Day;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_allroutine extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allroutine);
        // The nested "bundle" extra must be present with classname and sectionname; for example,
        // "Six" and "A" produce the title "Six , A".
        Bundle b=getIntent().getExtras().getBundle("bundle");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(b.getString("classname") +" , " + b.getString("sectionname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes this activity and returns to whatever screen started it.
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager2);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs2);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tab order follows the order of the addFragment calls: index 0 is Sunday and index 5 is
     * Friday, and there is no Saturday tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        SundayFragment sun=new SundayFragment();
        MondayFragment mon=new MondayFragment();
        TuesdayFragment tue=new TuesdayFragment();
        WednesdayFragment wed=new WednesdayFragment();
        ThursdayFragment thurs=new ThursdayFragment();
        FridayFragment fri=new FridayFragment();

        adapter.addFragment(sun, getString(R.string.btn_sun));
        adapter.addFragment(mon, getString(R.string.btn_mon));
        adapter.addFragment(tue, getString(R.string.btn_tue));
        adapter.addFragment(wed, getString(R.string.btn_wed));
        adapter.addFragment(thurs, getString(R.string.btn_thurs));
        adapter.addFragment(fri, getString(R.string.btn_fri));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists where the fragment at index i goes with the title at index i;
     * addFragment appends to both lists, so they always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions from 0 to getCount() - 1, so this lookup stays
            // within the list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, which keeps each tab label matched to its page.
            return mFragmentTitleList.get(position);
        }
    }
}
