/*
 * Purchase screen for the Play Store build. On creation it fills a price line; its purchase button
 * hands the activity to the application's PurchaseTarget, which starts the billing flow; and the
 * read-more action shows an info dialog built from string resources. The application object must
 * implement PurchaseTarget, since both the button and the price line cast it.
 */
package biz.talronix.android.lib.playstore;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.purchase.PurchaseTarget;
import app.purchase.StringIds;
import app.purchase.ViewIds;

import biz.talronix.android.lib.license.PurchaseCC;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.InfoDialog;

public class PurchaseGoogle extends PurchaseCC {

    @Override
    public void onClickReadMore(View source) {
        String message = getString(
                StringIds.purchaseCancelledMessage);

        InfoDialog.show(this,
                getString(StringIds.purchaseHeading),
                getString(StringIds.unlockButtonLabel),
                getString(StringIds.restoreButtonLabel),
                "",
                message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPriceText();
    }

    @Override
    protected void bindPurchaseButton() {
        Button purchaseButton = (Button) findViewById(ViewIds.closeButtonId);
        if (purchaseButton == null) return;

        purchaseButton.setOnClickListener(view -> startPurchase(view));
    }

    private void startPurchase(View source) {
        PurchaseTarget target = (PurchaseTarget) getApplication();
        target.bindActivity(this);
    }

    private void setPriceText() {
        TextView priceView = (TextView) findViewById(ViewIds.progressViewId);
        if (priceView == null) return;

        PurchaseTarget target = (PurchaseTarget) getApplication();
        String product = target.getProductId();
        // Without a value from the target, the view keeps the text it already has.
        if (product == null) return;

        // The search text is quoted and the replacement escaped, so replaceAll treats both
        // literally; without this, a "$" or "\" in the value would be read as a group reference.
        String pattern1 = Pattern.quote(
                getString(StringIds.dialogTitle));

        String pattern2 = Matcher.quoteReplacement(product);

        String text = getString(StringIds.pricePlaceholder);
        priceView.setText(text.replaceAll(pattern1, pattern2));
    }
}
