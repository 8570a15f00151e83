/*
 * Holds hard-coded view ids for the about package, grouped into info text views, the about
 * screen's action buttons, and the accept, decline and web view controls.
 */
package biz.talronix.android.lib.about;

/**
 * View resource ids of the library.
 */
public final class ButtonIds {
	public static final int buttonActivate = 2131427333;

	public static final int textViewApplication = 2131427330;
	public static final int textViewDeviceID = 2131427332;
	public static final int textViewLicense = 2131427331;

	public static final int buttonChangelog = 2131427337;
	public static final int buttonCopy = 2131427334;
	public static final int buttonContact = 2131427339;
	public static final int buttonEULA = 2131427335;
	public static final int buttonOK = 2131427340;
	public static final int buttonPrivacyPolicy = 2131427336;
	public static final int buttonProductSite = 2131427338;

	public static final int buttonAccept = 2131427342;
	public static final int buttonDecline = 2131427343;
	public static final int webView = 2131427341;
}
