/*
 * A dialog click handler that casts its activity to Fill and applies partial flattening to it.
 * Afterwards it saves the do-not-show preference if the checkbox is ticked.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import biz.talronix.fasp.Fill;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final CheckBox checkBox;

    ConfirmClickListener(final Activity activity, final CheckBox checkBox) {

        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // The which argument is not checked, so any button that uses this listener applies the
        // flatten. The cast throws ClassCastException when the activity is not a Fill.
        PartialFlattenDialog.applyPartialFlatten((Fill) this.activity);

        if (checkBox.isChecked()) {
            PartialFlattenDialog.saveDoNotShowPreference(this.activity);
        }
    }
}
