/*
 * Holds a setting's choice list and the position of its current value in that list. The
 * constructor computes the index once and setValue does not refresh it, so callers needing the
 * current position call findSelectedIndex.
 */
package app.form.model;

import biz.talronix.fasp.exception.MissingOptionsException;

public class IndexedSetting extends Setting {

    private String[] choices;
    private int selectedIndex;

    public IndexedSetting(String key, String value, int type, SettingInfo settingInfo, String[] choices) throws MissingOptionsException {
        super(key, value, type, settingInfo);
        // Null choices are rejected here, so findSelectedIndex never loops over a null array.
        if (choices == null) { throw new MissingOptionsException(); }
        this.choices = choices;
        this.selectedIndex = findSelectedIndex();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Uses an exact, case-sensitive match, and the first match wins. For example, with choices
     * {"A","B","A"} the value "A" gives 0, "a" gives -1, and "B" gives 1.
     */
    public int findSelectedIndex() {
        String value = getValue();
        for (int index = 0; index < choices.length; index++) {
            if (value.equals(choices[index])) {
                return index;
            }
        }
        return -1;
    }

    public String[] getChoices() {
        return choices;
    }
}
