/*
 * Writes a spinner pick into an indexed setting and asks the page focus tracker to refresh that
 * setting's page, but only when the value actually changed.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import app.form.model.IndexedSetting;
import app.pdfpreview.PageFocusTracker;

/**
 * Sets a choice setting's value from the picked spinner position.
 */
public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private IndexedSetting setting;

    public SpinnerSelectListener(final IndexedSetting setting) {

        this.setting = setting;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes getChoices directly, so the adapter must list the choices in the
        // same order. A position past the end throws ArrayIndexOutOfBoundsException.
        String value = this.setting.getChoices()[position];
        // Spinners also report their initial selection; when it equals the current value, the
        // refresh is skipped. A null current value never equals a choice, so it is always
        // replaced.
        if (value.equals(this.setting.getValue())) {
            return;
        }
        this.setting.setValue(value);
        PageFocusTracker.getInstance().refreshPage(this.setting.getPage());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
