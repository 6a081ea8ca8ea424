/*
 * Builds a two-tab screen on the shared ly_tabhost layout. onCreate sets up the toolbar, fills the
 * pager through setupViewPager, and then hands the pager to the TabLayout, which draws one tab for
 * each page.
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
import quatatra.com.easyschool.Fragment_download.fragment_asset;
import quatatra.com.easyschool.Fragment_download.fragment_downloaded;
import quatatra.com.easyschool.R;

/**
 * Files the school offers for download (view online or save to the device), and a tab listing
 * the PDFs already saved on the device.
 */
public class Activity_download extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_tabhost);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_download));
        toolbar.setNavigationIcon(R.drawable.wback);
        // The back arrow only finishes this activity, so the user returns to the screen that
        // opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Each tab label is the title passed to addFragment for the page at the same position.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages are added in tab order. The files tab sits at position 0 and is shown when the
        // screen opens; the saved-PDF tab follows it.
        adapter.addFragment(new fragment_asset(), getString(R.string.tabs_files));
        adapter.addFragment(new fragment_downloaded(), getString(R.string.tabs_downloaded));
        viewPager.setAdapter(adapter);
    }
}
