package biz.talronix.fasp.form;

import app.App;
import biz.talronix.fasp.util.FileUtils;

public class FlagField extends FormField {

    public FlagField(final String     name,
                     final String     value,
                     final int        type,
                     final FieldProperties settings) {

        super(name, value, type, settings);
    }

    /**
     * Ignores the stored string; the field counts as filled only when the image file for its name
     * exists.
     */
    @Override
    public boolean hasValue() {

        App   app = App.getInstance();
        return FileUtils.fileExists(app.getSignaturePath(getName()));
    }
}
