/*
 * Picks the text-field view for a setting. In a dynamic form, where the setting has text, the
 * setting's format script chooses a specialised input view. Every other case falls back to a plain
 * TextFormView.
 */
package biz.talronix.fasp.ui;

import android.view.LayoutInflater;

import biz.talronix.fasp.util.FormatChecks;

import app.form.model.Setting;

abstract public class FormViewFactory {

    public static TextFormView create(final LayoutInflater inflater,
            final Setting setting, final boolean dynamicForm) {

        // Non-dynamic forms, and settings for which hasAnyText is false, skip the format checks
        // and get the plain text view.
        if (dynamicForm && setting.hasAnyText()) {

            String fieldType = setting.getFormatScript();

            // The checks run in this order and the first match wins, so a format that passes more
            // than one check gets the earlier view.
            if (FormatChecks.isNumberFormat(fieldType)) {

                return JSNumberFormView.create(inflater, setting);

            } else if (FormatChecks.isZipFormat(fieldType)) {

                return JSZipFormView.create(inflater, setting);

            } else if (FormatChecks.isZipPlus4Format(fieldType)) {

                return JSExtendedZipFormView.create(inflater, setting);

            } else if (FormatChecks.isPhoneFormat(fieldType)) {

                return JSPhoneFormView.create(inflater, setting);

            } else if (FormatChecks.isSsnFormat(fieldType)) {

                return JSSSNFormView.create(inflater, setting);

            } else if (FormatChecks.isDateFormat(fieldType)) {

                return JSDateFormView.create(inflater, setting);

            } else if (FormatChecks.isTimeFormat(fieldType)) {

                return JSTimeFormView.create(inflater, setting);
            }
        }

        // Reached when no check matched as well as when the format checks were skipped.
        return TextFormView.create(inflater, setting);
    }
}
