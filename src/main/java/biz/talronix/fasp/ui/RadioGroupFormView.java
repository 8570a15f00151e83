/*
 * Shows a multiple-choice setting as a titled radio group. create inflates one button per choice,
 * checks the one matching the current value and records the button matching the default for
 * restoreValue. A button labelled "off" is shown or hidden on each draw from a preference.
 * setEnabled carries the enabled state down to the title and every button.
 */
package biz.talronix.fasp.ui;

import app.LayoutIds;
import app.ViewIds;

import app.form.model.MultiChoiceSetting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import util.PreferencesLoader;

import biz.talronix.fasp.listener.RadioChangeListener;

public class RadioGroupFormView extends BaseFormView {

    /**
     * Id of the button whose text equals the default; -1 means none, and RadioGroup.check(-1)
     * clears the selection.
     */
    private int checkedId = -1;

    private PreferencesLoader preferencesLoader;

    /**
     * Set only when a choice reads "off" in any letter case; onDraw toggles its visibility.
     */
    private RadioButton radioButtonOff;

    // *****************************************************************************************
    //
    // constructors
    //
    // *****************************************************************************************

    public RadioGroupFormView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // *****************************************************************************************
    //
    // public methods
    //
    // *****************************************************************************************

    public static RadioGroupFormView create(final LayoutInflater inflater,
            final MultiChoiceSetting setting, final PreferencesLoader loader) {

        // Inflated with no parent, so the caller must add the view to a container.
        RadioGroupFormView view = (RadioGroupFormView) inflater
                .inflate(LayoutIds.radioGroupFormView, null);

        view.setPreferencesLoader(loader);
        view.setTitle(setting.getKey(), setting.isRequired());

        RadioGroup group = (RadioGroup) view.findViewById(ViewIds.radioGroup);

        for (String text : setting.getChoices()) {

            RadioButton radioButton = (RadioButton) inflater.inflate(
                    LayoutIds.radioButton, null);

            radioButton.setText(text);
            group.addView(radioButton);

            // The match against the default is case-sensitive; if several choices match, the last
            // one's id is kept.
            if (text.equals(setting.getDefaultValue())) {

                view.checkedId = radioButton.getId();
            }
            // The checked state follows the current value, not the default; getValue must not be
            // null here.
            radioButton.setChecked(setting.getValue().equals(text));

            // "off", "Off" and "OFF" all match.
            if (text.equalsIgnoreCase("off")) {

                view.setRadioButtonOff(radioButton);
                // A LinearLayout skips onDraw by default; turning that off lets onDraw keep the
                // off button's visibility up to date.
                view.setWillNotDraw(false);
            }
        }

        // The listener is attached after the initial setChecked calls, so building the group does
        // not report those checks.
        group.setOnCheckedChangeListener(new RadioChangeListener(setting));
        view.setEnabled(!setting.isReadOnly());

        return view;
    }

    // *****************************************************************************************
    //
    // setters
    //
    // *****************************************************************************************

    private void setPreferencesLoader(final PreferencesLoader loader) {

        this.preferencesLoader = loader;
    }

    private void setRadioButtonOff(final RadioButton radioButtonOff) {

        this.radioButtonOff = radioButtonOff;
    }

    // *****************************************************************************************
    //
    // BaseFormView support
    //
    // *****************************************************************************************

    @Override
    public void resetValue() {

        RadioGroup group = (RadioGroup) findViewById(ViewIds.radioGroup);

        if (group != null) {

            // Leaves no button checked, unlike restoreValue, which goes back to the default.
            group.clearCheck();
        }
    }

    @Override
    public void restoreValue() {

        RadioGroup group = (RadioGroup) findViewById(ViewIds.radioGroup);

        if (group != null) {

            // When no choice matched the default, checkedId is -1 and this also clears the group.
            group.check(checkedId);
        }
    }

    // *****************************************************************************************
    //
    // handlers
    //
    // *****************************************************************************************

    @Override
    protected void onDraw(final Canvas canvas) {

        // Visibility is recomputed from the preference on every draw, but only if create found an
        // "off" button and a loader was given.
        if ((preferencesLoader != null) && (radioButtonOff != null)) {

            if (preferencesLoader.isRadioButtonOffState()) {

                radioButtonOff.setVisibility(View.GONE);

            } else {

                radioButtonOff.setVisibility(View.VISIBLE);
            }
        }
        // The superclass draw still runs after the visibility change.
        super.onDraw(canvas);
    }

    // *****************************************************************************************
    //
    // inherited methods
    //
    // *****************************************************************************************

    @Override
    public void setEnabled(boolean enabled) {

        // A ViewGroup's enabled state does not cascade to its children, so the title and the
        // buttons are set one by one.
        super.setEnabled(enabled);

        TextView titleTextView = (TextView) findViewById(ViewIds.title);

        if (titleTextView != null) {

            titleTextView.setEnabled(enabled);
        }

        RadioGroup radioGroup = (RadioGroup) findViewById(ViewIds.radioGroup);

        if (radioGroup != null) {

            // Covers every child of the group, the off button included.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {

                View childView = radioGroup.getChildAt(i);
                childView.setEnabled(enabled);
            }
        }
    }
}
