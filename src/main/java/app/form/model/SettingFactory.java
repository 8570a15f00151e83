package app.form.model;

import biz.talronix.fasp.exception.MissingOptionsException;
import com.lowagie.text.pdf.AcroFields;

public abstract class SettingFactory {

    /**
     * Picks a subclass by type code, and unknown codes give a plain Setting. The page is the
     * first float truncated, for example 2.7 gives 2, and defaults to 1 when the array is empty.
     */
    public static Setting create(AcroFields extras, String key) throws MissingOptionsException {

        String defaultValue = extras.getField(key);
        int type = extras.getFieldType(key);
        String[] choiceLabels = extras.getAppearanceStates(key);
        String[] choiceValues = extras.getListOptionExport(key);
        float[] positions = extras.getFieldPositions(key);
        int page = 1;
        if (positions.length > 0) {
            page = (int)positions[0];
        }
        SettingInfo settingInfo = new SettingInfo(extras, key, page);

        switch (type) {
            case 1:
                return new TextSetting(key, defaultValue, type, settingInfo);
            case 2:
                return new BooleanChoiceSetting(key, defaultValue, type, settingInfo, choiceLabels);
            case 3:
                // Values are preferred, falling back to labels. Both may be null.
                String[] choices = (choiceValues != null) ? choiceValues : choiceLabels;
                return new MultiChoiceSetting(key, defaultValue, type, settingInfo, choices);
            case 6:
                // Uses only values, so null values throw FieldException.
                return new IndexedSetting(key, defaultValue, type, settingInfo, choiceValues);
            case 7:
                return new InstalledSetting(key, defaultValue, type, settingInfo);
            default:
                return new Setting(key, defaultValue, type, settingInfo);
        }
    }
}
