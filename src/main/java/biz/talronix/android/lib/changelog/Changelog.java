/*
 * Shows changelog.html from the app assets. When OK is pressed it records the current version
 * code, so isVersionCurrent reports true until the version code changes. Recording is skipped in
 * view-only mode, which is set by a boolean extra; missing extras count as normal mode. onCreate
 * sets the layout before it binds OK and loads the page.
 */
package biz.talronix.android.lib.changelog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Button;

import biz.talronix.android.util.VersionUtils;

/**
 * An activity with an embedded WebView for displaying the Changelog.
 * 
 */
public class Changelog extends Activity {

    private boolean isViewOnly(final Bundle extras) {
        return extras.getBoolean("biz.talronix.android.lib.changelog.ViewOnly");
    }

    /**
     * Package-private so OkClickListener can call it.
     */
    final void saveVersion() {
        final Bundle extras = getIntent().getExtras();

        if (extras == null || !isViewOnly(extras)) {
            final SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this);

            final int versionCode = VersionUtils.getVersionCode(this);

            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("version_number", versionCode);
            editor.commit();
        }
    }

    private void bindOkButton() {
        final Button okButton = findViewById(ChangelogViewIds.buttonOK);
        okButton.setOnClickListener(new OkClickListener(this));
    }

    private void loadChangelogPage() {
        final WebView webView = findViewById(ChangelogViewIds.webView);
        webView.loadUrl("file:///android_asset/changelog.html");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ChangelogLayoutIds.activity_changelog);
        bindOkButton();
        loadChangelogPage();
    }

    public static boolean isVersionCurrent(final SharedPreferences sharedPreferences,
            final Context context) {

        // With default 0, a never-saved preference compares unequal unless the version code is
        // also 0. For example, saved 12 against current 13 returns false.
        final int savedVersionCode = sharedPreferences.getInt("version_number", 0);
        return savedVersionCode == VersionUtils.getVersionCode(context);
    }
}
