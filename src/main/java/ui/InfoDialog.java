/*
 * Builds and shows an AlertDialog in one call. Every button listener is null, so each button
 * simply dismisses the dialog.
 */
package ui;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that only informs: title, message and up to three buttons that close it.
 */
public final class InfoDialog {

    public static void show(Activity activity, String title, String positiveLabel,
            String negativeLabel, String neutralLabel, String message) {
        // The positive button is always added, even with an empty label. The other two are added
        // only when their label is neither null nor empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, null);

        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel, null);
        }
        if (!TextUtils.isEmpty(neutralLabel)) {
            builder.setNeutralButton(neutralLabel, null);
        }

        builder.show();
    }
}
