/*
 * Builds the class attendance screen on the same tab layout as the other teacher screens: a
 * toolbar titled for attendance, with a back arrow that finishes the activity, and a pager holding
 * the take and list pages, joined to the tab strip after its adapter is set.
 */
package quatatra.com.easyschool.TeacherApp.FragmentClassAttendance;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.R;

/**
 * Class-wise attendance in two tabs: taking the attendance of a class and section for a date, and
 * the attendance list of a date.
 */
public class Activity_takeattendance extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teachertabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_attendance);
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
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The adapter is given this activity's support fragment manager, the one that holds the
        // pages' fragments.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Taking attendance is added first and so is the page shown on opening; the list follows
        // as the second tab.
        adapter.addFragment(new Fragment_takeattendance(), getString(R.string.teacher_tab_take));
        adapter.addFragment(new Fragment_attendancelist(), getString(R.string.teacher_tab_list));
        viewPager.setAdapter(adapter);
    }
}
