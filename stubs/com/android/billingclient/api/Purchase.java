/* Stand-in for Google Play Billing's Purchase (see BillingClient): one item bought with its token. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {

    static final int PURCHASED = 1;

    private final String sku;
    private final int purchaseState;
    private final String purchaseToken;

    /**
     * Takes the fields directly, unlike the library's Purchase, which is built from purchase JSON
     * and a signature.
     */
    Purchase(String sku, int purchaseState, String purchaseToken) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
