/*
 * Exercises the admin's notice form, opened from dashboard grid item 8 in start: fill title and
 * message, address the whole school or a class and section, send, then check the alert, the
 * notifications row the server stored and, for delivery, the dashboard of a user the notice
 * reaches. switchUser walks back to the dashboard, logs out and signs another user in, so a notice
 * sent as the admin can be checked as that user. The last test covers empty fields, a server
 * refusal and sending with no network.
 */
package quatatra.com.easyschool.AdminApp.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import quatatra.com.easyschool.Activity_homelayout.Activity_dashboard;
import quatatra.com.easyschool.dev.AppHost;

/**
 * The admin's notices from the dashboard: to the whole school or to a class and section, stored
 * by the server and then listed to the users they address. The class and section lists come from
 * GetRefCodeDesc CLASS and SectionAndUserList SECTION.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminNotificationTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
        AppHost.signIn("adm301", "pass301");
        AppHost.item("customgridview", 8, null);
        assertTrue(AppHost.follow() instanceof Activity_Schoolnotification);
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Types both fields and taps send; the caller reads the outcome from the alert.
     */
    private static void write(String title, String message) {
        AppHost.type("et_title", title);
        AppHost.type("et_message", message);
        AppHost.click("btn_send");
    }

    /** Back to the dashboard, logged out, then signed in as the user. */
    private static void switchUser(String user, String password) throws Exception {
        // Screens are finished until the dashboard is on top, since logout is on its tab 3.
        while (!(AppHost.current() instanceof Activity_dashboard)) {
            AppHost.current().finish();
            AppHost.follow();
        }
        AppHost.tab("tab_layout", 3);
        // The first tap asks to confirm the logout; the second, after following, opens the sign-in
        // screen.
        AppHost.click("btn_loginsession");
        AppHost.dialog("positive");
        AppHost.follow();
        AppHost.tab("tab_layout", 3);
        AppHost.click("btn_loginsession");
        AppHost.follow();
        AppHost.type("et_stdid", user);
        AppHost.type("et_stdpwd", password);
        AppHost.click("btn_login");
        AppHost.settle(1100);
        AppHost.follow();
        AppHost.tab("tab_layout", 0);
    }

    @Test
    public void noticeToTheWholeSchool() throws Exception {
        AppHost.click("btn_all");
        write("Sports day", "Sports day is on Friday at the ground.");
        assertEquals("Sent Successfully", AppHost.alert());
        assertEquals("", ((EditText) AppHost.view("et_title")).getText().toString());
        Map<String, String> stored = AppHost.server.store.first("notifications", "NotificationHeader", "Sports day");
        // A school-wide notice stores an empty UserID and an empty ClassID, so their concatenation
        // is empty.
        assertEquals("", stored.get("UserID") + stored.get("ClassID"));
        assertEquals("Sports day is on Friday at the ground.", stored.get("NoticationBody"));
        assertEquals("301", stored.get("CreatedUserID"));
        // The date is checked only by its year/month/day pattern.
        assertTrue(stored.get("NepaliDate").matches("20\\d\\d/\\d\\d/\\d\\d"));
        AppHost.dialog("positive");
        // Relaunching the app and waiting lets the dashboard load its notices again.
        AppHost.launch();
        AppHost.settle(1600);
        assertTrue(AppHost.follow() instanceof Activity_dashboard);
        assertTrue(AppHost.screen().contains("Sports day"));
    }

    @Test
    public void noticeToAClassSection() throws Exception {
        // Entry 1 of each spinner is class Ten and its second section, stored as ClassID 10 and
        // SectionID 2.
        AppHost.select("spinner_class", 1);
        AppHost.select("spner_section", 1);
        assertEquals("Ten", ((Spinner) AppHost.view("spinner_class")).getSelectedItem().toString());
        write("Science project", "Bring your project on Sunday.");
        assertEquals("Sent Successfully", AppHost.alert());
        Map<String, String> stored = AppHost.server.store.first("notifications", "NotificationHeader", "Science project");
        assertEquals("10/2", stored.get("ClassID") + "/" + stored.get("SectionID"));
        assertEquals("", stored.get("UserID"));
        AppHost.dialog("positive");
        // std103 belongs to that section and sees the notice on their dashboard.
        switchUser("std103", "pass103");
        assertTrue(AppHost.screen().contains("Science project"));
    }

    @Test
    public void emptyFieldsServerRefusalAndOfflineClasses() throws Exception {
        write("", "Text");
        assertEquals("Title is empty.", AppHost.alert());
        AppHost.dialog("positive");
        write("Exam", "");
        assertEquals("Message is empty.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.select("spinner_class", 1);
        // With section 10/1 removed on the server, the class and section sent are refused and
        // nothing is stored.
        AppHost.server.store.remove("sections", "ClassID", "10", "SectionID", "1");
        write("Exam", "The exam starts on Monday.");
        assertEquals("Invalid class or section", AppHost.alert());
        assertNull(AppHost.server.store.first("notifications", "NotificationHeader", "Exam"));
        AppHost.dialog("positive");
        AppHost.current().finish();
        AppHost.follow();

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both types means no connection when the form is reopened.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        AppHost.item("customgridview", 8, null);
        AppHost.follow();
        Spinner classes = (Spinner) AppHost.view("spinner_class");
        // The class list still offers two entries, with Ten at 1, while offline.
        assertEquals(2, classes.getCount());
        assertEquals("Ten", classes.getItemAtPosition(1).toString());
        int calls = AppHost.server.calls.size();
        write("Exam", "The exam starts on Monday.");
        // Offline, sending shows no alert and makes no server call.
        assertNull(AppHost.alert());
        assertEquals(calls, AppHost.server.calls.size());
    }
}
