/*
 * Holds hard-coded string resource ids for the about package. They cover device-id labels and the
 * copy confirmation, product and support links, and EULA, privacy policy and changelog captions.
 * They also cover company details, error texts and the mail fields.
 */
package biz.talronix.android.lib.about;

/**
 * String resource ids of the library.
 */
public final class StringIds {
	public static final int DeviceID = 2131034156;
	public static final int CopyDeviceID = 2131034157;
	public static final int CopyText = 2131034158;

	public static final int GoToProductWebSite = 2131034162;
	public static final int ContactSupport = 2131034163;
	public static final int SendMail = 2131034164;

	public static final int EULA = 2131034144;
	public static final int PrivacyPolicy = 2131034145;
	public static final int Accept = 2131034146;
	public static final int Decline = 2131034147;
	public static final int Changelog = 2131034143;

	public static final int ViewEULA = 2131034159;
	public static final int ViewPrivacyPolicy = 2131034160;

	public static final int ViewChangelog = 2131034161;

	public static final int About = 2131034155;
	/**
	 * The app_name, Error and ErrorConnecting values are identical to those in AaauStrings, so
	 * both libraries resolve the same entries.
	 */
	public static final int app_name = 2131034135;
	public static final int Copyright = 2131034150;
	public static final int CompanyName = 2131034148;
	public static final int CompanyURL = 2131034149;
	public static final int product_url = 2131034154;

	public static final int Error = 2131034112;
	public static final int ErrorConnecting = 2131034113;

	/**
	 * The MIME type, recipient and subject for the support mail are kept as three separate string
	 * entries.
	 */
	public static final int mail_mime_type = 2131034151;
	public static final int mail_to = 2131034152;
	public static final int mail_subject = 2131034153;
}
