/*
 * Drives the teacher app as tch201, signed in before every test, through the dashboard grid:
 * profile (item 10), routine (0), assignments (1), marks input (4) and appreciation (5). Tests
 * edit store rows directly to shape the server's answers, then read the store, toasts and alerts
 * to see what the app sent and showed. offline removes the active network through the Robolectric
 * connectivity shadow, so later requests take the app's no-internet path. The appreciation test
 * ends by signing out, signing in as student std102 and checking that student's grid item 8.
 */
package quatatra.com.easyschool.TeacherApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.onPage;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.open;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.pick;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.rows;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.setDate;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.text;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.DrawingView;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.Activity_all_student_assignment;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.Activity_all_student_assignment_detail;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.Activity_edit_assignment;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.Activity_teacher_assignment_detail;
import quatatra.com.easyschool.TeacherApp.MarksInput.Activity_marks_input;
import quatatra.com.easyschool.dev.AppHost;

/** The teacher's screens from the dashboard grid: profile, routine, assignments, marks input, appreciation. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
        // Signing in here means every test begins on tch201's dashboard.
        AppHost.signIn("tch201", "pass201");
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void offline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connectivity manager reports no network for the rest of the test.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void profileShowsTheCacheRefreshesAndPreviewsThePhoto() throws Exception {
        // The phone number changes only on the server, so the profile first shows the cached
        // 9800000201 and shows the new number only after a refresh.
        AppHost.server.store.first("users", "UserName", "tch201").put("PhoneNum", "9811112222");
        open(10);
        assertEquals("Mina Shrestha", text(AppHost.view("prof_name")));
        assertEquals("9800000201", text(AppHost.view("prof_PhoneNum")));

        AppHost.click("btn_refresh");
        assertEquals("Refreshed successfully.", AppHost.alert());
        assertEquals("9811112222", text(AppHost.view("prof_PhoneNum")));
        assertEquals("Kupondole", text(AppHost.view("prof_UserAddress")));
        assertEquals("Active", text(AppHost.view("prof_status")));
        AppHost.dialog("positive");

        AppHost.click("stdphoto");
        // The intent started by the photo tap carries the full URL of the stored image, under the
        // server's files path, as its photoid extra.
        Intent preview = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Activity_simplepreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(AppHost.server.url() + "/files/person.png", preview.getStringExtra("photoid"));

        // Once offline, refresh raises the no-internet alert and the profile keeps the last number
        // it got.
        offline();
        AppHost.click("btn_refresh");
        assertEquals(AppHost.current().getString(R.string.btn_nointernetmsg), AppHost.alert());
        assertEquals("9811112222", text(AppHost.view("prof_PhoneNum")));
    }

    @Test
    public void leavingTheProfileWhileItRefreshesShowsNoAlert() throws Exception {
        open(10);
        // clickAndLeave taps refresh and leaves the screen while the request is pending; the
        // latest dialog staying the same shows that no alert was raised afterwards.
        Dialog shown = AppHost.clickAndLeave("btn_refresh");
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void routineShowsTheTeachersPeriodsDayByDay() throws Exception {
        open(0);
        // rows lays out the recycler first, so it reads drawn rows; Sunday's first period is
        // Mathematics for Ten B, and the day has five periods and no English.
        String sunday = rows(onPage(0, "recycler_view"));
        assertTrue(sunday, sunday.startsWith("1 / Mathematics / Ten,B / 10:00 / 10:45 / \n"));
        assertEquals(5, ((RecyclerView) onPage(0, "recycler_view")).getAdapter().getItemCount());
        assertTrue(!sunday.contains("English"));

        AppHost.tab("tabs", 1);
        String monday = rows(onPage(1, "recycler_view"));
        assertTrue(monday, monday.startsWith("1 / Mathematics / Ten,A / 10:00 / 10:45 / \n"));
        // A hidden emptyytext means Monday has periods.
        assertEquals(View.GONE, onPage(1, "emptyytext").getVisibility());
        AppHost.tab("tabs", 5);
        assertTrue(rows(onPage(5, "recycler_view")).contains("Science / Ten,A / 10:00"));
    }

    @Test
    public void createsAnAssignmentWithAnImageAndNotifiesTheClass() throws Exception {
        // termid "2" in the Student_information preferences is the term the assignment is saved
        // with, checked as TermID below.
        RuntimeEnvironment.getApplication().getSharedPreferences("Student_information", 0)
                .edit().putString("termid", "2").commit();
        open(1);
        // The sent tab's spinners are set first, then the form's; the pages share ids, so onPage
        // chooses the page, and position 1 gives section 2 and subject 103 (Science).
        AppHost.tab("tabs", 1);
        pick(onPage(1, "spner_section"), 1);
        pick(onPage(1, "spner_Subject"), 1);
        AppHost.tab("tabs", 0);
        pick(onPage(0, "spner_section"), 1);
        pick(onPage(0, "spner_Subject"), 1);
        AppHost.type("et_detail", "Read chapter 5 and answer the questions");
        // setDate takes months 1-12; the from date is stored converted as NepaliDate, and the to
        // date is stored as typed as DeadLineDate.
        setDate(AppHost.view("et_from_date"), 2026, 12, 18);
        setDate(AppHost.view("et_to_date"), 2026, 12, 24);
        AppHost.type("et_link", "https://example.org/cells");
        // With points enabled, et_point gives 20; ck_sub_req is stored as IsReqSubmission "1".
        AppHost.click("ck_bool_point");
        AppHost.type("et_point", "20");
        AppHost.click("ck_sub_req");
        AppHost.click("ck_not");

        AppHost.click("et_add_image");
        ShadowActivity screen = shadowOf(AppHost.current());
        // The image button starts an activity for result; the test registers the PNG bytes under a
        // content Uri and returns that Uri as RESULT_OK, so the app reads a real image and adds
        // one item to photorecycler.
        ShadowActivity.IntentForResult chooser = screen.getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://gallery.example/images/cell.png");
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/files/person.png"));
        shadowOf(AppHost.current().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        screen.receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        AppHost.settle(0);
        assertEquals(1, ((RecyclerView) AppHost.view("photorecycler")).getAdapter().getItemCount());

        AppHost.click("btn_send");
        // After a successful send, the form is cleared: the detail is empty and the from date
        // shows the btn_selectdate text again.
        assertEquals("Assignment uploaded successfully.", toast());
        Map<String, String> row = AppHost.server.store.first("assignments", "AssignmentTitle", "Read chapter 5 and answer the questions");
        assertEquals("2", row.get("SectionID"));
        assertEquals("2", row.get("TermID"));
        assertEquals("103", row.get("SubjectID"));
        assertEquals("2083/09/03", row.get("NepaliDate"));
        assertEquals("2026/12/24", row.get("DeadLineDate"));
        assertEquals("20", row.get("Points"));
        assertEquals("1", row.get("IsReqSubmission"));
        // AssignmentImg holds a URL on the host server; a non-empty body shows the image was
        // uploaded.
        try (InputStream image = new URL(row.get("AssignmentImg")).openStream()) {
            assertTrue(image.readAllBytes().length > 0);
        }
        // The push goes to class 10, section 2, and names the subject.
        Map<String, String> push = AppHost.server.store.first("pushes", "ClassID", "10", "SectionID", "2");
        assertEquals("Assignment of Science subject.", push.get("Message"));
        assertEquals("", text(AppHost.view("et_detail")));
        assertEquals(AppHost.current().getString(R.string.btn_selectdate), text(AppHost.view("et_from_date")));
        // The sent tab beside the form lists it.
        AppHost.tab("tabs", 1);
        assertTrue(rows(onPage(1, "list_assignment")).contains("Read chapter 5 and answer the questions"));
    }

    @Test
    public void assignmentFormRefusesMissingFields() throws Exception {
        open(1);
        // Checks run in order: detail first, then both dates (the to date alone still fails), then
        // the point once ck_bool_point is ticked; each alert is dismissed before the next try, and
        // no row is saved.
        AppHost.click("btn_send");
        assertEquals(AppHost.current().getString(R.string.btn_writeassingmentdetial), AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_detail", "Exercise 5.1");
        AppHost.click("btn_send");
        assertEquals(AppHost.current().getString(R.string.btn_enterdate), AppHost.alert());
        AppHost.dialog("positive");
        setDate(AppHost.view("et_to_date"), 2026, 12, 24);
        AppHost.click("btn_send");
        assertEquals(AppHost.current().getString(R.string.btn_enterdate), AppHost.alert());
        AppHost.dialog("positive");
        setDate(AppHost.view("et_from_date"), 2026, 12, 18);
        AppHost.click("ck_bool_point");
        AppHost.click("btn_send");
        assertEquals("Please enter point.", AppHost.alert());
        AppHost.dialog("positive");
        assertNull(AppHost.server.store.first("assignments", "AssignmentTitle", "Exercise 5.1"));
    }

    @Test
    public void sentListOpensTheLinkAndDeletesAsAllowed() throws Exception {
        // A copy of assignment 801, taken before it is deleted, is added back later under new ids.
        Map<String, String> science = new HashMap<>(AppHost.server.store.first("assignments", "AssignmentID", "801"));
        open(1);
        AppHost.tab("tabs", 1);
        pick(onPage(1, "spner_section"), 1);
        View list = onPage(1, "list_assignment");
        assertTrue(rows(list).contains("Exercise 3.1, all questions / Mathematics / "));
        // tv_btn_link on the first row opens the assignment's link with ACTION_VIEW.
        AppHost.item("list_assignment", 0, "tv_btn_link");
        Intent link = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AppHost.server.url() + "/files/site.html", link.getDataString());

        // For the first row listed on the first subject position, removal is refused with an
        // alert.
        AppHost.item("list_assignment", 0, "tv_btn_remove");
        assertEquals("Not Allowed.", AppHost.alert());
        AppHost.dialog("positive");

        // Subject position 1 lists assignment 801 with its one submission; once that submission is
        // APPROVED, removal is confirmed, then refused with a toast, and the row stays.
        pick(onPage(1, "spner_Subject"), 1);
        assertTrue(rows(list).contains("Submitted : 1 , Approved : 0 , Pending : 0"));
        AppHost.server.store.first("submissions", "AssignmentSubmitID", "801").put("Status", "APPROVED");
        AppHost.item("list_assignment", 0, "tv_btn_remove");
        AppHost.dialog("positive");
        assertEquals("An approved assignment cannot be removed.", toast());
        assertTrue(AppHost.server.store.first("assignments", "AssignmentID", "801") != null);

        // Resetting the status and re-picking the subject reloads the list; removal then deletes
        // both the assignment and its submission.
        AppHost.server.store.first("submissions", "AssignmentSubmitID", "801").put("Status", "SUBMITTED");
        pick(onPage(1, "spner_Subject"), 0);
        pick(onPage(1, "spner_Subject"), 1);
        AppHost.item("list_assignment", 0, "tv_btn_remove");
        AppHost.dialog("positive");
        assertEquals("Assignment removed successfully.", toast());
        assertNull(AppHost.server.store.first("assignments", "AssignmentID", "801"));
        assertNull(AppHost.server.store.first("submissions", "AssignmentSubmitID", "801"));

        // The row of a deleted assignment without point and image shows them for the next one.
        Map<String, String> plain = new HashMap<>(science);
        // Points "-1" and an empty AssignmentImg make 803 a row with no point and no image; 804
        // keeps the original's values, so after 803 is removed the remaining row must show 804's
        // point and image.
        plain.putAll(Map.of("AssignmentID", "803", "Points", "-1", "AssignmentImg", ""));
        AppHost.server.store.add("assignments", plain);
        science.put("AssignmentID", "804");
        AppHost.server.store.add("assignments", science);
        pick(onPage(1, "spner_Subject"), 0);
        pick(onPage(1, "spner_Subject"), 1);
        AppHost.item("list_assignment", 0, "tv_btn_remove");
        AppHost.dialog("positive");
        assertTrue(rows(list).contains("Point : 10 / Contain Image"));
    }

    /** From the sent list to the one submission of Ten B's Science assignment. */
    private static void openSubmission() throws Exception {
        open(1);
        AppHost.tab("tabs", 1);
        // select chooses position 1 of section and subject here, as pick does elsewhere, to reach
        // Ten B's Science list.
        AppHost.select("spner_section", 1);
        AppHost.select("spner_Subject", 1);
        AppHost.item("list_assignment", 0, "tv_btn_ck");
        assertTrue(AppHost.follow() instanceof Activity_teacher_assignment_detail);
        // The detail screen shows the assignment's one submission and its 10 points.
        assertEquals("Submitted : 1", text(AppHost.view("tv_count_submitted")));
        assertEquals("10 Point", text(AppHost.view("tv_point")));
        AppHost.click("btn_send");
        assertTrue(AppHost.follow() instanceof Activity_all_student_assignment);
        // recycler_video lists each submitting student with the submission's status.
        assertEquals("Chandra Gurung / SUBMITTED / \n", rows(AppHost.view("recycler_video")));
        AppHost.item("recycler_video", 0, "cd_video");
        assertTrue(AppHost.follow() instanceof Activity_all_student_assignment_detail);
    }

    @Test
    public void gradesASubmissionAndTellsTheStudent() throws Exception {
        openSubmission();
        // The submission's text and submitted date are shown as read-only fields of the detail
        // screen.
        assertEquals("My drawing of the cell, the labels are on the right.", text(AppHost.view("et_detail")));
        assertEquals("2083/09/01", text(AppHost.view("tb_submiteddate")));
        ((RadioButton) AppHost.view("approve")).setChecked(true);
        AppHost.type("et_point", "8");
        ((CheckBox) AppHost.view("ck_sub_req")).setChecked(true);
        AppHost.click("btn_send");
        assertEquals("Assignment updated successfully.", toast());
        Map<String, String> submission = AppHost.server.store.first("submissions", "AssignmentSubmitID", "801");
        assertEquals("APPROVED", submission.get("Status"));
        assertEquals("8", submission.get("Points"));
        assertEquals("Your Science assignment is approved.", AppHost.server.store.first("pushes", "UserID", "103").get("Message"));

        ((RadioButton) AppHost.view("approve")).setChecked(false);
        AppHost.type("et_point", "9");
        AppHost.click("btn_send");
        assertEquals("Title and message are required.", toast());
        assertEquals("APPROVED", submission.get("Status"));
        assertEquals("9", submission.get("Points"));
    }

    @Test
    public void marksUpASubmittedImageAndUploadsIt() throws Exception {
        openSubmission();
        // Tapping the first image opens the drawing editor with that image as the DrawingView
        // background.
        AppHost.item("recycler_vieww", 0, "text");
        assertTrue(AppHost.follow() instanceof Activity_edit_assignment);
        ViewGroup pad = (ViewGroup) AppHost.view("view_drawing_pad");
        DrawingView drawing = (DrawingView) pad.getChildAt(0);
        assertTrue(drawing.getBackground() != null);
        long now = SystemClock.uptimeMillis();
        // Touch events draw a stroke, undo and clear are tapped, and a second stroke is drawn, so
        // the saved picture holds a stroke.
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        AppHost.click("undo_button");
        AppHost.click("clear_button");
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 50, 20, 0));

        AppHost.click("save_button");
        assertEquals("Are you sure want to make changes ?", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals("Assignment updated successfully.", toast());
        // SubmissionImg is comma-separated; saving adds the edited picture as a second entry, and
        // its first two bytes 0xFF 0xD8 are the JPEG start marker.
        String[] images = AppHost.server.store.first("submissions", "AssignmentSubmitID", "801").get("SubmissionImg").split(",");
        assertEquals(2, images.length);
        try (InputStream image = new URL(images[1]).openStream()) {
            byte[] jpeg = image.readAllBytes();
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void marksInputLoadsAndSavesTheTypedMarks() throws Exception {
        open(4);
        assertTrue(AppHost.current() instanceof Activity_marks_input);
        // Each row shows the number and name, then the theory and practical marks.
        String marks = rows(AppHost.view("list_assignment"));
        assertTrue(marks, marks.startsWith("1.Asha Karki / 65 / 0 / \n2.Bikash Rai / 49 / 0 / \n"));

        RecyclerView list = (RecyclerView) AppHost.view("list_assignment");
        ((EditText) list.getChildAt(1).findViewById(R.id.tv_marks_th)).setText("52.5");
        ((EditText) list.getChildAt(1).findViewById(R.id.tv_marks_pr)).setText("");
        list.getAdapter().notifyDataSetChanged();
        assertEquals("52.5", ((EditText) AppHost.row("list_assignment", 1).findViewById(R.id.tv_marks_th)).getText().toString());
        AppHost.click("bottom_panel");
        assertEquals("Are you sure want to upload marks ?", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals("Marks updated successfully.", toast());
        // Only one marks row exists for student 102, subject 102, term 1, so the save updated it
        // rather than adding another.
        List<Map<String, String>> stored = AppHost.server.store.where("marks", "UserID", "102", "SubjectID", "102", "TermID", "1");
        assertEquals(1, stored.size());
        assertEquals("52.5", stored.get(0).get("Th_Marks"));
        assertEquals("0", stored.get(0).get("Pr_Marks"));
        assertTrue(rows(AppHost.view("list_assignment")).contains("2.Bikash Rai / 52.5 / 0 / "));

        // Term position 1 has no marks, so rows show names only.
        pick(AppHost.view("sp_term"), 1);
        assertEquals("1.Asha Karki / \n2.Bikash Rai / \n", rows(AppHost.view("list_assignment")));

        AppHost.current().finish();
        AppHost.follow();
        // With the terms table emptied, reopening shows a toast and leaves the spinner and the
        // list empty.
        AppHost.server.store.rows("terms").clear();
        open(4);
        assertEquals("No term found.", toast());
        assertEquals(0, ((Spinner) AppHost.view("sp_term")).getCount());
        assertEquals(0, ((RecyclerView) AppHost.view("list_assignment")).getChildCount());
    }

    @Test
    public void sendsAnAppreciationThatTheStudentSees() throws Exception {
        open(5);
        // The second row is student 102, who is passed as the userid extra.
        AppHost.item("listviewstudent", 1, null);
        assertTrue(AppHost.follow() instanceof Activity_sendappreciation);
        assertEquals("102", AppHost.current().getIntent().getStringExtra("userid"));
        // The title is checked before the detail, each with its own alert.
        AppHost.click("btn_send");
        assertEquals("Title is empty.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_tittle", "Best model of the week");
        AppHost.click("btn_send");
        assertEquals("Detail is empty.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_body", "Your volcano model explained eruptions clearly.");
        AppHost.click("btn_send");
        assertEquals("Appreciation sent", AppHost.alert());
        // A sent appreciation clears the title field.
        assertEquals("", text(AppHost.view("et_tittle")));
        Map<String, String> row = AppHost.server.store.first("appreciations", "AppreciationTitle", "Best model of the week");
        assertEquals("102", row.get("UserID"));
        assertEquals("Your volcano model explained eruptions clearly.", row.get("AppreciationDetail"));

        // Marking 102 as a Teacher makes the server answer "Student not found."; the type is
        // restored afterwards so the student can sign in.
        AppHost.server.store.first("users", "UserID", "102").put("UserType", "Teacher");
        AppHost.type("et_tittle", "Again");
        AppHost.type("et_body", "Once more.");
        AppHost.click("btn_send");
        assertEquals("Student not found.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.server.store.first("users", "UserID", "102").put("UserType", "Student");

        // Two finishes return to the dashboard; tab 3 with a confirmed btn_loginsession signs out,
        // and the same button on the signed-out screen reaches the login form.
        AppHost.current().finish();
        AppHost.follow().finish();
        AppHost.follow();
        AppHost.tab("tab_layout", 3);
        AppHost.click("btn_loginsession");
        AppHost.dialog("positive");
        AppHost.follow();
        AppHost.tab("tab_layout", 3);
        AppHost.click("btn_loginsession");
        AppHost.follow();
        AppHost.type("et_stdid", "std102");
        AppHost.type("et_stdpwd", "pass102");
        AppHost.click("btn_login");
        // Waits before following from the login screen to the student's dashboard.
        AppHost.settle(1100);
        AppHost.follow();
        // The student's grid item 8 lists the appreciation sent above.
        open(8);
        assertTrue(AppHost.screen().contains("Best model of the week"));
    }
}
