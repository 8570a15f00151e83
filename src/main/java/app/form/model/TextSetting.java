/*
 * Text setting whose getText returns the field's alt text from SettingInfo, not its value.
 */
package app.form.model;

public class TextSetting extends Setting {

    public TextSetting(String key, String value, int type, SettingInfo info) {
        super(key, value, type, info);
    }

    public String getText() {
        return super.getAltText();
    }
}
