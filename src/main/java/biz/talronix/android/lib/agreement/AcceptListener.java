/*
 * Handles the accept button: it records acceptance through the activity's markAccepted, then
 * finishes with RESULT_OK.
 */
package biz.talronix.android.lib.agreement;

import android.app.Activity;
import android.view.View;

class AcceptListener implements View.OnClickListener {

    final AgreementActivity activity;

    AcceptListener(final AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.markAccepted();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
