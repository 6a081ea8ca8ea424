/*
 * Tests the teacher's and the admin's attendance screens: opening them from the chooser, marking
 * students, checking the rows written to the server's "attendance" table and listing them back by
 * date. Each test starts a new host, signs in, opens grid item 2 (teacher) or 3 (admin) and picks
 * class-wise or subject-wise. Each screen has two tab pages that share view ids: page 0 takes
 * attendance and page 1 lists it, and TeacherSteps.onPage finds a view on a chosen page. The
 * fields now and today are set once per test instance, so the store queries and the listed days
 * start from one date.
 */
package quatatra.com.easyschool.TeacherApp.Attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.onPage;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.open;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.pick;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.rows;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.setDate;
import static quatatra.com.easyschool.TeacherApp.TeacherSteps.text;

import android.net.ConnectivityManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentClassAttendance.Activity_takeattendance;
import quatatra.com.easyschool.TeacherApp.FragmentSubjectAttendance.Activity_take_subject_attendance;
import quatatra.com.easyschool.dev.AppHost;

/**
 * Class-wise and subject-wise attendance, taken and listed, from the teacher's and the admin's grids,
 * on a phone screen tall enough to show a section's students below the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class TeacherAttendanceTest {
    /**
     * Shared by today and listDay, so both count from the same instant.
     */
    private final Calendar now = Calendar.getInstance();
    /**
     * Same pattern as the et_todaydate field and the EnglishDate column, which makes store queries
     * match the app's rows.
     */
    private final String today = new SimpleDateFormat("yyyy/MM/dd").format(now.getTime());

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** Today's marks of a class and section, class-wise ("") or of a subject. */
    private List<Map<String, String>> taken(String classId, String sectionId, String subject) {
        // Class-wise marks carry SubjectID "" and subject marks carry the subject id, so the same
        // query keeps the two kinds apart; the arguments after the table name are column and value
        // pairs.
        return AppHost.server.store.where("attendance", "ClassID", classId, "SectionID", sectionId, "EnglishDate", today,
                "SubjectID", subject);
    }

    private String mark(String student, String subject) {
        // Reads "atten" ("P" or "A") from the first matching row; first returns null when nothing
        // matches, so a missing mark fails here with an exception.
        return AppHost.server.store.first("attendance", "UserID", student, "EnglishDate", today, "SubjectID", subject).get("atten");
    }

    /** Shows the list page of the attendance screen for today, or as many days later. */
    private void listDay(int daysLater) {
        AppHost.tab("tabs", 1);
        // The clone leaves now untouched; Calendar.MONTH counts from 0, so 1 is added because
        // setDate takes months 1-12.
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, daysLater);
        setDate(AppHost.view("et_todaydate"), day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void chooserOpensClassAndSubjectAttendance() throws Exception {
        AppHost.signIn("tch201", "pass201");
        // Grid item 2 of the teacher's dashboard opens the attendance chooser.
        open(2);
        assertTrue(AppHost.current() instanceof Activity_choose_attendance);
        AppHost.click("cd_class_wise");
        assertTrue(AppHost.follow() instanceof Activity_takeattendance);
        // Finishing the class screen and following returns to the chooser, so the second card can
        // be tapped.
        AppHost.current().finish();
        AppHost.follow();
        AppHost.click("cd_subject_wise");
        assertTrue(AppHost.follow() instanceof Activity_take_subject_attendance);
        // The subject spinner starts on its first subject, Mathematics.
        assertEquals("Mathematics", text(((android.widget.Spinner) onPage(0, "spner_subject")).getSelectedView()));
    }

    @Test
    public void takesClassAttendanceAndListsItForTheDate() throws Exception {
        AppHost.signIn("tch201", "pass201");
        open(2);
        AppHost.click("cd_class_wise");
        AppHost.follow();
        assertEquals(today, text(onPage(0, "et_todaydate")));
        // One line per student; before marking, a row shows only its numbered name, because rows
        // drops empty texts.
        assertEquals("1.Asha Karki / \n2.Bikash Rai / \n", rows(AppHost.view("listviewstudent")));
        // Only the first student is ticked, so the save writes Asha (101) as P and Bikash (102) as
        // A, two rows in all.
        AppHost.item("listviewstudent", 0, "ck_attend");
        AppHost.click("bottom_panel");
        assertEquals("Attendance Successfully Taken.", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals(2, taken("10", "1", "").size());
        assertEquals("P", mark("101", ""));
        assertEquals("A", mark("102", ""));
        Map<String, String> row = taken("10", "1", "").get(0);
        assertEquals("10", row.get("ClassID"));
        assertEquals("1", row.get("SectionID"));
        // The expected Nepali date comes from the app's own converter applied to the same English
        // date.
        assertEquals(Function.convertToNepaliDate(today), row.get("NepaliDate"));
        // CreatedUserID is the signed-in teacher, tch201, stored as 201.
        assertEquals("201", row.get("CreatedUserID"));

        listDay(0);
        // With marks on the day, the "nostudent" notice is hidden and each row shows the name and
        // then the mark.
        assertEquals(View.GONE, onPage(1, "nostudent").getVisibility());
        assertEquals("1.Asha Karki / P / \n2.Bikash Rai / A / \n", rows(onPage(1, "container_student")));

        AppHost.tab("tabs", 0);
        // ck_allck ticks everyone; a second save for the same day still leaves two rows, so the
        // day's marks are replaced rather than added, and Bikash becomes P.
        AppHost.click("ck_allck");
        AppHost.click("bottom_panel");
        assertEquals("Attendance Successfully Taken.", AppHost.alert());
        assertEquals(2, taken("10", "1", "").size());
        assertEquals("P", mark("102", ""));
    }

    @Test
    public void takesSubjectAttendanceApartFromTheClassOne() throws Exception {
        AppHost.signIn("tch201", "pass201");
        open(2);
        AppHost.click("cd_subject_wise");
        AppHost.follow();
        // Subject position 1 is subject 103; ticking only the second row stores 101 as A and 102
        // as P, separate from the class-wise rows.
        pick(onPage(0, "spner_subject"), 1);
        AppHost.item("listviewstudent", 1, "ck_attend");
        AppHost.click("bottom_panel");
        assertEquals("Attendance Successfully Taken.", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals("A", mark("101", "103"));
        assertEquals("P", mark("102", "103"));
        assertEquals(2, taken("10", "1", "103").size());

        // The list page has its own subject spinner, which must be set to the same subject before
        // listing.
        AppHost.tab("tabs", 1);
        pick(onPage(1, "spner_subject"), 1);
        listDay(0);
        assertEquals("1.Asha Karki / A / \n2.Bikash Rai / P / \n", rows(onPage(1, "container_student")));
        // The next day has no marks, so the "nostudent" notice shows.
        listDay(1);
        assertEquals(View.VISIBLE, onPage(1, "nostudent").getVisibility());
    }

    @Test
    public void refusalsAndOfflineLeaveTheAttendanceUntaken() throws Exception {
        AppHost.signIn("tch201", "pass201");
        open(2);
        AppHost.click("cd_class_wise");
        AppHost.follow();
        // Row count before the refused attempts; both attempts must leave it unchanged.
        int marks = AppHost.server.store.rows("attendance").size();
        // Moving student 102 to section 2 in the store makes the server reject the save for
        // section 1.
        AppHost.server.store.first("users", "UserID", "102").put("sectionID", "2");
        AppHost.click("bottom_panel");
        assertEquals("Student 102 is not in this section.", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals(marks, AppHost.server.store.rows("attendance").size());

        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the app shows btn_nointernetmsg as a toast and sends nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        AppHost.click("bottom_panel");
        assertEquals(AppHost.current().getString(R.string.btn_nointernetmsg), ShadowToast.getTextOfLatestToast());
        assertEquals(marks, AppHost.server.store.rows("attendance").size());
    }

    @Test
    public void adminTakesAttendanceOfAnyClass() throws Exception {
        AppHost.signIn("adm301", "pass301");
        // Item 3 of the admin's grid opens the same chooser; the admin picks the class, and
        // position 1 is class Nine with one student in section 3.
        open(3);
        AppHost.click("cd_class_wise");
        AppHost.follow();
        pick(onPage(0, "spinner_class"), 1);
        assertEquals("Nine", text(((android.widget.Spinner) onPage(0, "spinner_class")).getSelectedView()));
        assertEquals("1.Dipa Tamang / \n", rows(AppHost.view("listviewstudent")));
        AppHost.click("ck_allck");
        AppHost.click("bottom_panel");
        assertEquals("Attendance Successfully Taken.", AppHost.alert());
        assertEquals(1, taken("9", "3", "").size());
        // CreatedUserID records the admin, 301.
        assertEquals("301", taken("9", "3", "").get(0).get("CreatedUserID"));
        assertEquals("P", mark("104", ""));
    }

    @Test
    public void aStudentWithoutAPhotoIsListedForAttendance() throws Exception {
        // Clearing std102's UserImg checks that the list still shows both students when one has no
        // photo.
        AppHost.server.store.first("users", "UserName", "std102").put("UserImg", "");
        AppHost.signIn("tch201", "pass201");
        open(2);
        AppHost.click("cd_class_wise");
        AppHost.follow();
        assertEquals("1.Asha Karki / \n2.Bikash Rai / \n", rows(AppHost.view("listviewstudent")));
    }
}
