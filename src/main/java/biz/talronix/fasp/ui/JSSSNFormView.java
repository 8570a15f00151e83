/*
 * Inflates the SSN form layout and binds it to the given setting; it adds no behaviour beyond
 * TextFormView and that layout.
 */
package biz.talronix.fasp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.LayoutIds;

import app.form.model.Setting;

public class JSSSNFormView extends TextFormView {

	public JSSSNFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static JSSSNFormView create(LayoutInflater inflator, Setting setting) {
		JSSSNFormView view = (JSSSNFormView) inflator
				.inflate(LayoutIds.SSN_FORM, null);

		view.bind(setting);

		return view;
	}
}
