/*
 * Handles the decline button: it finishes with RESULT_CANCELED and saves nothing, so the stored
 * acceptance flag stays unchanged.
 */
package biz.talronix.android.lib.agreement;

import android.app.Activity;
import android.view.View;

class DeclineListener implements View.OnClickListener {

    final AgreementActivity activity;

    DeclineListener(final AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
