/*
 * On click, opens the purchase URL from LicenseStrings.purchaseUrl in whatever app handles
 * ACTION_VIEW for it. The stored activity both resolves the string and starts the intent.
 */
package biz.talronix.fasp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import biz.talronix.android.lib.license.LicenseStrings;

/**
 * Opens the web shop's purchase page (the same page as PurchaseCC's purchase button).
 */
public class CreditCardClickListener implements OnClickListener {

	private final Activity activity;

	public CreditCardClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.getString(LicenseStrings.purchaseUrl)));
		activity.startActivity(intent);
	}
}
