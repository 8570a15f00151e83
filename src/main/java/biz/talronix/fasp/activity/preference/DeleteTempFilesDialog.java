package biz.talronix.fasp.activity.preference;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Confirmation dialog for deleting temp files. It passes the user's choice to the fragment that
 * created it.
 */
public class DeleteTempFilesDialog extends PreferenceDialogFragmentCompat {
    private PreferenceFragment parentFragment;
    /**
     * @param parentFragment Fragment that opens the dialog; onDeleteConfirmed is called on the
     *                       target fragment that it sets
     * @param pKey prefKey
     * @return a new instance of {@link DeleteTempFilesDialog} for the given preference key
     */
    public static DeleteTempFilesDialog newInstance(PreferenceFragment parentFragment, String pKey) {
        final DeleteTempFilesDialog dialog = new DeleteTempFilesDialog();
        final Bundle args = new Bundle();
        // "key" is the argument name the preference dialog base class reads the preference key
        // from.
        args.putString("key", pKey);
        dialog.setArguments(args);
        // Only newInstance sets this field. It is not kept in the arguments bundle.
        dialog.parentFragment = parentFragment;
        return dialog;
    }
    @Override
    public void onDialogClosed(boolean positiveResult) {
        ((PreferenceFragment) getTargetFragment()).onDeleteConfirmed(positiveResult);
    }
}
