/*
 * Fills and submits the leave-note form through AppHost, then checks the row stored on the server
 * and the sent-notes tab beside the form, online and offline. pick() taps a date field and sets
 * the year, month and day wheels of the dialog it opens. wheels() finds those wheels by walking
 * the dialog's view tree. The validation test submits step by step, expecting one alert per
 * missing field, then the no-network alert and the server's refusal.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quatatra.com.easyschool.dev.AppHost;

/** Leave notes (grid item "leave note"): one sent with dates from the Nepali date picker, and the notes sent, with their status. */
@RunWith(RobolectricTestRunner.class)
public class LeaveNoteTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** Taps a date field and picks year, month (1 = Baishakh) and day in the picker it opens. */
    private static void pick(String field, int year, int month, int day) {
        AppHost.click(field);
        // Reads the dialog that the click just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first in layout order, so index 0 is taken as year, 1 as
        // month and 2 as day.
        wheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        AppHost.dialog("positive");
    }

    /**
     * Recurses into every ViewGroup and adds each NumberPicker found; other views are skipped.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static String text(String id) {
        return ((TextView) AppHost.view(id)).getText().toString();
    }

    @Test
    public void leaveNoteIsSentWithThePickedDates() throws Exception {
        assertTrue(TabSteps.open("std101", "pass101", 7) instanceof Activity_leavenote);
        AppHost.type("et_cause", "Wedding");
        AppHost.type("et_detail", "My sister's wedding in Pokhara.");
        pick("et_from_date", 2083, 9, 5);
        pick("et_to_date", 2083, 9, 7);
        // Month 9 with day 5 shows as "05 Poush" followed by the year, the day padded to two
        // digits.
        assertEquals("05 Poush 2083", text("et_from_date"));
        AppHost.click("proced");
        assertEquals("Your leave note has been sent.", AppHost.alert());
        Map<String, String> sent = AppHost.server.store.first("leavenotes", "LeaveTitle", "Wedding");
        // The stored row holds user, type, detail, both dates and the status Pending.
        assertEquals("std101 Student My sister's wedding in Pokhara. 05 Poush 2083 07 Poush 2083 Pending",
                String.join(" ", sent.get("UserName"), sent.get("UserType"), sent.get("LeaveDescription"),
                        sent.get("leaveFrom"), sent.get("LeaveTo"), sent.get("LeaveStatus")));
        // After sending, the form is reset: the cause is empty and the date shows "Select Date".
        assertEquals("", text("et_cause"));
        assertEquals("Select Date", text("et_from_date"));

        // The sent tab beside the form lists it; what the send stored is what the sent list shows offline, status included.
        AppHost.dialog("positive");
        AppHost.tab("tabs", 1);
        assertTrue(TabSteps.text(TabSteps.page(1)).contains("Wedding\n"));
        TabSteps.back();
        // Offline, the reopened sent tab still ends with the note just sent, status included.
        TabSteps.online(false);
        TabSteps.reopen(7);
        assertTrue(TabSteps.text(TabSteps.page(1)).endsWith("Wedding\nMy sister's wedding in Pokhara.\n"
                + "Date from : 05 Poush 2083\nDate to : 07 Poush 2083\nStatus : Pending\n"));
    }

    @Test
    public void sentNotesShowTheirStatusAndOpen() throws Exception {
        TabSteps.open("std101", "pass101", 7);
        AppHost.tab("tabs", 1);
        assertEquals("Fever\nI have a fever and will stay home.\nDate from : 20 Kartik 2083\nDate to : 21 Kartik 2083\n"
                + "Status : Approved\n", TabSteps.text(TabSteps.page(1)));
        TabSteps.tapRow("listview", 0);
        assertEquals("Fever", text("tv_alert_head"));
        assertEquals("I have a fever and will stay home.", text("tv_alert_body"));
    }

    @Test
    public void missingFieldsNoNetworkAndServerRefusalAreShown() throws Exception {
        TabSteps.open("tch201", "pass201", 6);
        // In each step, the first cell is empty (submit as is), "field=value" (text to type), or
        // "et_to_date" (pick a date); the second cell is the alert expected. The last step picks
        // only the end date, so the missing start date still gives "Please select the date".
        String[][] steps = {{"", "Please enter the cause"}, {"et_cause=Training", "Please enter the detail"},
                {"et_detail=Teachers' training in Kathmandu.", "Please select the date"}, {"et_to_date", "Please select the date"}};
        for (String[] step : steps) {
            if (step[0].equals("et_to_date")) {
                pick("et_to_date", 2083, 9, 12);
            } else if (!step[0].isEmpty()) {
                // Splits at the first '='. For example, "et_cause=Training" types "Training" into
                // et_cause.
                AppHost.type(step[0].substring(0, step[0].indexOf('=')), step[0].substring(step[0].indexOf('=') + 1));
            }
            AppHost.click("proced");
            assertEquals(step[1], AppHost.alert());
            AppHost.dialog("positive");
        }
        pick("et_from_date", 2083, 9, 10);
        // With every field filled but no network, sending shows the no-internet alert.
        TabSteps.online(false);
        AppHost.click("proced");
        assertEquals("No internet connection. Please connect to the internet and try again.", AppHost.alert());
        AppHost.dialog("positive");

        TabSteps.online(true);
        // With the sender removed on the server, sending gives "User not found", stores no note
        // and keeps the form filled.
        AppHost.server.store.remove("users", "UserName", "tch201");
        AppHost.click("proced");
        assertEquals("User not found", AppHost.alert());
        assertEquals(null, AppHost.server.store.first("leavenotes", "LeaveTitle", "Training"));
        assertEquals("Training", text("et_cause"));
    }
}
