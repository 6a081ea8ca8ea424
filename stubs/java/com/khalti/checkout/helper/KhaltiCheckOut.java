/*
 * Stand-in for the Khalti checkout SDK, which no registry serves. There is no billing service
 * behind it: show() never takes a payment and never makes a token or key; it answers "unpaid" at
 * once through the listener's onError, so the app reports the failed payment as it would for a
 * cancelled checkout.
 *
 * Test hook: the package-private static field paidResult is null in the app. Only test code in
 * this package may set it; while it is set, show() answers onSuccess with a copy of that map
 * instead. Nothing in the app reaches it.
 */
package com.khalti.checkout.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class KhaltiCheckOut {

    static Map<String, Object> paidResult = null;

    private final Context context;
    private final Config config;

    public KhaltiCheckOut(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    public void show() {
        if (config.listener == null) {
            return;
        }
        if (paidResult != null) {
            config.listener.onSuccess(new HashMap<>(paidResult));
            return;
        }
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("status", "unpaid");
        errorMap.put("message", "Online payment is not available.");
        errorMap.put("product_identity", String.valueOf(config.productId));
        errorMap.put("amount", String.valueOf(config.amount));
        config.listener.onError("payment", errorMap);
    }
}
