/*
 * Builds an about screen that shows the app version, device id, OS release and device model. It
 * reveals the EULA, privacy policy, changelog and review buttons only when their root asset file
 * or review link exists, and wires every button to its action. onCreate runs the steps in a fixed
 * order: inflate the layout, fill the text views, decide button visibility, then attach listeners.
 * The availability checks also set the class fields that the show methods use as intent targets,
 * so those methods rely on showAvailableButtons having run first.
 */
package biz.talronix.android.lib.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import biz.talronix.android.lib.agreement.EULA;
import biz.talronix.android.lib.agreement.PrivacyPolicy;
import biz.talronix.android.lib.changelog.Changelog;

import java.io.IOException;
import java.util.Arrays;

import aboutres.AboutIds;
import aboutres.AboutLayouts;
import aboutres.AboutStrings;
import aboutres.StoreLinks;

import biz.talronix.android.util.VersionUtils;

import common.android.lib.util.EmailSender;

public class AboutActivity extends AppCompatActivity {
    /**
     * These three activity classes are set by the matching is...Available checks and read by the
     * show methods as intent targets; until those checks run they are null.
     */
    private Class eulaClass;
    private Class privacyPolicyClass;
    private Class changelogClass;
    
    /**
     * Copies the same id that showDeviceInfo displays as plain text with an empty label, then
     * confirms with a long toast.
     */
    private void setupCopyButton() {
        Button b = findViewById(AboutIds.buttonCopy);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm;
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("", VersionUtils.getDeviceId(AboutActivity.this)));

                CharSequence text = getText(AboutStrings.copiedToClipboard);
                int duration = Toast.LENGTH_LONG;
                Toast.makeText(AboutActivity.this, text, duration).show();
            }
        });
    }
    
    private void setupEulaButton() {
        Button b = findViewById(AboutIds.buttonEula);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEula();
            }
        });
    }

    private void setupCloseButton() {
        Button b = findViewById(AboutIds.buttonClose);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
    }

    private void setupPrivacyButton() {
        Button b = findViewById(AboutIds.buttonPrivacyPolicy);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { showPrivacyPolicy(); }
        });
    }

    private void setupReviewButton() {
        Button b = findViewById(AboutIds.buttonReview);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { StoreLinks.openReview(AboutActivity.this); }
        });
    }

    /**
     * Joins the app name and version name, so name "Notes" and version "2.1" give "Notes v2.1";
     * shown by showAppVersion and passed into the mail by sendMail.
     */
    private String getVersionText() {
        String label = getString(AboutStrings.appName);
        String version = VersionUtils.getVersionName(this);

        return label + " v" + version;
    }

    /**
     * Only the asset root is listed and the match is exact and case-sensitive, so "eula.html" or a
     * file in a subfolder counts as absent; an IOException while listing is swallowed and yields
     * false.
     */
    private boolean assetExists(String fileName) {
        boolean exists = false;

        try {
            AssetManager am = getResources().getAssets();
            String[] fileList = am.list("");

            exists = Arrays.asList(fileList).contains(fileName);
        } catch (IOException e) {
            // ignored
        }

        return exists;
    }

    private boolean isChangelogAvailable() {
        // Assigned as a side effect, so showChangelog depends on this check having run first.
        changelogClass = Changelog.class;

        return changelogClass != null && assetExists("changelog.html");
    }
    
    /**
     * As in isChangelogAvailable, the field is assigned before the test; since it holds a class
     * literal, the answer rests on whether EULA.html is among the root assets.
     */
    private boolean isEulaAvailable() {
        eulaClass = EULA.class;

        return eulaClass != null && assetExists("EULA.html");
    }

    private boolean isPrivacyPolicyAvailable() {
        privacyPolicyClass = PrivacyPolicy.class;

        return privacyPolicyClass != null && assetExists("PrivacyPolicy.html");
    }

    private boolean hasReviewLink() {
        // An empty review link string keeps the review button hidden.
        return !TextUtils.isEmpty(getString(AboutStrings.reviewLink));
    }

    private void showOsVersion() {
        TextView view = findViewById(AboutIds.textViewOsVersion);
        // Each show method returns early when its view is missing, so a layout may leave out any
        // of these four text views.
        if (view == null) {
            return;
        }

        String value = Build.VERSION.RELEASE;
        view.setText(value);
    }

    private void showAppVersion() {
        TextView view = findViewById(AboutIds.textViewAppVersion);
        if (view == null) {
            return;
        }

        view.setText(getVersionText());
    }

    private void showDeviceInfo() {
        TextView view = findViewById(AboutIds.textViewDeviceInfo);
        if (view == null) {
            return;
        }

        String value = VersionUtils.getDeviceId(this);
        view.setText(value);
    }
    
    private void showDeviceModel() {
        TextView view = findViewById(AboutIds.textViewDeviceModel);
        if (view == null) {
            return;
        }

        String fmt = "%s %s";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // With manufacturer M and model X1 this shows "M X1".
        view.setText(String.format(fmt, manufacturer, model));
    }
    
    void showChangelog() {
        startActivity(new Intent(this, changelogClass)
                .putExtra("biz.talronix.android.lib.changelog.ViewOnly", true));
    }
    
    /**
     * The EULA and privacy policy intents share the agreement package's ViewOnly key, while the
     * changelog uses its own key.
     */
    void showEula() {
        startActivity(new Intent(this, eulaClass)
                .putExtra("biz.talronix.android.lib.agreement.ViewOnly", true));
    }
    
    void showPrivacyPolicy() {
        startActivity(new Intent(this, privacyPolicyClass)
                .putExtra("biz.talronix.android.lib.agreement.ViewOnly", true));
    }

    void sendMail() {
        // The version text from getVersionText travels with the address and subject strings, so a
        // sent mail carries the app name and version.
        EmailSender.send(this, getString(StringIds.mail_to), getString(StringIds.mail_subject),
                getVersionText(), "", getString(StringIds.SendMail));
    }
    
    private void setupChangelogButton() {
        Button b = findViewById(AboutIds.buttonChangelog);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangelog();
            }
        });
    }

    private void setupMoreAppsButton() {
        Button b = findViewById(AboutIds.buttonMoreApps);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreLinks.openMoreApps(AboutActivity.this);
            }
        });
    }

    /**
     * Buttons are only made visible here, never hidden, so the layout must start them hidden for
     * an unavailable item to stay out of view. A subclass overriding this must still run the
     * availability checks, or the show methods get no target class.
     */
    protected void showAvailableButtons() {
        if (isEulaAvailable()){
            Button b = findViewById(AboutIds.buttonEula);
            b.setVisibility(View.VISIBLE);
        }

        if (isPrivacyPolicyAvailable()){
            Button b = findViewById(AboutIds.buttonPrivacyPolicy);
            b.setVisibility(View.VISIBLE);
        }

        if (isChangelogAvailable()) {
            Button b = findViewById(AboutIds.buttonChangelog);
            b.setVisibility(View.VISIBLE);
        }

        if (hasReviewLink()) {
            Button b = findViewById(AboutIds.buttonReview);
            b.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before any findViewById call, since every view lookup below reads this layout.
        setContentView(AboutLayouts.activityAbout);
        
        showAppVersion();
        showDeviceInfo();
        showOsVersion();
        showDeviceModel();
        
        showAvailableButtons();
        
        setupButtons();
    }
    
    /**
     * Listeners go on all seven buttons, shown or hidden, and none is null-checked, so the layout
     * must contain each of them; a hidden button takes no clicks.
     */
    protected void setupButtons() {
        setupCopyButton();
        setupEulaButton();
        setupPrivacyButton();
        setupChangelogButton();
        setupReviewButton();
        setupMoreAppsButton();
        setupCloseButton();
    }
}
