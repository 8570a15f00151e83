/*
 * Names the plural resource for the count of files imported.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class PluralIds {
    public static final int filesImported = R.plurals.files_imported;
}
