/*
 * Drives a student through the fee payment screen with the checkout set to return a paid result.
 * It then checks the success toast, the cleared amount field, and the payment and report rows the
 * server stored for that transaction.
 */
package com.khalti.checkout.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import quatatra.com.easyschool.Payment.Activity_khalti;
import quatatra.com.easyschool.dev.AppHost;

/** The success path of a fee payment: the checkout stand-in is set to paid here, among the tests only. */
@RunWith(RobolectricTestRunner.class)
public class PaidCheckoutTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
        // The typed amount is 1500 while the result carries 150000; the test does not compare the
        // two, it only checks that the raw response saved in the report contains the result's
        // amount.
        Map<String, Object> paid = new HashMap<>();
        paid.put("token", "test-token");
        paid.put("amount", 150000L);
        KhaltiCheckOut.paidResult = paid;
    }

    @After
    public void stop() {
        // The field is static, so it is reset after each test to keep later tests in the same JVM
        // from seeing a paid checkout.
        KhaltiCheckOut.paidResult = null;
        AppHost.stop();
    }

    @Test
    public void paidCheckoutIsReportedAndConfirmed() throws Exception {
        AppHost.signIn("std101", "pass101");
        // Tab 3, grid item 5 and payment item 1 are positions in the shown menus; reordering those
        // menus sends the test to a different screen.
        AppHost.tab("tab_layout", 3);
        AppHost.item("customgridview", 5, null);
        AppHost.follow();
        AppHost.item("gridview_payment", 1, null);
        assertTrue(AppHost.follow() instanceof Activity_khalti);
        AppHost.type("et_amount", "1500");
        AppHost.click("button");

        assertEquals("Payment Success!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) AppHost.view("et_amount")).getText().toString());
        // The payment row is looked up by user, and its TransactionID then finds the report row,
        // so both records must share one transaction for the second lookup to succeed.
        Map<String, String> payment = AppHost.server.store.first("feepayments", "UserID", "101");
        assertEquals("PAID", payment.get("Status"));
        Map<String, String> report = AppHost.server.store.first("paymentreports", "TranID", payment.get("TransactionID"));
        assertEquals("0", report.get("ResponseCode"));
        assertTrue(report.get("JsonResponse").contains("amount=150000"));
    }
}
