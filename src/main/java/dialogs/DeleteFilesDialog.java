/*
 * Shows the same confirm dialog as DeleteFileDialog but with the message for several files.
 * Deletion happens only in the OK listener, and Cancel only closes the dialog.
 */
package dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.StringIds;

/**
 * Asks before deleting; the listener runs only on OK.
 */
public final class DeleteFilesDialog {

    public static void show(FragmentActivity activity, DialogInterface.OnClickListener onDelete) {
        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(StringIds.deleteFilesMessage)
                .setPositiveButton(android.R.string.ok, onDelete)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
