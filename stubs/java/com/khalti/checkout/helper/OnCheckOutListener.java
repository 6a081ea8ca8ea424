/*
 * Stand-in for the Khalti checkout SDK, which no registry serves: the callback the checkout
 * answers with, either an error (action + error map) or a success (result map).
 */
package com.khalti.checkout.helper;

import java.util.Map;

public interface OnCheckOutListener {

    void onError(String action, Map<String, String> errorMap);

    void onSuccess(Map<String, Object> data);
}
