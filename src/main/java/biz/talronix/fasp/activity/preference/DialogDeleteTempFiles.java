/*
 * A preference that adds no behavior of its own to DialogPreference. Each of its four constructors
 * passes its arguments unchanged to the matching superclass constructor, so the framework can
 * create it with any standard signature.
 */
package biz.talronix.fasp.activity.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class DialogDeleteTempFiles extends DialogPreference {

    public DialogDeleteTempFiles(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DialogDeleteTempFiles(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This two-argument form is the one used when inflating from preference XML.
     */
    public DialogDeleteTempFiles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogDeleteTempFiles(Context context) {
        super(context);
    }
}
