/*
 * Tests the app's launch and sign-in flows from the launcher: the splash screen leading to school
 * login, and a relaunch with stored sessions refreshing school, user and notice data from the
 * server. It also covers school sign-in by ID and by QR code, user sign-in, its refusal messages,
 * and the forgot-password prompt. Sessions are checked through the shared-preferences files the
 * app writes, and alerts through their text. Each test starts and stops its own host, and tests
 * that wait on the splash or a server reply advance the clock with settle.
 */
package quatatra.com.easyschool.Login_session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import quatatra.com.easyschool.Activity_homelayout.Activity_dashboard;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;
import schoolserver.Store;

/** Start, school sign-in (by ID and by QR code) and user sign-in, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Reads a named preferences file, such as Schoollogin_session or Student_information, from the
     * application context.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchShowsSplashThenSchoolLogin() throws Exception {
        AppHost.launch();
        // On first launch the splash shows, and after 1600 ms it hands over to school login.
        assertTrue(AppHost.current() instanceof Splash_Activity);
        AppHost.settle(1600);
        assertTrue(AppHost.follow() instanceof Activity_schlogin);
    }

    @Test
    public void launchWithSessionsRefreshesSchoolUserAndNotices() throws Exception {
        // Signing in first stores both sessions. The server's school, user and notice data is then
        // changed so the relaunch has something to refresh.
        AppHost.signIn("std101", "pass101");
        AppHost.server.store.first("schools", "SchoolId", "DEMO01").put("SchoolName", "Sunrise School");
        AppHost.server.store.first("users", "UserName", "std101").put("PhoneNum", "9811111111");
        AppHost.server.store.where("notifications", "UserID", "101").get(0).put("NotificationHeader", "Fee reminder again");

        AppHost.launch();
        TextView name = AppHost.current().findViewById(R.id.schlapp);
        // During the splash the name still comes from the stored copy. Only after the splash do
        // the preferences and the dashboard show the server's new values.
        assertEquals("Sunrise Secondary School", name.getText().toString());
        AppHost.settle(1600);
        assertTrue(AppHost.follow() instanceof Activity_dashboard);
        assertEquals("Sunrise School", prefs("School_information").getString("SchoolName", ""));
        assertEquals("9811111111", prefs("Student_information").getString("PhoneNum", ""));
        assertTrue(AppHost.screen().contains("Fee reminder again"));
    }

    @Test
    public void schoolLoginByIdOpensDashboard() throws Exception {
        // signInSchool returns the activity it ends on, which must be the dashboard. The school
        // session and the school's name are then stored, and a seeded school notice is on screen.
        assertTrue(AppHost.signInSchool() instanceof Activity_dashboard);
        assertTrue(prefs("Schoollogin_session").getBoolean("Logined", false));
        assertEquals("Sunrise Secondary School", prefs("School_information").getString("SchoolName", ""));
        assertTrue(AppHost.screen().contains("Winter uniform"));
    }

    @Test
    public void schoolLoginRefusesEmptyAndWrongIds() throws Exception {
        AppHost.launch();
        AppHost.settle(1600);
        AppHost.follow();
        // With the ID field empty, continuing is refused at once, before any server call.
        AppHost.click("btn_cont");
        assertEquals("Please enter School ID", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_scholid", "NOSUCH");
        AppHost.click("btn_cont");
        // An unknown ID waits 2100 ms for the server's answer. The user stays on the school login
        // screen.
        AppHost.settle(2100);
        assertEquals("Invalid School ID", AppHost.alert());
        assertTrue(AppHost.follow() instanceof Activity_schlogin);
    }

    @Test
    public void schoolLoginByQrSetsSchoolAndUserSessions() throws Exception {
        Date today = new Date(Calendar.getInstance()).convertToNepali();
        // A notice for school OTHER1 dated today, flagged as an event, must not appear after the
        // QR sign-in below.
        AppHost.server.store.add("notifications", Store.row("SchID", "OTHER1", "UserID", "", "NepaliDate",
                String.format("%04d/%02d/%02d", today.year, today.month, today.day), "EnglishDate", "",
                "NotificationHeader", "Hillside sports day", "NoticationBody", "", "NotificationImage", "", "IsEvent", "Y", "IsHoliday", ""));
        AppHost.launch();
        AppHost.settle(1600);
        AppHost.follow();
        AppHost.click("btn_scanqr");
        // The scanned JSON payload stands in for the QR code; the 2100 ms settle then waits for
        // the server's reply.
        AppHost.scan("{\"U\":\"QR-STD-102\"}");
        AppHost.settle(2100);
        assertTrue(AppHost.follow() instanceof Activity_dashboard);
        // The QR path sets both the school and the student sessions in one step.
        assertTrue(prefs("Schoollogin_session").getBoolean("Logined", false));
        assertTrue(prefs("stdntlogin_session").getBoolean("Logined", false));
        assertEquals("Bikash Rai", prefs("Student_information").getString("UserName", ""));
        assertEquals("Student", prefs("usertype_login").getString("Usertype", ""));
        // The QR path keeps the school ID the server returned and syncs that school's notices only.
        assertEquals("DEMO01", prefs("Schoollogin_session").getString("SchoolId", ""));
        assertTrue(AppHost.screen().contains("Winter uniform"));
        assertFalse(AppHost.screen().contains("Hillside sports day"));
    }

    @Test
    public void userLoginOpensTheUsersGrid() throws Exception {
        AppHost.signIn("tch201", "pass201");
        assertTrue(AppHost.current() instanceof Activity_dashboard);
        assertEquals("Teacher", prefs("usertype_login").getString("Usertype", ""));
        assertEquals("tch201", prefs("stdntlogin_session").getString("Username", ""));
        // The session keeps the literal "NULL" under Password, not the typed password.
        assertEquals("NULL", prefs("stdntlogin_session").getString("Password", ""));
        GridView grid = AppHost.current().findViewById(R.id.customgridview);
        assertTrue(AppHost.screen().contains("Marks Input"));
        // The teacher's grid has 12 items, including Marks Input.
        assertEquals(12, grid.getCount());
    }

    @Test
    public void userLoginRefusals() throws Exception {
        AppHost.signInSchool();
        AppHost.tab("tab_layout", 3);
        // A guest reaches the user login screen through the header's login button on tab 3.
        AppHost.click("btn_loginsession");
        AppHost.follow();
        AppHost.click("btn_login");
        // Refusals come in order: a missing ID, then a missing password, then a wrong password.
        // Each alert is dismissed before the next try.
        assertEquals("Please enter your ID", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_stdid", "std101");
        AppHost.click("btn_login");
        assertEquals("Please enter your password", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_stdpwd", "wrong");
        AppHost.click("btn_login");
        assertEquals("Invalid User ID or Password", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.click("btn_scanner");
        // A scanned user from another school is refused with "School Id does not match." The user
        // stays on login with no session stored.
        AppHost.scan("{\"U\":\"QR-STD-501\"}");
        assertEquals("School Id does not match.", AppHost.alert());
        assertTrue(AppHost.follow() instanceof Activity_login);
        assertTrue(!prefs("stdntlogin_session").getBoolean("Logined", false));
    }

    @Test
    public void forgotPasswordSaysToAskTheSchool() throws Exception {
        AppHost.signInSchool();
        AppHost.tab("tab_layout", 3);
        AppHost.click("btn_loginsession");
        AppHost.follow();
        // et_fp, the forgot-password control, shows the contact-school message as an alert.
        AppHost.click("et_fp");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_contactschool), AppHost.alert());
    }
}
