/*
 * Robolectric tests that drive the admin app from a signed-in dashboard through its routine
 * screens, checking what each screen shows from the rows stored on the host's server. Before each
 * test the host starts and the admin signs in, and after each test the host stops. openClass walks
 * the shared path from the dashboard tile to a class's routine menu. Tests change stored rows
 * before opening the screen that reads them. Offline steps compare the server's call count before
 * and after.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quatatra.com.easyschool.AdminApp.StudentDashboard.ExamRoutine.Activity_examroutine;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Routine.Day.Activity_allroutine;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Routine.Day.FridayFragment;
import quatatra.com.easyschool.AdminApp.StudentInformation.Activity_routinemenu;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;

/**
 * The admin's routines from the dashboard: class list, routine menu, exam routine of a term, and
 * the weekly routine of a section. Uses Routine R and E, GetRefCodeDesc CLASS and
 * TERM, and SectionAndUserList SECTION.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminRoutineTest {

    /**
     * Runs before every test, so each test begins signed in as the admin on a freshly started
     * host; stop undoes this after the test.
     */
    @Before
    public void start() throws Exception {
        AppHost.start();
        AppHost.signIn("adm301", "pass301");
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** Dashboard "Routine", then the class at the given row, to its routine menu. */
    private static void openClass(int row) throws Exception {
        // Grid tile 0 opens the class list. Each item call is paired with follow, whose returned
        // screen is checked where it matters.
        AppHost.item("customgridview", 0, null);
        AppHost.follow();
        AppHost.item("classlist", row, null);
        assertTrue(AppHost.follow() instanceof Activity_routinemenu);
    }

    /**
     * Reads a TextView inside a list row; the cast fails if the id names another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void examRoutineOfATerm() throws Exception {
        // Blanking the shift of the term-1 Science exam row is what makes the third row hide its
        // shift line later, so it must happen before the screen loads.
        AppHost.server.store.where("routines", "RoutineType", "E", "SubjectName", "Science", "TermID", "1")
                .get(0).put("ExmShift", "");
        openClass(1);
        AppHost.click("ly_examroutine");
        AppHost.follow();
        assertTrue(AppHost.screen().contains("Second Terminal"));
        AppHost.item("termlist", 0, null);
        assertTrue(AppHost.follow() instanceof Activity_examroutine);
        RecyclerView list = (RecyclerView) AppHost.view("exam_recyclerview");
        assertEquals(3, list.getAdapter().getItemCount());
        View first = AppHost.row("exam_recyclerview", 0);
        assertEquals("English", text(first, R.id.tv_exam_subject));
        assertEquals("(Monday)", text(first, R.id.tv_exam_day));
        assertEquals("Time : 11:00-14:00", text(first, R.id.tv_exam_time));
        assertEquals("Shift : Day", text(first, R.id.tv_shift));
        View third = AppHost.row("exam_recyclerview", 2);
        assertEquals("Science", text(third, R.id.tv_exam_subject));
        // An empty ExmShift hides the shift view (GONE) instead of showing it blank, while the
        // first row keeps "Shift : Day".
        assertEquals(View.GONE, third.findViewById(R.id.tv_shift).getVisibility());
    }

    @Test
    public void weeklyRoutineOfASection() throws Exception {
        openClass(1);
        AppHost.click("ly_classroutine");
        AppHost.follow();
        String sections = AppHost.screen();
        // Passing the screen text as the message puts everything shown into the failure report
        // when either section is missing.
        assertTrue(sections, sections.contains("\"A\"") && sections.contains("\"B\""));
        AppHost.item("classlist", 1, null);
        AppCompatActivity routine = (AppCompatActivity) AppHost.follow();
        assertTrue(routine instanceof Activity_allroutine);
        // The title joins class and section with " , ", here class Ten and section B from row 1.
        assertTrue(AppHost.screen().contains("Ten , B"));
        // Tab index 5 is expected to bring up FridayFragment; the loop then looks through the
        // attached fragments for it. If none is attached, friday stays null and the count check
        // below throws.
        AppHost.tab("tabs2", 5);
        RecyclerView friday = null;
        for (Fragment fragment : routine.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FridayFragment) {
                friday = fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        assertEquals(3, friday.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only returns rows that have been laid out, so this
        // check depends on the first Friday row being on screen.
        assertEquals("English", text(friday.findViewHolderForAdapterPosition(0).itemView, R.id.tv_subject));
        assertEquals("Ramesh Thapa", text(friday.findViewHolderForAdapterPosition(0).itemView, R.id.tv_teacher));
    }

    @Test
    public void noExamRowsAndOfflineSections() throws Exception {
        openClass(0);
        AppHost.click("ly_examroutine");
        AppHost.follow();
        AppHost.item("termlist", 1, null);
        AppHost.follow();
        RecyclerView list = (RecyclerView) AppHost.view("exam_recyclerview");
        // Either an unset adapter or an empty one is accepted as showing no exam rows.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
        // Two finish-and-follow steps go back past the exam list and the term list to the routine
        // menu, where ly_classroutine is then clicked.
        AppHost.current().finish();
        AppHost.follow();
        AppHost.current().finish();
        AppHost.follow();

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing Wi-Fi, mobile and the active network leaves the app with no connection at all.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setActiveNetworkInfo(null);
        // Taking the call count before the click lets the last check prove that the section list
        // made no server request while offline.
        int calls = AppHost.server.calls.size();
        AppHost.click("ly_classroutine");
        assertTrue(AppHost.follow() instanceof Activity_sectionlist);
        TextView empty = (TextView) AppHost.view("emptytext");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernetmsg), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(calls, AppHost.server.calls.size());
    }
}
