/*
 * Builds the teacher's online class screen on its own layout, which besides the toolbar, pager and
 * tabs holds a settings button. onCreate wires the back arrow to finish the activity and the
 * settings button to start the settings activity, then gives the pager its two pages before
 * linking the tab strip to it.
 */
package quatatra.com.easyschool.Zoom.Teacher;

import android.content.Intent;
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
 * The teacher's Zoom classes, reached after the Zoom login: a tab to post and run classes
 * (Fragment_create_meeting) and a tab with the meeting report (Fragment_meeting_report). The
 * settings button opens Activity_teacher_setting (notifications, auto attendance, Zoom logout).
 */
public class Activity_teacher_meeting extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_meeting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.online_zoom_class));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The settings activity is started on top of this one, which stays open beneath it, so
        // leaving settings comes back to this screen.
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_teacher_meeting.this, Activity_teacher_setting.class));
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The create page is added first and is shown when the screen opens; the report is the
        // second tab.
        adapter.addFragment(new Fragment_create_meeting(), getString(R.string.online_tab_create));
        adapter.addFragment(new Fragment_meeting_report(), getString(R.string.online_tab_report));
        viewPager.setAdapter(adapter);
    }
}
