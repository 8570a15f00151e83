/*
 * Base form setting that holds a key, a current value, a type code and a SettingInfo, whose flags
 * and scripts it exposes through delegating getters. The constructor's value becomes both the
 * current value and the default value, and setValue changes only the current one. Subclasses
 * override hasValue or setValue to change what counts as filled and how a new value is applied.
 */
package app.form.model;

import java.io.Serializable;

import biz.talronix.android.util.StringUtils;

public class Setting implements Serializable {

    private String key;
    private String value;
    /**
     * Set once in the constructor and never touched by setValue, so it keeps the value the setting
     * was created with.
     */
    private String defaultValue;
    private int type;
    private SettingInfo info;

    public Setting(String key, String value, int type, SettingInfo info) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.info = info;
        this.defaultValue = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getType() {
        return type;
    }

    public String getCalculateScript() {
        return info.getCalculateScript();
    }

    public String getFormatScript() {
        return info.getFormatScript();
    }

    public String getKeystrokeScript() {
        return info.getKeystrokeScript();
    }

    public String getKey() {
        return key;
    }

    public int getPage() {
        return info.getPage();
    }

    protected String getAltText() {
        return info.getAltText();
    }

    public String getValue() {
        return value;
    }

    /**
     * True when at least one of the keystroke, format or calculate scripts read by SettingInfo is
     * not empty.
     */
    public boolean hasAnyText() {
        return StringUtils.isNotEmpty(getKeystrokeScript())
            || StringUtils.isNotEmpty(getFormatScript())
            || StringUtils.isNotEmpty(getCalculateScript());
    }

    public boolean isEditable() {
        return info.isEditable();
    }

    public boolean isHidden() {
        return info.isHidden();
    }

    public boolean isNotPrinted() {
        return info.isNotPrinted();
    }

    public boolean isReadOnly() {
        return info.isReadOnly();
    }

    public boolean isRequired() {
        return info.isRequired();
    }

    /**
     * SettingsStore.areRequiredSet calls this on every setting, so an override here changes what a
     * required field needs before the check passes.
     */
    public boolean hasValue() {
        return StringUtils.isNotEmpty(value);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
