/*
 * Drives the report card screen through AppHost and TabSteps against the test server. Each test
 * signs in and opens dashboard grid item 3, then reads each tab page as newline-separated text.
 * The first test follows a grade-sheet row into Activity_view_report_card and checks that the web
 * view, the DownloadManager request and the browser intent all use one sheet URL. It then opens
 * the mark-sheet tab. The second test changes the school's ResultSheet setting and covers the
 * empty and offline cases. AppHost.start and AppHost.stop bracket every test.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import quatatra.com.easyschool.Adapter.Reportcard.Activity_view_report_card;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;

/** The report card (grid item "report card"): mark sheets and grade sheets by term, and one sheet opened. */
@RunWith(RobolectricTestRunner.class)
public class ReportCardTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** Opens the sheet of row N on page N of the report card. */
    private static void openSheet(int page, int row) throws ClassNotFoundException {
        // The click lands on the row's ly_class child, not on the row. follow must then yield the
        // sheet viewer, or the instanceof check fails the test at once.
        ListView sheets = TabSteps.page(page).findViewById(R.id.classlist);
        TabSteps.row(sheets, row).findViewById(R.id.ly_class).performClick();
        AppHost.settle(0);
        assertTrue(AppHost.follow() instanceof Activity_view_report_card);
    }

    @Test
    public void gradeSheetOpensFirstAndASheetIsViewedDownloadedOrOpenedInTheBrowser() throws Exception {
        // Granted before anything opens, so the download click later in this test runs with write
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabSteps.open("std101", "pass101", 3);
        // With the seeded school settings the pager starts on page 1, the grade sheets, not on
        // page 0.
        assertEquals(1, ((ViewPager) AppHost.view("viewpager")).getCurrentItem());
        assertEquals("First Terminal\n", TabSteps.text(TabSteps.page(1)));
        openSheet(1, 0);
        // The sheet URL carries MarkSheetType=G, the user ID 101 and term 1. The viewer, download
        // and browser checks below all compare against this one string.
        String sheet = AppHost.server.url() + "/files/sheet.pdf?MarkSheetType=G&UserID=101&TermID=1";
        assertEquals("Report Card", ((Toolbar) AppHost.view("toolbar")).getTitle());
        // The web view does not load the sheet directly: it loads an embedded viewer URL with the
        // sheet URL appended as is.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + sheet,
                shadowOf((WebView) AppHost.view("webview")).getLastLoadedUrl());

        AppHost.click("btn_download");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // getRequest(0) is the first request enqueued. Its destination file and its title both
        // come from the term name, "First Terminal".
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(sheet, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/First Terminal.pdf"));
        assertEquals("First Terminal", shadowOf(request).getTitle());
        AppHost.click("btn_browser");
        // The browser button starts an ACTION_VIEW intent whose data is the bare sheet URL, not
        // the viewer-wrapped one.
        Intent browser = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(sheet, browser.getDataString());

        // After going back, tab 0 holds the mark sheets. Its row passes the sheet URL with
        // MarkSheetType=M to the viewer as the "didi" extra.
        TabSteps.back();
        AppHost.tab("tabs", 0);
        assertEquals("First Terminal\n", TabSteps.text(TabSteps.page(0)));
        openSheet(0, 0);
        assertEquals(AppHost.server.url() + "/files/sheet.pdf?MarkSheetType=M&UserID=101&TermID=1",
                AppHost.current().getIntent().getStringExtra("didi"));
    }

    @Test
    public void markSheetSchoolOpensOnMarkSheetsAndNoSheetsOrNoNetworkShowNone() throws Exception {
        // Setting ResultSheet to "M" on the seeded school row makes the pager open on page 0.
        // std103 has no sheets, so both pages show "No result found".
        AppHost.server.store.first("schools", "SchoolId", "DEMO01").put("ResultSheet", "M");
        TabSteps.open("std103", "pass103", 3);
        assertEquals(0, ((ViewPager) AppHost.view("viewpager")).getCurrentItem());
        assertEquals("No result found\n", TabSteps.text(TabSteps.page(0)));
        assertEquals("No result found\n", TabSteps.text(TabSteps.page(1)));

        TabSteps.back();
        TabSteps.online(false);
        // The call count is taken before reopening offline. An equal count afterwards shows the
        // reopen made no server request, and page 0 is then blank rather than showing the
        // no-result message.
        int asked = AppHost.server.calls.size();
        TabSteps.reopen(3);
        assertEquals(asked, AppHost.server.calls.size());
        assertEquals("", TabSteps.text(TabSteps.page(0)));
    }
}
