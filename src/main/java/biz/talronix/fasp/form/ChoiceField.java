/*
 * A form field that holds a fixed array of option strings and the index of the option equal to its
 * value. The constructor computes that index once. Later setValue calls, such as the one
 * ChoiceClickListener makes, leave getSelectedIndex unchanged, while findSelectedIndex recomputes
 * it on each call.
 */
package biz.talronix.fasp.form;

import biz.talronix.fasp.exception.MissingOptionsException;

public class ChoiceField extends FormField {

    private String[] options;
    private int      selectedIndex;

    public ChoiceField(final String     name,
                       final String     value,
                       final int        type,
                       final FieldProperties settings,
                       final String[]   options) throws MissingOptionsException {

        super(name, value, type, settings);

        if (options == null) {
            throw new MissingOptionsException();
        }

        this.options       = options;
        this.selectedIndex = findSelectedIndex();
    }

    public String[] getOptions() {
        return this.options;
    }

    /**
     * Matches the current value exactly and case-sensitively against each option in order. For
     * example, value "B" with options {"A", "B", "B"} gives 1. A value that matches no option
     * gives -1.
     */
    public int findSelectedIndex() {

        String current = getValue();

        for (int i = 0; i < this.options.length; i++) {
            if (current.equals(this.options[i])) {
                return i;
            }
        }

        return -1;
    }

    public int getSelectedIndex() {

        return this.selectedIndex;
    }

}
