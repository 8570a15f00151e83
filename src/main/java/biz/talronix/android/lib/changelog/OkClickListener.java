/*
 * Handles Changelog's OK button: it saves the version unless in view-only mode, then finishes with
 * RESULT_OK in either mode.
 */
package biz.talronix.android.lib.changelog;

import android.app.Activity;
import android.view.View;

class OkClickListener implements View.OnClickListener {

    final Changelog activity;

    OkClickListener(Changelog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveVersion();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
