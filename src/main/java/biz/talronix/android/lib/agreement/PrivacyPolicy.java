/*
 * Loads the bundled asset PrivacyPolicy.html into the web view from AgreementActivity's layout,
 * and records acceptance under the key privacy_policy_accepted.
 */
package biz.talronix.android.lib.agreement;

import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicy extends AgreementActivity {

	@Override
	protected void markAccepted() {
		saveAcceptance("privacy_policy_accepted");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate so that findViewById can reach the web view.
		loadPolicyPage();
	}

	private void loadPolicyPage() {
		WebView view = findViewById(AgreementViewIds.webView);

		final String filename = "file:///android_asset/PrivacyPolicy.html";

		view.loadUrl(filename);
	}
}
