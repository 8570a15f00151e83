/*
 * Builds one ACTION_SEND intent with address, subject and text, and starts it through a chooser.
 */
package common.android.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Hands an e-mail to the mail app the user picks.
 */
public final class EmailSender {

    /**
     * An empty cc adds no copy address.
     */
    public static void send(Activity activity, String to, String subject, String text, String cc,
            String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail. EXTRA_EMAIL and
        // EXTRA_CC take arrays, hence the one-element arrays.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        // TextUtils.isEmpty treats null like "", so both skip the copy address.
        if (!TextUtils.isEmpty(cc)) {
            intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
