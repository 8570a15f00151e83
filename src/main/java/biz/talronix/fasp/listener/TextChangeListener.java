package biz.talronix.fasp.listener;

import android.text.Editable;

import biz.talronix.fasp.form.FormField;
import biz.talronix.fasp.fill.PreviewController;
import biz.talronix.fasp.util.SimpleTextWatcher;

public class TextChangeListener extends SimpleTextWatcher {

    private FormField field;

    public TextChangeListener(final FormField f) {

        this.field = f;
    }

    /**
     * Runs after every edit, so the value is stored and the preview page is requested once per
     * change.
     */
    @Override
    public void afterTextChanged(final Editable s) {

        this.field.setValue(s.toString());

        final int pageNo = this.field.getPage();
        PreviewController.getInstance().showPage(pageNo);
    }
}
