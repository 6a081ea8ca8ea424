package quatatra.com.easyschool.Activity_homelayout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.Fragment_marksheet.Fragment_gradesheet;
import quatatra.com.easyschool.Fragment_marksheet.Fragment_marksheet;
import quatatra.com.easyschool.R;

/**
 * The student's report card: a mark sheet tab and a grade sheet tab, each listing the sheets the
 * server has for the student. It opens on the kind of result sheet the school uses
 * (School_information "ResultSheet", written at login: "M" mark sheet, otherwise grade sheet,
 * which is also the login default).
 */
public class Actvity_report extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_tabhost);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_reportcard));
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
        // Only on the first creation: afterwards the pager keeps the tab the user chose.
        if (savedInstanceState == null) {
            String resultSheet = getSharedPreferences("School_information", MODE_PRIVATE).getString("ResultSheet", "G");
            viewPager.setCurrentItem(resultSheet.equals("M") ? 0 : 1);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_marksheet(), getString(R.string.tabs_marksheet));
        adapter.addFragment(new Fragment_gradesheet(), getString(R.string.tabs_gradesheet));
        viewPager.setAdapter(adapter);
    }
}
