/*
 * Covers the student side of assignments and subject-wise attendance, signing in through AppHost
 * and driving the home grid, spinners, list rows and dialogs. The private helpers open a grid item
 * or list row and return the screen it started, read text by view id, change a spinner and let the
 * resulting work run, count visible list rows, and close the current screen. Tests seed or remove
 * rows in the server store to set up each case, then assert on views, toasts, alerts and the
 * stored submission. The last test cuts both network types and checks that no server call or
 * submission happens.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Map;

import quatatra.com.easyschool.Activity_homelayout.Activity_gallerypreview;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;
import schoolserver.Store;

/** The student's assignments (list, filters, detail, submission) and the subject-wise attendance. */
@RunWith(RobolectricTestRunner.class)
public class StudentAssignmentTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Taps the given home grid position and returns the screen it starts; position 1 reaches
     * assignments and position 2 attendance in these tests.
     */
    private static Activity open(int gridItem) throws ClassNotFoundException {
        AppHost.item("customgridview", gridItem, null);
        return AppHost.follow();
    }

    private static String text(String id) {
        return ((TextView) AppHost.view(id)).getText().toString();
    }

    /**
     * Settling after the selection lets the spinner's listener reload the dependent spinners and
     * list before the next assertion.
     */
    private static void select(String spinnerId, int position) {
        ((Spinner) AppHost.view(spinnerId)).setSelection(position);
        AppHost.settle(0);
    }

    /**
     * A hidden list or one without an adapter counts as zero rows, so empty filter results read
     * the same whether the list is cleared or hidden.
     */
    private static int rows(String recyclerId) {
        RecyclerView recycler = (RecyclerView) AppHost.view(recyclerId);
        return recycler.getVisibility() != View.VISIBLE || recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /**
     * Finishes the current screen and follows to the one beneath, rather than pressing back.
     */
    private static void back() throws ClassNotFoundException {
        AppHost.current().finish();
        AppHost.follow();
    }

    /** From the assignment list, a row's button and the detail screen it opens. */
    private static Activity openRow(int row) throws ClassNotFoundException {
        // Clicks the row's action button, not the row itself, since that button is what opens the
        // detail screen.
        AppHost.item("recycler", row, "tv_btn_ck");
        return AppHost.follow();
    }

    @Test
    public void assignmentListFiltersByStatusMonthAndDayAndRefreshes() throws Exception {
        AppHost.signIn("std101", "pass101");
        assertTrue(open(1) instanceof Activity_std_assignment);
        // With the seeded data, the month and day spinners start on the values shown and one
        // assignment is listed for that day.
        assertEquals("Poush", ((Spinner) AppHost.view("spinner_month")).getSelectedItem());
        assertEquals("01", ((Spinner) AppHost.view("spinner_day")).getSelectedItem());
        assertEquals(1, rows("recycler"));
        assertEquals("Read about the water cycle", text("tv_a_title"));
        assertEquals("2083/09/09", text("tv_a_end_date"));
        assertEquals("View", text("tv_btn_ck"));

        // Changing the status filter also rebuilds the month and day spinners from the assignments
        // with that status, so selecting position 3 moves both to the approved assignment's date.
        select("spn_status", 3);
        assertEquals("Magshir", ((Spinner) AppHost.view("spinner_month")).getSelectedItem());
        assertEquals("25", ((Spinner) AppHost.view("spinner_day")).getSelectedItem());
        assertEquals("Summary of chapter 5", text("tv_a_title"));
        assertEquals("Status : APPROVED", text("tv_s"));
        // A status with no assignments leaves the month spinner empty and lists nothing.
        select("spn_status", 4);
        assertEquals(0, ((Spinner) AppHost.view("spinner_month")).getCount());
        assertEquals(0, rows("recycler"));

        // The new assignment is dated today in the Nepali calendar, with the day padded to two
        // digits so it matches the day spinner's items.
        Date today = new Date(Calendar.getInstance()).convertToNepali();
        String day = String.format("%02d", today.day);
        AppHost.server.store.add("assignments", Store.row("SchID", "DEMO01", "AssignmentID", "9", "UserID", "202", "ClassID", "10",
                "SectionID", "1", "SubjectID", "101", "SubjectName", "English", "ClassName", "Ten", "SectionName", "A",
                "NepaliDate", String.format("%04d/%02d/%s", today.year, today.month, day), "DeadLineDate", "2027/01/10",
                "AssignmentTitle", "Write a letter", "Link", "", "Points", "10", "IsReqSubmission", "0", "AssignmentImg", ""));
        // Refreshing resets the status to All and selects today's day, so the freshly added
        // assignment appears with a Submit button.
        AppHost.click("btn_loginsession");
        assertEquals("All", ((Spinner) AppHost.view("spn_status")).getSelectedItem());
        assertEquals(day, ((Spinner) AppHost.view("spinner_day")).getSelectedItem());
        String screen = AppHost.screen();
        assertTrue(screen, screen.contains("\"Write a letter\"") && screen.contains("\"Submit\""));
    }

    @Test
    public void aDayOfLastYearListsItsAssignment() throws Exception {
        // An assignment in month 12 of the previous Nepali year must still be reachable through
        // the month spinner.
        Date today = new Date(Calendar.getInstance()).convertToNepali();
        AppHost.server.store.add("assignments", Store.row("SchID", "DEMO01", "AssignmentID", "9", "UserID", "202", "ClassID", "10",
                "SectionID", "1", "SubjectID", "101", "SubjectName", "English", "ClassName", "Ten", "SectionName", "A",
                "NepaliDate", String.format("%04d/12/20", today.year - 1), "DeadLineDate", "2026/04/10",
                "AssignmentTitle", "Write a poem", "Link", "", "Points", "10", "IsReqSubmission", "0", "AssignmentImg", ""));
        AppHost.signIn("std101", "pass101");
        open(1);
        Spinner months = (Spinner) AppHost.view("spinner_month");
        // The month list's order depends on the data, so the position of Chaitra is found by
        // scanning instead of assumed.
        int chaitra = 0;
        while (!"Chaitra".equals(months.getItemAtPosition(chaitra))) {
            chaitra++;
        }
        select("spinner_month", chaitra);
        assertEquals("Chaitra", ((Spinner) AppHost.view("spinner_month")).getSelectedItem());
        assertEquals("20", ((Spinner) AppHost.view("spinner_day")).getSelectedItem());
        assertEquals(1, rows("recycler"));
        assertEquals("Write a poem", text("tv_a_title"));
    }

    @Test
    public void viewOnlyAssignmentShowsTheTeachersImagesAndTakesNoSubmission() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(1);
        // The first row needs no submission, so its detail shows the teacher's two images while
        // the send button and points row stay hidden.
        assertTrue(openRow(0) instanceof Activity_std_upload_assigment);
        assertEquals("Read about the water cycle", text("tv_title"));
        assertEquals(AppHost.server.url() + "/files/site.html", text("tv_link"));
        assertEquals(2, rows("recyclerView"));
        assertEquals(View.VISIBLE, AppHost.view("tv_vvv").getVisibility());
        assertEquals(View.GONE, AppHost.view("btn_send").getVisibility());
        assertEquals(View.GONE, AppHost.view("ly_point").getVisibility());
        AppHost.item("recyclerView", 1, "album_image");
        Activity preview = AppHost.follow();
        assertTrue(preview instanceof Activity_gallerypreview);
        // The tapped image's index is passed on, so the preview opens on the second image.
        assertEquals(1, preview.getIntent().getIntExtra("position", -1));
    }

    @Test
    public void notSubmittedAssignmentIsSubmittedWithCommentAndImagesThenReadsSubmitted() throws Exception {
        // Both content URIs are registered to return the same PNG bytes, so the screen can read
        // the picked images without real media.
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/files/person.png"));
        Uri first = Uri.parse("content://com.android.providers.media.documents/document/image%3A11");
        Uri second = Uri.parse("content://com.android.providers.media.documents/document/image%3A12");
        for (Uri uri : new Uri[] {first, second}) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        }
        AppHost.signIn("std101", "pass101");
        open(1);
        select("spn_status", 1);
        select("spinner_month", 1);
        assertEquals("Exercise 4.2, questions 1 to 10", text("tv_a_title"));
        assertEquals("Submit", text("tv_btn_ck"));
        openRow(0);

        AppHost.click("btn_send");
        // Sending without a comment is stopped by an alert, which the test dismisses before adding
        // images.
        assertEquals("Please enter comment.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.click("et_add_image");
        ShadowActivity screen = shadowOf(AppHost.current());
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        // The image picker is started for result with request code 5; the result is delivered back
        // with that same request.
        assertEquals(5, pick.requestCode);
        // A ClipData with two items is how a multi-select picker returns several images, and both
        // end up in the photo list.
        ClipData picked = ClipData.newRawUri("", first);
        picked.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(picked);
        screen.receiveResult(pick.intent, Activity.RESULT_OK, result);
        AppHost.settle(0);
        assertEquals(2, rows("photorecycler"));
        AppHost.type("et_detail", "Done in my notebook.");
        // With the assignment row removed, sending fails with a not-found toast; putting the same
        // row back lets the second send succeed.
        Map<String, String> assignment = AppHost.server.store.first("assignments", "AssignmentID", "1");
        AppHost.server.store.remove("assignments", "AssignmentID", "1");
        AppHost.click("btn_send");
        assertEquals("Assignment not found.", ShadowToast.getTextOfLatestToast());
        AppHost.server.store.add("assignments", assignment);
        AppHost.click("btn_send");
        assertEquals("Assignment uploaded successfully.", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = AppHost.server.store.first("submissions", "AssignmentID", "1", "UserID", "101");
        assertEquals("Done in my notebook.", stored.get("Comment"));
        assertEquals("SUBMITTED", stored.get("Status"));
        // The two uploaded images are stored as one comma-joined field.
        assertEquals(2, stored.get("SubmissionImg").split(",").length);

        back();
        AppHost.click("btn_loginsession");
        // After refreshing, the submitted assignment appears under status position 2 with a View
        // button, and its detail shows the saved comment and images with sending hidden.
        select("spn_status", 2);
        assertEquals("Exercise 4.2, questions 1 to 10", text("tv_a_title"));
        assertEquals("Status : SUBMITTED", text("tv_s"));
        assertEquals("View", text("tv_btn_ck"));
        openRow(0);
        assertEquals("Done in my notebook.", text("et_detail"));
        assertEquals(2, rows("recycler_vieww"));
        assertEquals(View.GONE, AppHost.view("btn_send").getVisibility());
        // The submission date shown is today's Nepali date as the app's own helper formats it.
        assertEquals(quatatra.com.easyschool.Function.gettodaynepalidate(), text("tb_submiteddate"));
    }

    @Test
    public void submittedAssignmentShowsTheEarlierSubmissionAndItsImageOpensThePreview() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(1);
        select("spn_status", 3);
        openRow(0);
        assertEquals("Summary of chapter 5", text("tv_title"));
        assertEquals("My summary is in the photo.", text("et_detail"));
        assertEquals("4/5", text("tv_point"));
        assertEquals("2083/08/27", text("tb_submiteddate"));
        assertEquals(1, rows("recycler_vieww"));
        assertEquals(View.GONE, AppHost.view("et_add_image").getVisibility());
        AppHost.item("recycler_vieww", 0, "album_image");
        Activity preview = AppHost.follow();
        assertTrue(preview instanceof Activity_gallerypreview);
        assertEquals(AppHost.server.url() + "/files/notice.png", preview.getIntent().getStringExtra("photoid"));
    }

    @Test
    public void subjectWiseAttendanceOfTodayAndOfAPickedDate() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, so one is added to build the slash-separated English
        // date the attendance rows use.
        String today = String.format("%04d/%02d/%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        // Existing rows for today are removed first, so the only row for today is the seeded
        // absence in subject 103.
        AppHost.server.store.remove("attendance", "EnglishDate", today);
        AppHost.server.store.add("attendance", Store.row("SchID", "DEMO01", "UserID", "101", "ClassID", "10", "SectionID", "1",
                "SubjectID", "103", "NepaliDate", "", "EnglishDate", today, "atten", "A", "CreatedUserID", "201"));
        AppHost.signIn("std101", "pass101");
        open(2);
        AppHost.click("cd_subject_wise");
        assertTrue(AppHost.follow() instanceof Activity_subject_wise_report);
        assertEquals(today, text("et_todaydate"));
        assertEquals(1, rows("listviewstudent"));
        assertEquals("Science", text("tvName"));
        assertEquals("Absent", text("btnJoin"));

        AppHost.click("et_todaydate");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 11, 16);
        AppHost.dialog("positive");
        assertEquals("2026/12/16", text("et_todaydate"));
        assertEquals(3, rows("listviewstudent"));
        String screen = AppHost.screen();
        // The screen dump pairs each subject name with its status button, so these checks tie
        // Present and Absent to the right subjects.
        assertTrue(screen, screen.contains("#tvName \"English\"\n      MaterialButton #btnJoin \"Present\""));
        assertTrue(screen.contains("#tvName \"Science\"\n      MaterialButton #btnJoin \"Absent\""));

        AppHost.click("et_todaydate");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 11, 5);
        AppHost.dialog("positive");
        assertEquals(View.VISIBLE, AppHost.view("nostudent").getVisibility());
        assertEquals(0, rows("listviewstudent"));
    }

    @Test
    public void offlineTheAssignmentsComeFromTheCacheAndOnlineStepsAreRefused() throws Exception {
        AppHost.signIn("std101", "pass101");
        // Opening the list once while online fills the cache that the offline part then reads.
        open(1);
        back();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, since the app checks either type for a
        // connection.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        int calls = AppHost.server.calls.size();

        // Offline, the list and detail still open from the cache, but adding images and sending
        // are refused with the no-internet toasts.
        open(1);
        select("spn_status", 1);
        select("spinner_month", 1);
        openRow(0);
        AppHost.click("et_add_image");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernetmsg), ShadowToast.getTextOfLatestToast());
        AppHost.type("et_detail", "Done.");
        AppHost.click("btn_send");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernet), ShadowToast.getTextOfLatestToast());
        back();
        back();
        open(2);
        AppHost.click("cd_subject_wise");
        AppHost.follow();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernetmsg), AppHost.alert());
        // No server call is made while offline and no submission is stored, confirming that every
        // refused step stopped before reaching the server.
        assertEquals(calls, AppHost.server.calls.size());
        assertEquals(null, AppHost.server.store.first("submissions", "AssignmentID", "1"));
    }
}
