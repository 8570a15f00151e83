/*
 * Holds one form field's name, numeric type code, current value and starting value, and passes
 * questions about flags, scripts, alternate text and page on to its FieldProperties. Subclasses
 * override hasValue to change what counts as filled; here a field is filled when its value string
 * is non-empty. setValue replaces only value, so getDefaultValue keeps returning the value the
 * constructor received.
 */
package biz.talronix.fasp.form;

import java.io.Serializable;

import biz.talronix.android.util.StringUtils;

/**
 * The base form field. It is Serializable, and script, flag and page data come from the shared
 * FieldProperties.
 */
public class FormField implements Serializable {

    private String   name;
    private String   value;
    private int      type;
    private FieldProperties settings;
    private String   defaultValue;
    
    /**
     * Protected, so callers outside the package reach the alternate text only through subclasses
     * such as TextField, which exposes it as getAltText.
     */
    protected String getAltLabel() {

        return this.settings.getAltLabel();
    }

    public FormField(final String     name,
                     final String     value,
                     final int        type,
                     final FieldProperties settings) {

        this.name         = name;
        this.value        = value;
        this.type         = type;
        this.settings     = settings;
        this.defaultValue = value;
    }

    public String getName() {

        return this.name;
    }

    public int getType() {

        return this.type;
    }

    public String getValue() {

        return this.value;
    }

    public void setValue(final String value) {

        this.value = value;
    }

    public boolean isRequired() {

        return this.settings.isRequired();
    }

    public boolean isMultiLine() {

        return this.settings.isMultiLine();
    }

    public boolean hasValue() {

        return StringUtils.isNotEmpty(this.value);
    }

    public String getKeystrokeScript() {

        return this.settings.getKeystrokeScript();
    }

    public String getFormatScript() {

        return this.settings.getFormatScript();
    }

    public String getCalculateScript() {

        return this.settings.getCalculateScript();
    }

    /**
     * Only the keystroke, format and calculate scripts count; the alternate text does not.
     */
    public boolean hasAnyLabel() {

        return StringUtils.isNotEmpty(getKeystrokeScript())||
               StringUtils.isNotEmpty(getFormatScript())   ||
               StringUtils.isNotEmpty(getCalculateScript());
    }
    
    public String getDefaultValue() {
        
        return this.defaultValue;
    }
    
    /**
     * This is the page number stored in FieldProperties when the factory built the field.
     */
    public int getPage() {
        
        return this.settings.getPage();
    }
}
