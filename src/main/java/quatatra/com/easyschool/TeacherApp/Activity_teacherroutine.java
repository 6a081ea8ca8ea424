package quatatra.com.easyschool.TeacherApp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.R;

import quatatra.com.easyschool.TeacherApp.TeacherDay.FridayFragment;
import quatatra.com.easyschool.TeacherApp.TeacherDay.MondayFragment;
import quatatra.com.easyschool.TeacherApp.TeacherDay.SundayFragment;
import quatatra.com.easyschool.TeacherApp.TeacherDay.ThursdayFragment;
import quatatra.com.easyschool.TeacherApp.TeacherDay.TuesdayFragment;
import quatatra.com.easyschool.TeacherApp.TeacherDay.WednesdayFragment;

/**
 * The teacher's weekly routine, one tab per school day from Sunday to Friday. Sunday is the first
 * page because only SundayFragment fetches the routine from the server (into routine_tb); the
 * other days read that table.
 */
public class Activity_teacherroutine extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teachertabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_routine);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Six day names do not fit side by side on a phone, so the tabs scroll.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The tabs are built from the adapter's page titles, so the adapter is attached first.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order is the order of these addFragment calls, giving six tabs from Sunday to
        // Friday.
        adapter.addFragment(new SundayFragment(), getString(R.string.btn_sun));
        adapter.addFragment(new MondayFragment(), getString(R.string.btn_mon));
        adapter.addFragment(new TuesdayFragment(), getString(R.string.btn_tue));
        adapter.addFragment(new WednesdayFragment(), getString(R.string.btn_wed));
        adapter.addFragment(new ThursdayFragment(), getString(R.string.btn_thurs));
        adapter.addFragment(new FridayFragment(), getString(R.string.btn_fri));
        viewPager.setAdapter(adapter);
        // The pager builds the page beside the shown one at once, so Monday reads routine_tb
        // before Sunday's fetch has filled it: a day page reads the table again when it is shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment page = adapter.getItem(position);
                if (page.getView() == null) {
                    return;
                }
                if (page instanceof MondayFragment) {
                    ((MondayFragment) page).populate();
                } else if (page instanceof TuesdayFragment) {
                    ((TuesdayFragment) page).populate();
                } else if (page instanceof WednesdayFragment) {
                    ((WednesdayFragment) page).populate();
                } else if (page instanceof ThursdayFragment) {
                    ((ThursdayFragment) page).populate();
                } else if (page instanceof FridayFragment) {
                    ((FridayFragment) page).populate();
                }
            }
        });
    }
}
