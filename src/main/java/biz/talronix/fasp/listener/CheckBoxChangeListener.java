package biz.talronix.fasp.listener;

import android.widget.CompoundButton;

import biz.talronix.fasp.form.CheckBoxField;
import biz.talronix.fasp.fill.PreviewController;
import biz.talronix.fasp.ui.CheckBoxFormView;

public class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

    private CheckBoxField field;
    private CheckBoxFormView formView;

    public CheckBoxChangeListener(final CheckBoxField f, final CheckBoxFormView fv) {

        this.field    = f;
        this.formView = fv;
    }

    /**
     * The field's checked state is updated before the form view takes focus and the preview is
     * asked to show the field's page.
     */
    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {

        this.field.setChecked(isChecked);
        this.formView.requestFocus();
        
        final int pageNo = this.field.getPage();
        PreviewController.getInstance().showPage(pageNo);
    }
}
