/*
 * Passes each checkbox toggle on to its BooleanChoiceSetting, then requests focus for the given
 * CheckBoxFormView. Finally it asks PageFocusTracker to refresh the page number that the setting
 * reports.
 */
package biz.talronix.fasp.listener;

import android.widget.CompoundButton;

import app.form.model.BooleanChoiceSetting;
import app.pdfpreview.PageFocusTracker;
import biz.talronix.fasp.ui.CheckBoxFormView;

public class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

    private BooleanChoiceSetting field;
    private CheckBoxFormView formView;

    public CheckBoxChangeListener(final BooleanChoiceSetting f, final CheckBoxFormView fv) {

        this.field    = f;
        this.formView = fv;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {

        this.field.setChecked(isChecked);
        this.formView.requestFocus();
        
        final int pageNo = this.field.getPage();
        PageFocusTracker.getInstance().refreshPage(pageNo);
    }
}
