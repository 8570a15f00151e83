/*
 * Agreement screen for the EULA. It loads EULA.html from the app assets into the web view and
 * stores acceptance under eula_accepted. isAccepted reads that same key, defaulting to false, so
 * it stays false until Accept has been pressed.
 */
package biz.talronix.android.lib.agreement;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * An activity with an embedded WebView for displaying the EULA (End User
 * License Agreement).
 * 
 */
public class EULA extends AgreementActivity {

    public static boolean isAccepted(final SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("eula_accepted", false);
    }

    @Override
    protected void markAccepted() {
        saveAcceptance("eula_accepted");
    }

    private void loadEulaPage() {
        final WebView webView = findViewById(AgreementViewIds.webView);
        webView.loadUrl("file:///android_asset/EULA.html");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which sets the layout holding the web view.
        loadEulaPage();
    }
}
