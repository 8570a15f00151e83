/*
 * Application base that keeps an in-memory licensed flag. On start the flag is true when a
 * non-empty licence id is stored in preferences, and only then does a ValidationTask run for that
 * id. ActivateBase sets the flag after each activation, and removeLicense clears both the stored
 * id and the flag.
 */
package biz.talronix.android.lib.license;

import android.app.Application;
import android.content.Context;

import biz.talronix.android.lib.license.task.ValidationTask;
import biz.talronix.android.util.PreferenceUtils;
import biz.talronix.android.util.StringUtils;

public abstract class LicenseApplication
	extends Application 
{
	private boolean licensed = false;
	
	@Override
	public void onCreate()
	{
		super.onCreate();

		String id = PreferenceUtils.getString(
				this,
				StringIds.preferences_licenseID_key,
				StringIds.preferences_licenseID_default_value);

		// An empty id leaves the flag false and skips validation.
		licensed = StringUtils.isNotEmpty(id);
		
		if (licensed)
		{
			new ValidationTask().execute(this, id);
		}
	}

	
	public void setLicensed(boolean licensed)
	{
		this.licensed = licensed;
	}
	
	
	public boolean isLicensed()
	{
		return licensed;
	}


	/**
	 * The screen the About screen's activate button opens.
	 */
	public Class<?> getActivationActivity()
	{
		return Activate.class;
	}


	/**
	 * The stored licence id while licensed, else null.
	 */
	public String getLicensee()
	{
		return licensed ? getLicenseKey(this) : null;
	}


	public static String getLicenseKey(Context context)
	{
		return PreferenceUtils.getString(
				context,
				StringIds.preferences_licenseID_key,
				StringIds.preferences_licenseID_default_value);
	}


	/**
	 * Since onCreate treats an empty id as unlicensed, the next start also reads as unlicensed.
	 */
	public void removeLicense()
	{
		PreferenceUtils.putString(this, StringIds.preferences_licenseID_key, "");

		licensed = false;
	}
}
