package biz.talronix.fasp.ui;

import android.view.LayoutInflater;

import util.FieldTypeChecker;

import app.form.model.Setting;

abstract public class FormViewFactory {

    public static TextFormView create(final LayoutInflater inflater,
            final Setting setting, final boolean dynamicForm) {

        // Typed fields apply only to dynamic forms with hint text; otherwise the result is always
        // a plain TextFormView.
        if (dynamicForm && setting.hasAnyText()) {

            String fieldType = setting.getHint();

            // Checked in this order and the first match wins, so reordering changes the result for
            // a hint that passes more than one check.
            if (FieldTypeChecker.isNumber(fieldType)) {

                return JSNumberFormView.create(inflater, setting);

            } else if (FieldTypeChecker.isZip(fieldType)) {

                return JSZipFormView.create(inflater, setting);

            } else if (FieldTypeChecker.isExtendedZip(fieldType)) {

                return JSExtendedZipFormView.create(inflater, setting);

            } else if (FieldTypeChecker.isPhone(fieldType)) {

                return JSPhoneFormView.create(inflater, setting);

            } else if (FieldTypeChecker.isSsn(fieldType)) {

                return JSSSNFormView.create(inflater, setting);

            } else if (FieldTypeChecker.isDate(fieldType)) {

                return JSDateFormView.create(inflater, setting);

            } else if (FieldTypeChecker.isTime(fieldType)) {

                return JSTimeFormView.create(inflater, setting);
            }
        }

        return TextFormView.create(inflater, setting);
    }
}
