/*
 * Inflates the phone layout and binds it to the given setting; it adds no behaviour beyond
 * TextFormView and that layout.
 */
package biz.talronix.fasp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.LayoutIds;

import app.form.model.Setting;

public class JSPhoneFormView extends TextFormView {

	public JSPhoneFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static JSPhoneFormView create(LayoutInflater inflator, Setting setting) {
		JSPhoneFormView view = (JSPhoneFormView) inflator
				.inflate(LayoutIds.PHONE_FORM, null);

		view.bind(setting);

		return view;
	}
}
