/*
 * Names the ad screen's view ids, copied from R.id.
 */
package adres;

import biz.talronix.fasp.R;

public final class AdIds {
    public static final int webView = R.id.webView;
    public static final int textViewClose = R.id.textViewClose;
}
