/*
 * Empty final class that declares no constants.
 */
package biz.talronix.android.lib.license;

public final class LicenseConstants {
}
