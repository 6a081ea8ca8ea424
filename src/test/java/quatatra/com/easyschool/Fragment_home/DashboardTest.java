/*
 * Exercises the dashboard's four tabs: the Home page (looked up directly), personal notifications
 * (tab 1), the calendar (tab 2) and the grid header with logout (tab 3). Tests seed server rows
 * through notice() or the store, using dates built by bs() from today's clock. Rows added before
 * sign-in load at start, while rows added later appear only after pull() runs a refresh. Helpers
 * read views without a screen: texts walks a view tree, row binds one RecyclerView row, and rows
 * joins every row's text. offline() and online() share the static wifi and mobile fields, so
 * online restores what offline saved. DashboardGridTest reuses texts and offline.
 */
package quatatra.com.easyschool.Fragment_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import quatatra.com.easyschool.Activity_homelayout.Activity_about;
import quatatra.com.easyschool.Activity_homelayout.Activity_aboutus;
import quatatra.com.easyschool.Activity_homelayout.Activity_dashboard;
import quatatra.com.easyschool.Activity_homelayout.Activity_setting;
import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.Adapter.MainHome.HomeClassInfo;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.Home_calendar.NepaliTranslator;
import quatatra.com.easyschool.Login_session.Activity_login;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;
import schoolserver.Store;

/** The dashboard from the launcher: its Home, personal-notification and calendar tabs, the grid's header and logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * This application context serves shared preferences, the database helpers and system services
     * in every helper below.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Today's Bikram Sambat date as the app computes it, with the day replaced when day > 0. */
    static String bs(int yearsOn, int day) {
        // Today's Gregorian date is converted with the app's own Date class, so seeded dates use
        // the same calendar arithmetic the screens use.
        Date today = new Date(Calendar.getInstance()).convertToNepali();
        // yearsOn may be negative, and a day of 0 keeps today's day. If today converts to
        // 2082/09/14, bs(0, 0) gives "2082/09/14", bs(1, 5) gives "2083/09/05" and bs(-1, 5) gives
        // "2081/09/05".
        return String.format("%04d/%02d/%02d", today.year + yearsOn, today.month, day > 0 ? day : today.day);
    }

    /**
     * In these tests an empty userId marks a school-wide notice and "101" the student's personal
     * one. The body is head plus " details", which the calendar dialog check looks for. isEvent is
     * "Y" or "N", and isHoliday is "1" for a holiday.
     */
    static void notice(String userId, String date, String head, String isEvent, String isHoliday) {
        AppHost.server.store.add("notifications", Store.row("SchID", "DEMO01", "UserID", userId, "ClassID", "",
                "SectionID", "", "NepaliDate", date, "EnglishDate", "", "NotificationHeader", head,
                "NoticationBody", head + " details", "NotificationImage", "", "IsEvent", isEvent, "IsHoliday", isHoliday));
    }

    /** The root view of the dashboard page showing the given fragment. */
    public static View page(Class<? extends Fragment> type) {
        // Takes the first fragment of the type among the activity's fragments. If that tab's
        // fragment was never created, the AssertionError below names the missing type.
        for (Fragment fragment : ((FragmentActivity) AppHost.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** A user's pull on the list: the layout's refresh listener, then its 2 s delay and the sync. */
    public static void pull(View swipe) {
        // Reads the private mListener field of SwipeRefreshLayout by reflection and calls it
        // directly, because no drag gesture is simulated.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        // Advancing 2100 ms lets the 2 s delay elapse with 100 ms to spare before the sync is
        // checked.
        AppHost.settle(2100);
    }

    /**
     * offline() saves the network state here and online() puts it back. If online() runs without a
     * prior offline(), it sets both networks to null.
     */
    private static android.net.NetworkInfo wifi, mobile;

    /** Takes the device off the network (no Wi-Fi, no mobile data). */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both infos are saved before they are cleared, because setNetworkInfo overwrites them.
        wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With no Wi-Fi and no mobile info, the ConnectivityManager reports neither network.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Back on the network it had before offline(). */
    public static void online() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    }

    /** Every text of a view and its children, shown or not. */
    public static String texts(View view) {
        // Only a TextView adds its own text plus a newline, then children follow depth first in
        // child order. A layout holding TextViews "A" and "B" yields "A\nB\n". Visibility is not
        // checked.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Row N of a list, bound as the list shows it when scrolled to. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        // A fresh holder is created and bound instead of reading a laid-out child, so rows outside
        // the visible area are covered too. The holder is never attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of every row of a list, rows separated by "|". */
    public static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        // A list with no adapter gives an empty string. Two rows showing "X" and "Y" give
        // "X\n|Y\n|".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            text.append(texts(row(list, i))).append("|");
        }
        return text.toString();
    }

    static String dialogText() {
        // Reads the whole decor view of the most recent dialog, so the title, message and any
        // child views are all included.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static Intent started() {
        // Taking the intent off the queue means each call sees the next activity that has not yet
        // been checked.
        return shadowOf(AppHost.current()).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTodayUpcomingAndTimelineAndLogoOpensAbout() throws Exception {
        // The three notices are seeded before sign-in, so they load at start without a pull: one
        // today, one on day 5 of next year, one on day 5 of last year.
        notice("", bs(0, 0), "Sports day today", "N", "");
        notice("", bs(1, 5), "Annual function", "Y", "");
        notice("", bs(-1, 5), "Last year's results", "N", "");
        AppHost.signInSchool();
        View home = page(Fragment_home.class);
        assertTrue(rows(home.findViewById(R.id.recycler_today)).contains("Sports day today"));
        assertTrue(rows(home.findViewById(R.id.recycler_upcoming)).contains("Annual function"));
        assertTrue(rows(home.findViewById(R.id.recyler_timeline)).contains("Last year's results"));
        // Today's notice must not also appear among upcoming ones, so the two lists split by date.
        assertFalse(rows(home.findViewById(R.id.recycler_upcoming)).contains("Sports day today"));
        // pic_schl is the school logo on the Home page; tapping it must lead to the about screen.
        home.findViewById(R.id.pic_schl).performClick();
        assertTrue(AppHost.follow() instanceof Activity_about);
    }

    @Test
    public void homePullSyncsNoticesAndWarnsOffline() throws Exception {
        AppHost.signInSchool();
        View home = page(Fragment_home.class);
        // This notice is added after sign-in, so only the pull below can bring it onto the today
        // list.
        notice("", bs(0, 0), "Rain holiday", "N", "");
        pull(home.findViewById(R.id.refreshly));
        assertTrue(rows(home.findViewById(R.id.recycler_today)).contains("Rain holiday"));

        // With every school-wide notice removed from the server, the next pull must leave the
        // local today cache empty. This shows a sync removes notices the server no longer returns.
        AppHost.server.store.remove("notifications", "SchID", "DEMO01", "UserID", "");
        pull(home.findViewById(R.id.refreshly));
        assertTrue(new Notificationgeneral_dbhelper(app()).gettoday(bs(0, 0)).isEmpty());

        // Offline, a pull must show the no-internet alert rather than sync.
        offline();
        pull(home.findViewById(R.id.refreshly));
        assertEquals(app().getString(R.string.btn_nointernetmsg), AppHost.alert());
    }

    /** Uses ZoomDetails (student form) and the "meetings" table. */
    @Test
    public void studentHomeListsTheClassesOnlineToday() throws Exception {
        // The meeting row links class 10, section 1 and subject 102. The home page is expected to
        // show these under their names, as the check on "Mathematics" and "Ten,A" below requires.
        AppHost.server.store.add("meetings", Store.row("SchID", "DEMO01", "RoomID", "990", "UserID", "201",
                "MeetingType", "Google Meet", "MeetingID", "-", "PassCode", "-", "URL", "https://meet.google.com/xyz",
                "IsActive", "A", "ClassID", "10", "SectionID", "1", "SubjectID", "102", "CreatedDate", "12/17/2026 8:00:00 AM"));
        AppHost.signIn("std101", "pass101");
        View home = page(Fragment_home.class);
        // The server's call log must record ZoomDetails, proving the home page asked for today's
        // meetings.
        assertTrue(AppHost.server.calls.contains("ZoomDetails"));
        assertTrue(home.findViewById(R.id.ly_online_class).isShown());
        String classes = rows(home.findViewById(R.id.recycler_online_class));
        assertTrue(classes, classes.contains("Mathematics") && classes.contains("Ten,A"));
        // A class without meetings has no online-class row.
        AppHost.server.store.remove("meetings", "RoomID", "990");
        pull(home.findViewById(R.id.refreshly));
        assertFalse(home.findViewById(R.id.ly_online_class).isShown());
    }

    @Test
    public void personalNoticesListRefreshAndOpenTheirDetail() throws Exception {
        AppHost.signIn("std101", "pass101");
        AppHost.tab("tab_layout", 1);
        View personal = page(Fragment_personalnotification.class);
        RecyclerView list = personal.findViewById(R.id.precycler_viewer);
        // The student fixture std101 starts with exactly two personal notices on the server.
        assertEquals(2, list.getAdapter().getItemCount());
        String rows = rows(list);
        assertTrue(rows.contains("Fee reminder") && rows.contains("Homework"));

        // Both rows are opened in turn. The branch on the dialog's text avoids assuming which
        // notice comes first.
        for (int i = 0; i < 2; i++) {
            // cd_not is the child view of row i that opens the notice's dialog.
            AppHost.item("precycler_viewer", i, "cd_not");
            String shown = dialogText();
            // Only the homework notice carries an image, so its picture must be shown and
            // clickable. The fee reminder's picture must stay hidden.
            View picture = ShadowDialog.getLatestDialog().findViewById(R.id.img_alert_notification);
            if (shown.contains("Homework")) {
                assertTrue(shown.contains("Your mathematics homework is due tomorrow.") && shown.contains("2083/09/02"));
                assertTrue(picture.isShown());
                picture.performClick();
                Intent preview = started();
                assertEquals(Activity_simplepreview.class.getName(), preview.getComponent().getClassName());
                // The preview receives the image's path under the photoid extra.
                assertTrue(preview.getStringExtra("photoid").endsWith("/files/notice.png"));
            } else {
                assertTrue(shown.contains("Fee reminder") && shown.contains("Please pay the fees of Poush before the 15th."));
                assertFalse(picture.isShown());
            }
            // The dialog is closed with its positive button before the next row is opened.
            AppHost.dialog("positive");
        }

        // A notice for user "101" is a personal one for std101. After the pull the list grows from
        // 2 to 3.
        notice("101", bs(0, 0), "Library book due", "N", "");
        pull(personal.findViewById(R.id.refreshly));
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(rows(list).contains("Library book due"));

        // The server has nothing more for the user: the cache is emptied and the empty view shown.
        AppHost.server.store.remove("notifications", "UserID", "101");
        pull(personal.findViewById(R.id.refreshly));
        // Besides the emptied local cache, the empty view must be shown and the list hidden.
        assertTrue(new Notificationpersonal_dbhelper(app()).getpersonalnotificationlist().isEmpty());
        assertTrue(personal.findViewById(R.id.emptyview).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void personalNoticesAskGuestsToLogIn() throws Exception {
        AppHost.signInSchool();
        AppHost.tab("tab_layout", 1);
        View personal = page(Fragment_personalnotification.class);
        // A guest's personal page has no list at all, only a login button.
        assertNull(personal.findViewById(R.id.precycler_viewer));
        personal.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.follow() instanceof Activity_login);
    }

    @Test
    public void calendarOpensOnThisMonthMarksEventsAndListsADaysEvents() throws Exception {
        // The events below are placed in today's Nepali month, so the current calendar page must
        // hold them.
        Date today = new Date(Calendar.getInstance()).convertToNepali();
        notice("", bs(0, 5), "Football match", "Y", "");
        // Today's blue text would hide the holiday's red one.
        int holidayDay = today.day == 20 ? 21 : 20;
        // The holiday day is 20, or 21 when today is the 20th. The same value later finds the
        // holiday's cell.
        notice("", bs(0, holidayDay), "Festival holiday", "Y", "1");
        // This plain notice (IsEvent "N") falls on day 22 and must stay off the month's event
        // list.
        notice("", bs(0, 22), "Staff meeting", "N", "");
        AppHost.signInSchool();
        AppHost.tab("tab_layout", 2);
        ViewPager pager = page(Fragment_calendar.class).findViewById(R.id.calendarPager);
        // Pages are counted in months from the first month of year 2000. For 2082/09 the index is
        // (82 * 12) + 8 = 992.
        assertEquals((today.year - 2000) * 12 + today.month - 1, pager.getCurrentItem());
        View month = pagerPage(pager, pager.getCurrentItem());
        // The month title shows the year in the translator's digits followed by the month's name.
        assertEquals(NepaliTranslator.getNumber("" + today.year) + " " + NepaliTranslator.getMonth(today.month),
                ((TextView) month.findViewById(R.id.btn_nepali)).getText().toString());
        // The month's events, not the plain notice.
        RecyclerView events = month.findViewById(R.id.calendar_recyclerview);
        String listed = rows(events);
        assertTrue(listed.contains("Football match") && listed.contains("Festival holiday"));
        assertFalse(listed.contains("Staff meeting"));
        // Day names are readable.
        GridView headers = month.findViewById(R.id.calendar_headers);
        TextView sunday = (TextView) headers.getAdapter().getView(0, null, headers);
        // An alpha above 0x80 means the day-name text is more than half opaque.
        assertTrue(Color.alpha(sunday.getCurrentTextColor()) > 0x80);

        GridView grid = month.findViewById(R.id.calendar);
        // Leading cells with empty date text are the offset before day 1. The loop stops at the
        // first cell that shows a date.
        int blanks = 0;
        while (((TextView) grid.getAdapter().getView(blanks, null, grid).findViewById(R.id.nepaliDate)).getText().length() == 0) {
            blanks++;
        }
        // Day N sits at blanks + N - 1: day 5 at blanks + 4, the holiday at blanks + holidayDay -
        // 1, and day 22 at blanks + 21.
        View eventDay = grid.getAdapter().getView(blanks + 4, null, grid);
        View holiday = grid.getAdapter().getView(blanks + holidayDay - 1, null, grid);
        View plainDay = grid.getAdapter().getView(blanks + 21, null, grid);
        assertEquals(NepaliTranslator.getNumber("5"), ((TextView) eventDay.findViewById(R.id.nepaliDate)).getText().toString());
        // circle_back marks a day with an event. It is visible on day 5 and gone on day 22, which
        // has only the plain notice.
        assertEquals(View.VISIBLE, eventDay.findViewById(R.id.circle_back).getVisibility());
        assertEquals(View.GONE, plainDay.findViewById(R.id.circle_back).getVisibility());
        assertEquals(Color.RED, ((TextView) holiday.findViewById(R.id.nepaliDate)).getCurrentTextColor());

        // Clicking a day narrows the event list to that day: one event on day 5 and none on day
        // 22.
        grid.performItemClick(eventDay, blanks + 4, 0);
        assertEquals(1, events.getAdapter().getItemCount());
        assertTrue(rows(events).contains("Football match"));
        grid.performItemClick(plainDay, blanks + 21, 0);
        assertEquals(0, events.getAdapter().getItemCount());

        grid.performItemClick(holiday, blanks + holidayDay - 1, 0);
        // Opening the holiday row's cd_view shows a dialog with the notice's body, which is head
        // plus " details".
        row(events, 0).findViewById(R.id.cd_view).performClick();
        assertTrue(dialogText().contains("Festival holiday details"));
    }

    @Test
    public void calendarPullSyncsEventsAndWarnsOffline() throws Exception {
        AppHost.signInSchool();
        AppHost.tab("tab_layout", 2);
        View calendar = page(Fragment_calendar.class);
        notice("", bs(0, 7), "Drawing contest", "Y", "");
        pull(calendar.findViewById(R.id.refreshly));
        boolean synced = false;
        // Reads the local event cache directly; synced becomes true if any event carries the new
        // title.
        for (HomeClassInfo event : new Notificationgeneral_dbhelper(app()).geteventlist()) {
            synced |= "Drawing contest".equals(event.getHometittle());
        }
        assertTrue(synced);
        // After another 100 ms the visible month's list is checked, so the sync must reach the
        // screen as well as the cache.
        AppHost.settle(100);
        ViewPager pager = calendar.findViewById(R.id.calendarPager);
        String listed = rows(pagerPage(pager, pager.getCurrentItem()).findViewById(R.id.calendar_recyclerview));
        assertTrue(listed, listed.contains("Drawing contest"));
        offline();
        pull(calendar.findViewById(R.id.refreshly));
        assertEquals(app().getString(R.string.btn_nointernetmsg), AppHost.alert());
    }

    /**
     * Searches the child fragments of every fragment for the one whose private mCurrentDate maps
     * to the given position, using the same month count as the pager index. If none matches, it
     * fails with the position.
     */
    static View pagerPage(ViewPager pager, int position) {
        for (Fragment fragment : ((FragmentActivity) AppHost.current()).getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                Date shown = ReflectionHelpers.getField(child, "mCurrentDate");
                if ((shown.year - 2000) * 12 + shown.month - 1 == position) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void studentHeaderPreviewSettingsVendorAndLogout() throws Exception {
        AppHost.signIn("std101", "pass101");
        AppHost.tab("tab_layout", 3);
        String header = texts(AppHost.view("userprofile"));
        // The student header holds the name, the role word, the class name and "A,1".
        assertTrue(header.contains("Asha Karki") && header.contains("Student") && header.contains("Ten") && header.contains("A,1"));
        // Tapping the profile picture opens the preview with the path of the person's photo under
        // photoid.
        AppHost.click("img_stdnprof");
        Intent preview = started();
        assertEquals(Activity_simplepreview.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("photoid").endsWith("/files/person.png"));
        AppHost.click("btn_setting");
        assertEquals(Activity_setting.class.getName(), started().getComponent().getClassName());
        // ly_developers opens the about-us screen, which is a different activity from the grid's
        // about screen.
        AppHost.click("ly_developers");
        assertEquals(Activity_aboutus.class.getName(), started().getComponent().getClassName());

        // Logout needs the network; offline nothing is cleared.
        offline();
        AppHost.click("btn_loginsession");
        // Dismissing the no-internet alert with its negative button must leave the student session
        // marked as logged in.
        assertEquals(app().getString(R.string.btn_nointernetmsg), AppHost.alert());
        AppHost.dialog("negative");
        assertTrue(prefs("stdntlogin_session").getBoolean("Logined", false));
        // online() must run before the second logout, or the no-internet alert would appear again.
        online();

        AppHost.click("btn_loginsession");
        // Online, logout first asks for confirmation with the logout message.
        assertEquals(app().getString(R.string.btn_logoutmg), AppHost.alert());
        AppHost.dialog("positive");
        // After confirming, the dashboard opens again. The student session, user type, student
        // name and personal-notice cache are cleared, while the school information stays.
        Activity dashboard = AppHost.follow();
        assertTrue(dashboard instanceof Activity_dashboard);
        assertFalse(prefs("stdntlogin_session").getBoolean("Logined", false));
        assertEquals("", prefs("usertype_login").getString("Usertype", ""));
        assertEquals("", prefs("Student_information").getString("UserName", ""));
        assertTrue(new Notificationpersonal_dbhelper(app()).getpersonalnotificationlist().isEmpty());
        assertEquals("Sunrise Secondary School", prefs("School_information").getString("SchoolName", ""));
        // With no user left, the grid falls back to the 12 guest items and the header button reads
        // login.
        assertEquals(12, ((GridView) AppHost.view("customgridview")).getCount());
        assertEquals(app().getString(R.string.btn_login), ((TextView) AppHost.view("btn_loginsession")).getText().toString());
    }

    /**
     * Each name is a separate preferences file, read with the app's context.
     */
    static android.content.SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}
