/*
 * Shows a signature field as a button, opening capture through its click listener, and a status
 * label. The same file name is shared by the listener, which captures the signature, and by
 * resetValue, which deletes the stored file. setIsCaptured switches the label between its captured
 * and not-captured text and colour.
 */
package biz.talronix.fasp.ui;

import app.ColorIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import biz.talronix.fasp.util.FileUtils;

import listener.SignatureClickListener;

public class SignatureFormView extends BaseFormView {

    /**
     * Key under which the signature is stored; the same name goes to the click listener and to
     * FileUtils.deleteFile.
     */
    private String fileName;

    // *****************************************************************************************
    //
    // constructors
    //
    // *****************************************************************************************

    public SignatureFormView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // *****************************************************************************************
    //
    // public methods
    //
    // *****************************************************************************************

    public static SignatureFormView create(final LayoutInflater inflater,
            final String buttonText, final String fileName,
            final Activity activity, final boolean required) {

        // Inflated with no parent; the caller places it.
        SignatureFormView view = (SignatureFormView) inflater.inflate(
                LayoutIds.signatureFormView, null);

        view.fileName = fileName;
        Button button = (Button) view.findViewById(ViewIds.button);

        if (required) {

            // Opaque red on the button marks a required signature, in place of a red title.
            button.setTextColor(0xFFFF0000);
        }
        button.setText(buttonText);
        // The listener gets the activity, the button label and the same file name that resetValue
        // deletes.
        button.setOnClickListener(new SignatureClickListener(activity,
                buttonText, fileName));

        // Lets the view take focus when touched.
        view.setFocusableInTouchMode(true);

        return view;
    }

    // *****************************************************************************************
    //
    // private methods
    //
    // *****************************************************************************************

    private void deleteSignature() {

        // Removes the stored signature named by fileName.
        FileUtils.deleteFile(fileName);
    }

    // *****************************************************************************************
    //
    // BaseFormView support
    //
    // *****************************************************************************************

    @Override
    public void resetValue() {

        // The file is deleted before the label says "not captured", so the label never claims a
        // signature that is still kept.
        deleteSignature();
        setIsCaptured(false);
    }

    @Override
    public void restoreValue() {

        // There is no earlier signature to go back to, so restoring deletes the signature exactly
        // as a reset does.
        this.resetValue();
    }

    // *****************************************************************************************
    //
    // handlers
    //
    // *****************************************************************************************

    public void setIsCaptured(boolean captured) {

        // Looked up without a null check, so the layout must contain the signature status view.
        TextView textView = (TextView) findViewById(ViewIds.signatureStatus);

        if (captured) {

            textView.setText(StringIds.signatureCaptured);
            // Text and colour come from resources, so both states can be restyled without code
            // changes.
            textView.setTextColor(getResources().getColor(ColorIds.signatureCaptured));

        } else {

            textView.setText(StringIds.signatureNotCaptured);
            textView.setTextColor(getResources().getColor(ColorIds.signatureNotCaptured));
        }
    }
}
