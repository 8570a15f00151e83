/*
 * Holds hard-coded string resource ids for the update library: the server URL and version-info
 * keys, a file name, and the download status messages.
 */
package biz.talronix.android.lib.aaau;

/**
 * String resource ids of the update library.
 */
public final class AaauStrings {

	public static final int app_name = 2131034135;

	/**
	 * The app_name, Error and ErrorConnecting values equal those in StringIds, so both classes
	 * point at the same entries.
	 */
	public static final int Error = 2131034112;

	public static final int ErrorConnecting = 2131034113;

	public static final int aaau_key_AAAUServerURL = 2131034165;

	public static final int aaau_key_VersionInfo = 2131034166;

	public static final int aaau_fileName = 2131034167;

	public static final int aaau_updateAvailable = 2131034168;

	public static final int aaau_Downloading = 2131034169;

	public static final int aaau_DownloadCompleted = 2131034170;

	public static final int aaau_DownloadFailed = 2131034171;

}
