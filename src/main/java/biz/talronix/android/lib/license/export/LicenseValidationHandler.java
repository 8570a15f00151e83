/*
 * Client-side handler for the service's reply. A what=1 message with a non-empty licence id stores
 * that id under the local licence preference and reports true; an empty or missing id reports
 * false. Both paths then unbind through LicenseClient.
 */
package biz.talronix.android.lib.license.export;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import biz.talronix.android.lib.license.StringIds;
import biz.talronix.android.util.PreferenceUtils;
import biz.talronix.android.util.StringUtils;

class LicenseValidationHandler
	extends Handler
{
	final LicenseClient client;

	LicenseValidationHandler(LicenseClient client)
	{
		super();

		this.client = client;
	}

	private void storeLicenseId(final String id)
	{
		PreferenceUtils.putString(
				client.context,
				StringIds.preferences_licenseID_key,
				id);
	}
	
	
	private String getLicenseIdFrom(final Message message)
	{
		Bundle data = message.getData();

		return data.getString(client.context.getString(StringIds.license_export_bundle_key));
	}
	
	
	@Override
	public void handleMessage(final Message message)
	{
		switch (message.what)
		{
			// reply sent by LicenseIdExportHandler
			case 1 :
				String id = getLicenseIdFrom(message);
				if (StringUtils.isNotEmpty(id))
				{
					// Storing the id before the callback lets the callback read it back through
					// LicenseApplication.getLicenseKey.
					storeLicenseId(id);
							
					client.callback.onLicenseChecked(true);
				}
				else
				{
					client.callback.onLicenseChecked(false);
				}
				client.unbindLicenseService();
				break;

			default :
				super.handleMessage(message);
				break;
		}
	}
}
