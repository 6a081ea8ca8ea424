/*
 * Stand-in for the Khalti checkout SDK, which no registry serves: the payment channels the app
 * asks the checkout to offer. Only the constants the code uses.
 */
package com.khalti.checkout.helper;

public enum PaymentPreference {
    KHALTI,
    MOBILE_BANKING,
    CONNECT_IPS,
    SCT
}
