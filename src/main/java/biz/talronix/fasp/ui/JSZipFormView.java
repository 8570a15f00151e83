/*
 * Inflates the ZIP layout and binds it to the given setting; it adds no behaviour beyond
 * TextFormView and that layout.
 */
package biz.talronix.fasp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.LayoutIds;

import app.form.model.Setting;

public class JSZipFormView extends TextFormView {

	public JSZipFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static JSZipFormView create(LayoutInflater inflator, Setting setting) {
		JSZipFormView view = (JSZipFormView) inflator
				.inflate(LayoutIds.ZIP_FORM, null);

		view.bind(setting);

		return view;
	}
}
