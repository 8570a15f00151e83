/*
 * Shared base for the agreement screens. It sets the agreement layout, then shows either a single
 * OK button in view-only mode or Accept and Decline buttons, and attaches all three listeners. The
 * mode comes from a boolean extra, and a missing extras bundle counts as not view-only. Subclasses
 * supply markAccepted, which AcceptListener calls before finishing, and implement it with
 * saveAcceptance under their own key.
 */
package biz.talronix.android.lib.agreement;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public abstract class AgreementActivity extends Activity {

    private boolean isViewOnly(final Bundle extras) {
        // getBoolean returns false when the key is absent, so a bundle without it counts as not
        // view-only.
        return extras.getBoolean("biz.talronix.android.lib.agreement.ViewOnly");
    }

    private void showButton(final Button button) {
        button.setVisibility(View.VISIBLE);
    }

    private void showOkButton() {
        final Button button = findViewById(AgreementViewIds.buttonOK);
        showButton(button);
    }

    private void showAcceptButton() {
        final Button button = findViewById(AgreementViewIds.buttonAccept);
        showButton(button);
    }

    private void showDeclineButton() {
        final Button button = findViewById(AgreementViewIds.buttonDecline);
        showButton(button);
    }

    private void hideButton(final Button button) {
        button.setVisibility(View.GONE);
    }

    private void hideOkButton() {
        final Button button = findViewById(AgreementViewIds.buttonOK);
        hideButton(button);
    }

    private void hideAcceptButton() {
        final Button button = findViewById(AgreementViewIds.buttonAccept);
        hideButton(button);
    }

    private void hideDeclineButton() {
        final Button button = findViewById(AgreementViewIds.buttonDecline);
        hideButton(button);
    }

    private void configureButtons() {
        final Bundle extras = getIntent().getExtras();

        // With no extras, or with ViewOnly false, the user sees Accept and Decline; with ViewOnly
        // true, only OK.
        if (extras == null || !isViewOnly(extras)) {
            hideOkButton();
            showAcceptButton();
            showDeclineButton();
        }
        else {
            showOkButton();
            hideAcceptButton();
            hideDeclineButton();
        }
    }

    /**
     * All three buttons get listeners whatever their visibility, but GONE buttons cannot be
     * clicked.
     */
    private void bindClickListeners() {
        final Button acceptButton =
                findViewById(AgreementViewIds.buttonAccept);
        acceptButton.setOnClickListener(new AcceptListener(this));

        final Button declineButton =
                findViewById(AgreementViewIds.buttonDecline);
        declineButton.setOnClickListener(new DeclineListener(this));

        final Button okButton =
                findViewById(AgreementViewIds.buttonOK);
        okButton.setOnClickListener(new OkListener(this));
    }

    protected void saveAcceptance(final String key) {
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, true);
        // commit writes synchronously, so the flag is stored before AcceptListener finishes the
        // activity.
        editor.commit();
    }

    protected abstract void markAccepted();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before configureButtons and bindClickListeners, which look up the buttons in
        // this layout.
        setContentView(AgreementLayoutIds.agreement_main);
        configureButtons();
        bindClickListeners();
    }
}
