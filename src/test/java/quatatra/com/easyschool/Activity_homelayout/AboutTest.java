/*
 * Exercises the school's About screen and its neighbours through AppHost: the intro and message
 * texts, the staff list grouped by category, the staff cache when offline, the contact tab's call,
 * map and link actions, the About Us website, and the gallery preview. Each test starts and stops
 * the host around it, and most reach About by signing in as the school and tapping the logo.
 * Assertions read views by id, the server's recorded calls and its store, and Robolectric shadows
 * for toasts, permissions, started intents and loaded WebView URLs.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.Fragment_home.DashboardTest;
import quatatra.com.easyschool.GoogleMap.Activity_viewlocation;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Webview.Activity_viewsocial;
import quatatra.com.easyschool.dev.AppHost;

/** About the school (its tabs, staff, contact, map and links), about us, and the image previews. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** From the Home tab, the school logo opens About. */
    static void openAbout() throws Exception {
        // Shared by several tests, so it fails early if the logo no longer leads to About.
        AppHost.view("pic_schl").performClick();
        assertTrue(AppHost.follow() instanceof Activity_about);
    }

    /**
     * Presses back on the current screen, lets pending work run, then moves AppHost to whichever
     * screen is now on top.
     */
    static void back() throws Exception {
        AppHost.current().onBackPressed();
        AppHost.settle(0);
        AppHost.follow();
    }

    @Test
    public void aboutShowsIntroMessageStaffByCategoryAndPhotoPreview() throws Exception {
        AppHost.signInSchool();
        openAbout();
        // The staff list is fetched as soon as About opens, before its tab is selected.
        assertTrue(AppHost.server.calls.contains("GetStaffList"));
        assertEquals("Sunrise Secondary School teaches grades one to ten in Lalitpur since 2050 BS.",
                ((TextView) AppHost.view("tv_introduction")).getText().toString());
        assertEquals("Welcome to the new school year. Please follow the notices in this app.",
                ((TextView) AppHost.view("tv_message")).getText().toString());
        AppHost.tab("content_tabs", 2);
        // Rows containing the shown digit string are staff entries and every other row is a
        // category header; the loop carries the last header forward and checks that each staff
        // member sits under the expected one, giving six rows of two headers and four staff.
        String[] rows = DashboardTest.rows((RecyclerView) AppHost.view("staff_Recycle")).split("\\|");
        assertEquals(6, rows.length);
        String category = "";
        for (String row : rows) {
            if (!row.contains("98410")) {
                category = row.trim();
            } else {
                boolean teacher = row.contains("Mina Shrestha") || row.contains("Ramesh Thapa");
                assertEquals(row, teacher ? "Teaching" : "Administration", category);
            }
        }
        AppHost.click("schoolimage");
        assertTrue(AppHost.follow() instanceof Activity_simplepreview);
        assertTrue(((Toolbar) AppHost.view("toolbar")).getTitle().toString().equals("Preview"));
        assertTrue(AppHost.current().getIntent().getStringExtra("photoid").endsWith("/files/school.png"));
    }

    @Test
    public void staffCacheStaysOfflineAndEmptiesWhenTheSchoolHasNone() throws Exception {
        AppHost.signInSchool();
        openAbout();
        back();
        // Removing the school's staff from the store only shows up when online: offline, About
        // must open with no new server calls and still list the cached six rows.
        AppHost.server.store.remove("staff", "SchID", "DEMO01");
        DashboardTest.offline();
        int calls = AppHost.server.calls.size();
        openAbout();
        assertEquals(calls, AppHost.server.calls.size());
        AppHost.tab("content_tabs", 2);
        assertEquals(4 + 2, ((RecyclerView) AppHost.view("staff_Recycle")).getAdapter().getItemCount());
        back();

        DashboardTest.online();
        openAbout();
        AppHost.tab("content_tabs", 2);
        // Back online, the server's empty answer replaces the cache, so the list drops to zero
        // rows.
        assertEquals(0, ((RecyclerView) AppHost.view("staff_Recycle")).getAdapter().getItemCount());
    }

    @Test
    public void contactCallsShowsTheMapAndOpensTheLinks() throws Exception {
        AppHost.signInSchool();
        openAbout();
        AppHost.tab("content_tabs", 3);
        assertEquals("Tel  : 015550101", ((TextView) AppHost.view("SchoolTelNum")).getText().toString());
        assertEquals("School ID  : DEMO01", ((TextView) AppHost.view("Schoolid")).getText().toString());

        AppHost.click("ly_call");
        // Without the call permission the tap only shows a toast; after granting it, the same tap
        // starts a call intent with the school's number.
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppHost.click("ly_call");
        Intent call = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:015550101", call.getDataString());

        AppHost.click("ly_map");
        assertTrue(AppHost.follow() instanceof Activity_viewlocation);
        // The map screen's coordinates are read from its private fields by reflection, compared
        // with a tight tolerance.
        assertEquals(27.6710, (double) ReflectionHelpers.getField(AppHost.current(), "lat"), 1e-9);
        assertEquals(85.3240, (double) ReflectionHelpers.getField(AppHost.current(), "log"), 1e-9);
        assertEquals("Sunrise Secondary School", ((Toolbar) AppHost.view("toolbar")).getTitle().toString());
        back();

        AppHost.click("ly_browser");
        assertTrue(AppHost.follow() instanceof Activity_viewsocial);
        String server = AppHost.server.url();
        // The website and social links are stored as paths on the test server, so the expected URL
        // is built from the server's address.
        assertEquals(server + "/files/site.html", shadowOf((WebView) AppHost.view("webview")).getLastLoadedUrl());
        back();
        AppHost.click("ly_fab");
        AppHost.follow();
        assertEquals(server + "/files/social.html", shadowOf((WebView) AppHost.view("webview")).getLastLoadedUrl());
    }

    @Test
    public void aboutUsOpensItsWebsiteAndAMissingLinkIsRefused() throws Exception {
        // Blanking the school's social link before sign-in sets up the refused case checked at the
        // end of this test.
        AppHost.server.store.first("schools", "SchoolId", "DEMO01").put("SchoolSocialMediaLink1", "");
        AppHost.signInSchool();
        AppHost.tab("tab_layout", 3);
        AppHost.click("ly_developers");
        assertTrue(AppHost.follow() instanceof Activity_aboutus);
        assertEquals("Sample Software Pvt. Ltd.", ((Toolbar) AppHost.view("toolbar")).getTitle().toString());
        AppHost.click("btn_website");
        assertTrue(AppHost.follow() instanceof Activity_viewsocial);
        assertEquals("http://www.company.example", shadowOf((WebView) AppHost.view("webview")).getLastLoadedUrl());
        back();
        back();

        AppHost.tab("tab_layout", 0);
        openAbout();
        AppHost.tab("content_tabs", 3);
        AppHost.click("ly_fab");
        // With an empty link the web screen shows the no-link toast and finishes at once, so the
        // started activity is already finishing.
        Activity_viewsocial social = (Activity_viewsocial) AppHost.follow();
        assertTrue(social.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_nolink), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPreviewOpensOnTheTappedPhotoAndSwipes() throws Exception {
        // As a photo list starts it (Adapter_photo, Adapter_pre_image): the photos, the tapped one.
        ArrayList<Photoinfo> photos = new ArrayList<>();
        for (String name : new String[]{"notice", "school", "person"}) {
            photos.add(new Photoinfo(name, AppHost.server.url() + "/files/" + name + ".png"));
        }
        // Starts the preview directly with the photo list and the tapped index 1, so the pager
        // must open on the middle of three pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_gallerypreview.class)
                .putExtra("photoid", photos.get(1).getImageSource()).putParcelableArrayListExtra("photolist", photos)
                .putExtra("position", 1);
        AppHost.start(intent);
        ViewPager pager = (ViewPager) AppHost.view("viewPager");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void contactWithoutALongitudeStillOpensTheMap() throws Exception {
        // A location with a latitude but a trailing dash and no longitude must still let the map
        // open; the test expects latitude zero rather than the parsed value.
        AppHost.server.store.first("schools", "SchoolId", "DEMO01").put("LocationMap", "27.6710-");
        AppHost.signInSchool();
        openAbout();
        AppHost.tab("content_tabs", 3);
        assertEquals("School ID  : DEMO01", ((TextView) AppHost.view("Schoolid")).getText().toString());
        AppHost.click("ly_map");
        assertTrue(AppHost.follow() instanceof Activity_viewlocation);
        assertEquals(0.0, (double) ReflectionHelpers.getField(AppHost.current(), "lat"), 1e-9);
    }
}
