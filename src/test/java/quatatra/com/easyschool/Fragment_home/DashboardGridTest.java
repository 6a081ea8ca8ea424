/*
 * Checks that the dashboard's grid tab offers a fixed, ordered set of items for each kind of user,
 * and that tapping each item starts the expected activity. The kinds are a guest signed in to the
 * school only, a student, a teacher and an admin. Each test builds its own host, signs in, and
 * then hands the expected screens to itemsOpen. itemsOpen switches to tab 3, compares the item
 * count, taps the items by position and reads the intent that each tap queued. The teacher and
 * admin tests also read the grid's header. The admin test goes offline and checks that its first
 * two items then start nothing.
 */
package quatatra.com.easyschool.Fragment_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quatatra.com.easyschool.Activity_homelayout.Activity_about;
import quatatra.com.easyschool.Activity_homelayout.Activity_accountdetail;
import quatatra.com.easyschool.Activity_homelayout.Activity_album;
import quatatra.com.easyschool.Activity_homelayout.Activity_appreciation;
import quatatra.com.easyschool.Activity_homelayout.Activity_busroute;
import quatatra.com.easyschool.Activity_homelayout.Activity_download;
import quatatra.com.easyschool.Activity_homelayout.Activity_leavenote;
import quatatra.com.easyschool.Activity_homelayout.Activity_profile;
import quatatra.com.easyschool.Activity_homelayout.Activity_routine;
import quatatra.com.easyschool.Activity_homelayout.Activity_setting;
import quatatra.com.easyschool.Activity_homelayout.Activity_suggestion;
import quatatra.com.easyschool.Activity_homelayout.Activity_video;
import quatatra.com.easyschool.Activity_homelayout.Actvity_report;
import quatatra.com.easyschool.Activity_homelayout.Assignment.Activity_choose_attendance_report;
import quatatra.com.easyschool.Activity_homelayout.Assignment.Activity_std_assignment;
import quatatra.com.easyschool.AdminApp.Activity_adminprofile;
import quatatra.com.easyschool.AdminApp.Activity_alllist;
import quatatra.com.easyschool.AdminApp.Notification.Activity_Schoolnotification;
import quatatra.com.easyschool.AdminApp.Report.Activity_reportmenu;
import quatatra.com.easyschool.AdminApp.StudentDashboard.SMS.Activity_sendsms;
import quatatra.com.easyschool.AdminApp.StudentInformation.Activity_classlist;
import quatatra.com.easyschool.Login_session.Activity_login;
import quatatra.com.easyschool.OnlineClass.Activity_online_class;
import quatatra.com.easyschool.Payment.PaymentActivity;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.Activity_studentlist;
import quatatra.com.easyschool.TeacherApp.Activity_teacherprofile;
import quatatra.com.easyschool.TeacherApp.Activity_teacherroutine;
import quatatra.com.easyschool.TeacherApp.Activity_uploadassignment;
import quatatra.com.easyschool.TeacherApp.Attendance.Activity_choose_attendance;
import quatatra.com.easyschool.TeacherApp.MarksInput.Activity_marks_input;
import quatatra.com.easyschool.Zoom.Activity_join_meeting;
import quatatra.com.easyschool.dev.AppHost;

/** The dashboard grid per user type: each item starts the screen the code's switch names. */
@RunWith(RobolectricTestRunner.class)
public class DashboardGridTest {

    @Before
    public void start() throws Exception {
        // Every test calls start here and stop afterwards, so each one signs in on a fresh host.
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** Taps every item of the grid and checks the screen each one starts (the screens have tests of their own). */
    static void itemsOpen(Class<?>... screens) {
        AppHost.tab("tab_layout", 3);
        // The count is checked before any tap, so a missing or extra item fails here. The loop
        // below taps by index, so the order of the screens argument must match the grid's order.
        assertEquals(screens.length, ((GridView) AppHost.view("customgridview")).getCount());
        for (int i = 0; i < screens.length; i++) {
            // The third argument is null here, while list rows elsewhere pass a child view id such
            // as cd_not.
            AppHost.item("customgridview", i, null);
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass reads
            // only the intent its own tap started.
            Intent started = shadowOf(AppHost.current()).getNextStartedActivity();
            // The message "item i" names the failing position, for example "item 4" for the fifth
            // tile.
            assertEquals("item " + i, screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void guestGrid() throws Exception {
        AppHost.signInSchool();
        // A guest gets 12 items. Those that need a user (positions 0, 1, 2, 4, 5 and 9) open the
        // login screen instead of their own screen.
        itemsOpen(Activity_login.class, Activity_login.class, Activity_login.class, Activity_album.class,
                Activity_login.class, Activity_login.class, Activity_download.class, Activity_video.class,
                Activity_busroute.class, Activity_login.class, Activity_about.class, Activity_setting.class);
        // The header's settings button is hidden for guests, who reach settings through the last
        // grid item instead.
        assertTrue(!AppHost.view("btn_setting").isShown());
    }

    @Test
    public void studentGrid() throws Exception {
        AppHost.signIn("std101", "pass101");
        // A student gets 16 items, starting with the routine and ending with suggestions.
        itemsOpen(Activity_routine.class, Activity_std_assignment.class, Activity_choose_attendance_report.class,
                Actvity_report.class, Activity_accountdetail.class, PaymentActivity.class, Activity_join_meeting.class,
                Activity_leavenote.class, Activity_appreciation.class, Activity_album.class, Activity_download.class,
                Activity_video.class, Activity_busroute.class, Activity_profile.class, Activity_about.class,
                Activity_suggestion.class);
    }

    @Test
    public void teacherGridAndHeader() throws Exception {
        AppHost.signIn("tch201", "pass201");
        // A teacher gets 12 items.
        itemsOpen(Activity_teacherroutine.class, Activity_uploadassignment.class, Activity_choose_attendance.class,
                Activity_online_class.class, Activity_marks_input.class, Activity_studentlist.class,
                Activity_leavenote.class, Activity_album.class, Activity_download.class, Activity_video.class,
                Activity_teacherprofile.class, Activity_about.class);
        // texts gathers every TextView under the header, hidden or not, so the check does not
        // depend on layout visibility.
        String header = DashboardTest.texts(AppHost.view("userprofile"));
        // The header must hold the seeded teacher's name and the role word. Passing header as the
        // message prints it on failure.
        assertTrue(header, header.contains("Mina Shrestha") && header.contains("Teacher"));
    }

    @Test
    public void adminGridHeaderAndItsOnlineOnlyItems() throws Exception {
        AppHost.signIn("adm301", "pass301");
        // An admin gets 15 items.
        itemsOpen(Activity_classlist.class, Activity_alllist.class, Activity_reportmenu.class,
                Activity_choose_attendance.class, Activity_leavenote.class, Activity_uploadassignment.class,
                Activity_online_class.class, Activity_sendsms.class, Activity_Schoolnotification.class,
                Activity_album.class, Activity_download.class, Activity_video.class, Activity_busroute.class,
                Activity_adminprofile.class, Activity_about.class);
        String header = DashboardTest.texts(AppHost.view("userprofile"));
        assertTrue(header, header.contains("Krishna Adhikari") && header.contains("Admin"));

        // offline() clears both Wi-Fi and mobile network info, so the grid taps below see no
        // connection.
        DashboardTest.offline();
        // Only the first two admin items, the class list and the all-list screen, are checked for
        // the offline guard.
        for (int i = 0; i < 2; i++) {
            AppHost.item("customgridview", i, null);
            // assertNull proves the tap queued no activity; instead the no-internet toast must be
            // the latest toast shown.
            assertNull(shadowOf(AppHost.current()).getNextStartedActivity());
            assertEquals(AppHost.current().getString(R.string.btn_nointernetmsg), ShadowToast.getTextOfLatestToast());
        }
    }
}
