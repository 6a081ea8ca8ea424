/*
 * Robolectric tests of the admin's bulk SMS screen, which start reaches as dashboard tile 7 after
 * signing in. They cover the class and section pickers, the empty-message alert, the offline
 * alert, and the provider notice given when a message is sent.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.SMS;

import static org.junit.Assert.assertEquals;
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

import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;

/**
 * Bulk SMS from the dashboard: class and section choice; sending, as the code has it, says to contact the SMS provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminSmsTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
        AppHost.signIn("adm301", "pass301");
        AppHost.item("customgridview", 7, null);
        assertTrue(AppHost.follow() instanceof Activity_sendsms);
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    @Test
    public void smsToAClassSectionOrAll() throws Exception {
        AppHost.select("spinner_class", 1);
        Spinner sections = (Spinner) AppHost.view("spner_section");
        // Picking class row 1 fills the section spinner, and its two entries must be there before
        // section 1 can be chosen.
        assertEquals(2, sections.getCount());
        AppHost.select("spner_section", 1);
        AppHost.type("et_message", "School closes early today.");
        AppHost.click("btn_send");
        assertEquals("Contact to SMS provider.", AppHost.alert());
        // Sending clears the message box even though the reply is only the provider notice, so the
        // next message is typed afresh.
        assertEquals("", ((EditText) AppHost.view("et_message")).getText().toString());
        AppHost.dialog("positive");
        // After the alert is dismissed, btn_all switches the target to everyone, and the same
        // notice is expected.
        AppHost.click("btn_all");
        AppHost.type("et_message", "Holiday tomorrow.");
        AppHost.click("btn_send");
        assertEquals("Contact to SMS provider.", AppHost.alert());
    }

    @Test
    public void emptyMessageAndOffline() throws Exception {
        AppHost.click("btn_send");
        assertEquals("Message Cannot be Empty!!", AppHost.alert());
        AppHost.dialog("positive");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi and mobile are cleared here, with the active network left alone, and that
        // alone is expected to bring up the no-internet message.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // A non-empty message is typed so the empty-message alert cannot be what answers.
        AppHost.type("et_message", "School closes early today.");
        AppHost.click("btn_send");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_nointernetmsg), AppHost.alert());
    }
}
