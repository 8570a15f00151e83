/*
 * Wraps a plain button whose text and click listener come from the caller; it holds no value, so
 * resetValue and restoreValue do nothing.
 */
package biz.talronix.fasp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;

import app.LayoutIds;
import app.ViewIds;

public class PushButtonFormView extends BaseFormView {

	public PushButtonFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static PushButtonFormView create(LayoutInflater inflater, String text, OnClickListener listener) {
		PushButtonFormView formView = (PushButtonFormView) inflater.inflate(LayoutIds.PUSH_BUTTON_FORM, null);

		Button button = (Button) formView.findViewById(ViewIds.PUSH_BUTTON);

		button.setText(text);
		button.setOnClickListener(listener);
		// Made focusable in touch mode like the check box and combo box rows, so a tap can move
		// focus here.
		formView.setFocusableInTouchMode(true);

		return formView;
	}

	@Override
	public void resetValue() {
	}

	@Override
	public void restoreValue() {
	}
}
