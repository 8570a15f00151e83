/*
 * Asks another package's LicenseService for its licence id over a bound Messenger connection.
 * bindLicenseService binds, LicenseServiceConnection sends the request once connected, and
 * LicenseValidationHandler stores the reply, reports it through the callback and then unbinds. The
 * context and callback fields are package-visible so that the handler can use them.
 */
package biz.talronix.android.lib.license.export;

import android.content.Context;
import android.content.Intent;

import biz.talronix.android.lib.license.StringIds;

public class LicenseClient {
	
	LicenseCallback callback = null;
	
	Context		context	= null;
	
	private LicenseServiceConnection connection = null;
	
	final void unbindLicenseService()
	{
		if (connection != null)
		{
			try
			{
				context.unbindService(connection);
			}
			catch (IllegalArgumentException e)
			{
				// never bound
			}
			
			if (connection.isBound())
			{
				connection.unbind();
			}
		}
	}
	
	
	public LicenseClient(Context context, LicenseCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}

	
	public void bindLicenseService(final String packageName)
	{
		connection = new LicenseServiceConnection(
				new LicenseValidationHandler(this));
		
		String action 	= context.getString(StringIds.license_export_action_name);
		Intent intent	= new Intent(action);
		intent.setPackage(packageName);
		 
		boolean result = false;

		try 
		{
			result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} 
		catch (Exception e)
		{
			// nothing
		}

		// A failed or throwing bind reports false at once, because no connection callback will
		// follow.
		if (result == false)
		{
			unbindLicenseService();
			
			callback.onLicenseChecked(false);
		}
	}
}
