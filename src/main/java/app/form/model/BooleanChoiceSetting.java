package app.form.model;

/**
 * Acts as a checkbox. It counts as checked when the value matches the chosen yes value, ignoring
 * case.
 */
public class BooleanChoiceSetting extends Setting {

    private boolean startsChecked = false;
    private boolean checked = false;
    private String yesValue = "";

    public BooleanChoiceSetting(String key, String value, int type, SettingInfo settingInfo, String[] choices) {
        super(key, value, type, settingInfo);
        yesValue = findYesValue(choices);
        if (value.equalsIgnoreCase(yesValue)) {
            startsChecked = true;
            checked = true;
        }
    }

    /**
     * Returns the first choice that matches a known yes word (ignoring case) or exactly "1". With
     * no match, a lone choice counts as yes, else the first choice other than "Off", such as
     * "Choice1" in {"Off", "Choice1"}. Otherwise it returns "". Null choices throw.
     */
    private String findYesValue(String[] choices) {

        for (String choice: choices) {
            if (choice.equalsIgnoreCase("yes")) {
                return choice;
            }
            if (choice.equalsIgnoreCase("on")) {
                return choice;
            }
            if (choice.equalsIgnoreCase("ja")) {
                return choice;
            }
            if (choice.equalsIgnoreCase("si")) {
                return choice;
            }
            if (choice.equalsIgnoreCase("s\u00ed")) {
                return choice;
            }
            if (choice.equalsIgnoreCase("oui")) {
                return choice;
            }
            if (choice.equalsIgnoreCase("Pr\u00e9sent")) {
                return choice;
            }
            if (choice.equals("1")) {
                return choice;
            }
        }
        if (choices.length == 1) {
            return choices[0];
        }
        for (String choice: choices) {
            if (!choice.equalsIgnoreCase("off")) {
                return choice;
            }
        }
        return "";
    }

    @Override
    public boolean hasValue() {
        return isChecked();
    }

    @Override
    public void setValue(String value) {
        // A matching value checks the box, any other value (such as a remembered "") unchecks it.
        checked = false;
        if (value.equalsIgnoreCase(yesValue)) {
            checked = true;
        }
        super.setValue(value);
    }

    public boolean startsChecked() {
        return startsChecked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Unchecking stores "" rather than some other choice.
        super.setValue(checked ? yesValue : "");
    }
}
