/*
 * Agreement screen for the privacy policy. It loads PrivacyPolicy.html from the app assets into
 * the web view and stores acceptance under privacy_policy_accepted.
 */
package biz.talronix.android.lib.agreement;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * An activity with an embedded WebView for displaying the Privacy Policy.
 * 
 */
public class PrivacyPolicyActivity extends AgreementActivity {

    @Override
    protected void markAccepted() {
        saveAcceptance("privacy_policy_accepted");
    }

    private void loadPrivacyPolicyPage() {
        final WebView webView = findViewById(AgreementViewIds.webView);
        webView.loadUrl("file:///android_asset/PrivacyPolicy.html");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which sets the layout holding the web view.
        loadPrivacyPolicyPage();
    }
}
