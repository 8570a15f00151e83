/*
 * Reads the maximum signature size from an integer resource once, and parses sizes the user typed.
 */
package util;

import android.content.Context;

import biz.talronix.fasp.R;

/**
 * Limits of the signature size preferences: a value is a whole number of pixels, at most
 * R.integer.signature_max_size.
 */
public class LengthLimits {

    private final int maxLength;

    public LengthLimits(Context context) {
        this.maxLength = context.getResources().getInteger(R.integer.signature_max_size);
    }

    /**
     * The number the text stands for; throws NumberFormatException if it is not a whole number.
     */
    public int measure(String text) {
        // For example, " 250 " gives 250. "-5" parses to -5, since nothing here compares the
        // result with maxLength. A null text throws NullPointerException.
        return Integer.parseInt(text.trim());
    }

    public int maxLength() {
        return maxLength;
    }
}
