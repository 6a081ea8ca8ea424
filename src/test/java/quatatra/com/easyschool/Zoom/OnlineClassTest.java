/*
 * Drives the school app's online-class screens end to end under Robolectric, through AppHost,
 * against a school server that is started with fresh data before each test and stopped after it.
 * Each test signs in through the launcher, taps its way forward and follows the activities the app
 * starts or finishes. It then checks three things: the screen text, the rows the server stored
 * (meetings, attendance, pushes, meetinglogs) and the app's SharedPreferences. The platforms() and
 * zoomClasses() helpers share the navigation prefix, and post() fills the posting form of
 * whichever platform screen is on top.
 */
package quatatra.com.easyschool.Zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quatatra.com.easyschool.OnlineClass.Activity_online_class;
import quatatra.com.easyschool.OnlineClass.Meet.Activity_meet_meeting;
import quatatra.com.easyschool.OnlineClass.Team.Activity_team_meeting;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.Teacher.Activity_student_ap_list;
import quatatra.com.easyschool.Zoom.Teacher.Activity_teacher_meeting;
import quatatra.com.easyschool.Zoom.Teacher.Activity_teacher_setting;
import quatatra.com.easyschool.dev.AppHost;

/**
 * Online classes from the launcher: the teacher's platforms, Zoom sign-in and settings, posting,
 * running and removing classes, the meeting report, and a student joining a class.
 * Some steps use GetTeacherSubjectClassMAP, PushNotification and Attendance "T".
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineClassTest {
    /**
     * Computed once when the class loads, in the same yyyy/MM/dd form as the EnglishDate values
     * the app stores and sends, for example "2026/12/14" in the report's intent; rows written
     * during a test are looked up by this date.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));

    /**
     * Runs before every test, so each one gets a new server, app URLs pointed at it and an empty
     * activity stack; rows stored by one test never reach another.
     */
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Opens the same preference file the app uses, so a test can read what the app saved and can
     * also preset values before a screen opens, as the Team activation test does with auto_attend.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removes both the active network and every registered network from the shadow
     * ConnectivityManager, so the app's connectivity checks fail; this lasts for the rest of the
     * test, and every later step in it is offline.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
    }

    /** The teacher's "Online Class" grid item: the platform choice. */
    private static Activity platforms() throws Exception {
        // The teacher's grid puts Online Class at position 3; the admin and student grids use
        // position 6 in the tests below. Passing a null inner id makes AppHost fire the grid's
        // item-click listener.
        AppHost.signIn("tch201", "pass201");
        AppHost.item("customgridview", 3, null);
        return AppHost.follow();
    }

    /** Zoom chosen and signed in: the teacher's Zoom classes. */
    private static Activity zoomClasses() throws Exception {
        // Signing in stores the email under u_z in zoom_preference, and later taps on cd_zoom then
        // skip the login screen, so every caller of this helper starts on
        // Activity_teacher_meeting.
        platforms();
        AppHost.click("cd_zoom");
        AppHost.follow();
        AppHost.type("userName", "mina@school.example");
        AppHost.type("password", "secret");
        AppHost.click("btnLogin");
        return AppHost.follow();
    }

    /**
     * The class list and the report list share the id mlist; AppHost.view searches only the
     * ViewPager page in sight, so this returns whichever tab is selected.
     */
    private static ListView list() {
        return (ListView) AppHost.view("mlist");
    }

    /**
     * Field filters come as alternating name and value pairs. The tests also put new values into
     * the returned maps, and the server serves those edits, so an edit here changes what the app
     * loads next.
     */
    private static List<Map<String, String>> meetings(String... fieldValues) {
        return AppHost.server.store.where("meetings", fieldValues);
    }

    /** Posts a class for the class/section/subject the spinners show (Ten, A, Mathematics). */
    private static void post(String meetingId, String url) {
        if (meetingId != null) {
            AppHost.click("ly_toogle");
            AppHost.type("at_meeting_id", meetingId);
            AppHost.type("at_meeting_pwd", "pw1");
        }
        AppHost.type("at_meeting_url", url);
        AppHost.click("btn_send");
    }

    @Test
    public void platformChoiceOpensEachPlatform() throws Exception {
        // After each platform screen, finish() followed by follow() pops back to the choice, so
        // the next tap lands on Activity_online_class again.
        assertTrue(platforms() instanceof Activity_online_class);
        AppHost.click("cd_team");
        assertTrue(AppHost.follow() instanceof Activity_team_meeting);
        AppHost.current().finish();
        AppHost.follow();
        AppHost.click("cd_meet");
        assertTrue(AppHost.follow() instanceof Activity_meet_meeting);
        AppHost.current().finish();
        AppHost.follow();
        AppHost.click("cd_zoom");
        assertTrue(AppHost.follow() instanceof Activity_zoom_login);
    }

    @Test
    public void adminGridOpensThePlatformChoice() throws Exception {
        AppHost.signIn("adm301", "pass301");
        AppHost.item("customgridview", 6, null);
        assertTrue(AppHost.follow() instanceof Activity_online_class);
    }

    @Test
    public void zoomSignInRefusesEmptyFieldsThenGoesOnWhileSignedIn() throws Exception {
        platforms();
        AppHost.click("cd_zoom");
        AppHost.follow();
        AppHost.click("btn_regi");
        // getNextStartedActivity consumes the browser intent for the sign-up page, so the next
        // follow() does not try to start it as an activity.
        assertEquals("https://zoom.us/freesignup/", shadowOf(AppHost.current()).getNextStartedActivity().getDataString());
        AppHost.click("btnLogin");
        // The email is validated before the password; each refusal is an alert that must be
        // dismissed before the form can be used again.
        assertEquals("Please enter Email/Username.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("userName", "mina@school.example");
        AppHost.click("btnLogin");
        assertEquals("Please enter Password.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("password", "secret");
        AppHost.click("btnLogin");
        assertTrue(AppHost.follow() instanceof Activity_teacher_meeting);
        assertEquals("mina@school.example", prefs("zoom_preference").getString("u_z", ""));
        assertTrue(AppHost.screen().contains("Classes") && AppHost.screen().contains("Report"));

        AppHost.current().finish();
        AppHost.follow();
        // The first follow() opens the Zoom login; the login finds the stored u_z and forwards at
        // once, so a second follow() reaches the teacher's classes.
        AppHost.click("cd_zoom");
        AppHost.follow();
        assertTrue("already signed in: straight on", AppHost.follow() instanceof Activity_teacher_meeting);
    }

    @Test
    public void settingsTogglesAndZoomSignOut() throws Exception {
        zoomClasses();
        AppHost.click("btn_setting");
        assertTrue(AppHost.follow() instanceof Activity_teacher_setting);
        // The assertions below hold for exactly this sequence of taps, in which rl_addtoken is
        // tapped twice; reordering the taps changes which flags end up set in
        // zoom_setting_session.
        AppHost.click("ly_collection_entry");
        AppHost.click("rl_addtoken");
        AppHost.click("rl_auto_attendance");
        AppHost.click("rl_addtoken");
        SharedPreferences settings = prefs("zoom_setting_session");
        assertTrue(settings.getBoolean("not_start", false));
        assertFalse(settings.getBoolean("not_end", true));
        assertTrue(settings.getBoolean("auto_attend", false));
        assertTrue(((Switch) AppHost.view("switch_auto")).isChecked());

        // Confirming sign-out returns to the login screen. The two finish/follow pairs go back
        // through the teacher's classes to the platform choice, and cd_zoom then stays on the
        // login because the stored sign-in is gone.
        AppHost.click("ry");
        assertEquals("Do you want to logout?", AppHost.alert());
        AppHost.dialog("positive");
        assertTrue(AppHost.follow() instanceof Activity_zoom_login);
        AppHost.current().finish();
        AppHost.follow();
        AppHost.current().finish();
        AppHost.follow();
        AppHost.click("cd_zoom");
        assertTrue("signed out: the sign-in stays", AppHost.follow() instanceof Activity_zoom_login);
    }

    @Test
    public void zoomSignOutOfflineOnlyWarns() throws Exception {
        zoomClasses();
        AppHost.click("btn_setting");
        AppHost.follow();
        // Offline, tapping sign-out shows the no-internet alert instead of the confirmation;
        // answering negative leaves the settings screen on top and the teacher still signed in.
        offline();
        AppHost.click("ry");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernetmsg), AppHost.alert());
        AppHost.dialog("negative");
        assertTrue(AppHost.follow() instanceof Activity_teacher_setting);
    }

    @Test
    public void postZoomClassForClassSectionSubjectAndListIt() throws Exception {
        zoomClasses();
        // The seeded data gives this teacher two Zoom classes, and posting one more makes the
        // count 3.
        assertEquals(2, list().getCount());
        post("555 666 777", "https://zoom.us/j/555666777");
        // The spinner defaults Ten, A and Mathematics map to class 10, section 1 and subject 102;
        // a newly posted class starts inactive ("I") until its switch is turned on.
        Map<String, String> stored = meetings("MeetingID", "555 666 777").get(0);
        assertEquals("201", stored.get("UserID"));
        assertEquals("10", stored.get("ClassID"));
        assertEquals("1", stored.get("SectionID"));
        assertEquals("102", stored.get("SubjectID"));
        assertEquals("I", stored.get("IsActive"));
        assertEquals(3, list().getCount());
        String screen = AppHost.screen();
        assertTrue(screen.contains("Mathematics") && screen.contains("Ten,A") && screen.contains("Via Zoom"));
        // The meeting ID of the last posted class is also kept under meetingid in zoom_preference.
        assertEquals("555 666 777", prefs("zoom_preference").getString("meetingid", ""));
    }

    @Test
    public void postRefusals() throws Exception {
        zoomClasses();
        // With only the ID filled in, a single alert names all three required fields.
        AppHost.click("ly_toogle");
        AppHost.type("at_meeting_id", "555 666 777");
        AppHost.click("btn_send");
        assertEquals("Meeting ID,Password and URL are required.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("at_meeting_pwd", "pw1");
        AppHost.type("at_meeting_url", "https://zoom.us/j/555666777");
        // With the server down, the request fails and a toast appears rather than an alert. Once
        // offline, a different toast appears, and the request is not sent. In neither case is a
        // row stored.
        AppHost.server.stop();
        AppHost.click("btn_send");
        assertEquals("Meeting could not be created.", ShadowToast.getTextOfLatestToast());
        offline();
        AppHost.click("btn_send");
        assertEquals("No Internet Connection !!", ShadowToast.getTextOfLatestToast());
        assertTrue(meetings("MeetingID", "555 666 777").isEmpty());
    }

    @Test
    public void postTeamAndMeetLinks() throws Exception {
        platforms();
        AppHost.click("cd_team");
        AppHost.follow();
        // The Team form needs only a URL, and leaving it empty is refused with an alert.
        AppHost.click("btn_send");
        assertEquals("Meeting URL is required.", AppHost.alert());
        AppHost.dialog("positive");
        post(null, "https://teams.example/l/ten-a");
        // The Team list shows only the row just posted, and the row keeps subject 102 from the
        // spinner.
        Map<String, String> team = meetings("MeetingType", "Microsoft Team").get(0);
        assertEquals("https://teams.example/l/ten-a", team.get("URL"));
        assertEquals("102", team.get("SubjectID"));
        assertEquals(1, list().getCount());
        assertTrue(AppHost.screen().contains("Via Microsoft Team"));

        AppHost.current().finish();
        AppHost.follow();
        AppHost.click("cd_meet");
        AppHost.follow();
        post(null, "https://meet.example/ten-a");
        // UserID narrows the match to this teacher's row among the Google Meet rows the store may
        // hold.
        assertEquals("https://meet.example/ten-a", meetings("MeetingType", "Google Meet", "UserID", "201").get(0).get("URL"));
        assertEquals(1, list().getCount());
        assertTrue(AppHost.screen().contains("Via Google Meet"));
    }

    @Test
    public void activatingAClassMarksAbsenteesAndNotifiesThenDeactivates() throws Exception {
        // auto_attend is switched on through the settings screen and stays stored after finish()
        // returns to the class list; the activation below relies on it to write the attendance
        // rows.
        zoomClasses();
        AppHost.click("btn_setting");
        AppHost.follow();
        AppHost.click("ly_collection_entry");
        AppHost.click("rl_auto_attendance");
        AppHost.current().finish();
        AppHost.follow();

        // Row 0 is the seeded class with RoomID 900, which starts inactive.
        Switch active = list().getChildAt(0).findViewById(R.id.simpleSwitch);
        assertFalse(active.isChecked());
        AppHost.item("mlist", 0, "simpleSwitch");
        assertEquals("A", meetings("RoomID", "900").get(0).get("IsActive"));
        assertEquals("Status changed successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(list().getChildAt(0).findViewById(R.id.btnStart).isEnabled());
        // Rebinding row 0 through the adapter, with the existing view passed as convertView, still
        // shows the switch checked; this proves the adapter's data changed and not only the view.
        View rebound = list().getAdapter().getView(0, list().getChildAt(0), list());
        assertTrue(((Switch) rebound.findViewById(R.id.simpleSwitch)).isChecked());
        // Activation pre-marks both students of Ten A absent ("A") for subject 102 today; a
        // student who joins later changes their own row to present.
        List<Map<String, String>> marked = AppHost.server.store.where("attendance", "SubjectID", "102", "EnglishDate", TODAY);
        assertEquals(2, marked.size());
        assertEquals("A", marked.get(0).get("atten"));
        assertEquals("1", marked.get(0).get("SectionID"));
        // The starting notice goes to class 10 section 1, and its title is built from the subject
        // name.
        Map<String, String> push = AppHost.server.store.first("pushes", "Title", "Mathematics class is starting soon.");
        assertEquals("10", push.get("ClassID"));
        assertEquals("1", push.get("SectionID"));

        // A second toggle sets the row back to "I" and disables Start again.
        AppHost.item("mlist", 0, "simpleSwitch");
        assertEquals("I", meetings("RoomID", "900").get(0).get("IsActive"));
        assertFalse(list().getChildAt(0).findViewById(R.id.btnStart).isEnabled());

        // Offline, the toggle shows a toast; after 100 ms of clock time, the switch is back to
        // unchecked and Start is still disabled, so the row keeps the server's state.
        offline();
        AppHost.item("mlist", 0, "simpleSwitch");
        assertEquals("No Internet Connection !!", ShadowToast.getTextOfLatestToast());
        AppHost.settle(100);
        assertFalse(((Switch) list().getChildAt(0).findViewById(R.id.simpleSwitch)).isChecked());
        assertFalse(list().getChildAt(0).findViewById(R.id.btnStart).isEnabled());
    }

    @Test
    public void teamRowActivationMarksItsOwnClass() throws Exception {
        // A Team class for section 2 and subject 103 is added straight to the store before any
        // screen loads, so it is the only row on the Team list.
        AppHost.server.store.add("meetings", schoolserver.Store.row("SchID", "DEMO01", "RoomID", "910",
                "UserID", "201", "MeetingType", "Microsoft Team", "MeetingID", "-", "PassCode", "-",
                "URL", "https://teams.example/l/ten-b", "IsActive", "I", "ClassID", "10", "SectionID", "2",
                "SubjectID", "103", "CreatedDate", "12/17/2026 7:00:00 AM"));
        prefs("zoom_setting_session").edit().putBoolean("auto_attend", true).apply();
        platforms();
        AppHost.click("cd_team");
        AppHost.follow();
        AppHost.item("mlist", 0, "simpleSwitch");
        // Exactly one student, with UserID 103, is marked. Attendance therefore follows the row's
        // own class, section and subject, not the spinners on screen.
        List<Map<String, String>> marked = AppHost.server.store.where("attendance", "SubjectID", "103", "EnglishDate", TODAY);
        assertEquals(1, marked.size());
        assertEquals("103", marked.get(0).get("UserID"));

        // Start on a Team row opens the row's URL with ACTION_VIEW instead of an in-app meeting
        // screen.
        AppHost.item("mlist", 0, "btnStart");
        Intent opened = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://teams.example/l/ten-b", opened.getDataString());
    }

    @Test
    public void startingAZoomClassAndLeavingLogsItAndNotifiesTheEnd() throws Exception {
        // The login form keeps the email after sign-out, since only the password is typed and the
        // login still succeeds. Pressing back on the new classes screen returns to the first one,
        // so two classes screens are alive.
        Activity first = zoomClasses();
        // A second Zoom screen after signing out and in again: its list listens for meetings too.
        AppHost.click("btn_setting");
        AppHost.follow();
        AppHost.click("rl_addtoken");
        AppHost.click("ry");
        AppHost.dialog("positive");
        AppHost.follow();
        AppHost.type("password", "secret");
        AppHost.click("btnLogin");
        AppHost.follow();
        AppHost.current().onBackPressed();
        assertEquals(first, AppHost.follow());

        AppHost.item("mlist", 0, "simpleSwitch");
        AppHost.item("mlist", 0, "btnStart");
        assertTrue(AppHost.follow() instanceof MyMeetingActivity);
        // zoom_time's running flag is true while the meeting screen is open and false again once
        // it is left.
        assertTrue(prefs("zoom_time").getBoolean("running", false));
        AppHost.current().onBackPressed();
        // Lets the requests for the meeting's end finish before the stored rows are checked.
        AppHost.settle(0);
        assertEquals(first, AppHost.follow());
        List<Map<String, String>> logs = AppHost.server.store.where("meetinglogs", "RoomID", "900", "UserID", "201");
        // Exactly two logs: the one already stored for this room, plus one dated today. So the two
        // listening screens write the end of the meeting only once.
        assertEquals(2, logs.size());
        assertEquals(TODAY, logs.get(1).get("EnglishDate"));
        assertFalse(prefs("zoom_time").getBoolean("running", true));
        assertEquals("Online class ended.", AppHost.server.store.first("pushes", "Title", "Mathematics class ended.",
                "ClassID", "10", "SectionID", "1").get("Message"));
    }

    @Test
    public void removingAClassAsksThenDeletesIt() throws Exception {
        zoomClasses();
        AppHost.item("mlist", 0, "simpleSwitch");
        AppHost.item("mlist", 0, "btnRemove");
        assertEquals("Do you want to remove class ?", AppHost.alert());
        // Answering negative keeps the row; only the positive answer deletes it, shows the toast
        // and shrinks the list from 2 to 1.
        AppHost.dialog("negative");
        assertEquals(1, meetings("RoomID", "900").size());
        AppHost.item("mlist", 0, "btnRemove");
        AppHost.dialog("positive");
        assertTrue(meetings("RoomID", "900").isEmpty());
        assertEquals("Class removed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list().getCount());
    }

    @Test
    public void meetingReportCountsAttendanceAndOpensTheStudents() throws Exception {
        Activity classes = zoomClasses();
        // Tab 1 is the report, and list() now finds the report's mlist on the page in sight.
        AppHost.tab("tabs", 1);
        ListView logs = list();
        assertEquals(1, logs.getCount());
        // A fresh row is built with a null convertView so that its text can be read without laying
        // out the list.
        View row = logs.getAdapter().getView(0, null, logs);
        assertEquals("Teacher : Mina Shrestha", text(row, R.id.tv_teacher));
        // Duration is the span between the times shown, for example 10:00 to 10:40 gives 40 min.
        // The counts come from the seeded attendance rows for subject 102 on that date.
        assertEquals("Time : 10:00 AM-10:40 AM", text(row, R.id.tv_time));
        assertEquals("Duration : 40 min", text(row, R.id.tv_duration));
        assertEquals("Present : 1 , Absent : 1", text(row, R.id.tv_sub_count));

        // The check button starts the student list with the log's date and subject. The intent is
        // taken from the classes screen and started directly, because getNextStartedActivity
        // consumes it and follow() would no longer see it.
        row.findViewById(R.id.tv_btn_ck).performClick();
        Intent open = shadowOf(classes).getNextStartedActivity();
        assertEquals("2026/12/14", open.getStringExtra("EnglishDate"));
        assertEquals("102", open.getStringExtra("SubjectID"));
        AppHost.start(open);
        assertTrue(AppHost.current() instanceof Activity_student_ap_list);
        String screen = AppHost.screen();
        assertTrue(screen.contains("1.Asha Karki") && screen.contains("2.Bikash Rai"));
    }

    @Test
    public void leavingTheClassesWhileTheReportLoadsKeepsTheAppRunning() throws Exception {
        zoomClasses();
        AppHost.current().finish();
        AppHost.follow();
        // The screen's loads are held until it is gone, as when the teacher leaves before the
        // server answers; the server is down, so each load takes its failure branch.
        List<Runnable> loads = new ArrayList<>();
        // Background loads are queued instead of run, so the screen can be destroyed before any of
        // them executes.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        AppHost.click("cd_zoom");
        AppHost.follow();
        assertTrue(AppHost.follow() instanceof Activity_teacher_meeting);
        AppHost.server.stop();
        AppHost.stack.pop().pause().stop().destroy();
        // Indexed on purpose: running a load can queue further loads into the same list, which a
        // for-each loop would reject with a ConcurrentModificationException.
        for (int i = 0; i < loads.size(); i++) {
            loads.get(i).run();
            AppHost.settle(0);
        }
        // After the failing loads run on a destroyed screen, the platform choice is still on top.
        assertTrue(AppHost.follow() instanceof Activity_online_class);
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void studentJoinsFromHomeRecordingAttendanceThenLeaves() throws Exception {
        AppHost.signIn("std104", "pass104");
        AppHost.tab("tab_layout", 0);
        assertTrue(AppHost.screen().contains("Via Zoom"));
        // The order of the home list's rows is not fixed, so the Zoom row is picked by which label
        // appears first in the screen text.
        int zoomRow = AppHost.screen().indexOf("Via Zoom") < AppHost.screen().indexOf("Via Google Meet") ? 0 : 1;
        AppHost.item("recycler_online_class", zoomRow, "btnStart");
        AppHost.settle(0);
        // Joining marks the student present ("P") for subject 92, with CreatedUserID set to the
        // class's teacher, 201, and then opens the in-app meeting screen.
        Map<String, String> present = AppHost.server.store.first("attendance", "UserID", "104", "SubjectID", "92", "EnglishDate", TODAY);
        assertEquals("P", present.get("atten"));
        assertEquals("201", present.get("CreatedUserID"));
        assertTrue(AppHost.follow() instanceof MyMeetingActivity);
        AppHost.current().onBackPressed();
        assertFalse(AppHost.follow() instanceof MyMeetingActivity);
    }

    @Test
    public void studentJoinsFromTheClassListOpeningTheLink() throws Exception {
        AppHost.signIn("std104", "pass104");
        AppHost.item("customgridview", 6, null);
        assertTrue(AppHost.follow() instanceof Activity_join_meeting);
        assertEquals(2, list().getCount());
        // The Meet row is picked by its ZoomInfo type, as the order of the two rows is not fixed.
        int meetRow = ((ZoomInfo) list().getItemAtPosition(0)).getMeetingType().equals("Google Meet") ? 0 : 1;
        AppHost.item("mlist", meetRow, "btnStart");
        AppHost.settle(0);
        assertEquals("P", AppHost.server.store.first("attendance", "UserID", "104", "SubjectID", "91", "EnglishDate", TODAY).get("atten"));
        Intent opened = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals("https://meet.google.com/abc-defg-hij", opened.getDataString());
    }

    @Test
    public void studentJoinRefusedWhenTheClassWasStoppedAndListOffline() throws Exception {
        AppHost.signIn("std104", "pass104");
        AppHost.item("customgridview", 6, null);
        AppHost.follow();
        // Both classes are stopped in the store after the list has loaded. The rows stay on
        // screen, but Start stores no attendance and opens nothing.
        meetings("RoomID", "901").get(0).put("IsActive", "I");
        meetings("RoomID", "902").get(0).put("IsActive", "I");
        AppHost.item("mlist", 0, "btnStart");
        AppHost.settle(0);
        assertNull(AppHost.server.store.first("attendance", "UserID", "104", "EnglishDate", TODAY));
        assertNull(shadowOf(AppHost.current()).getNextStartedActivity());

        AppHost.current().finish();
        AppHost.follow();
        AppHost.item("customgridview", 6, null);
        AppHost.follow();
        // Reopening with no active classes gives an empty list with the no-data text. Offline, the
        // toast reads "No Internet Connection !" with a single mark, unlike the teacher screens.
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.view("tv_no_data").isShown());
        AppHost.current().finish();
        AppHost.follow();
        offline();
        AppHost.item("customgridview", 6, null);
        AppHost.follow();
        assertEquals("No Internet Connection !", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppHost.view("tv_no_data"));
        assertTrue(AppHost.view("tv_no_data").isShown());
    }

    @Test
    public void meetingReportShowsTheCountsWhenNobodyWasAbsent() throws Exception {
        // Changes the one seeded absent row (user 102, subject 102) to present before the report
        // loads; with zero absent, the counts and the check button both stay visible.
        AppHost.server.store.first("attendance", "UserID", "102", "SubjectID", "102").put("atten", "P");
        zoomClasses();
        AppHost.tab("tabs", 1);
        ListView logs = list();
        assertEquals(1, logs.getCount());
        View row = logs.getAdapter().getView(0, null, logs);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_sub_count).getVisibility());
        assertEquals("Present : 2 , Absent : 0", text(row, R.id.tv_sub_count));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_btn_ck).getVisibility());
    }
}
