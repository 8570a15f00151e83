/*
 * Button handler that opens the Purchase activity from the stored activity, whichever dialog
 * button triggered it.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import biz.talronix.fasp.Purchase;

class PurchaseListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	PurchaseListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, Purchase.class);
		activity.startActivity(intent);
	}

}
