/*
 * The purchase screen. It opens the purchase and read-more URLs in a browser, starts an email to
 * support, and launches Activate for a result. When Activate returns RESULT_OK, this screen
 * finishes as well, because the license no longer needs to be bought.
 */
package biz.talronix.android.lib.license;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import common.android.lib.util.EmailSender;

@SuppressWarnings("unused")
public class PurchaseCC extends LicenseActivity {

    @Override
    public void onError(Integer errorCode) {
    }

    protected void bindPurchaseButton() {
        Button button = findViewById(LicenseIds.buttonPurchase);

        // The purchase layout may omit this button; in that case nothing is bound and the screen
        // still works.
        if (button == null) {
            return;
        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(LicenseStrings.purchaseUrl)));

                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the one used in onClickActivate, so only a successful return from
        // Activate closes this screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    public void onClickActivate(View view) {
        Context context = getApplicationContext();

        // Started for a result so that onActivityResult can react when activation succeeds.
        startActivityForResult(new Intent(context, Activate.class), 0);
    }

    public void onClickContactSupport(View view) {
        EmailSender.send(
            this,
            getString(LicenseStrings.supportEmailAddress),
            getString(LicenseStrings.supportEmailSubject),
            getString(LicenseStrings.supportEmailText),
            "",
            getString(LicenseStrings.supportEmailChooserTitle)
        );
    }

    public void onClickReadMore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(LicenseStrings.readMoreUrl)));

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindPurchaseButton, otherwise findViewById returns null
        // and the button is silently skipped.
        setContentView(LicenseLayout.activityPurchase);

        bindPurchaseButton();
    }
}
