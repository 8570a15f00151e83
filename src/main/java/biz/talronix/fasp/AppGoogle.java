/*
 * Application class for the Play Store build. On start it creates a PurchaseManager for one
 * subscription product and connects it, then serves as the PurchaseTarget that purchase activities
 * call to launch the billing flow and to read the displayed value.
 */
package biz.talronix.fasp;

import android.app.Activity;

import app.App;
import app.purchase.PurchaseManager;
import app.purchase.PurchaseTarget;

import biz.talronix.android.lib.playstore.PurchaseGoogle;

public class AppGoogle extends App implements PurchaseTarget {

    private PurchaseManager billing;

    @Override
    public Class getPurchaseActivityClass() {
        return PurchaseGoogle.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        billing = new PurchaseManager(this, "biz.talronix.fasp.yearly_subscription");
        billing.connect();
    }

    @Override
    public void bindActivity(Activity activity) {
        billing.launchPurchaseFlow(activity);
    }

    @Override
    public String getProductId() {
        // Returns the manager's price, which the purchase screen puts into its price text.
        return billing.getPrice();
    }
}
