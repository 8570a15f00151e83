/*
 * Inflates the extended ZIP layout and binds it to the given setting; apart from this factory, its
 * behaviour comes from TextFormView and that layout.
 */
package biz.talronix.fasp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.LayoutIds;

import app.form.model.Setting;

public class JSExtendedZipFormView extends TextFormView {

	public JSExtendedZipFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static JSExtendedZipFormView create(LayoutInflater inflator, Setting setting) {
		JSExtendedZipFormView view = (JSExtendedZipFormView) inflator
				.inflate(LayoutIds.EXTENDED_ZIP_FORM, null);

		view.bind(setting);

		return view;
	}
}
