/*
 * Walks the gallery screens opened from the dashboard grid: albums, photos, preview, deletes by
 * long press, and the video list. It checks both the screen contents and the server store. open()
 * picks a grid position on tab 3 and follows to the new screen. back() presses back and settles
 * before following, so each test can reopen a screen to see what the server now holds. The grid
 * position changes with who signed in: 3 for the school guest, 9 and 11 for the student, 7 for the
 * teacher.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;

/** Gallery albums, photos, preview, the staff's deletes, and the videos, from the dashboard grids. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Counts the entries of the GridView with that id.
     */
    private static int rows(String gridId) {
        return ((GridView) AppHost.view(gridId)).getCount();
    }

    /** Opens grid item N of the dashboard tab and follows to the screen it starts. */
    private static void open(int position) throws Exception {
        AppHost.tab("tab_layout", 3);
        AppHost.item("customgridview", position, null);
        AppHost.follow();
    }

    /**
     * settle(0) runs the work pending after back before follow() looks for the current screen.
     */
    private static void back() throws Exception {
        AppHost.current().onBackPressed();
        AppHost.settle(0);
        AppHost.follow();
    }

    @Test
    public void guestOpensSchoolAlbumThenPhotoPreview() throws Exception {
        AppHost.signInSchool();
        open(3);
        assertTrue(AppHost.current() instanceof Activity_album);
        assertEquals(1, rows("gridview_album"));
        assertTrue(AppHost.screen().contains("Sports Week 2083"));

        AppHost.item("gridview_album", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_photo);
        assertEquals(2, rows("gridview_photo"));
        // The progress bar is hidden once the photos are loaded.
        assertEquals(View.GONE, AppHost.view("progessbar").getVisibility());

        AppHost.item("gridview_photo", 1, null);
        assertTrue(AppHost.follow() instanceof Activity_gallerypreview);
        ViewPager pager = (ViewPager) AppHost.view("viewPager");
        assertEquals(2, pager.getAdapter().getCount());
        // The preview pages through both photos and opens on the tapped one, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void studentSeesClassAlbumsAndTheCacheOffline() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(9);
        assertEquals(2, rows("gridview_album"));
        assertTrue(AppHost.screen().contains("Grade Ten Science Fair"));
        // Only the student's class albums are listed.
        assertFalse(AppHost.screen().contains("Grade Nine Picnic"));
        back();

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With wifi and mobile both null, reopening shows the no-internet toast, and the 2 albums
        // appear with no server call.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        AppHost.server.calls.clear();
        open(9);
        assertEquals("No Internet Connection !!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows("gridview_album"));
        assertTrue(AppHost.server.calls.isEmpty());
    }

    @Test
    public void teacherDeletesOwnAlbumButNotAnAdminsOne() throws Exception {
        AppHost.signIn("tch201", "pass201");
        open(7);
        assertEquals(3, rows("gridview_album"));

        // Long-pressing album 1 (RefCode 12) asks for confirmation, then removes the album and its
        // photos on the server.
        AppHost.longItem("gridview_album", 1);
        assertEquals("Are you sure want to delete this album??", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals("Album Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.server.store.first("galleryalbums", "RefCode", "12"));
        assertTrue(AppHost.server.store.where("galleryphotos", "AlbumID", "12").isEmpty());
        assertEquals(2, rows("gridview_album"));

        // Album 0 (RefCode 11) is refused with the server's message and stays in the store.
        AppHost.longItem("gridview_album", 0);
        AppHost.dialog("positive");
        assertEquals("Only the album's creator or an admin may delete it.", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppHost.server.store.first("galleryalbums", "RefCode", "11"));

        back();
        // Reopening shows 2 albums, so the delete held on the server.
        open(7);
        assertEquals(2, rows("gridview_album"));
        assertFalse(AppHost.screen().contains("Grade Ten Science Fair"));
    }

    @Test
    public void teacherDeletesPhotoByLongPressWithoutOpeningPreview() throws Exception {
        AppHost.signIn("tch201", "pass201");
        open(7);
        AppHost.item("gridview_album", 1, null);
        AppHost.follow();
        assertEquals(1, rows("gridview_photo"));
        // Drains the permission requests started on opening, so the null check below sees only
        // what the long press starts.
        while (shadowOf(AppHost.current()).getNextStartedActivity() != null) {
            // the storage permission requests of the photo screen
        }

        AppHost.longItem("gridview_photo", 0);
        assertEquals("Are you sure want to delete this Photo??", AppHost.alert());
        // Long press shows the delete dialog without starting the preview.
        assertNull(shadowOf(AppHost.current()).getNextStartedActivity());
        AppHost.dialog("positive");
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.server.store.first("galleryphotos", "ImgID", "121"));

        back();
        AppHost.item("gridview_album", 1, null);
        AppHost.follow();
        // The album left without photos shows the "No Data Found" toast and the empty text.
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, AppHost.view("emptytext").getVisibility());
    }

    @Test
    public void studentOpensVideoLinkAndKeepsTheVideosWhenServerIsDown() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(11);
        assertTrue(AppHost.current() instanceof Activity_video);
        RecyclerView list = (RecyclerView) AppHost.view("recycler_video");
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppHost.screen().contains("Science fair projects"));

        AppHost.item("recycler_video", 0, null);
        Intent watch = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // Tapping a video starts ACTION_VIEW with its link.
        assertEquals("https://video.example/sunrise/sports-week-2083", watch.getDataString());
        back();

        // With the server stopped, the failing call keeps the 2 stored videos visible, the empty
        // view stays hidden, and the toast carries the exception text.
        AppHost.server.stop();
        open(11);
        // A call that fails keeps the stored videos and tells why.
        assertEquals(View.VISIBLE, AppHost.view("recycler_video").getVisibility());
        assertEquals(2, ((RecyclerView) AppHost.view("recycler_video")).getAdapter().getItemCount());
        assertEquals(View.GONE, AppHost.current().findViewById(R.id.emptyview).getVisibility());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
    }
}
