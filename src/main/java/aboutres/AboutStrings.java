/*
 * Names the string resources the About screen reads, including the review URL that StoreLinks
 * opens.
 */
package aboutres;

import biz.talronix.fasp.R;

public final class AboutStrings {
    public static final int copiedToClipboard = R.string.copied_to_clipboard;
    public static final int appName = R.string.app_name;
    public static final int reviewLink = R.string.review_link;
}
