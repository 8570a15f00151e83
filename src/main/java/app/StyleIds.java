/*
 * Names the dialog theme; ThemeIds.DIALOG holds the same value.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class StyleIds {
    public static final int dialogTheme = R.style.DialogTheme;
}
