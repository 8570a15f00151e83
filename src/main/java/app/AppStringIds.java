/*
 * Names the input-files directory string; StringIds holds the same value under documentsFolder and
 * inputFilesDirectory.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class AppStringIds {
    public static final int importDirectoryName = R.string.input_files_directory;
}
