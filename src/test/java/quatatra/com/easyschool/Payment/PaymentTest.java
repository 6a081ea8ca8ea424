/*
 * Drives the student app through Robolectric from sign-in to each fee-payment channel, checking
 * both what the screen shows and what lands in the host's server store. Every test starts a new
 * host in start, stops it in stop and signs in as a student. channel walks the dashboard tab and
 * grid to one channel screen, and pay types an amount and taps the button. Assertions read the
 * "feepayments" and "paymentreports" tables, linked by the payment's TransactionID, which a report
 * keeps as TranID.
 */
package quatatra.com.easyschool.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import quatatra.com.easyschool.Activity_homelayout.Activity_accountdetail;
import quatatra.com.easyschool.dev.AppHost;

/** The fee-payment channels of a signed-in student; the checkout stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void start() throws Exception {
        // Runs before each test, so no store rows or screens carry over from an earlier test.
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** From the student's dashboard grid to the channel grid, then channel N. */
    static Activity channel(int position) throws Exception {
        // Tab 3 and then dashboard item 5 lead to the channel grid; follow returns the screen the
        // last tap opened, so channel returns the channel screen itself.
        AppHost.tab("tab_layout", 3);
        AppHost.item("customgridview", 5, null);
        AppHost.follow();
        AppHost.item("gridview_payment", position, null);
        return AppHost.follow();
    }

    static void pay(String amount) {
        AppHost.type("et_amount", amount);
        // Every channel screen driven here has its submit button under the id "button", so pay
        // works on any of them.
        AppHost.click("button");
    }

    private static void back() throws Exception {
        // Back with settle(0) closes the current screen, and follow lands on the screen below it,
        // so the caller can tap the grid again.
        AppHost.current().onBackPressed();
        AppHost.settle(0);
        AppHost.follow();
    }

    @Test
    public void channelGridAndLedgerOpenThePayScreens() throws Exception {
        AppHost.signIn("std101", "pass101");
        // The order matches grid positions 0 to 5, so position i must open screens[i]; reordering
        // the grid breaks this test.
        Class<?>[] screens = {Activity_Coopay.class, Activity_khalti.class, Activity_mobile_banking.class,
                Activity_connect_ips.class, Activity_sct.class, Activity_fpay.class};
        assertTrue(channel(0) instanceof Activity_Coopay);
        // Starts at 1 because channel(0) already opened position 0.
        for (int i = 1; i < screens.length; i++) {
            back();
            AppHost.item("gridview_payment", i, null);
            assertEquals(screens[i], AppHost.follow().getClass());
        }
        // Two backs leave the channel grid and return to the dashboard, where item 4 opens the
        // account detail screen, whose btn_payment leads to Khalti as well.
        back();
        back();

        AppHost.item("customgridview", 4, null);
        assertTrue(AppHost.follow() instanceof Activity_accountdetail);
        AppHost.click("btn_payment");
        assertTrue(AppHost.follow() instanceof Activity_khalti);
    }

    @Test
    public void khaltiChecksAmountThenReportsTheUnpaidCheckoutAsFailed() throws Exception {
        AppHost.signIn("std101", "pass101");
        channel(1);
        // An empty amount, 5 and 5001 each raise an alert, which is dismissed before the next try;
        // 5 and 5001 sit just outside Khalti's bounds of 10 and 5000.
        pay("");
        assertEquals("Please enter amount.", AppHost.alert());
        AppHost.dialog("positive");
        pay("5");
        assertEquals("Amount cannot be less than 10.", AppHost.alert());
        AppHost.dialog("positive");
        pay("5001");
        assertEquals("Amount cannot be greater than 5000.", AppHost.alert());
        AppHost.dialog("positive");
        // No refused amount reached the server.
        assertTrue(AppHost.server.store.rows("feepayments").isEmpty());

        // 1500 is within bounds, so a payment row is written; the checkout then answers unpaid,
        // the app shows a toast and the typed amount stays in the field.
        pay("1500");
        assertEquals("Payment was not completed.", ShadowToast.getTextOfLatestToast());
        assertEquals("1500", ((TextView) AppHost.view("et_amount")).getText().toString());
        // std101 is UserID 101 in the store.
        Map<String, String> payment = AppHost.server.store.first("feepayments", "UserID", "101");
        assertEquals("1500", payment.get("Amount"));
        assertEquals("FAILED", payment.get("Status"));
        Map<String, String> report = AppHost.server.store.first("paymentreports", "TranID", payment.get("TransactionID"));
        // A failed Khalti attempt is recorded with ResponseCode "1" and paymentType "0"; the other
        // channels use types 1 to 3, as the next test shows.
        assertEquals("1", report.get("ResponseCode"));
        assertEquals("0", report.get("paymentType"));
        assertTrue(report.get("JsonResponse").contains("status=unpaid"));
    }

    @Test
    public void eachChannelHasItsBoundsAndPaymentType() throws Exception {
        AppHost.signIn("std102", "pass102");
        // Positions 2 and 3 accept 6000 and 7000 with no alert, unlike the 5000 cap of Khalti and
        // position 4; each accepted amount writes one report.
        channel(2);
        pay("6000");
        back();
        AppHost.item("gridview_payment", 3, null);
        AppHost.follow();
        pay("9");
        assertEquals("Amount cannot be less than 10.", AppHost.alert());
        AppHost.dialog("positive");
        pay("7000");
        back();
        AppHost.item("gridview_payment", 4, null);
        AppHost.follow();
        pay("6000");
        assertEquals("Amount cannot be greater than 5000.", AppHost.alert());
        AppHost.dialog("positive");
        pay("20");

        // Exactly three reports in the order written: position 2 as type 1, position 3 as type 2,
        // position 4 as type 3, each tied by TranID to a payment of std102 (UserID 102).
        List<Map<String, String>> reports = AppHost.server.store.rows("paymentreports");
        assertEquals(3, reports.size());
        String[] types = {"1", "2", "3"};
        String[] amounts = {"6000", "7000", "20"};
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], reports.get(i).get("paymentType"));
            Map<String, String> payment = AppHost.server.store.first("feepayments", "TransactionID", reports.get(i).get("TranID"));
            assertEquals(amounts[i], payment.get("Amount"));
            assertEquals("102", payment.get("UserID"));
        }
    }

    @Test
    public void serverRefusalIsShownAndNothingIsStarted() throws Exception {
        // Removing the merchant row keyed DEMO01 before sign-in makes the server refuse an amount
        // of 100, and neither table gets a row.
        AppHost.server.store.remove("paymentmerchants", "SchID", "DEMO01");
        AppHost.signIn("std101", "pass101");
        channel(1);
        pay("100");
        assertEquals("Online fee payment is not available for this school.", AppHost.alert());
        assertTrue(AppHost.server.store.rows("feepayments").isEmpty());
        assertTrue(AppHost.server.store.rows("paymentreports").isEmpty());
    }
}
