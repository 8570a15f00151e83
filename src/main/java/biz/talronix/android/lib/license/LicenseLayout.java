/*
 * Aliases the layout resources of the deactivation and purchase licence screens.
 */
package biz.talronix.android.lib.license;

import biz.talronix.fasp.R;

public final class LicenseLayout {
    public static final int activityDeactivate = R.layout.activity_deactivate;
    public static final int activityPurchase = R.layout.activity_purchase_cc;
}
