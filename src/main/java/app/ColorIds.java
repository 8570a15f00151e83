/*
 * Names the two colours a signature field uses for the captured and not-captured states.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class ColorIds {
    public static final int signatureCaptured = R.color.signature_captured;
    public static final int signatureNotCaptured = R.color.signature_not_captured;
}
