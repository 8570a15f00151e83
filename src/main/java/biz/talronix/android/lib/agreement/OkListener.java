/*
 * Handles the view-only OK button by closing the activity, with no result set and nothing saved.
 */
package biz.talronix.android.lib.agreement;

import android.view.View;

class OkListener implements View.OnClickListener {

    final AgreementActivity activity;

    OkListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
