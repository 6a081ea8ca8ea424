/*
 * Drives the admin's screens through AppHost against its test server: sign in as adm301, tap
 * dashboard grid items and list rows, follow each screen that starts, then read its views and the
 * server's store. Several tests change the store (users, attendance) before or during a flow, to
 * check that a screen shows what the server sends rather than what sign-in cached, or that nothing
 * reaches the server while offline. start and stop bracket every test. The static helpers
 * (summary, text, rows, offline, user, categories) hold the sign-in, lookup and network steps the
 * tests repeat.
 */
package quatatra.com.easyschool.AdminApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.AdminApp.Admin.Actiivty_adminlist;
import quatatra.com.easyschool.AdminApp.Admin.Activity_adminprofilee;
import quatatra.com.easyschool.AdminApp.Admin.Activity_defaultmenu;
import quatatra.com.easyschool.AdminApp.Staff.Activity_stafflist;
import quatatra.com.easyschool.AdminApp.Staff.Activity_teacherprofile;
import quatatra.com.easyschool.AdminApp.Staff.StaffRoutine.Activity_staffroutine;
import quatatra.com.easyschool.AdminApp.Staff.StaffRoutine.FragmentFriday;
import quatatra.com.easyschool.AdminApp.Staff.StaffRoutine.FragmentSunday;
import quatatra.com.easyschool.AdminApp.Staff.StaffRoutine.FragmentTuesday;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance.Activity_attendance;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance.Activity_stdmonthlist;
import quatatra.com.easyschool.AdminApp.StudentDashboard.MonthlyReport.Activity_monthlyreport;
import quatatra.com.easyschool.AdminApp.StudentInformation.StudentInfo;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;
import schoolserver.Store;

/** The admin's own profile, the user directory (summary, admins and their menu) and the teachers. */
@RunWith(RobolectricTestRunner.class)
public class AdminDirectoryTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    static String text(String id) {
        return ((TextView) AppHost.view(id)).getText().toString();
    }

    /**
     * getCount counts adapter items, so rows not laid out on screen are included.
     */
    static int rows(String id) {
        return ((AbsListView) AppHost.view(id)).getCount();
    }

    /** The Summary's rows as "category=count". */
    static String categories() {
        // Each Summary row reuses StudentInfo: its id field holds the user type and its name field
        // the count, giving for example [Admin=1, Student=4, Teacher=3].
        AbsListView list = (AbsListView) AppHost.view("classlist");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            StudentInfo row = (StudentInfo) list.getItemAtPosition(i);
            shown.add(row.getStudentid() + "=" + row.getStudentname());
        }
        return shown.toString();
    }

    static Map<String, String> user(String userName) {
        // The tests put values into this map and the server then sends them, so it is the row the
        // server reads from, not a snapshot.
        return AppHost.server.store.first("users", "UserName", userName);
    }

    /** Signed in as the admin, the dashboard's Summary opened. */
    public static Activity summary() throws Exception {
        // Grid item 1 is the Summary; follow returns the screen the tap started.
        AppHost.signIn("adm301", "pass301");
        AppHost.item("customgridview", 1, null);
        return AppHost.follow();
    }

    public static void offline() {
        // Both Wi-Fi and mobile data are set disconnected and not available, so the app's
        // connectivity checks see no network.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, false));
        }
    }

    @Test
    public void ownProfileFromCacheThenRefreshedAndPhotoPreviewed() throws Exception {
        AppHost.signIn("adm301", "pass301");
        // The number changes on the server after sign-in, so the profile first shows the
        // 9800000301 cached at sign-in and only the refresh shows 9811100301.
        user("adm301").put("PhoneNum", "9811100301");
        AppHost.item("customgridview", 13, null);
        assertTrue(AppHost.follow() instanceof Activity_adminprofile);
        assertEquals("Krishna Adhikari", text("prof_name"));
        assertEquals("9800000301", text("prof_PhoneNum"));

        AppHost.click("btn_refresh");
        assertEquals("Refreshed successfully.", AppHost.alert());
        assertEquals("9811100301", text("prof_PhoneNum"));
        assertEquals("Active", text("prof_status"));
        // The refresh also writes the new number into the Student_information preferences.
        assertEquals("9811100301", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Student_information", Context.MODE_PRIVATE).getString("PhoneNum", ""));
        // The success alert is closed before the photo is tapped.
        AppHost.dialog("positive");

        AppHost.click("stdphoto");
        Activity preview = AppHost.follow();
        assertTrue(preview instanceof Activity_simplepreview);
        // The preview receives the full photo URL, built on the server's base URL.
        assertEquals(AppHost.server.url() + "/files/person.png", preview.getIntent().getStringExtra("photoid"));
    }

    @Test
    public void leavingTheOwnProfileWhileItRefreshesShowsNoAlert() throws Exception {
        AppHost.signIn("adm301", "pass301");
        AppHost.item("customgridview", 13, null);
        AppHost.follow();
        // clickAndLeave returns the dialog the refresh showed; if that is still the latest dialog,
        // no alert opened after the screen was left.
        Dialog shown = AppHost.clickAndLeave("btn_refresh");
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownProfileWithoutPhotoOpensAndOfflineRefreshKeepsTheCache() throws Exception {
        // The photo is cleared before sign-in, so the cached profile has no image and the screen
        // must still open.
        user("adm301").put("UserImg", "");
        AppHost.signIn("adm301", "pass301");
        AppHost.item("customgridview", 13, null);
        assertTrue(AppHost.follow() instanceof Activity_adminprofile);
        assertEquals("Krishna Adhikari", text("prof_name"));

        offline();
        // The call count taken before the tap proves the offline refresh sends nothing.
        int calls = AppHost.server.calls.size();
        AppHost.click("btn_refresh");
        assertEquals(AppHost.current().getString(R.string.btn_nointernetmsg), AppHost.alert());
        assertEquals("Krishna Adhikari", text("prof_name"));
        assertEquals(calls, AppHost.server.calls.size());
    }

    @Test
    public void summaryCountsTheSchoolsUsersByType() throws Exception {
        // One more teacher in DEMO01 and an admin in another school: Teacher rises to 3 while
        // Admin stays 1, so only the signed-in school's users are counted.
        AppHost.server.store.add("users", Store.row("SchoolId", "DEMO01", "UserID", "203", "UserName", "tch203",
                "UserType", "Teacher", "UserFullName", "Sabina Lama"));
        AppHost.server.store.add("users", Store.row("SchoolId", "OTHER1", "UserID", "601", "UserName", "adm601",
                "UserType", "Admin", "UserFullName", "Other Admin"));
        assertTrue(summary() instanceof Activity_alllist);
        assertEquals("[Admin=1, Student=4, Teacher=3]", categories());
    }

    @Test
    public void adminListOpensTheAdminsMenuAndProfile() throws Exception {
        summary();
        // Summary row 0 is Admin and row 2 Teacher, the order categories() returns.
        AppHost.item("classlist", 0, null);
        assertTrue(AppHost.follow() instanceof Actiivty_adminlist);
        assertEquals(1, rows("listviewstudent"));
        assertTrue(AppHost.screen().contains("#tv_username \"adm301\""));

        AppHost.item("listviewstudent", 0, null);
        Activity menu = AppHost.follow();
        assertTrue(menu instanceof Activity_defaultmenu);
        // The menu's toolbar title is the chosen admin's full name.
        assertEquals("Krishna Adhikari", ((androidx.appcompat.widget.Toolbar) AppHost.view("toolbar")).getTitle().toString());
        AppHost.click("ly_profile");
        assertTrue(AppHost.follow() instanceof Activity_adminprofilee);
        assertEquals("Krishna Adhikari", text("prof_name"));
        assertEquals("krishna@example.com", text("prof_Email"));
        // Another admin's profile hides the refresh button the own profile offers.
        assertEquals(View.GONE, AppHost.view("btn_refresh").getVisibility());
    }

    /** Uses GetMonthlyAttendence, Attendance and the Notification insert. */
    @Test
    public void adminMenuScreensWorkOnThatAdmin() throws Exception {
        // Three days of one month for user 301, two present and one absent: the month list gets
        // one row with 2 present, and the monthly report shows 2 of 3, that is 66.7%.
        for (String[] day : new String[][] {{"2083/08/10", "2026/11/26", "P"}, {"2083/08/11", "2026/11/27", "A"},
                {"2083/08/12", "2026/11/28", "P"}}) {
            AppHost.server.store.add("attendance", Store.row("SchID", "DEMO01", "UserID", "301", "ClassID", "",
                    "SectionID", "", "SubjectID", "", "NepaliDate", day[0], "EnglishDate", day[1], "atten", day[2],
                    "CreatedUserID", "301"));
        }
        summary();
        AppHost.item("classlist", 0, null);
        AppHost.follow();
        AppHost.item("listviewstudent", 0, null);
        AppHost.follow();

        AppHost.click("ly_attendance");
        assertTrue(AppHost.follow() instanceof Activity_stdmonthlist);
        assertEquals(1, rows("apppreciationlist"));
        assertEquals("2", text("tv_presentday"));
        AppHost.item("apppreciationlist", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_attendance);
        assertEquals(3, rows("attendancelist"));
        // Back from the day list and the month list to the admin's menu, finishing each screen and
        // following to the one below.
        AppHost.current().finish();
        AppHost.follow().finish();
        AppHost.follow();

        AppHost.click("ly_monthlyattendance");
        assertTrue(AppHost.follow() instanceof Activity_monthlyreport);
        assertEquals("2", text("tv_totalpresent"));
        assertEquals("66.7%", text("tv_totalpercent"));
        AppHost.current().finish();
        AppHost.follow();

        AppHost.click("ly_sendnotification");
        AppHost.follow();
        AppHost.type("et_title", "Staff meeting");
        AppHost.type("et_message", "At three in the staff room.");
        AppHost.click("btn_send");
        assertEquals("Sent Successfully", AppHost.alert());
        // The notice is stored addressed to this admin's UserID 301 under the typed title.
        assertEquals("At three in the staff room.", AppHost.server.store
                .first("notifications", "UserID", "301", "NotificationHeader", "Staff meeting").get("NoticationBody"));
        AppHost.current().finish();
        AppHost.follow();

        AppHost.click("ly_sendsms");
        AppHost.follow();
        AppHost.type("et_message", "Please call the office.");
        AppHost.click("btn_send");
        // The SMS send ends with this alert.
        assertEquals("Contact to SMS provider.", AppHost.alert());
    }

    @Test
    public void teacherListOpensTheTeachersProfile() throws Exception {
        summary();
        AppHost.item("classlist", 2, null);
        assertTrue(AppHost.follow() instanceof Activity_stafflist);
        // Two teachers are stored: row 1 is Ramesh Thapa, and row 0, used by the routine test, is
        // Mina Shrestha.
        assertEquals(2, rows("listviewstudent"));
        AppHost.item("listviewstudent", 1, null);
        // Tapping a teacher opens a two-entry choice; entry 0 opens the profile and entry 1 the
        // routine.
        assertEquals(2, rows("select_dialog_listview"));
        AppHost.item("select_dialog_listview", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_teacherprofile);
        assertEquals("Ramesh Thapa", text("prof_name"));
        assertEquals("9800000202", text("prof_PhoneNum"));
        assertEquals("Active", text("prof_status"));

        AppHost.click("stdphoto");
        Activity preview = AppHost.follow();
        assertTrue(preview instanceof Activity_simplepreview);
        assertEquals(AppHost.server.url() + "/files/person.png", preview.getIntent().getStringExtra("photoid"));
    }

    /** Uses Routine type T. */
    @Test
    public void teacherRoutineShowsEachDaysPeriods() throws Exception {
        summary();
        AppHost.item("classlist", 2, null);
        AppHost.follow();
        AppHost.item("listviewstudent", 0, null);
        AppHost.item("select_dialog_listview", 1, null);
        FragmentActivity host = (FragmentActivity) AppHost.follow();
        assertTrue(host instanceof Activity_staffroutine);
        // Six day tabs with Sunday at index 0, so index 2 is Tuesday and index 5 Friday.
        assertEquals(6, ((TabLayout) AppHost.view("tabs2")).getTabCount());
        assertEquals("Routine : Mina Shrestha", ((androidx.appcompat.widget.Toolbar) AppHost.view("toolbar")).getTitle().toString());
        // Each day's list must show as many periods as the store holds for that day.
        assertEquals(periods("Sunday"), shown(host, FragmentSunday.class));
        assertTrue(AppHost.screen().contains("Mathematics"));

        AppHost.tab("tabs2", 2);
        AppHost.settle(0);
        assertEquals(periods("Tuesday"), shown(host, FragmentTuesday.class));
        AppHost.tab("tabs2", 5);
        AppHost.settle(0);
        assertEquals(periods("Friday"), shown(host, FragmentFriday.class));
    }

    /** The stored periods of teacher 201 on the day. */
    static int periods(String day) {
        // Counts matching rows in the server's store, independent of the screen.
        return AppHost.server.store.where("routines", "RoutineType", "R", "TeacherID", "201", "WeekDay", day).size();
    }

    static int shown(FragmentActivity host, Class<? extends Fragment> day) {
        // Finds the attached fragment of the day's class; a hidden list or one without an adapter
        // counts as 0 periods, and no such fragment fails the test.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (day.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        throw new AssertionError("no tab " + day.getSimpleName());
    }

    @Test
    public void emptyTeacherListAndOfflineSummary() throws Exception {
        // With every teacher removed, the Summary still lists Teacher with count 0, and its list
        // is empty with the empty-state button shown.
        AppHost.server.store.remove("users", "UserType", "Teacher");
        summary();
        assertEquals("[Admin=1, Student=4, Teacher=0]", categories());
        AppHost.item("classlist", 2, null);
        assertTrue(AppHost.follow() instanceof Activity_stafflist);
        assertEquals(0, rows("listviewstudent"));
        assertEquals(View.VISIBLE, AppHost.view("btn_empty").getVisibility());

        // Finishing the staff list and then the Summary returns to the dashboard.
        AppHost.current().finish();
        AppHost.follow().finish();
        Activity dashboard = AppHost.follow();
        offline();
        int calls = AppHost.server.calls.size();
        // Offline, tapping Summary starts no screen: follow returns the same dashboard, a toast
        // says there is no internet, and the call count is unchanged.
        AppHost.item("customgridview", 1, null);
        assertEquals(dashboard, AppHost.follow());
        assertEquals(dashboard.getString(R.string.btn_nointernetmsg), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, AppHost.server.calls.size());
    }
}
