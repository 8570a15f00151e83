/* Stand-in for the Google Play Billing client library (com.android.billingclient:billing), which cannot be had here.
 * Only the members the app calls. It answers "unpaid": no product details and no purchase unless a test records them. */
package com.android.billingclient.api;

import java.util.List;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
