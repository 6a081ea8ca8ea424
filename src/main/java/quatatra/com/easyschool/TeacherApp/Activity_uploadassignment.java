/*
 * Builds the assignment screen from the shared tab layout: a toolbar whose back arrow closes the
 * screen, and a pager of two pages joined to a tab strip. onCreate gives the pager its adapter in
 * setupViewPager before linking the tab strip, which then takes its tabs from the adapter's pages.
 */
package quatatra.com.easyschool.TeacherApp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.R;

import quatatra.com.easyschool.TeacherApp.FragmentAssignment.Fragment_sentassignment;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.Fragment_uploadassignment;

/**
 * Assignments of a teacher (or admin) in two tabs: creating a new one, and the list of those already
 * sent for a class, section and subject.
 */
public class Activity_uploadassignment extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teachertabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_assignment);
        toolbar.setNavigationIcon(R.drawable.wback);
        // finish closes only this screen, so the back arrow returns to whichever screen opened it.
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
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages follow the order of these calls; the create page is added first, so it is the one
        // shown when the screen opens.
        adapter.addFragment(new Fragment_uploadassignment(), getString(R.string.teacher_tab_create));
        adapter.addFragment(new Fragment_sentassignment(), getString(R.string.teacher_tab_sent));
        viewPager.setAdapter(adapter);
    }
}
