/*
 * Plain text field for a setting, and the parent of the format-specific and picker views. bind
 * copies the default, shows the title and the current value and then attaches the change listener.
 * resetValue empties the field, while restoreValue writes the stored default back. setEnabled is
 * overridden to cover the title and the edit box as well.
 */
package biz.talronix.fasp.ui;

import app.LayoutIds;
import app.ViewIds;

import app.form.model.Setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import biz.talronix.fasp.listener.TextChangeListener;

public class TextFormView extends BaseFormView {

    /**
     * Holds the setting's default once bind has run; until then restoreValue writes an empty
     * string.
     */
    private String defaultValue = "";

    // *****************************************************************************************
    //
    // constructors
    //
    // *****************************************************************************************

    public TextFormView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // *****************************************************************************************
    //
    // public methods
    //
    // *****************************************************************************************

    public static TextFormView create(final LayoutInflater inflater,
            final Setting setting) {

        // Inflated with no parent; the caller places it.
        TextFormView view = (TextFormView) inflater
                .inflate(LayoutIds.textFormView, null);

        // bind also sets the enabled state, so the setEnabled call below repeats it.
        view.bind(setting);
        view.setEnabled(!setting.isReadOnly());

        return view;
    }

    // *****************************************************************************************
    //
    // private methods
    //
    // *****************************************************************************************

    private void bindChangeListener(final Setting setting) {

        // Skipped when the layout has no edit box.
        TextView textView = (EditText) findViewById(ViewIds.editText);

        if (textView != null) {

            textView.addTextChangedListener(new TextChangeListener(setting));
        }
    }

    // *****************************************************************************************
    //
    // BaseFormView support
    //
    // *****************************************************************************************

    @Override
    public void resetValue() {

        TextView textView = (EditText) findViewById(ViewIds.editText);

        if (textView != null) {

            // Empties the field, unlike restoreValue, which puts the default back.
            textView.setText("");
        }

    }

    @Override
    public void restoreValue() {

        TextView textView = (EditText) findViewById(ViewIds.editText);

        if (textView != null) {

            // Writes the default captured in bind, not the value shown when the form opened.
            textView.setText(defaultValue);
        }
    }

    // *****************************************************************************************
    //
    // protected methods
    //
    // *****************************************************************************************

    protected void bind(final Setting setting) {

        // The default is stored before anything else so restoreValue can use it.
        defaultValue = setting.getDefaultValue();

        this.setTitle(setting.getKey(), setting.isRequired());
        // The value is set before the change listener is attached, so showing the initial value
        // does not go to the listener.
        this.setValue(setting.getValue());
        this.bindChangeListener(setting);
        // Also reaches the overridden setEnabled, so the title and edit box follow the read-only
        // flag.
        this.setEnabled(!setting.isReadOnly());
    }

    // *****************************************************************************************
    //
    // handlers
    //
    // *****************************************************************************************

    @Override
    public void setEnabled(boolean enabled) {

        // A container's enabled state does not cascade, so the title and the edit box are set
        // directly.
        super.setEnabled(enabled);

        TextView titleTextView = (TextView) findViewById(ViewIds.title);

        if (titleTextView != null) {

            titleTextView.setEnabled(enabled);
        }

        EditText editText = (EditText) findViewById(ViewIds.editText);

        if (editText != null) {

            editText.setEnabled(enabled);
        }
    }

    /**
     * Protected so subclasses can put text into the edit box; it does nothing if the layout has no
     * edit box.
     */
    protected void setValue(final String value) {

        TextView textView = (EditText) findViewById(ViewIds.editText);

        if (textView != null) {

            textView.setText(value);
        }
    }
}
