/*
 * Application subclass that holds process-wide state for the screens. It keeps the path or Box
 * OneCloud source of the form being filled, the output folder, signature image paths, and the
 * premium, purchase and review flags stored in default SharedPreferences. onCreate publishes the
 * instance for the static accessors, so getInstance and getContext work only once the Application
 * has been created. Premium status is the licensed flag of LicenseApplication, which setPurchased
 * recomputes from a purchase or a licence key.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.box.onecloud.android.OneCloudData;

import java.io.File;

import biz.talronix.android.lib.agreement.EULA;
import biz.talronix.android.lib.license.LicenseApplication;
import biz.talronix.android.lib.license.PurchaseCC;
import biz.talronix.fasp.Select;
import biz.talronix.fasp.util.OneCloudFile;

/**
 * The application: state shared by the screens.
 */
public class App extends LicenseApplication {

	/**
	 * Set in onCreate and null before then, when getContext would throw NullPointerException.
	 */
	private static App instance;

	/** Path of the form being filled, or null. */
	private String currentFile;

	/** The Box OneCloud file the form came from, or null. */
	private OneCloudFile cloudStorage;

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	/** The screen that sells the full version; flavours override it. */
	public Class<?> getPurchaseActivityClass() {
		return PurchaseCC.class;
	}

	public Class<?> getSelectClass() {
		return Select.class;
	}

	/** Folder the saved forms and exports are written into: the one picked in Settings, else the Output tab's folder. */
	public String getAppFolder() {
		// A path stored in Settings is returned as stored, without being created.
		String picked = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(getString(biz.talronix.fasp.R.string.preferences_key_outputFolder), null);
		if (picked != null) {
			return picked;
		}
		// Example: if outputFilesDirectory reads forms, the result is getFilesDir()/forms, created
		// here with any missing parents.
		File folder = new File(getFilesDir(), getString(StringIds.outputFilesDirectory));
		folder.mkdirs();
		return folder.getPath();
	}

	public String getCurrentFile() {
		return currentFile;
	}

	public void setCurrentFile(String path) {
		currentFile = path;
	}

	public OneCloudFile getCloudStorage() {
		return cloudStorage;
	}

	public void setOneCloudData(OneCloudData data) {
		// Each call makes a new OneCloudFile wrapper. Passing null clears the cloud source, so
		// DocumentHolder falls back to getCurrentFile.
		cloudStorage = data == null ? null : new OneCloudFile(data);
	}

	/** Whether signature images have been captured. */
	private boolean signaturesPresent;

	/** Whether ads may be shown (premium, or the user consented). */
	private boolean adsAllowed;

	/** Folder the captured signature images are kept in. */
	public File getSignatureDir() {
		return getCacheDir();
	}

	/** Absolute path of the signature image of the field key. */
	public String getSignaturePath(String key) {
		// Example: key sig1 gives <cache dir>/sig1.png. The system may clear the cache directory,
		// so these files are not permanent.
		return new File(getSignatureDir(), key + ".png").getAbsolutePath();
	}

	public void setSignaturesPresent(boolean present) {
		signaturesPresent = present;
	}

	public void setAdsAllowed(boolean allowed) {
		adsAllowed = allowed;
	}

	/** The full version: a licence key or a purchase both set the licensed flag. */
	public boolean isPremium() {
		return isLicensed();
	}

	/** A store review is asked for once, in the free version, after the EULA is accepted. */
	public boolean shouldRequestReview() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// An absent REVIEW_REQUESTED reads as false, so a free install qualifies as soon as the
		// EULA is accepted.
		return !isPremium() && EULA.isAccepted(prefs) && !prefs.getBoolean(REVIEW_REQUESTED, false);
	}

	/** Default-preferences key of the purchase token that the verification server accepted. */
	public static final String VERIFIED_TOKEN = "verifiedToken";

	/** Records a verified purchase (the token PurchaseManager stored under "purchaseToken") or its loss. */
	public void setPurchased(boolean purchased) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit writes synchronously. When a purchase is lost the token becomes empty, and
		// getVerifiedToken then returns the empty string.
		prefs.edit().putString(VERIFIED_TOKEN, purchased ? prefs.getString("purchaseToken", "") : "").commit();
		// && binds before ||, so licensed = purchased || (already licensed && a licence key is
		// stored). Example: a key user who loses a purchase stays licensed, while a purchase-only
		// user drops to the free version.
		setLicensed(purchased || isLicensed() && !TextUtils.isEmpty(getLicenseKey(this)));
	}

	public static String getVerifiedToken(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(VERIFIED_TOKEN, "");
	}

	/** Default-preferences key set once the review has been asked for. */
	public static final String REVIEW_REQUESTED = "review_requested";

	@Override
	public void onCreate() {
		// Assigned before super.onCreate so that anything LicenseApplication.onCreate triggers can
		// already call getInstance.
		instance = this;
		super.onCreate();
	}
}
