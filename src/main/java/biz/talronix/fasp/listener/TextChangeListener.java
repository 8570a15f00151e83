/*
 * After each edit, writes the whole current text into the Setting and refreshes that setting's
 * page through PageFocusTracker.
 */
package biz.talronix.fasp.listener;

import android.text.Editable;

import app.form.model.Setting;
import app.pdfpreview.PageFocusTracker;
import biz.talronix.fasp.util.SimpleTextWatcher;

public class TextChangeListener extends SimpleTextWatcher {

    private Setting field;

    public TextChangeListener(final Setting f) {

        this.field = f;
    }

    @Override
    public void afterTextChanged(final Editable s) {

        this.field.setValue(s.toString());

        final int pageNo = this.field.getPage();
        PageFocusTracker.getInstance().refreshPage(pageNo);
    }
}
