/*
 * Text-field base for values chosen from a picker instead of typed. Subclasses can block keyboard
 * input and route a finished tap on the field to onPickerClick.
 */
package biz.talronix.fasp.ui;

import app.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public abstract class PickerTextFormView extends TextFormView {

    public PickerTextFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void disableTyping() {

        EditText textView = (EditText) findViewById(ViewIds.editText);

        if (textView != null) {

            // A null key listener stops keyboard input while the field still shows text and
            // receives touches.
            textView.setKeyListener(null);
        }
    }

    protected void setupPickerTouch() {

        EditText editText = (EditText) findViewById(ViewIds.editText);

        if (editText != null) {

            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // Fires only when the finger lifts, so a press or drag alone does not open the
                    // picker.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        onPickerClick();
                    }
                    // Returning false lets the EditText handle the touch as usual (focus, cursor)
                    // alongside the picker.
                    return false;
                }
            });
        }
    }

    protected abstract void onPickerClick();
}
