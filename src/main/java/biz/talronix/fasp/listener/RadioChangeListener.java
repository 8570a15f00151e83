/*
 * Copies the checked radio button's label text into a MultiChoiceSetting. It then requests focus
 * for the parent RadioGroupFormView and refreshes the setting's page through PageFocusTracker.
 */
package biz.talronix.fasp.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.form.model.MultiChoiceSetting;
import app.pdfpreview.PageFocusTracker;
import biz.talronix.fasp.ui.RadioGroupFormView;

public class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    private MultiChoiceSetting field;

    public RadioChangeListener(final MultiChoiceSetting f) {

        this.field = f;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {

        String value = "";

        // A checkedId of -1 means the group's selection was cleared, so the value becomes an empty
        // string.
        if (checkedId != -1) {

            RadioButton button = (RadioButton) group.findViewById(checkedId);
            
            // When the id resolves to no button in the group, the event is dropped: the value is
            // not set, and nothing is focused or refreshed.
            if (button == null) {
                return;
            }

            value = button.getText().toString();
        }

        this.field.setValue(value);
        ((RadioGroupFormView) group.getParent()).requestFocus();

        final int pageNo = this.field.getPage();
        PageFocusTracker.getInstance().refreshPage(pageNo);
    }
}
