/*
 * Checks the routine screen opened from dashboard grid item 0. Pages 0 to 5 are day tabs of the
 * class routine, and page 6 is the exam routine with a term spinner. Page contents are compared as
 * newline-separated text from TabSteps. The offline test records the server call count to show a
 * reopen uses stored data, then removes the class routine rows to check every tab falls back to
 * "No result found".
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quatatra.com.easyschool.dev.AppHost;

/** The student's routine (grid item "routine"): a tab for each school day and the exam routine by term. */
@RunWith(RobolectricTestRunner.class)
public class StudentRoutineTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    @Test
    public void dayTabsShowTheClassRoutine() throws Exception {
        assertTrue(TabSteps.open("std101", "pass101", 0) instanceof Activity_routine);
        assertEquals("1\nEnglish\nRamesh Thapa\n10:00\n10:45\n2\nMathematics\nMina Shrestha\n10:45\n11:30\n"
                + "3\nScience\nMina Shrestha\n11:45\n12:30\n", TabSteps.text(TabSteps.page(0)));
        // Monday's tab was made while Sunday's tab was still asking the server.
        assertTrue(TabSteps.text(TabSteps.page(1)).startsWith("1\nMathematics\nMina Shrestha\n10:00\n10:45\n"));
        // Page 5 is read only after its tab has been selected.
        AppHost.tab("tabs", 5);
        assertTrue(TabSteps.text(TabSteps.page(5)).startsWith("1\nScience\nMina Shrestha\n10:00\n10:45\n"));
    }

    @Test
    public void examTabShowsTheChosenTerm() throws Exception {
        TabSteps.open("std103", "pass103", 0);
        AppHost.tab("tabs", 6);
        // Without a term choice, page 6 shows the first term. Each exam entry lists date, weekday,
        // subject, room, time and shift.
        assertTrue(TabSteps.text(TabSteps.page(6)).startsWith(
                "First Terminal\n2083/10/05\n(Monday)\nEnglish\nRoom : Hall 1\nTime : 11:00-14:00\nShift : Day\n2083/10/06\n"));
        Spinner terms = (Spinner) AppHost.view("spinner_term");
        assertEquals(2, terms.getCount());
        // Choosing spinner index 1 and settling reloads page 6 with the second term only. No
        // first-term date may remain.
        terms.setSelection(1);
        AppHost.settle(0);
        String second = TabSteps.text(TabSteps.page(6));
        assertTrue(second.startsWith("Second Terminal\n2084/01/10\n(Sunday)\nEnglish\n"));
        assertFalse(second.contains("2083/10/05"));
    }

    @Test
    public void offlineShowsTheStoredRoutineAndARemovedOneEmptiesTheTabs() throws Exception {
        TabSteps.open("std101", "pass101", 0);
        AppHost.tab("tabs", 6);
        // Tab 6 is visited online before going back, so both the day routine and the exam routine
        // were fetched once.
        TabSteps.back();

        TabSteps.online(false);
        int asked = AppHost.server.calls.size();
        TabSteps.reopen(0);
        AppHost.tab("tabs", 6);
        // An equal call count means neither the reopen nor the exam tab asked the server. The
        // pages come from what was stored.
        assertEquals(asked, AppHost.server.calls.size());
        assertTrue(TabSteps.text(TabSteps.page(0)).startsWith("1\nEnglish\n"));
        assertTrue(TabSteps.text(TabSteps.page(6)).startsWith("First Terminal\n2083/10/05\n"));
        TabSteps.back();

        TabSteps.online(true);
        // Removing the rows for class "Ten", std101's class, leaves day tabs 0 and 1 and the exam
        // tab with "No result found".
        AppHost.server.store.remove("routines", "ClassName", "Ten");
        TabSteps.reopen(0);
        assertEquals("No result found\n", TabSteps.text(TabSteps.page(0)));
        assertEquals("No result found\n", TabSteps.text(TabSteps.page(1)));
        AppHost.tab("tabs", 6);
        assertEquals("No result found\n", TabSteps.text(TabSteps.page(6)));
    }
}
