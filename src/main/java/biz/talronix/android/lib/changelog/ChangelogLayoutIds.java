/*
 * Holds the layout id that Changelog passes to setContentView.
 */
package biz.talronix.android.lib.changelog;

public final class ChangelogLayoutIds {

    public static final int activity_changelog = 2130903042;
}
