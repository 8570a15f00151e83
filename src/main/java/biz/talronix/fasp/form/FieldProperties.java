/*
 * Reads a PDF form field's flags and JavaScript actions from an iText AcroFields item once, in the
 * constructor, and keeps them with a page number for FormField to query. The constructor looks up
 * the item by field name and reads its merged dictionary at index 0. From the Ff number it takes
 * the required and multiline bits. From the AA additional-actions dictionary it takes the
 * calculate (C), keystroke (K) and format (F) scripts, and it also reads a string found under A,
 * then F, then F. Any level that is missing leaves that property at its default of false or null.
 * FormField, which is Serializable, keeps an instance as a field.
 */
package biz.talronix.fasp.form;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfString;

import java.io.Serializable;

class FieldProperties implements Serializable {
    
    private boolean required = false;
    private boolean multiLine = false;

    private String keystrokeScript = null;
    private String formatScript = null;
    private String calculateScript = null;
    private String altLabel = null;
    
    /**
     * The page number comes from the caller; FormFieldFactory derives it from the field's
     * positions.
     */
    private int page;

    public FieldProperties(final AcroFields acroFields,
                           final String     name,
                           final int        page) {

        this.page = page;

        // When the name is not a field of the form, item is null and every property keeps its
        // default.
        AcroFields.Item item = acroFields.getFieldItem(name);

        if (item != null) {

            // Both blocks read index 0 of the merged dictionaries, so for a field with several
            // entries only the first one's flags and actions are used.
            PdfDictionary flags = item.getMerged(0);

            if (flags != null) {
                this.required  = this.hasRequiredFlag(flags);
                this.multiLine = this.hasMultiLineFlag(flags);
            }

            PdfDictionary merged = item.getMerged(0);

            if (merged != null) {
                this.calculateScript = this.readCalculateScript(merged);
                this.keystrokeScript = this.readKeystrokeScript(merged);
                this.formatScript = this.readFormatScript(merged);
                this.altLabel = this.readAltLabel(merged);
            }
        }
    }

    /**
     * Tests one bit of the Ff number. For example, Ff = 4098 (0x1002) has both the required bit 2
     * and the multiline bit 0x1000 set. A dictionary with no Ff entry has no flags set.
     */
    private boolean hasFlag(final PdfDictionary merged, final int flag) {

        PdfNumber ff = merged.getAsNumber(PdfName.FF);

        if (ff != null) {
            return (ff.intValue() & flag) > 0;
        }

        return false;
    }

    private boolean hasRequiredFlag(final PdfDictionary merged) {

        // The value 2 is the Required field flag (bit 2) in the PDF standard.
        return this.hasFlag(merged, 2);
    }

    private boolean hasMultiLineFlag(final PdfDictionary merged) {

        // The value 0x1000 is bit 13, the Multiline flag for text fields in the PDF standard.
        return this.hasFlag(merged, 0x1000);
    }

    /**
     * A two-level lookup through AA and then n that returns null as soon as any level is
     * missing.
     */
    private String readString(final PdfDictionary merged, final PdfName n) {

        PdfDictionary m = merged.getAsDict(PdfName.AA);

        if (m != null) {

            m = m.getAsDict(n);

            if (m != null) {
                // Only a JS entry held as a PDF string is read; getAsString gives null for any
                // other kind of object, so such a script reads as absent.
                PdfString s = m.getAsString(PdfName.JS);
                if (s != null) {
                    return s.toString();
                }
            }
        }

        return null;
    }

    private String readCalculateScript(final PdfDictionary merged) {

        return this.readString(merged, PdfName.C);
    }

    private String readKeystrokeScript(final PdfDictionary merged) {

        return this.readString(merged, PdfName.K);
    }

    private String readFormatScript(final PdfDictionary merged) {

        return this.readString(merged, PdfName.F);
    }

    /**
     * Has the same shape as readString, but goes through A and uses F at both inner levels.
     */
    private String readAltLabel(final PdfDictionary merged) {

        PdfDictionary m = merged.getAsDict(PdfName.A);

        if (m != null) {

            m = m.getAsDict(PdfName.F);

            if (m != null) {
                PdfString s = m.getAsString(PdfName.F);
                if (s != null) {
                    return s.toString();
                }
            }
        }

        return null;
    }

    public boolean isRequired() {

        return this.required;
    }

    public boolean isMultiLine() {

        return this.multiLine;
    }

    public String getKeystrokeScript() {

        return this.keystrokeScript;
    }

    public String getFormatScript() {

        return this.formatScript;
    }

    public String getCalculateScript() {

        return this.calculateScript;
    }

    public String getAltLabel() {

        return this.altLabel;
    }
    
    public int getPage() {
        
        return this.page;
    }
}
