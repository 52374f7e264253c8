/*
 * Receives a consume's result along with the consumed purchase token.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeListener {
    void onConsumed(BillingResult billingResult, String purchaseToken);
}
