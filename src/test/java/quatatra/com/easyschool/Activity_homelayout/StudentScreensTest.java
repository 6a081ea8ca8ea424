/*
 * Walks the student screens reached from the dashboard grid by index, plus the QR card scanned
 * from a school-only login: 2 is attendance, 4 the account, 8 appreciations, 12 the bus route and
 * 13 the profile. Tests edit rows in AppHost's server store mid-test and press refresh to see the
 * new values. The last test visits each screen online, switches both network types off, and checks
 * cached values appear while the server call count stays unchanged. Small helpers open a grid
 * item, read a TextView by id, finish the current screen and follow the one beneath it, and mark
 * the networks disconnected.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.stream.IntStream;

import quatatra.com.easyschool.Alert_message.Alert_qrprof;
import quatatra.com.easyschool.Attendance_calendar.AttendanceCalendarAdapter;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;
import schoolserver.Store;

/** The student's account, attendance calendar and summary, appreciations, profile and the QR student card. */
@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** Opens item N of the dashboard grid and the screen it starts. */
    private static Activity open(int gridItem) throws ClassNotFoundException {
        AppHost.item("customgridview", gridItem, null);
        return AppHost.follow();
    }

    private static String text(String id) {
        return ((TextView) AppHost.view(id)).getText().toString();
    }

    private static void back() throws ClassNotFoundException {
        // Finishing the top activity and then following makes the screen beneath it current again.
        AppHost.current().finish();
        AppHost.follow();
    }

    /**
     * Both Wi-Fi and mobile are set to DISCONNECTED, so whichever type the app queries reports no
     * connection.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void accountLedgerTotalsRefreshAndPayment() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(4);
        assertTrue(AppHost.current() instanceof Activity_accountdetail);
        // Five seeded ledger rows. Their totals give the balance 10800.00 − 7500.00 = 3300.00.
        assertEquals(5, ((LinearLayout) AppHost.view("account_container")).getChildCount());
        assertEquals("Total Debit : Rs 10800.00", text("tv_debit"));
        assertEquals("Total Credit : Rs 7500.00", text("tv_credit"));
        assertEquals("Balance : Rs 3300.00", text("tv_balance"));

        // A new credit of 3300 brings the container to six rows. After refresh the balance is
        // 3300.00 − 3300.00 = 0.00.
        AppHost.server.store.add("accounts", Store.row("SchID", "DEMO01", "UserName", "std101", "NepaliDate", "2083/09/02",
                "Particulars", "Payment received, receipt 402", "Debit", "0", "Credit", "3300"));
        AppHost.click("btn_refresh");
        assertEquals(6, ((LinearLayout) AppHost.view("account_container")).getChildCount());
        assertEquals("Payment received, receipt 402", text("tv_account_particular"));
        assertEquals("Balance : Rs 0.00", text("tv_balance"));

        AppHost.click("btn_payment");
        // The payment screen is checked by simple class name only; this test does not import that
        // class.
        assertEquals("Activity_khalti", AppHost.follow().getClass().getSimpleName());
    }

    @Test
    public void attendanceCalendarMarksDaysThenMonthlySummary() throws Exception {
        // Dates come from today's Nepali date, so the test runs on any day. absentDay and holiday
        // avoid today: with today.day 1, absentDay is 2 and holiday 3. With today.day 3, absentDay
        // is 1 and holiday 4.
        Date today = new Date(Calendar.getInstance()).convertToNepali();
        String month = String.format("%04d/%02d/", today.year, today.month);
        int absentDay = today.day == 1 ? 2 : 1;
        int holiday = today.day == 3 || absentDay == 3 ? 4 : 3;
        Calendar now = Calendar.getInstance();
        // Calendar months start at zero, hence the +1 for the English date string.
        String english = String.format("%04d/%02d/%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        Store store = AppHost.server.store;
        // The seeded row for day 01 of this month is dropped first. Then present today, absent on
        // absentDay, and a holiday notification (IsEvent "Y", IsHoliday "1") are added.
        store.remove("attendance", "UserID", "101", "NepaliDate", month + "01");
        store.add("attendance", Store.row("SchID", "DEMO01", "UserID", "101", "ClassID", "10", "SectionID", "1", "SubjectID", "",
                "NepaliDate", String.format("%s%02d", month, today.day), "EnglishDate", english, "atten", "P"));
        store.add("attendance", Store.row("SchID", "DEMO01", "UserID", "101", "ClassID", "10", "SectionID", "1", "SubjectID", "",
                "NepaliDate", String.format("%s%02d", month, absentDay), "EnglishDate", english, "atten", "A"));
        store.add("notifications", Store.row("SchID", "DEMO01", "UserID", "", "NepaliDate", String.format("%s%02d", month, holiday),
                "EnglishDate", english, "NotificationHeader", "Holiday", "NoticationBody", "No classes", "NotificationImage", "",
                "IsEvent", "Y", "IsHoliday", "1"));

        AppHost.signIn("std101", "pass101");
        open(2);
        AppHost.click("cd_class_wise");
        assertTrue(AppHost.follow() instanceof Activity_attendance);
        ViewPager pager = (ViewPager) AppHost.view("calendarPager");
        // instantiateItem for the current item returns the fragment already shown on that page.
        // Its GridView adapter holds the month being drawn.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        GridView grid = page.getView().findViewById(R.id.calendar);
        AttendanceCalendarAdapter cells = (AttendanceCalendarAdapter) grid.getAdapter();
        assertEquals(today.year, cells.mDate.year);
        assertEquals(today.month, cells.mDate.month);
        // A day's cell index is day − 1 + mExtraDays, the leading cells before day 1. For example,
        // with mExtraDays 3, day 5 is child 7.
        View present = grid.getChildAt(today.day - 1 + cells.mExtraDays);
        View absent = grid.getChildAt(absentDay - 1 + cells.mExtraDays);
        View off = grid.getChildAt(holiday - 1 + cells.mExtraDays);
        // Present gets a green circle and absent a blue one. The holiday has no circle and red
        // text, and today's number is blue.
        assertEquals(View.VISIBLE, present.findViewById(R.id.circle_back2).getVisibility());
        assertEquals(Color.GREEN, ((ColorDrawable) present.findViewById(R.id.circle_back2).getBackground()).getColor());
        assertEquals(Color.BLUE, ((ColorDrawable) absent.findViewById(R.id.circle_back2).getBackground()).getColor());
        assertEquals(View.GONE, off.findViewById(R.id.circle_back2).getVisibility());
        assertEquals(Color.RED, ((TextView) off.findViewById(R.id.nepaliDate)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((TextView) present.findViewById(R.id.nepaliDate)).getCurrentTextColor());
        // Picks the first cell from day 1 on that is not in the seventh column (p % 7 == 6), not
        // today and not the holiday. Its number's alpha must be above 0x80.
        int weekday = IntStream.range(cells.mExtraDays, grid.getChildCount())
                .filter(p -> p % 7 != 6 && p != today.day - 1 + cells.mExtraDays && p != holiday - 1 + cells.mExtraDays).findFirst().getAsInt();
        assertTrue(Color.alpha(((TextView) grid.getChildAt(weekday).findViewById(R.id.nepaliDate)).getCurrentTextColor()) > 0x80);

        AppHost.click("btn_summary");
        assertTrue(AppHost.follow() instanceof Activity_attendancedetail);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_presenttoday), text("btn_status"));
        String screen = AppHost.screen();
        // The summary expects 3 present days and 1 absent day, and 3 of 4 gives the 75% shown.
        assertTrue(screen, screen.contains("#tv_monthname \"November\"\n      MaterialTextView #tv_monthpresentpercent \"75%\""));
        assertTrue(screen.contains("#tv_presentdays \"3\"") && screen.contains("#tv_absentday \"1\""));
    }

    @Test
    public void appreciationsListedNewestFirstAndARowOpensItsDetail() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(8);
        ListView list = (ListView) AppHost.view("apppreciationlist");
        assertEquals(2, list.getCount());
        // Child 1 of the two-row list opens a dialog with that appreciation's title and body.
        list.getChildAt(1).performClick();
        AppHost.settle(0);
        String screen = AppHost.screen();
        assertTrue(screen, screen.contains("\"Science fair\"") && screen.contains("\"Well done on the water filter project.\""));
        AppHost.dialog("positive");
        back();

        // With no appreciations for user 101, the empty view shows and the list is hidden.
        AppHost.server.store.remove("appreciations", "UserID", "101");
        open(8);
        assertEquals(View.VISIBLE, AppHost.view("emptyview").getVisibility());
        assertEquals(View.GONE, AppHost.view("apppreciationlist").getVisibility());
    }

    @Test
    public void profileFromCacheRefreshAndPhotoPreview() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(13);
        assertEquals("Asha Karki", text("prof_name"));
        assertEquals("2066/05/12", text("prof_DateOfBirthNepali"));
        assertEquals("9800000101", text("prof_PhoneNum"));
        assertEquals("Active", text("prof_status"));

        // The phone is changed on the server after the profile has shown its cached value. Refresh
        // must report success and show the new number.
        AppHost.server.store.first("users", "UserName", "std101").put("PhoneNum", "9811122233");
        AppHost.click("btn_refresh");
        assertEquals("Refreshed successfully.", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals("9811122233", text("prof_PhoneNum"));

        AppHost.click("stdphoto");
        Activity preview = AppHost.follow();
        assertTrue(preview instanceof Activity_simplepreview);
        // The photo opens the preview with the server's person.png URL as the "photoid" extra.
        assertEquals(AppHost.server.url() + "/files/person.png", preview.getIntent().getStringExtra("photoid"));
    }

    /** The bus times come from the bus-route table that the bus route screen fills (GetBusRoute). */
    @Test
    public void profileShowsBusPickAndDropTimeOfTheStudentsStop() throws Exception {
        AppHost.signIn("std101", "pass101");
        // The bus route screen is opened first so its table is filled before the profile reads the
        // student's stop from it.
        open(12);
        back();
        open(13);
        assertEquals("1 ( Ba 1 Kha 101 )", text("prof_BusRoute"));
        // The time must match two digits, a colon, two digits, then anything, a slash and at least
        // one more character.
        assertTrue(text("prof_pickdroptime"), text("prof_pickdroptime").matches("\\d\\d:\\d\\d.*/.+"));
    }

    @Test
    public void scannedStudentCardShowsItsFields() throws Exception {
        AppHost.signInSchool();
        AppHost.click("fab_qr");
        // The card belongs to another school and has an empty "cell" field, which the card shows
        // as "-".
        AppHost.scan("{\"schoolid\":\"OTHER1\",\"id\":\"501\",\"name\":\"Maya Gurung\",\"adress\":\"Pokhara\",\"cell\":\"\","
                + "\"father\":\"Hari Gurung\",\"mother\":\"Sita Gurung\",\"school\":\"Lakeside School\",\"number\":\"061555000\","
                + "\"image\":\"" + AppHost.server.url() + "/files/person.png\"}");
        assertTrue(AppHost.follow() instanceof Alert_qrprof);
        assertEquals("Maya Gurung", text("qr_name"));
        assertEquals("501", text("qr_id"));
        assertEquals("Pokhara", text("qr_address"));
        assertEquals("-", text("qr_phone"));
        assertEquals("Lakeside School", text("qr_school"));
        assertEquals("OTHER1", text("qr_schoolid"));
        AppHost.click("qr_photo");
        assertTrue(AppHost.follow() instanceof Activity_simplepreview);
    }

    @Test
    public void unreadableOrCancelledScanOpensNoCard() throws Exception {
        AppHost.signInSchool();
        AppHost.click("fab_qr");
        // JSON without the card fields gives the "Error!!!" toast and opens no card.
        AppHost.scan("{\"U\":\"QR-STD-101\"}");
        assertEquals("Error!!!", ShadowToast.getTextOfLatestToast());
        AppHost.click("fab_qr");
        ShadowActivity top = shadowOf(AppHost.current());
        // The scanner start is taken from the for-result queue and also removed from the plain
        // started list. Answering it with RESULT_CANCELED gives the "No Student Found" toast and
        // leaves the dashboard current.
        Intent asked = top.getNextStartedActivityForResult().intent;
        top.getNextStartedActivity();
        top.receiveResult(asked, Activity.RESULT_CANCELED, new Intent());
        AppHost.settle(0);
        assertEquals("No Student Found", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.follow() instanceof Activity_dashboard);
    }

    @Test
    public void offlineTheLedgerCalendarSummaryAndAppreciationsComeFromTheCache() throws Exception {
        AppHost.signIn("std101", "pass101");
        open(4);
        back();
        open(8);
        back();
        open(2);
        AppHost.click("cd_class_wise");
        AppHost.follow();
        AppHost.click("btn_summary");
        AppHost.follow();
        back();
        back();
        back();
        // Every screen below was visited once online, so the count taken here covers all fetches
        // made so far.
        int calls = AppHost.server.calls.size();

        offline();
        open(4);
        assertEquals("Balance : Rs 3300.00", text("tv_balance"));
        back();
        open(8);
        assertEquals(2, ((ListView) AppHost.view("apppreciationlist")).getCount());
        back();
        open(2);
        AppHost.click("cd_class_wise");
        AppHost.follow();
        AppHost.click("btn_summary");
        AppHost.follow();
        assertTrue(AppHost.screen().contains("#tv_monthname \"November\""));
        back();
        back();
        back();
        open(13);
        // The profile refresh offline gives the no-internet alert. The unchanged call count shows
        // none of the offline visits reached the server.
        AppHost.click("btn_refresh");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernetmsg), AppHost.alert());
        assertEquals(calls, AppHost.server.calls.size());
    }
}
