/*
 * Receives the billing connection's outcome: setup finished with a result, or disconnection.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingConnectionListener {
    void onSetupFinished(BillingResult billingResult);

    void onDisconnected();
}
