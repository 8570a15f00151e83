package app.form.model;

import f2.r1_2;
import f2.u1_2;
import f2.x0_2;
import f2.x1_2;

/**
 * Everything is read once at construction. Flags stay false and texts stay null when the
 * attributes or a sub-node are missing.
 */
class SettingInfo {

    private boolean readable = false;
    private boolean writable = false;
    private boolean hidden = false;
    private boolean persistent = false;
    private boolean pinned = false;
    private String label = null;
    private String description = null;
    private String hint = null;
    private String altText = null;
    private final int order;

    public SettingInfo(f2.a_2 settingExtras, String key, int order) {

        this.order = order;

        f2.a_2.b_2 settingAttributes = settingExtras.i(key);
        if (settingAttributes != null) {

            x0_2 advancedInfo = settingAttributes.h(0);
            if (advancedInfo != null) {
                readable = checkReadable(advancedInfo);
                writable = checkWritable(advancedInfo);
                // hidden, persistent and pinned come from the deprecated, displayed and editable
                // checks. Setting exposes them as isReadOnly, isRequired and isEnabled.
                hidden = checkDeprecated(advancedInfo);
                persistent = checkDisplayed(advancedInfo);
                pinned = checkEditable(advancedInfo);
            }

            x0_2 metadata = settingAttributes.k(0);
            if (metadata != null) {
                label = findLabel(metadata);
                description = findDescription(metadata);
                hint = findHint(metadata);
                altText = findAltText(metadata);
            }
        }
    }

    private String findLabel(x0_2 contentNode) {
        return findText(contentNode, r1_2.v0);
    }

    private String findHint(x0_2 contentNode) {
        return findText(contentNode, r1_2.P2);
    }

    private String findDescription(x0_2 contentNode) {
        return findText(contentNode, r1_2.T4);
    }

    /**
     * Each missing step returns null, so absent text never throws.
     */
    private String findText(x0_2 contentNode, r1_2 textFrameName) {

        x0_2 textBranch = contentNode.y(r1_2.k);
        if (textBranch == null) { return null; }

        x0_2 textFrame = textBranch.y(textFrameName);
        if (textFrame == null) { return null; }

        x1_2 textAttribute = textFrame.v(r1_2.S4);
        if (textAttribute == null) { return null; }

        return textAttribute.toString();
    }

    /**
     * Uses a different branch from findText, and the same name for both the frame and the
     * attribute.
     */
    private String findAltText(x0_2 contentNode) {

        x0_2 textBranch = contentNode.y(r1_2.j);
        if (textBranch == null) { return null; }

        x0_2 textFrame = textBranch.y(r1_2.P2);
        if (textFrame == null) { return null; }

        x1_2 textAttribute = textFrame.v(r1_2.P2);
        if (textAttribute == null) { return null; }

        return textAttribute.toString();
    }

    private boolean checkDeprecated(x0_2 advancedInfo) {
        return hasFlag(advancedInfo, r1_2.U2, 262144);
    }

    /**
     * True when any bit of flag is set. A missing attribute gives false.
     */
    private boolean hasFlag(x0_2 advancedInfo, r1_2 attributeName, int flag) {
        u1_2 attribute = advancedInfo.B(attributeName);
        return (attribute != null && ((attribute.w() & flag) != 0));
    }

    private boolean checkDisplayed(x0_2 advancedInfo) {
        // The mask is 34, so either of the two bits suffices.
        int flag = 2 + 32;
        return hasFlag(advancedInfo, r1_2.P2, flag);
    }

    /**
     * Inverted, so a missing attribute gives true. pinned still stays false when advancedInfo
     * itself is null.
     */
    private boolean checkEditable(x0_2 advancedInfo) {
        return !hasFlag(advancedInfo, r1_2.P2, 4);
    }

    private boolean checkReadable(x0_2 advancedInfo) {
        return hasFlag(advancedInfo, r1_2.U2, 1);
    }

    private boolean checkWritable(x0_2 advancedInfo) {
        return hasFlag(advancedInfo, r1_2.U2, 2);
    }

    //
    // GETTERS
    //

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getDescription() {
        return description;
    }

    public int getOrder() {
        return order;
    }

    public String getAltText() {
        return altText;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isReadable() {
        return readable;
    }

    public boolean isWritable() {
        return writable;
    }
}
