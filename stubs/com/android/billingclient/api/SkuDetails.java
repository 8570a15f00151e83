/* Stand-in for the Google Play Billing client library (com.android.billingclient:billing), which cannot be had here.
 * Only the members the app calls. It answers "unpaid": no product details and no purchase unless a test records them. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
