/*
 * Opens the suggestion screen in the shared ly_tabhost layout. The toolbar gets its title and a
 * back arrow that finishes the activity. The pager receives the send and sent-list fragments in
 * that order, and the TabLayout is then linked so tabs and pages stay in step.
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
import quatatra.com.easyschool.Fragment_suggestion.fragment_sendsugges;
import quatatra.com.easyschool.Fragment_suggestion.fragment_sentsugges;
import quatatra.com.easyschool.R;

/**
 * Suggestions of the logged-in student to the school: a tab to choose a topic and send one, and a
 * tab listing the suggestions sent.
 */
public class Activity_suggestion extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_tabhost);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_suggestion));
        toolbar.setNavigationIcon(R.drawable.wback);
        // finish() pops this activity off the back stack, returning to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Binding makes the TabLayout take its tabs from the pager's adapter, one per added
        // fragment, using the titles given here.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes tab order. The send form is page 0 and is shown first; the sent
        // list is page 1.
        adapter.addFragment(new fragment_sendsugges(), getString(R.string.tabs_sendsuggestion));
        adapter.addFragment(new fragment_sentsugges(), getString(R.string.tabs_sentsuggestions));
        viewPager.setAdapter(adapter);
    }
}
