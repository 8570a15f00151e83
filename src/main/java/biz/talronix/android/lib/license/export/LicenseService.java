/*
 * Abstract service that exposes LicenseIdExportHandler through a Messenger, so any bound client
 * can request the stored licence id.
 */
package biz.talronix.android.lib.license.export;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

public abstract class LicenseService extends Service {
	
	private final Messenger messenger = new Messenger(new LicenseIdExportHandler(this));

	@Override
	public IBinder onBind(Intent intent) 
	{
		return messenger.getBinder();
	}
}
