/*
 * Names the dialog theme; StyleIds.dialogTheme holds the same value.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class ThemeIds {
    public static final int DIALOG = R.style.DialogTheme;
}
