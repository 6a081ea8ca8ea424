/*
 * Tests the suggestion screen, dashboard grid item 15, opened through TabSteps. Tab 0 is the form
 * with a topic spinner, a text field and a send button; tab 1 lists the suggestions sent. A send
 * writes a row to the server store's suggestions table, looked up here by its detail text. The
 * third test walks the refusals in order: empty text, no network, a topic removed on the server
 * after the spinner loaded, and no topics at all.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import quatatra.com.easyschool.dev.AppHost;

/** Suggestions (last item of the student grid): one sent on a chosen topic, and the suggestions sent. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    private static String text(String id) {
        return ((TextView) AppHost.view(id)).getText().toString();
    }

    @Test
    public void suggestionIsSentOnTheChosenTopic() throws Exception {
        assertTrue(TabSteps.open("std101", "pass101", 15) instanceof Activity_suggestion);
        Spinner topics = (Spinner) AppHost.view("spinner_topic");
        assertEquals(3, topics.getCount());
        // Index 1 is "Canteen". The stored row's user name, header id "S2" and title are joined
        // into one string to check them together.
        topics.setSelection(1);
        AppHost.settle(0);
        assertEquals("Canteen", topics.getSelectedItem());
        AppHost.type("et_suggestion_Detail", "Please add fruit to the lunch menu.");
        AppHost.click("btn_send_suggestion");
        assertEquals("Your suggestion has been sent.", AppHost.alert());
        Map<String, String> sent = AppHost.server.store.first("suggestions", "SuggestionDetail", "Please add fruit to the lunch menu.");
        assertEquals("std101 S2 Canteen", sent.get("UserName") + " " + sent.get("SuggestionHeaderID") + " " + sent.get("SuggestionTitle"));
        // After a send the text field is empty, and the new suggestion appears in tab 1's list.
        assertEquals("", text("et_suggestion_Detail"));
        AppHost.dialog("positive");
        AppHost.tab("tabs", 1);
        assertTrue(TabSteps.text(TabSteps.page(1)).contains("Please add fruit to the lunch menu.\n"));
    }

    @Test
    public void sentSuggestionsAreListedAndOpen() throws Exception {
        TabSteps.open("std101", "pass101", 15);
        AppHost.tab("tabs", 1);
        assertEquals("Library\nPlease keep the library open on Fridays.\n", TabSteps.text(TabSteps.page(1)));
        // Tapping row 0 opens an alert with the topic as heading and the suggestion as body.
        TabSteps.tapRow("suggestion_listview", 0);
        assertEquals("Library", text("tv_alert_head"));
        assertEquals("Please keep the library open on Fridays.", text("tv_alert_body"));
    }

    @Test
    public void emptyTextNoNetworkRefusedTopicAndNoTopicsAreShown() throws Exception {
        TabSteps.open("std102", "pass102", 15);
        AppHost.click("btn_send_suggestion");
        assertEquals("Please write your suggestion", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.type("et_suggestion_Detail", "More buses in the morning.");
        TabSteps.online(false);
        AppHost.click("btn_send_suggestion");
        assertEquals("No internet connection. Please connect to the internet and try again.", AppHost.alert());
        AppHost.dialog("positive");

        TabSteps.online(true);
        // Removing topic "S1" on the server while the form still lists it makes the send fail with
        // the choose-topic alert. The typed text is kept.
        AppHost.server.store.remove("suggestiontopics", "RefCode", "S1");
        AppHost.click("btn_send_suggestion");
        assertEquals("Please choose a topic for the suggestion", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals("More buses in the morning.", text("et_suggestion_Detail"));

        // With every topic of DEMO01 removed and the screen reopened, the spinner is empty. A send
        // then shows "There is no Topic", and no row for std102 is stored.
        AppHost.server.store.remove("suggestiontopics", "SchID", "DEMO01");
        TabSteps.back();
        TabSteps.reopen(15);
        assertEquals(0, ((Spinner) AppHost.view("spinner_topic")).getCount());
        AppHost.type("et_suggestion_Detail", "More buses in the morning.");
        AppHost.click("btn_send_suggestion");
        assertEquals("There is no Topic", AppHost.alert());
        assertEquals(null, AppHost.server.store.first("suggestions", "UserName", "std102"));
    }
}
