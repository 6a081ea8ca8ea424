/*
 * Sets up the leave-note screen on the same tab-host layout as the other home screens. onCreate
 * titles the toolbar and gives it a back arrow. setupViewPager then puts the two pages into a
 * ViewPagerAdapter before the TabLayout is bound to the pager.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.Fragment_leavenote.Fragment_send_leavenote;
import quatatra.com.easyschool.Fragment_leavenote.Fragment_sentlist;
import quatatra.com.easyschool.R;

/**
 * Leave notes of the logged-in student, teacher or admin: a tab to write and send one, and a tab
 * listing the notes sent with their status.
 */
public class Activity_leavenote extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_tabhost);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_leavenote));
        toolbar.setNavigationIcon(R.drawable.wback);
        // Tapping navigation closes only this activity; nothing is saved here, so an unsent note
        // in the first tab is dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tabs mirror the adapter's pages and titles, and selecting a tab moves the pager to
        // that page.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The writing tab goes first, at position 0, so it opens by default. The sent-list tab
        // comes second.
        adapter.addFragment(new Fragment_send_leavenote(), getString(R.string.tabs_sendleavenote));
        adapter.addFragment(new Fragment_sentlist(), getString(R.string.tabs_sentlist));
        viewPager.setAdapter(adapter);
    }
}
