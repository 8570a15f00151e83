/*
 * When an item is clicked, sets the ChoiceField's value to the option at that position and then
 * refreshes the field's page through PageFocusTracker.
 */
package biz.talronix.fasp.listener;

import biz.talronix.android.util.ItemClickListener;
import biz.talronix.fasp.form.ChoiceField;
import app.pdfpreview.PageFocusTracker;

public class ChoiceClickListener extends ItemClickListener {

    private ChoiceField field;

    public ChoiceClickListener(final ChoiceField f) {

        this.field = f;
    }

    @Override
    protected void onItemClick(final int which) {

        // The position which must be a valid index into getOptions; any other value throws
        // ArrayIndexOutOfBoundsException.
        String value = this.field.getOptions()[which];
        this.field.setValue(value);

        final int pageNo = this.field.getPage();
        PageFocusTracker.getInstance().refreshPage(pageNo);
    }
}
