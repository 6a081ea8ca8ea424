/*
 * Stand-in for the Khalti checkout SDK, which no registry serves: the checkout settings built by
 * the payment screens (public key, product, amount in paisa, listener, channels, extra data).
 * Only the Builder is public; KhaltiCheckOut reads the values inside this package.
 */
package com.khalti.checkout.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config {

    final String publicKey;
    final String productId;
    final String productName;
    final long amount;
    final OnCheckOutListener listener;
    final List<PaymentPreference> paymentPreferences;
    final Map<String, Object> additionalData;

    private Config(Builder builder) {
        publicKey = builder.publicKey;
        productId = builder.productId;
        productName = builder.productName;
        amount = builder.amount;
        listener = builder.listener;
        paymentPreferences = builder.paymentPreferences;
        additionalData = builder.additionalData;
    }

    public static class Builder {
        private final String publicKey;
        private final String productId;
        private final String productName;
        private final long amount;
        private final OnCheckOutListener listener;
        private List<PaymentPreference> paymentPreferences = new ArrayList<>();
        private Map<String, Object> additionalData = new HashMap<>();

        public Builder(String publicKey, String productId, String productName, long amount, OnCheckOutListener listener) {
            this.publicKey = publicKey;
            this.productId = productId;
            this.productName = productName;
            this.amount = amount;
            this.listener = listener;
        }

        public Builder paymentPreferences(List<PaymentPreference> paymentPreferences) {
            this.paymentPreferences = new ArrayList<>(paymentPreferences);
            return this;
        }

        public Builder additionalData(Map<String, Object> additionalData) {
            this.additionalData = new HashMap<>(additionalData);
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
