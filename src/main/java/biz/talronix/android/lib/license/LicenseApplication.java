package biz.talronix.android.lib.license;

import android.app.Application;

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
}
