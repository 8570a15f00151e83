/*
 * Supplies a product id and takes the activity a purchase runs from.
 */
package app.purchase;

import android.app.Activity;

public interface PurchaseTarget {

    String getProductId();

    void bindActivity(Activity activity);
}
