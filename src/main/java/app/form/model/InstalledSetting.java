/*
 * A setting that counts as filled when a file exists at App's signature path for its key, whatever
 * value it stores.
 */
package app.form.model;

import app.App;
import biz.talronix.fasp.util.FileUtils;

public class InstalledSetting extends Setting {

    public InstalledSetting(String key, String value, int type, SettingInfo info) {
        super(key, value, type, info);
    }

    @Override
    public boolean hasValue() {
        return FileUtils.fileExists(App.getInstance().getSignaturePath(getKey()));
    }
}
