/*
 * Names two string resources: a default tracking id and a tracking-id URL.
 */
package adres;

import biz.talronix.fasp.R;

public final class AdStrings {
    public static final int defaultTrackingId = R.string.default_tracking_id;
    public static final int trackingIdUrl = R.string.tracking_id_url;
}
