package biz.talronix.android.lib.playstore;

import android.view.View;
import android.widget.Button;

import app.purchase.PurchaseManager;
import app.purchase.ViewIds;

import biz.talronix.android.lib.license.LicensedAbout;

import upgrade.UpgradeLauncher;

/**
 * A custom About activity that always hides the restore button and also
 * hides the purchase button once a stored purchase is found.
 */
public class AboutGoogle extends LicensedAbout {

    /**
     * Missing buttons are skipped, so layouts that lack either id still work.
     */
    private void hideButton(final int id) {
        Button button = (Button) findViewById(id);

        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    private void hideFirstButton() {
        hideButton(ViewIds.purchaseButtonId);
    }

    private void hideSecondButton() {
        hideButton(ViewIds.restoreButtonId);
    }

    /**
     * The restore button is always hidden. The purchase button is hidden only while a stored
     * purchase exists.
     */
    private void updateButtonVisibility() {
        hideSecondButton();

        if (isLicensed()) {
            hideFirstButton();
        }
    }

    private boolean isLicensed() {
        return PurchaseManager.hasStoredPurchase(getApplication());
    }

    /**
     * The purchase button opens the app's purchase screen, as the upgrade path does.
     */
    @Override
    protected void setupButtons() {
        super.setupButtons();
        Button button = (Button) findViewById(ViewIds.purchaseButtonId);

        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpgradeLauncher.launch(AboutGoogle.this, UpgradeLauncher.Action.REMOVE_WATERMARK);
                }
            });
        }
    }

    @Override
    protected void showAvailableButtons() {
        super.showAvailableButtons();
        updateButtonVisibility();
    }

    /**
     * Reapplied on resume as well as on refresh, so the buttons reflect a purchase stored while
     * the activity was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateButtonVisibility();
    }
}
