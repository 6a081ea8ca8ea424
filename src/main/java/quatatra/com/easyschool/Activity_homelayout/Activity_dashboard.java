/*
 * Hosts four tab fragments in a pager with icon-only tabs, tinting a tab's icon blue when it is
 * selected and grey when it is not. A floating button starts a QR scan, and the scanner's answer
 * comes back through onActivityResult. There the scanned text is parsed as JSON, and ten fields
 * are copied into extras for the student profile screen, with any empty value sent as the text
 * "NULL". onCreate also turns on Firebase Messaging auto-init.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import quatatra.com.easyschool.Adapter.home.CustomViewPager;
import quatatra.com.easyschool.Alert_message.Alert_qrprof;
import quatatra.com.easyschool.Fragment_home.Fragment_calendar;
import quatatra.com.easyschool.Fragment_home.Fragment_dashboard;
import quatatra.com.easyschool.Fragment_home.Fragment_home;
import quatatra.com.easyschool.Fragment_home.Fragment_personalnotification;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_dashboard extends AppCompatActivity{

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * Icon order must match the fragment order in setupViewPager: home, personal notifications,
     * calendar, then dashboard.
     */
    private int[] tabIcons = {
            R.drawable.ic_bhome,
            R.drawable.ic_notification,
            R.drawable.ic_bevent,
            R.drawable.ic_dash,
    };

    FloatingActionButton fabqr;
    private IntentIntegrator qrScan;

    /**
     * Filled from the scanned JSON. A scan either overwrites all ten fields or throws before the
     * intent starts.
     */
    String sid = "", sname = "", sadress = "", snum = "", sfather = "", smother = "", sschool = "", sschlnum = "",sphoto="",sschoolid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashboard);
        fabqr = findViewById(R.id.fab_qr);

        tab();

        fabqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new integrator is built on every tap: QR codes only, camera 0, locked
                // orientation, no beep, with the barcode image kept. initiateScan opens the
                // scanner, whose result arrives in onActivityResult.
                qrScan = new IntentIntegrator(Activity_dashboard.this);
                qrScan.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                qrScan.setPrompt("");
                qrScan.setCameraId(0);
                qrScan.setOrientationLocked(true);
                qrScan.setBeepEnabled(false);
                qrScan.setBarcodeImageEnabled(true);
                qrScan.initiateScan();
            }
        });

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Acts only when a view has focus; otherwise there is no window token to hide the keyboard
        // from.
        hideSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are passed to super. A cancelled scan returns a result whose contents are null.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "No Student Found", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // getString throws JSONException when a key is missing, so a single absent key
                    // of the ten stops the intent and shows "Error!!!". Text that is not a JSON
                    // object fails the same way.
                    JSONObject obj = new JSONObject(result.getContents());
                    sschoolid=obj.getString("schoolid");
                    sid = obj.getString("id");
                    sname = obj.getString("name");
                    sadress = obj.getString("adress");
                    snum = obj.getString("cell");
                    sfather = obj.getString("father");
                    smother = obj.getString("mother");
                    sschool = obj.getString("school");
                    sschlnum = obj.getString("number");
                    sphoto=obj.getString("image");

                    Intent i = new Intent(Activity_dashboard.this, Alert_qrprof.class);

                    // Each empty value is passed as the literal text "NULL" instead of an empty
                    // string, and every key is always set.
                    if (sschoolid.length() == 0) {
                        i.putExtra("schlid", "NULL");
                    } else {
                        i.putExtra("schlid", sschoolid);
                    }
                    if (sphoto.length() == 0) {
                        i.putExtra("stdntphoto", "NULL");
                    } else {
                        i.putExtra("stdntphoto", sphoto);
                    }
                    if (sid.length() == 0) {
                        i.putExtra("iid", "NULL");
                    } else {
                        i.putExtra("iid", sid);

                    }

                    if (sname.length() == 0) {
                        i.putExtra("iname", "NULL");
                    } else {
                        i.putExtra("iname", sname);
                    }

                    if (sadress.length() == 0) {
                        i.putExtra("iadress", "NULL");
                    } else {
                        i.putExtra("iadress", sadress);
                    }

                    if (snum.length() == 0) {
                        i.putExtra("inum", "NULL");
                    } else {
                        i.putExtra("inum", snum);
                    }

                    if (sfather.length() == 0) {
                        i.putExtra("ifather", "NULL");
                    } else {
                        i.putExtra("ifather", sfather);
                    }

                    if (smother.length() == 0) {
                        i.putExtra("imother", "NULL");
                    } else {
                        i.putExtra("imother", smother);
                    }

                    if (sschool.length() == 0) {
                        i.putExtra("ischool", "NULL");
                    } else {
                        i.putExtra("ischool", sschool);
                    }

                    if (sschlnum.length() == 0) {
                        i.putExtra("ischlnum", "NULL");
                    } else {
                        i.putExtra("ischlnum", sschlnum);
                    }

                    startActivity(i);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error!!!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void tab() {
        viewPager = findViewById(R.id.viewpager);
        viewPager.setEnableSwipe(false);
        setupViewPager(viewPager);
        // With four pages, a limit of 4 keeps every fragment alive once it has been created,
        // whichever tab is showing.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager rebuilds the tabs from the adapter, so the icons must be set after
        // this call. The adapter supplies no page titles, so the tabs show icons only.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tab changes after setup trigger these tints. setupTabIcons gives all four
                // tabs the grey tint at first.
                tab.getIcon().setColorFilter(Color.parseColor("#3498db"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor("#898d8e"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupTabIcons() {
        // getTabAt 0 to 3 relies on exactly four tabs existing, which the four fragments added in
        // setupViewPager provide.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor("#898d8e"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.parseColor("#898d8e"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(Color.parseColor("#898d8e"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(Color.parseColor("#898d8e"), PorterDuff.Mode.SRC_IN);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_home());
        adapter.addFragment(new Fragment_personalnotification());
        adapter.addFragment(new Fragment_calendar());
        adapter.addFragment(new Fragment_dashboard());

        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps the fragment instances in a list, and their positions follow the order of addFragment
     * calls. getCount is the list size, so the pager never asks getItem for a position past the
     * end.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }
}
