/*
 * Reads a form field's merged dictionary from AcroFields once, in the constructor. It caches five
 * flags, three action scripts, an alt text, and the page passed in by the caller. If the field
 * item or its merged dictionary is missing, every flag stays false and every text stays null.
 * After construction nothing changes: the getters only return the cached values, which Setting
 * exposes by delegation.
 */
package app.form.model;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfString;

class SettingInfo {

    private boolean readOnly = false;
    private boolean required = false;
    private boolean editable = false;
    private boolean hidden = false;
    private boolean notPrinted = false;
    private String calculateScript = null;
    private String keystrokeScript = null;
    private String formatScript = null;
    private String altText = null;
    /**
     * Comes from the caller rather than from the dictionary, so it is set even when the field item
     * is missing.
     */
    private final int page;

    public SettingInfo(AcroFields settingExtras, String key, int page) {

        this.page = page;

        AcroFields.Item settingAttributes = settingExtras.getFieldItem(key);
        if (settingAttributes != null) {

            // getMerged(0) returns the first widget's entries merged with the field's entries, so
            // only that first widget's flags are read.
            PdfDictionary advancedInfo = settingAttributes.getMerged(0);
            if (advancedInfo != null) {
                readOnly = checkReadOnly(advancedInfo);
                required = checkRequired(advancedInfo);
                editable = checkEditable(advancedInfo);
                hidden = checkHidden(advancedInfo);
                notPrinted = checkNotPrinted(advancedInfo);
            }

            // Fetches the same merged dictionary again, so scripts and alt text come from the same
            // entry as the flags.
            PdfDictionary metadata = settingAttributes.getMerged(0);
            if (metadata != null) {
                calculateScript = findCalculateScript(metadata);
                keystrokeScript = findKeystrokeScript(metadata);
                formatScript = findFormatScript(metadata);
                altText = findAltText(metadata);
            }
        }
    }

    private String findCalculateScript(PdfDictionary contentNode) {
        return findText(contentNode, PdfName.C);
    }

    private String findFormatScript(PdfDictionary contentNode) {
        return findText(contentNode, PdfName.F);
    }

    private String findKeystrokeScript(PdfDictionary contentNode) {
        return findText(contentNode, PdfName.K);
    }

    /**
     * Follows /AA, then the given action key, then /JS. Each missing step returns null, and a /JS
     * that is not a PdfString also gives null, because getAsString returns only strings.
     */
    private String findText(PdfDictionary contentNode, PdfName textFrameName) {

        PdfDictionary textBranch = contentNode.getAsDict(PdfName.AA);
        if (textBranch == null) { return null; }

        PdfDictionary textFrame = textBranch.getAsDict(textFrameName);
        if (textFrame == null) { return null; }

        PdfString textAttribute = textFrame.getAsString(PdfName.JS);
        if (textAttribute == null) { return null; }

        return textAttribute.toString();
    }

    /**
     * Follows /A, then /F, then /F again inside that dictionary, returning null as soon as any
     * step is missing.
     */
    private String findAltText(PdfDictionary contentNode) {

        PdfDictionary textBranch = contentNode.getAsDict(PdfName.A);
        if (textBranch == null) { return null; }

        PdfDictionary textFrame = textBranch.getAsDict(PdfName.F);
        if (textFrame == null) { return null; }

        PdfString textAttribute = textFrame.getAsString(PdfName.F);
        if (textAttribute == null) { return null; }

        return textAttribute.toString();
    }

    private boolean checkEditable(PdfDictionary advancedInfo) {
        // Tests the field flags number /Ff against the single bit 262144.
        return hasFlag(advancedInfo, PdfName.FF, 262144);
    }

    /**
     * Uses a bitwise AND, so a missing number gives false. For example, with /Ff = 3 both
     * read-only (3 & 1) and required (3 & 2) are true.
     */
    private boolean hasFlag(PdfDictionary advancedInfo, PdfName attributeName, int flag) {
        PdfNumber attribute = advancedInfo.getAsNumber(attributeName);
        return (attribute != null && ((attribute.intValue() & flag) != 0));
    }

    private boolean checkHidden(PdfDictionary advancedInfo) {
        // The mask 34 matches either bit. For example, /F = 32 gives 32 & 34 ≠ 0, so the field is
        // hidden, while /F = 4 gives 0, so it is not.
        int flag = 2 + 32;
        return hasFlag(advancedInfo, PdfName.F, flag);
    }

    /**
     * Inverted, so a missing attribute gives true. notPrinted still stays false when advancedInfo
     * itself is null.
     */
    private boolean checkNotPrinted(PdfDictionary advancedInfo) {
        // For example, /F = 4 makes hasFlag true, so notPrinted is false, while /F = 2 makes it
        // true.
        return !hasFlag(advancedInfo, PdfName.F, 4);
    }

    private boolean checkReadOnly(PdfDictionary advancedInfo) {
        return hasFlag(advancedInfo, PdfName.FF, 1);
    }

    private boolean checkRequired(PdfDictionary advancedInfo) {
        return hasFlag(advancedInfo, PdfName.FF, 2);
    }

    //
    // GETTERS
    //

    public String getCalculateScript() {
        return calculateScript;
    }

    public String getFormatScript() {
        return formatScript;
    }

    public String getKeystrokeScript() {
        return keystrokeScript;
    }

    public int getPage() {
        return page;
    }

    public String getAltText() {
        return altText;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isNotPrinted() {
        return notPrinted;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequired() {
        return required;
    }
}
