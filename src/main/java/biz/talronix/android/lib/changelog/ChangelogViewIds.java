/*
 * Holds the ids Changelog passes to findViewById for its views.
 */
package biz.talronix.android.lib.changelog;

public final class ChangelogViewIds {

    public static final int buttonOK    = 2131427340;

    public static final int webView     = 2131427341;
}
