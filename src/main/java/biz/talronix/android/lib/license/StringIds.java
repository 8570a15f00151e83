/*
 * String resource ids held as int constants and passed to getString and the dialog builders across
 * the package.
 */
package biz.talronix.android.lib.license;

public final class StringIds {

	public static final int Error = 0x7f050000;
	public static final int ErrorConnecting = 0x7f050001;
	public static final int extra_invoiceID = 0x7f050002;
	public static final int extra_activationCode = 0x7f050003;
	public static final int license_validation_url = 0x7f050004;
	public static final int license_activation_url = 0x7f050005;
	public static final int license_generation_url = 0x7f050006;
	/**
	 * Preference key for the licence id; LicenseApplication, LicenseIdExportHandler and
	 * LicenseValidationHandler all read or write the id through it.
	 */
	public static final int preferences_licenseID_key = 0x7f050007;
	/**
	 * Default value resource passed on every read of the licence id key.
	 */
	public static final int preferences_licenseID_default_value = 0x7f050008;
	/**
	 * Intent action that LicenseClient binds with, aimed at one target package.
	 */
	public static final int license_export_action_name = 0x7f050009;
	/**
	 * Bundle key that carries the licence id from LicenseIdExportHandler to
	 * LicenseValidationHandler; each side resolves it through its own Context.
	 */
	public static final int license_export_bundle_key = 0x7f05000a;
	public static final int Activate = 0x7f05000b;
	public static final int ActivateFullVersion = 0x7f05000c;
	public static final int ActivatingFullVersion = 0x7f05000d;
	public static final int ConnectingToServer = 0x7f05000e;
	public static final int ActivationOK = 0x7f05000f;
	public static final int InvalidActivationCode = 0x7f050010;
	public static final int InvalidServerResponse = 0x7f050011;
	public static final int ActivationCode = 0x7f050012;
	public static final int ActivationCodeDescription = 0x7f050013;
	public static final int StandardLicense = 0x7f050014;
	public static final int DemoFreeVersion = 0x7f050015;
}
