/*
 * Names the ad screen's layout resource.
 */
package adres;

import biz.talronix.fasp.R;

public final class AdLayouts {
    public static final int activityAd = R.layout.activity_ad;
}
