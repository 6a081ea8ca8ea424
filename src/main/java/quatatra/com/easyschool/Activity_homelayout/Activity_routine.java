package quatatra.com.easyschool.Activity_homelayout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.Fragment_dayroutine.Fragment_friday;
import quatatra.com.easyschool.Fragment_dayroutine.Fragment_monday;
import quatatra.com.easyschool.Fragment_dayroutine.Fragment_sunday;
import quatatra.com.easyschool.Fragment_dayroutine.Fragment_thursday;
import quatatra.com.easyschool.Fragment_dayroutine.Fragment_tuesday;
import quatatra.com.easyschool.Fragment_dayroutine.Fragment_wednesday;
import quatatra.com.easyschool.Fragment_routine.Fragment_examR;
import quatatra.com.easyschool.R;

/**
 * The student's routine: one tab per school day (Sunday to Friday) from the class routine, and a
 * last tab with the exam routine of the chosen term.
 */
public class Activity_routine extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_tabhost);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_routine));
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
        // The tabs are built from the adapter's page titles, so the adapter is attached first.
        tabLayout.setupWithViewPager(viewPager);
        // Seven tabs do not fit side by side on a phone, so the strip scrolls.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Six day tabs from Sunday to Friday, then the exam routine. Only the Sunday tab syncs
        // routine_tb from the server; the other days read what it stored.
        adapter.addFragment(new Fragment_sunday(), getString(R.string.btn_sun));
        adapter.addFragment(new Fragment_monday(), getString(R.string.btn_mon));
        adapter.addFragment(new Fragment_tuesday(), getString(R.string.btn_tue));
        adapter.addFragment(new Fragment_wednesday(), getString(R.string.btn_wed));
        adapter.addFragment(new Fragment_thursday(), getString(R.string.btn_thurs));
        adapter.addFragment(new Fragment_friday(), getString(R.string.btn_fri));
        adapter.addFragment(new Fragment_examR(), getString(R.string.tabs_examroutine));
        viewPager.setAdapter(adapter);
    }
}
