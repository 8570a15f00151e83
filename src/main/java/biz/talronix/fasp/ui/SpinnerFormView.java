/*
 * Shows an indexed setting as a titled spinner over the setting's choices. create selects the
 * current choice and stores the setting's selected index. resetValue and restoreValue both return
 * the spinner to that stored index. Touching the spinner first moves focus to the form view.
 */
package biz.talronix.fasp.ui;

import app.LayoutIds;
import app.ViewIds;

import app.form.model.IndexedSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import listener.SpinnerSelectListener;

public class SpinnerFormView extends BaseFormView {

    /**
     * -1 means there is no stored index, and resetValue then leaves the spinner alone.
     */
    private int savedPosition = -1;

    // *****************************************************************************************
    //
    // constructors
    //
    // *****************************************************************************************

    public SpinnerFormView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // *****************************************************************************************
    //
    // public methods
    //
    // *****************************************************************************************

    public static SpinnerFormView create(final LayoutInflater inflater,
            final IndexedSetting setting) {

        final SpinnerFormView formView = (SpinnerFormView) inflater.inflate(
                LayoutIds.spinnerFormView, null);

        formView.setTitle(setting.getKey(), setting.isRequired());

        Spinner spinner = (Spinner) formView.findViewById(ViewIds.spinner);

        String[] choices = setting.getChoices();

        // Uses the platform's standard spinner item and dropdown layouts over the choice strings.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                spinner.getContext(), android.R.layout.simple_spinner_item,
                choices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);

        // The stored index comes from getSelectedIndex, while the first selection uses
        // findSelectedIndex; reset and restore return to the stored one.
        formView.savedPosition = setting.getSelectedIndex();

        int selected = setting.findSelectedIndex();

        // If no choice is found, the spinner keeps its default first item.
        if (selected != -1) {

            spinner.setSelection(selected);
        }

        // Hands selection changes to the setting's listener.
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(setting));

        formView.setFocusableInTouchMode(true);
        // Touching the spinner moves focus to the form view; returning false lets the spinner open
        // its dropdown as usual.
        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                formView.requestFocus();
                return false;
            }
        });

        return formView;
    }

    // *****************************************************************************************
    //
    // BaseFormView support
    //
    // *****************************************************************************************

    @Override
    public void resetValue() {

        Spinner spinner = (Spinner) findViewById(ViewIds.spinner);

        if (spinner != null) {

            // Without a stored index the current selection is kept.
            if (savedPosition != -1) {

                spinner.setSelection(savedPosition);
            }
        }
    }

    @Override
    public void restoreValue() {

        // Restore has no state of its own and does the same as reset.
        this.resetValue();
    }
}
