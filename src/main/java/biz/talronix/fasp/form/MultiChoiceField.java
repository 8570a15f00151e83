/*
 * A field that keeps an array of option strings next to its value. Unlike ChoiceField, it accepts
 * a null options array and tracks no selected index.
 */
package biz.talronix.fasp.form;

public class MultiChoiceField extends FormField {

    private String[] options;

    public MultiChoiceField(final String     name,
                            final String     value,
                            final int        type,
                            final FieldProperties settings,
                            final String[]   options) {

        super(name, value, type, settings);
        this.options = options;
    }

    public String[] getOptions() {
        return this.options;
    }
}
