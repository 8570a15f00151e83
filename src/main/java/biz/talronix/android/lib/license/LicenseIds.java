/*
 * Aliases the app's R.id values for the licence screens' views under fixed names; textViewLicensee
 * holds R.id.textViewLicense.
 */
package biz.talronix.android.lib.license;

import biz.talronix.fasp.R;

public final class LicenseIds {
    public static final int buttonActivate = R.id.buttonActivate;
    public static final int buttonDeactivate = R.id.buttonDeactivate;
    public static final int textViewLicensee = R.id.textViewLicense;
    public static final int buttonPurchase = R.id.buttonPurchase;
}
