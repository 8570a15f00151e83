/*
 * Service-side handler that answers a what=1 request by sending the locally stored licence id to
 * the request's replyTo messenger under the export bundle key. Any other message goes to the
 * default Handler handling.
 */
package biz.talronix.android.lib.license.export;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import biz.talronix.android.lib.license.StringIds;
import biz.talronix.android.util.PreferenceUtils;

class LicenseIdExportHandler
	extends Handler
{
	private Context context;
	
	private void sendLicenseId(Messenger messenger)
	{
		String id = PreferenceUtils.getString(
				context,
				StringIds.preferences_licenseID_key,
				StringIds.preferences_licenseID_default_value);

		Bundle data = new Bundle();
		// The id is sent even when it is empty; the receiving side decides whether it counts.
		data.putString(context.getString(StringIds.license_export_bundle_key), id);
		
		Message message = Message.obtain();
		message.setData(data);
		message.what = 1;

		try 
		{
			// A failed send is dropped without retry, and the requester then gets no reply.
			messenger.send(message);
		} 
		catch (RemoteException e) 
		{
			// nothing
		}	
	}
	
	
	public LicenseIdExportHandler(Context context)
	{
		this.context = context;		
	}
	
	
	@Override
	public void handleMessage(final Message message)
	{
		switch (message.what)
		{
			case 1 :
				sendLicenseId(message.replyTo);
				break;
				
			default :
				super.handleMessage(message);
				break;
		}
	}
}
