/*
 * Gives the About screen's view ids Java names, each holding the R.id value it names.
 */
package aboutres;

import biz.talronix.fasp.R;

public final class AboutIds {
    public static final int buttonCopy = R.id.buttonCopy;
    public static final int buttonEula = R.id.buttonEULA;
    /**
     * buttonClose, textViewAppVersion and textViewDeviceInfo point to ids named differently in R
     * (buttonOK, textViewApplication, textViewDeviceID), so search by the R name when editing the
     * layout.
     */
    public static final int buttonClose = R.id.buttonOK;
    public static final int buttonPrivacyPolicy = R.id.buttonPrivacyPolicy;
    public static final int buttonReview = R.id.buttonReview;
    public static final int buttonChangelog = R.id.buttonChangelog;
    public static final int buttonMoreApps = R.id.buttonMoreApps;
    public static final int textViewOsVersion = R.id.textViewOsVersion;
    public static final int textViewAppVersion = R.id.textViewApplication;
    public static final int textViewDeviceInfo = R.id.textViewDeviceID;
    public static final int textViewDeviceModel = R.id.textViewDeviceModel;
}
