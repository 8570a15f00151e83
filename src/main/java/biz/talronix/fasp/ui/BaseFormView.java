/*
 * Base for the form's field views, laid out as a LinearLayout. Subclasses must provide resetValue
 * and restoreValue to put their control back into an empty or initial state. setTitle gives every
 * field the same title label style, and each view carries a page number.
 */
package biz.talronix.fasp.ui;

import app.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseFormView extends LinearLayout {

    /**
     * Stays 0 until setPageNumber is called; this class only stores it.
     */
    private int pageNumber = 0;

    // *****************************************************************************************
    //
    // constructors
    //
    // *****************************************************************************************

    public BaseFormView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // *****************************************************************************************
    //
    // logic
    //
    // *****************************************************************************************

    public abstract void resetValue();

    public abstract void restoreValue();

    // *****************************************************************************************
    //
    // protected methods
    //
    // *****************************************************************************************

    protected void setTitle(final String key, final boolean required) {

        // The title is looked up inside this view's own hierarchy; a layout without one is skipped
        // without error.
        TextView textView = (TextView) findViewById(ViewIds.title);

        if (textView == null) {

            return;
        }

        if (required) {

            // Opaque red in ARGB marks a required field; passing false leaves the colour as it is.
            textView.setTextColor(0xFFFF0000);
        }
        // A colon is appended, so the key "Name" is shown as "Name:".
        textView.setText(key + ":");
    }

    // *****************************************************************************************
    //
    // getters and setters
    //
    // *****************************************************************************************

    public int getPageNumber() {

        return pageNumber;
    }

    public void setPageNumber(final int pageNumber) {

        this.pageNumber = pageNumber;
    }
}
