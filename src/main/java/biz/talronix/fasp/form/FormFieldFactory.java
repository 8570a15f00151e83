/*
 * Builds one FormField from an iText AcroFields entry named by fieldName. It reads the field's
 * value, type code, appearance states, list export values and positions, derives the page, and
 * builds one FieldProperties that the new field keeps. It then picks a class by the numeric type
 * code: 1, 7, 6, 2 and 3 give TextField, FlagField, ChoiceField, CheckBoxField and
 * MultiChoiceField, and any other code gives a plain FormField.
 */
package biz.talronix.fasp.form;

import com.lowagie.text.pdf.AcroFields;
import biz.talronix.fasp.exception.MissingOptionsException;

public class FormFieldFactory {

    public static FormField createField(final AcroFields acroFields, final String fieldName)
                                                throws MissingOptionsException {

        FormField ff;

        String   value         = acroFields.getField(fieldName);
        int      type          = acroFields.getFieldType(fieldName);
        String[] labels        = acroFields.getAppearanceStates(fieldName);
        String[] exportValues  = acroFields.getListOptionExport(fieldName);
        float[]  ff_rect       = acroFields.getFieldPositions(fieldName);
        // The page defaults to 1 when getFieldPositions returns an empty array. Otherwise it is the
        // array's first element truncated to int, so 2.0 gives 2.
        int      page          = 1;

        if (ff_rect.length > 0) {
            page = (int) ff_rect[0];
        }

        FieldProperties settings = new FieldProperties(acroFields, fieldName, page);

        switch(type) {
            case 1:
                ff = new TextField(fieldName, value, type, settings);
                break;
            case 7:
                ff = new FlagField(fieldName, value, type, settings);
                break;
            case 6:
                // Throws MissingOptionsException when the field has no export values.
                ff = new ChoiceField(fieldName, value, type, settings, exportValues);
                break;
            case 2:
                // The field's appearance state names serve as the options from which CheckBoxField
                // picks the value that means checked.
                ff = new CheckBoxField(fieldName, value, type, settings, labels);
                break;
            case 3:
                // Export values win when getListOptionExport returns non-null, even if the array
                // is empty; appearance states are used only when it returns null.
                String[] options = (exportValues != null) ? exportValues : labels;
                ff = new MultiChoiceField(fieldName, value, type, settings, options);
                break;
            default:
                ff = new FormField(fieldName, value, type, settings);
                break;
        }

        return ff;
    }
}
