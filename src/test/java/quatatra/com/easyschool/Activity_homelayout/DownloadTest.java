/*
 * Checks the downloads screen, opened by TabSteps at grid position 10 for a student and 8 for a
 * teacher. It covers listing the school's files, viewing one online, queuing a download into "Pdf
 * File", and opening and deleting a file already saved. ShadowDownloadManager records every
 * enqueued request, so tests assert on its URI, destination and title. start() moves any existing
 * school folder aside to KEPT, and stop() deletes what the test made and moves KEPT back; AppHost
 * is started and stopped around each test.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;

import quatatra.com.easyschool.Webview.Activity_pdfview;
import quatatra.com.easyschool.dev.AppHost;

/**
 * Downloads (grid item "download"): the school's files listed, viewed online and downloaded, and
 * the files already on the device opened and deleted. The app keeps them under Android's
 * "/sdcard/<school name>/Pdf File/", which here is the host's /sdcard: whatever the tests or the
 * app make there is removed afterwards, and what the school's folder held before (the start
 * command's downloads) is put aside meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final File SDCARD = new File("/sdcard");
    private static final File SCHOOL_FOLDER = new File(SDCARD, "Sunrise Secondary School");
    /**
     * Holds the school folder during a test. A failed rename leaves it absent, and the rename back
     * in stop() then does nothing.
     */
    private static final File KEPT = new File(SDCARD, "Sunrise Secondary School.kept");
    /**
     * Records whether /sdcard existed before the test. If it did, stop() deletes only the school
     * folder; if not, it deletes all of /sdcard.
     */
    private boolean hadSdcard;

    @Before
    public void start() throws Exception {
        hadSdcard = SDCARD.exists();
        SCHOOL_FOLDER.renameTo(KEPT);
        AppHost.start();
    }

    @After
    public void stop() throws Exception {
        AppHost.stop();
        File made = hadSdcard ? SCHOOL_FOLDER : SDCARD;
        if (made.exists()) {
            // Files.walk lists a folder before its contents. In reverse order each child comes
            // first, so every folder is empty when deleted. For example, "/sdcard/S/Pdf
            // File/a.pdf" comes before "/sdcard/S/Pdf File", which comes before "/sdcard/S".
            Files.walk(made.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // KEPT is restored only after the delete, so its contents are never walked.
        KEPT.renameTo(SCHOOL_FOLDER);
    }

    /**
     * The shadow of the app's DownloadManager gives the request count and each queued request.
     */
    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Taps the download icon of row N. The app targets SDK 28, so Android keeps its legacy storage
     * and lets DownloadManager write to "<school>/Pdf File" (the host's LegacyStorageRequest).
     */
    private static void download(int row) {
        AppHost.item("listview_downloadtittle", row, "img_download");
    }

    @Test
    public void schoolFilesOfTheClassListedAndViewedOnline() throws Exception {
        TabSteps.open("std101", "pass101", 10);
        String files = TabSteps.text(TabSteps.page(0));
        assertTrue(files.contains("Holiday List 2083\nClass Ten Syllabus"));
        // The student's class sees its own files but not another class's.
        assertFalse(files.contains("Class Nine Syllabus"));

        TabSteps.tapRow("listview_downloadtittle", 1);
        assertTrue(AppHost.follow() instanceof Activity_pdfview);
        assertEquals("Class Ten Syllabus", ((Toolbar) AppHost.view("toolbar")).getTitle());
        // The file opens in the embedded drive viewer, with the server file URL passed encoded as
        // its url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url="
                        + Uri.encode(AppHost.server.url() + "/files/syllabus-ten.pdf"),
                shadowOf((WebView) AppHost.view("webview")).getLastLoadedUrl());

        // Offline: the list comes from the cache and a file can't be viewed.
        TabSteps.back();
        TabSteps.back();
        TabSteps.online(false);
        // The count of server calls before reopening is kept. An equal count after reopening
        // proves the list came from storage.
        int asked = AppHost.server.calls.size();
        TabSteps.reopen(10);
        assertEquals(asked, AppHost.server.calls.size());
        assertTrue(TabSteps.text(TabSteps.page(0)).contains("Holiday List 2083\nClass Ten Syllabus"));
        // Offline, tapping a file shows the no-internet toast and stays on the download screen.
        TabSteps.tapRow("listview_downloadtittle", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(quatatra.com.easyschool.R.string.btn_nointernetmsg),
                ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.follow() instanceof Activity_download);
    }

    @Test
    public void staffSeeEveryFileAndAnEmptyListShowsNoResult() throws Exception {
        TabSteps.open("tch201", "pass201", 8);
        // Staff get every class's files, listed in the server's order.
        assertTrue(TabSteps.text(TabSteps.page(0)).contains("Holiday List 2083\nClass Ten Syllabus\nClass Nine Syllabus"));

        // Emptying the server's downloads table and reopening shows the single row "No result
        // found".
        AppHost.server.store.rows("downloads").clear();
        TabSteps.back();
        TabSteps.reopen(8);
        assertEquals("No result found\n", TabSteps.text(TabSteps.page(0)));
    }

    @Test
    public void downloadIsQueuedIntoPdfFileOnlyWithPermissionAndNetwork() throws Exception {
        TabSteps.open("std101", "pass101", 10);
        // Without WRITE_EXTERNAL_STORAGE, the tap only shows "Permission denied" and queues
        // nothing.
        download(0);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download(0);
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(AppHost.server.url() + "/files/holidays.pdf", shadowOf(request).getUri().toString());
        // The request saves under the school folder's "Pdf File", with the file title as name and
        // ".pdf" added.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Sunrise Secondary School/Pdf File/Holiday List 2083.pdf"));
        assertEquals("Easy School App", shadowOf(request).getTitle());

        TabSteps.online(false);
        // Offline, the tap shows the no-internet toast and the request count stays 1.
        download(1);
        assertEquals(1, downloads().getRequestCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(quatatra.com.easyschool.R.string.btn_nointernetmsg),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedFileIsListedOpenedAndDeleted() throws Exception {
        // The assertion fails when AppHost.sdcard() is false, so the rest can write the file.
        assertTrue("the app keeps its downloads under /sdcard, which the host must let the test make", AppHost.sdcard());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabSteps.open("std101", "pass101", 10);
        assertEquals(0, ((ListView) AppHost.view("downloadfilelistview")).getCount());
        download(1);
        File saved = new File(SCHOOL_FOLDER, "Pdf File/Class Ten Syllabus.pdf");
        assertEquals(saved.getPath(), shadowOf(downloads().getRequest(0)).getDestination().getPath());
        // A non-empty file exists at the destination after the tap.
        assertTrue(saved.length() > 0);
        // A second tap on the same file is refused with a toast and queues nothing.
        download(1);
        assertEquals("File already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());

        TabSteps.back();
        TabSteps.reopen(10);
        // Page 1 lists the files now on the device, one name per line.
        assertEquals("Class Ten Syllabus.pdf\n", TabSteps.text(TabSteps.page(1)));
        TabSteps.tapRow("downloadfilelistview", 0);
        Intent open = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is opened through a content URI of the app's provider, with spaces encoded as
        // %20.
        assertEquals("content://quatatra.com.easyschool/external_files/Sunrise%20Secondary%20School/Pdf%20File/Class%20Ten%20Syllabus.pdf",
                open.getData().toString());

        AppHost.item("downloadfilelistview", 0, "img_delete");
        assertEquals("Do you want to delete this file?", AppHost.alert());
        AppHost.dialog("positive");
        // Delete removes the file and empties the list, but the "Pdf File" folder stays.
        assertFalse(saved.exists());
        assertEquals(0, ((ListView) AppHost.view("downloadfilelistview")).getCount());
        assertTrue(Files.exists(Paths.get(SCHOOL_FOLDER.getPath(), "Pdf File")));
    }
}
