/*
 * Setting that keeps a choice list next to its value, with no selection index and no check of the
 * value against the list.
 */
package app.form.model;

public class MultiChoiceSetting extends Setting {

    private String[] choices;

    public MultiChoiceSetting(String key, String value, int type, SettingInfo settingInfo, String[] choices) {
        super(key, value, type, settingInfo);
        this.choices = choices;
    }

    public String[] getChoices() {
        return choices;
    }
}
