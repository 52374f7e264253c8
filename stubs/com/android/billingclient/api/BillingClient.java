/*
 * Stand-in for Google Play Billing's BillingClient, which can't be had here: no store, no network.
 * It connects, answers a SKU query with the items asked for and launches the purchase flow, which
 * ends unpaid (USER_CANCELED, no purchase). Only a test's own call to payNextPurchase() makes the
 * next flow pay: the PurchasesListener then gets a PURCHASED purchase of that item with a fresh
 * token, which consumeAsync consumes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import billing.BillingConnectionListener;
import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.PurchasesListener;
import billing.SkuDetailsListener;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static boolean payNext;

    private final PurchasesListener listener;

    private BillingClient(PurchasesListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow pays instead of being cancelled. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingConnectionListener connectionListener) {
        Log.i("BillingClient", "connected");
        connectionListener.onSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsListener skuListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        Log.i("BillingClient", "sku details " + params.skus);
        skuListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i("BillingClient", "purchase flow for " + params.skuDetails.sku);
        if (!payNext) {
            BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        payNext = false;
        String token = UUID.randomUUID().toString();
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok,
                Collections.singletonList(new Purchase(params.skuDetails.sku, Purchase.PURCHASED, token)));
        return ok;
    }

    public void consumeAsync(ConsumeRequest request, ConsumeListener consumeListener) {
        consumeListener.onConsumed(new BillingResult(BillingResponseCode.OK), request.getPurchaseToken());
    }

    public static class Builder {
        private PurchasesListener listener;

        public Builder setListener(PurchasesListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
