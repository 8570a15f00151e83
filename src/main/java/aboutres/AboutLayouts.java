/*
 * Names the About screen's layout resource for code that inflates it.
 */
package aboutres;

import biz.talronix.fasp.R;

public final class AboutLayouts {
    public static final int activityAbout = R.layout.activity_about;
}
