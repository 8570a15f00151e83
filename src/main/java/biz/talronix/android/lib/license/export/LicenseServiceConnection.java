/*
 * Tracks a binding to LicenseService and, as soon as it connects, sends one request whose replyTo
 * is the messenger built from the constructor's handler, so the reply lands in that handler.
 */
package biz.talronix.android.lib.license.export;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class LicenseServiceConnection implements ServiceConnection {

	private Messenger serviceMessenger = null;
	private Messenger replyMessenger = null;
	
	private boolean bound = false;
	
	public LicenseServiceConnection(Handler handler)
	{
		replyMessenger = new Messenger(handler);
	}
	
	private void sendReplyRequest()
	{
		if (bound)
		{
			// The what value is 1, the one request that LicenseIdExportHandler answers.
			Message message = Message.obtain(null, 1, 0, 0);
			message.replyTo = replyMessenger;
			
			try {
				serviceMessenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		serviceMessenger = new Messenger(service);
		
		bound = true;
		
		sendReplyRequest();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		serviceMessenger = null;
		
		bound = false;
	}
	
	public boolean isBound()
	{
		return bound;
	}
	
	/**
	 * Clears only the local flag; the system unbind is done in LicenseClient.unbindLicenseService.
	 */
	public void unbind()
	{
		bound = false;
	}
}
