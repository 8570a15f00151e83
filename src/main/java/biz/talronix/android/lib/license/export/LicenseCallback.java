/*
 * Outcome of a LicenseClient check; the value is true only after a non-empty id was stored.
 */
package biz.talronix.android.lib.license.export;

public interface LicenseCallback {
	
	public void onLicenseChecked(final boolean valid);

}
