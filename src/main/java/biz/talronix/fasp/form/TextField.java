/*
 * A plain text field whose only addition is getAltText, which returns the alternate label read
 * into FieldProperties.
 */
package biz.talronix.fasp.form;

public class TextField extends FormField {

    public TextField(final String     name,
                     final String     value,
                     final int        type,
                     final FieldProperties settings) {

        super(name, value, type, settings);
    }

    public String getAltText() {

        return super.getAltLabel();
    }
}
