/*
 * Shows a toolbar titled with the routine label and the teacher's full name above a ViewPager of
 * six day fragments, with a TabLayout linked to the pager so each tab switches its page. Because
 * the fragments are added from Sunday to Friday, that order sets both the tab order and the page
 * order.
 */
package quatatra.com.easyschool.AdminApp.Staff.StaffRoutine;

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
 * One teacher's weekly routine, one tab per school day from Sunday to Friday. Started from the
 * teacher list with the extras "UserID" (read by every day tab) and "fullname" (the title).
 */
public class Activity_staffroutine extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allroutine);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // getExtras() is read without a null check, so this screen must be started with extras; a
        // missing "fullname" appears in the title as "null".
        toolbar.setTitle(getString(R.string.btn_routine) + " : " + getIntent().getExtras().getString("fullname"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager2);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs2);
        // Linked after the adapter is set, so the tabs are built from the pages already in the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentSunday(), getString(R.string.btn_sun));
        adapter.addFragment(new FragmentMonday(), getString(R.string.btn_mon));
        adapter.addFragment(new FragmentTuesday(), getString(R.string.btn_tue));
        adapter.addFragment(new FragmentWednesday(), getString(R.string.btn_wed));
        adapter.addFragment(new FragmentThursday(), getString(R.string.btn_thurs));
        adapter.addFragment(new FragmentFriday(), getString(R.string.btn_fri));
        viewPager.setAdapter(adapter);
    }
}
