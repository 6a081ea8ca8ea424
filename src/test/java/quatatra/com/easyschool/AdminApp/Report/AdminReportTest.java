/*
 * Walks the admin's report menu, opened from dashboard grid item 2 in start, down its drill-downs:
 * a menu row, a month tile, a date row, then class, section and student levels, reading the
 * figures from the rows each screen draws. rowOf and shows find a row by its exact text through
 * the adapter, so rows off screen count too, and openDate chains the first three taps. Some tests
 * add or remove store rows first, so the expected counts differ from the seeded ones. The last
 * test covers an empty month, records removed between screens, and a report opened with no
 * network.
 */
package quatatra.com.easyschool.AdminApp.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Activity_attendance_student_list;
import quatatra.com.easyschool.AdminApp.Report.OnlineClass.Activity_o_report;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;
import schoolserver.Store;

/**
 * The admin's report menu from the dashboard: attendance by month, date, class, section and
 * student; assignments, leave notes, suggestions and appreciations by month and date; the online
 * classes' meeting log (ZoomMeetingDetails "A", with the class and section lists).
 */
@RunWith(RobolectricTestRunner.class)
public class AdminReportTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
        AppHost.signIn("adm301", "pass301");
        AppHost.item("customgridview", 2, null);
        AppHost.follow();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** The position of the list row showing the text (rows off screen included). */
    private static int rowOf(String listId, String text) {
        ListView list = (ListView) AppHost.view(listId);
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds a new row for each position, so rows not laid
            // out are checked too; no match fails with the screen's text.
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + AppHost.screen());
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given one; a partial match
        // does not count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Report menu row, month tile, then the date row showing the given text. */
    private static void openDate(String menuId, String monthId, String date) throws Exception {
        AppHost.click(menuId);
        AppHost.follow();
        AppHost.click(monthId);
        AppHost.follow();
        AppHost.item("classlist", rowOf("classlist", date), null);
        AppHost.follow();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void attendanceByDateClassSectionAndStudent() throws Exception {
        // An extra record for student 103, present on 2083/08/18: together with the seeded
        // records, class Ten shows 3 total, 2 present and 1 absent.
        AppHost.server.store.add("attendance", Store.row("SchID", "DEMO01", "UserID", "103", "ClassID", "10",
                "SectionID", "2", "SubjectID", "", "NepaliDate", "2083/08/18", "EnglishDate", "2026/12/04",
                "atten", "P", "CreatedUserID", "201"));
        openDate("ly_attendance", "ly_dec", "2083 Magshir 18");
        assertTrue(AppHost.screen().contains("2026/12/04"));
        View ten = AppHost.view("ly_class");
        assertEquals("Ten", text(ten, R.id.tv_classnmae));
        assertEquals("3", text(ten, R.id.tv_totalday));
        assertEquals("2", text(ten, R.id.tv_presentday));
        assertEquals("1", text(ten, R.id.absentday));
        AppHost.item("classlist", 0, null);
        AppHost.follow();
        assertEquals("Section", text(AppHost.current().getWindow().getDecorView(), R.id.titlename));
        View sectionA = AppHost.view("ly_class");
        assertEquals("A", text(sectionA, R.id.tv_classnmae));
        assertEquals("1", text(sectionA, R.id.absentday));
        AppHost.item("classlist", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_attendance_student_list);
        ViewGroup students = (ViewGroup) AppHost.view("container_student");
        // Section A lists two numbered students with their P or A status.
        assertEquals(2, students.getChildCount());
        assertEquals("1.Asha Karki", text(students.getChildAt(0), R.id.tv_studentname));
        assertEquals("P", text(students.getChildAt(0), R.id.btn_status));
        assertEquals("2.Bikash Rai", text(students.getChildAt(1), R.id.tv_studentname));
        assertEquals("A", text(students.getChildAt(1), R.id.btn_status));
    }

    @Test
    public void assignmentsByDateAndClass() throws Exception {
        openDate("ly_assignment", "ly_dec", "2026 Chaitra 14");
        AppHost.item("classlist", rowOf("classlist", "Ten"), null);
        AppHost.follow();
        View row = AppHost.row("list_assignment", 0);
        assertEquals("Exercise 4.2, questions 1 to 10", text(row, R.id.tv_assigntittle));
        assertEquals("To : Ten,A", text(row, R.id.classsection));
        assertEquals("By : Mina Shrestha (Teacher)", text(row, R.id.teachername));
        row.findViewById(R.id.tv_viewimage).performClick();
        // getNextStartedActivity reads the preview intent the image tap started without following
        // it.
        Intent preview = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Activity_simplepreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(AppHost.server.url() + "/files/notice.png", preview.getStringExtra("photoid"));
    }

    @Test
    public void leaveNotesOfADate() throws Exception {
        // A teacher's leave note on the same English date joins the seeded student note, so the
        // date row shows 2.
        AppHost.server.store.add("leavenotes", Store.row("SchID", "DEMO01", "UserName", "tch202", "UserType", "Teacher",
                "LeaveTitle", "Wedding", "LeaveDescription", "My sister's wedding.", "leaveFrom", "21 Kartik 2083",
                "LeaveTo", "22 Kartik 2083", "LeaveStatus", "Pending", "EnglishDate", "2026/11/06"));
        AppHost.click("ly_leavenote");
        AppHost.follow();
        AppHost.click("ly_nov");
        AppHost.follow();
        int date = rowOf("classlist", "2026 Falgun 06");
        assertTrue(shows(((ListView) AppHost.view("classlist")).getAdapter().getView(date, null, null), "2"));
        AppHost.item("classlist", date, null);
        AppHost.follow();
        View student = AppHost.row("list_assignment", 0);
        assertEquals("Fever", text(student, R.id.tv_assigntittle));
        // Row 0 is the student's note with their class; row 1 is the teacher's, labelled Teacher.
        assertEquals("From : 20 Kartik 2083  To : 21 Kartik 2083", text(student, R.id.classsection));
        assertEquals("By : Asha Karki (Ten,A)", text(student, R.id.teachername));
        assertEquals("By : Ramesh Thapa (Teacher)", text(AppHost.row("list_assignment", 1), R.id.teachername));
    }

    @Test
    public void suggestionsOfADate() throws Exception {
        openDate("ly_suggestion", "ly_nov", "2026 Falgun 20");
        View row = AppHost.row("list_assignment", 0);
        assertEquals("Library", text(row, R.id.tv_assigntittle));
        assertEquals("Please keep the library open on Fridays.", text(row, R.id.tv_assigndetail));
        assertEquals("By : Asha Karki (Ten,A)", text(row, R.id.teachername));
    }

    @Test
    public void appreciationsOfADate() throws Exception {
        openDate("ly_appreciation", "ly_dec", "2026 Chaitra 06");
        View row = AppHost.row("list_assignment", 0);
        assertEquals("Science fair", text(row, R.id.tv_assigntittle));
        assertEquals("To : Asha Karki (Ten,A)", text(row, R.id.classsection));
        assertEquals("By : Mina Shrestha (Teacher)", text(row, R.id.teachername));
    }

    @Test
    public void onlineClassMeetingLog() throws Exception {
        AppHost.click("ly_online_class");
        AppHost.follow();
        AppHost.item("classlist", rowOf("classlist", "Ten"), null);
        AppHost.follow();
        AppHost.item("classlist", rowOf("classlist", "A"), null);
        assertTrue(AppHost.follow() instanceof Activity_o_report);
        ListView log = (ListView) AppHost.view("apppreciationlist");
        // The screen's text is the failure message, showing what came back if the log is empty.
        assertTrue(AppHost.screen(), log.getCount() > 0);
        View row = log.getAdapter().getView(0, null, log);
        assertEquals("Ten,A", text(row, R.id.tvSubName));
        assertTrue(text(row, R.id.tv_teacher).startsWith("Teacher : "));
        // The expected duration comes from the store's first meeting of class 10, section 1.
        String minutes = AppHost.server.store.first("meetinglogs", "ClassID", "10", "SectionID", "1").get("Duration");
        assertEquals("Duration : " + minutes + " min", text(row, R.id.tv_duration));
        assertEquals(View.GONE, row.findViewById(R.id.tv_sub_count).getVisibility());
    }

    @Test
    public void emptyMonthsVanishedRecordsAndOffline() throws Exception {
        AppHost.click("ly_attendance");
        AppHost.follow();
        AppHost.click("ly_jan");
        AppHost.follow();
        // January has no dates: the list is empty and the empty-state text shows.
        assertEquals(View.VISIBLE, AppHost.view("btn_text").getVisibility());
        assertEquals(0, ((ListView) AppHost.view("classlist")).getCount());
        AppHost.current().finish();
        AppHost.follow();

        AppHost.click("ly_dec");
        AppHost.follow();
        AppHost.item("classlist", rowOf("classlist", "2083 Magshir 18"), null);
        AppHost.follow();
        AppHost.item("classlist", 0, null);
        AppHost.follow();
        // The date's attendance is removed after the section list loaded, so the student list
        // fetched next comes back empty.
        AppHost.server.store.remove("attendance", "EnglishDate", "2026/12/04");
        AppHost.item("classlist", 0, null);
        AppHost.follow();
        assertEquals(0, ((ViewGroup) AppHost.view("container_student")).getChildCount());
        assertEquals(View.VISIBLE, AppHost.view("btn_text").getVisibility());
        // Five screens up: student list, section, class, date list and month tiles, back to the
        // report menu.
        for (int i = 0; i < 5; i++) {
            AppHost.current().finish();
            AppHost.follow();
        }

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both types means no connection.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        int calls = AppHost.server.calls.size();
        AppHost.click("ly_suggestion");
        AppHost.follow();
        AppHost.click("ly_nov");
        AppHost.follow();
        TextView empty = (TextView) AppHost.view("btn_text");
        // Offline, the month's list shows the no-internet text and no server call is made.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernet), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(calls, AppHost.server.calls.size());
    }
}
