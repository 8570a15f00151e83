package biz.talronix.fasp.form;

/**
 * Stores one chosen option as the field value when checked and an empty string when unchecked.
 */
public class CheckBoxField extends FormField {

    private boolean defaultChecked = false;
    private boolean checked        = false;
    private String  trueValue      = "";

    public CheckBoxField(final String     name,
                         final String     value,
                         final int        type,
                         final FieldProperties settings,
                         final String[]   options) {

        super(name, value, type, settings);

        // The field starts checked only when its initial value equals the picked true value,
        // ignoring case.
        this.trueValue = this.pickTrueValue(options);

        if (value.equalsIgnoreCase(this.trueValue)) {
            this.defaultChecked = true;
            this.checked        = true;
        }
    }

    /**
     * Returns the first option that stands for the checked state, the only
     * option if there is just one, else the first option other than "Off", or an empty string.
     */
    private String pickTrueValue(final String[] options) {

        String[] possibilities = new String[] {"yes",
                                               "on",
                                               "ja",
                                               "si",
                                               "sí",
                                               "oui",
                                               "Présent",
                                               "1"};

        // Options are scanned in their own order, so the first matching option wins. For example,
        // {"Off", "Yes"} gives "Yes", {"X"} gives "X", and {"Off", "Choice1"} gives "Choice1"
        // because its only other option is Off.
        for (String option : options) {
            for (String possibility : possibilities) {
                if (option.equalsIgnoreCase(possibility)) {
                    return option;
                }
            }
        }

        if (options.length == 1) {
            return options[0];
        }

        for (String option : options) {
            if (!option.equalsIgnoreCase("off")) {
                return option;
            }
        }

        return "";
    }

    public void setChecked(final boolean value) {

        this.checked = value;
        super.setValue(this.checked ? this.trueValue : "");
    }

    public boolean isChecked() {

        return this.checked;
    }

    /**
     * Based on the checked flag rather than the stored string, so a checked box counts as filled
     * even when the picked true value is empty.
     */
    @Override
    public boolean hasValue() {

        return isChecked();
    }

    public boolean isDefaultChecked() {

        return this.defaultChecked;
    }
}
