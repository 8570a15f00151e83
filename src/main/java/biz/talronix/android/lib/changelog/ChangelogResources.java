/*
 * Declares an empty final class with no fields or methods.
 */
package biz.talronix.android.lib.changelog;

public final class ChangelogResources {
}
