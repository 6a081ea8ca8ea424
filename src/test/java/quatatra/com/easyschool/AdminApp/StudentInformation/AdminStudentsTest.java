/*
 * Robolectric tests that walk the admin's student screens: the class list with its counts,
 * sections and search, and each screen opened from a student's menu. Shared static helpers reach
 * screens (classes, then menu) and step back (back). They also read views: text, rows, inside,
 * everyRow, with collect gathering text from a view tree. Many tests first change rows in the
 * server's store and then check the figures a screen builds from them. Offline and SMS tests
 * compare the server's call count to show that no request was made.
 */
package quatatra.com.easyschool.AdminApp.StudentInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.AdminApp.AdminDirectoryTest;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Account.Activity_studentaccount;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance.Activity_attendance;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance.Activity_stdmonthlist;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Marksheet.Activity_gradesheet;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Marksheet.Activity_marksheet;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Marksheet.Activity_terminalmenu;
import quatatra.com.easyschool.AdminApp.StudentDashboard.MonthlyReport.Activity_monthlyreport;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Profile.Activity_stdprofile;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;
import schoolserver.Store;

/**
 * The admin's students: classes with their totals, sections and students (with search), and the
 * student menu with every screen it opens. Reaching a student uses the
 * SectionAndUserList STUDENT form; the per-student screens name the server calls they use.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminStudentsTest {

    @Before
    public void start() throws Exception {
        // Unlike the other test classes, start only starts the host; screens are reached through
        // classes or menu.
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
     * getCount on AbsListView works for both ListView and GridView and counts adapter items, not
     * only the visible ones.
     */
    static int rows(String id) {
        return ((AbsListView) AppHost.view(id)).getCount();
    }

    /** Signed in as the admin: Summary, then Student. */
    static Activity classes() throws Exception {
        // Row 1 of the summary list leads to the student class list, which is what this returns.
        AdminDirectoryTest.summary();
        AppHost.item("classlist", 1, null);
        return AppHost.follow();
    }

    /** The menu of student N of class "Ten", section A (0: Asha Karki, 1: Bikash Rai). */
    static Activity menu(int student) throws Exception {
        // Class row 1 is Ten, and the section spinner starts on A, so the student index picks from
        // section A.
        classes();
        AppHost.item("classlist", 1, null);
        AppHost.follow();
        AppHost.item("listviewstudent", student, null);
        return AppHost.follow();
    }

    /** Back to the screen below the one on top. */
    static void back() throws Exception {
        // Finishing the top activity and following hands control back to the one under it, where
        // later clicks act.
        AppHost.current().finish();
        AppHost.follow();
    }

    /** The text views of the rows inside a container, in order. */
    static String inside(String id) {
        StringBuilder shown = new StringBuilder();
        collect(AppHost.view(id), shown);
        // trim drops the space collect adds after the last text, and an empty container gives the
        // empty string.
        return shown.toString().trim();
    }

    /** The text of every row of a recycler view, shown or not. */
    @SuppressWarnings("unchecked")
    static String everyRow(String id) {
        RecyclerView list = (RecyclerView) AppHost.view(id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh view holder, created and bound by hand, so rows the
            // RecyclerView would not lay out on screen are included too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            collect(row.itemView, shown);
        }
        return shown.toString();
    }

    private static void collect(View view, StringBuilder shown) {
        // TextView is checked first, so buttons and edit boxes add their text; other leaf views
        // add nothing. Children are walked depth-first in child order, and each text is followed
        // by one space.
        if (view instanceof TextView) {
            shown.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    @Test
    public void classListTotalsComeFromTheStoredStudents() throws Exception {
        // A female student added to class Nine, section 3, must show up in Nine's counts.
        AppHost.server.store.add("users", Store.row("SchoolId", "DEMO01", "UserID", "105", "UserName", "std105",
                "UserType", "Student", "UserFullName", "Elina Shah", "ClassID", "9", "sectionID", "3", "UserGender", "Female"));
        assertTrue(classes() instanceof Activity_studentclasslist);
        assertEquals(2, rows("classlist"));
        assertEquals("Nine", text("tv_classname"));
        // Each class row gives its name and three counts, the first equal to the sum of the other
        // two: 2 = 0 + 2 for Nine and 3 = 2 + 1 for Ten.
        assertEquals("Nine 2 0 2 Ten 3 2 1", inside("classlist"));
    }

    /** Uses SectionAndUserList STUDENT. */
    @Test
    public void sectionsListTheirStudentsAndSearchNarrowsThem() throws Exception {
        classes();
        AppHost.item("classlist", 1, null);
        assertTrue(AppHost.follow() instanceof Activity_studentlist);
        Spinner sections = (Spinner) AppHost.view("spinner_section");
        assertEquals(2, sections.getCount());
        assertEquals("A", sections.getSelectedItem());
        assertEquals(2, rows("listviewstudent"));

        // Switching to section B leaves one student, and switching back restores section A's two;
        // settle runs after each change before rows are counted.
        sections.setSelection(1);
        AppHost.settle(0);
        assertEquals(1, rows("listviewstudent"));
        assertTrue(inside("listviewstudent").contains("Chandra Gurung"));
        sections.setSelection(0);
        AppHost.settle(0);
        assertEquals(2, rows("listviewstudent"));

        AppHost.click("search_button");
        // The upper-case query still finds the second student's mixed-case name, so the filter
        // ignores case.
        AppHost.type("search_src_text", "BIK");
        assertEquals(1, rows("listviewstudent"));
        AppHost.item("listviewstudent", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_studentmenu);
        assertEquals("Bikash Rai", ((androidx.appcompat.widget.Toolbar) AppHost.view("toolbar")).getTitle().toString().trim());
    }

    @Test
    public void studentProfileAndPhoto() throws Exception {
        menu(0);
        AppHost.click("ly_profile");
        assertTrue(AppHost.follow() instanceof Activity_stdprofile);
        assertEquals("Asha Karki", text("prof_name"));
        assertEquals("Ten", text("prof_ClassName"));
        assertEquals("A", text("prof_Section"));
        assertEquals("Active", text("prof_status"));
        assertEquals("Sita Karki", text("prof_MotherName"));
        AppHost.click("stdphoto");
        Activity preview = AppHost.follow();
        assertTrue(preview instanceof Activity_simplepreview);
        // The photo extra is the server base URL joined with the stored file path.
        assertEquals(AppHost.server.url() + "/files/person.png", preview.getIntent().getStringExtra("photoid"));
    }

    @Test
    public void reportCardOpensTheTermsMarkAndGradeSheets() throws Exception {
        menu(0);
        AppHost.click("ly_reportcard");
        assertTrue(AppHost.follow() instanceof Activity_terminalmenu);
        assertEquals(2, rows("termlist"));
        // A term row brings up a choice dialog: entry 0 leads to the mark sheet and entry 1 to the
        // grade sheet.
        AppHost.item("termlist", 0, null);
        AppHost.item("select_dialog_listview", 0, null);
        Activity sheet = AppHost.follow();
        assertTrue(sheet instanceof Activity_marksheet);
        assertEquals(AppHost.server.url() + "/files/person.png", sheet.getIntent().getStringExtra("studentimage"));
        assertEquals("First Terminal", ((androidx.appcompat.widget.Toolbar) AppHost.view("toolbar")).getTitle().toString());
        // The last number of each subject is the sum of the two before it (80.0 + 20.0 = 100.0 for
        // Science). Those totals give 72 + 65 + 100 = 237, which over 300 is 79.0 percent.
        assertEquals("English 100.0 40.0 72.0 0.0 72.0 Mathematics 100.0 40.0 65.0 0.0 65.0 "
                + "Science 100.0 40.0 80.0 20.0 100.0", inside("containerr"));
        assertEquals("Total : 237", text("tv_Totall"));
        assertEquals("Percent(%) :79.0", text("tv_percent"));
        assertEquals("Position :1", text("tv_position"));
        assertEquals("Result :Pass", text("tv_result"));
        back();

        AppHost.item("termlist", 0, null);
        AppHost.item("select_dialog_listview", 1, null);
        assertTrue(AppHost.follow() instanceof Activity_gradesheet);
        // The GPA is the mean of the last column: (3.2 + 2.8 + 4.0) / 3 = 3.333…, shown to two
        // places as 3.33.
        assertEquals("English 4.0 B+ - B+ 3.2 Mathematics 4.0 B - B 2.8 Science 4.0 A+ A+ A+ 4.0",
                inside("containerr"));
        assertEquals("GPA :3.33", ((TextView) AppHost.view("container2").findViewById(R.id.tv_gpa)).getText().toString());
    }

    @Test
    public void reportCardRanksFailsAndHasNothingForAnUnmarkedTerm() throws Exception {
        // The second student's Th_Marks in subject 102 is lowered to 31, below the 40.0 the sheet
        // lists for each subject. The expected result is then Fail, position 2 and division "-".
        AppHost.server.store.first("marks", "UserID", "102", "SubjectID", "102").put("Th_Marks", "31");
        menu(1);
        AppHost.click("ly_reportcard");
        AppHost.follow();
        AppHost.item("termlist", 0, null);
        AppHost.item("select_dialog_listview", 0, null);
        AppHost.follow();
        assertEquals("Total : 176", text("tv_Totall"));
        assertEquals("Position :2", text("tv_position"));
        assertEquals("Result :Fail", text("tv_result"));
        assertEquals("Divison :-", text("tv_division"));
        back();

        AppHost.item("termlist", 1, null);
        AppHost.item("select_dialog_listview", 0, null);
        AppHost.follow();
        // Term row 1 has no stored marks, so the subject container is hidden and holds no rows.
        assertEquals(View.GONE, AppHost.view("containerr").getVisibility());
        assertEquals("", inside("containerr"));
    }

    /** Uses GetAccountDetails, admin form. */
    @Test
    public void feeLedgerRowsAddUpToTheTotals() throws Exception {
        menu(0);
        AppHost.click("ly_account");
        assertTrue(AppHost.follow() instanceof Activity_studentaccount);
        ViewGroup ledger = (ViewGroup) AppHost.view("account_container");
        // A non-empty ledger is required so that the sums below test real rows.
        assertTrue(ledger.getChildCount() > 0);
        double debit = 0;
        double credit = 0;
        for (int i = 0; i < ledger.getChildCount(); i++) {
            // Each row's debit and credit text must parse as a number; the totals are rebuilt from
            // the rows and compared with the footer.
            debit += Double.parseDouble(((TextView) ledger.getChildAt(i).findViewById(R.id.tv_account_debit)).getText().toString());
            credit += Double.parseDouble(((TextView) ledger.getChildAt(i).findViewById(R.id.tv_account_credit)).getText().toString());
        }
        DecimalFormat money = new DecimalFormat("0.00");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.btn_totaldebit) + "Rs " + money.format(debit), text("tv_debit"));
        assertEquals(app.getString(R.string.btn_totalcredit) + "Rs " + money.format(credit), text("tv_credit"));
        // The balance is debit minus credit in two-decimal form; for example, 10950.00 − 7500.00
        // prints Rs 3450.00.
        assertEquals(app.getString(R.string.btn_balancedr) + "Rs " + money.format(debit - credit), text("tv_balance"));
    }

    /** Uses the LeaveRequest and SchoolSuggetion lists and AppreciationList. */
    @Test
    public void leaveNotesSuggestionsAndAppreciationsOfTheStudent() throws Exception {
        menu(0);
        AppHost.click("ly_leavenote");
        AppHost.follow();
        // The leave-note, suggestion and appreciation screens all use this list id, so the test
        // goes back to the menu between checks.
        assertEquals(1, rows("apppreciationlist"));
        assertEquals("Fever", text("tv_cause"));
        assertEquals("Status : Approved", text("tv_status"));
        back();
        AppHost.click("ly_suggestion");
        AppHost.follow();
        assertEquals(1, rows("apppreciationlist"));
        assertEquals("Library", text("suggestion_tittle"));
        back();
        AppHost.click("ly_Appreciation");
        AppHost.follow();
        assertTrue(inside("apppreciationlist").contains("Science fair"));
    }

    /** Uses GetMonthlyAttendence and Attendance. */
    @Test
    public void attendanceByMonthThenByDay() throws Exception {
        menu(0);
        AppHost.click("ly_attendance");
        assertTrue(AppHost.follow() instanceof Activity_stdmonthlist);
        assertTrue(rows("apppreciationlist") > 0);
        // Present plus absent days from the month row must equal the rows of that month's day
        // list, so every listed day is one or the other.
        int days = Integer.parseInt(text("tv_presentday")) + Integer.parseInt(text("absentday"));
        AppHost.item("apppreciationlist", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_attendance);
        assertEquals(days, rows("attendancelist"));
    }

    /** Uses GetMonthlyAttendence. */
    @Test
    public void monthlyReportTotalsTheMonths() throws Exception {
        menu(0);
        AppHost.click("ly_monthlyattendance");
        assertTrue(AppHost.follow() instanceof Activity_monthlyreport);
        ViewGroup months = (ViewGroup) AppHost.view("report_container");
        int present = 0;
        int absent = 0;
        for (int i = 0; i < months.getChildCount(); i++) {
            present += Integer.parseInt(((TextView) months.getChildAt(i).findViewById(R.id.tv_presentday)).getText().toString());
            absent += Integer.parseInt(((TextView) months.getChildAt(i).findViewById(R.id.absentday)).getText().toString());
        }
        // Requiring present > 0 keeps the percentage below from dividing by zero; for example, 18
        // present and 2 absent give 18 × 100 / 20 = 90.0%.
        assertTrue(present > 0);
        assertEquals(String.valueOf(present), text("tv_totalpresent"));
        assertEquals(String.valueOf(absent), text("tv_totalabsent"));
        assertEquals(new DecimalFormat("0.0").format(present * 100.0 / (present + absent)) + "%", text("tv_totalpercent"));
    }

    /** Uses the Notification insert. */
    @Test
    public void notificationToTheStudentReachesTheirNotices() throws Exception {
        menu(0);
        AppHost.click("ly_sendnotification");
        AppHost.follow();
        // An empty title is reported before the message is checked, and each alert is dismissed
        // before the next field is typed.
        AppHost.click("btn_send");
        assertEquals("Title is empty.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_title", "Library book overdue");
        AppHost.click("btn_send");
        assertEquals("Message is empty.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_message", "Please return the atlas this week.");
        AppHost.click("btn_send");
        assertEquals("Sent Successfully", AppHost.alert());
        // After a successful send the title box is cleared, and a notification row for user 101
        // with this header must exist in the store.
        assertEquals("", text("et_title"));
        assertNotNull(AppHost.server.store.first("notifications", "UserID", "101", "NotificationHeader", "Library book overdue"));

        // Clearing these four preference files before the second sign-in makes the student's
        // sign-in start from empty stored data rather than the admin's.
        for (String prefs : new String[] {"stdntlogin_session", "Schoollogin_session", "Student_information", "usertype_login"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        }
        AppHost.signIn("std101", "pass101");
        // everyRow binds every adapter position, so the notice is found even if it sits below the
        // visible rows.
        assertTrue(everyRow("precycler_viewer").contains("Library book overdue"));
    }

    @Test
    public void smsChecksTheTextThenPointsToTheProvider() throws Exception {
        menu(0);
        AppHost.click("ly_sendsms");
        AppHost.follow();
        AppHost.click("btn_send");
        assertEquals("Message Cannot be Empty!!", AppHost.alert());
        AppHost.dialog("positive");
        // An unchanged call count shows that the provider notice comes without any server request.
        int calls = AppHost.server.calls.size();
        AppHost.type("et_message", "Parents' meeting on Friday.");
        AppHost.click("btn_send");
        assertEquals("Contact to SMS provider.", AppHost.alert());
        assertEquals(calls, AppHost.server.calls.size());
    }

    /** Uses the AppreciationList insert. */
    @Test
    public void appreciationSentToTheStudentIsStored() throws Exception {
        menu(0);
        AppHost.click("ly_sendappreiciation");
        AppHost.follow();
        AppHost.click("btn_send");
        assertEquals("Title is empty.", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_tittle", "Sports day");
        AppHost.type("et_body", "First in the 400 m race.");
        AppHost.click("btn_send");
        // With both fields filled, the appreciation is stored under user 101 and keeps the typed
        // body as its detail.
        assertEquals("Appreciation sent", AppHost.alert());
        assertEquals("First in the 400 m race.", AppHost.server.store
                .first("appreciations", "UserID", "101", "AppreciationTitle", "Sports day").get("AppreciationDetail"));
    }

    @Test
    public void offlineStudentScreensAskForNoData() throws Exception {
        classes();
        // The network is cut only after the class list has loaded, so just the student list opens
        // offline; the call count shows it asked for nothing.
        AdminDirectoryTest.offline();
        int calls = AppHost.server.calls.size();
        AppHost.item("classlist", 1, null);
        assertTrue(AppHost.follow() instanceof Activity_studentlist);
        assertEquals(View.VISIBLE, AppHost.view("btn_nointernet").getVisibility());
        assertEquals(0, rows("listviewstudent"));
        assertEquals(calls, AppHost.server.calls.size());
    }

    /** A student without a photo still opens their menu (the RefType is "Student|"). */
    @Test
    public void aStudentWithoutAPhotoOpensTheirMenu() throws Exception {
        // A blank UserImg on the second student must not stop their menu from opening.
        AppHost.server.store.first("users", "UserName", "std102").put("UserImg", "");
        assertTrue(menu(1) instanceof Activity_studentmenu);
        assertEquals("Bikash Rai", ((androidx.appcompat.widget.Toolbar) AppHost.view("toolbar")).getTitle().toString().trim());
    }

    /** Uses GetMonthlyAttendence and Attendance. */
    @Test
    public void attendanceDayWithABlankDateIsListed() throws Exception {
        // This added day has an empty NepaliDate and is expected as the first row of month 0's day
        // list, shown there as "-".
        AppHost.server.store.add("attendance", Store.row("SchID", "DEMO01", "UserID", "101", "ClassID", "10",
                "SectionID", "1", "SubjectID", "", "NepaliDate", "", "EnglishDate", "2026/11/28", "atten", "P",
                "CreatedUserID", "201"));
        menu(0);
        AppHost.click("ly_attendance");
        AppHost.follow();
        AppHost.item("apppreciationlist", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_attendance);
        ListView days = (ListView) AppHost.view("attendancelist");
        // Asking the adapter for row 0 directly avoids depending on which rows the ListView has
        // laid out.
        View first = days.getAdapter().getView(0, null, days);
        assertEquals("-", ((TextView) first.findViewById(R.id.tv_nepalidate)).getText().toString());
    }

    /** Uses GetAccountDetails, admin form. */
    @Test
    public void feeLedgerRowWithABlankCreditStillAddsUp() throws Exception {
        // Adds a sixth ledger row with debit 150 and an empty credit. The expected totals below
        // include that 150 and take the blank credit as adding nothing.
        AppHost.server.store.add("accounts", Store.row("SchID", "DEMO01", "UserName", "std101", "NepaliDate", "2083/08/10",
                "Particulars", "Library fine", "Debit", "150", "Credit", ""));
        menu(0);
        AppHost.click("ly_account");
        AppHost.follow();
        assertEquals(6, ((ViewGroup) AppHost.view("account_container")).getChildCount());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.btn_totaldebit) + "Rs 10950.00", text("tv_debit"));
        assertEquals(app.getString(R.string.btn_totalcredit) + "Rs 7500.00", text("tv_credit"));
    }
}
