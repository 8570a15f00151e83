/*
 * Names four menu resources: file actions, input-file actions, selection actions and the Fill
 * menu.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class MenuIds {
    public static final int fileActions = R.menu.file_actions;
    public static final int inputFileActions = R.menu.input_file_actions;
    public static final int selectionActions = R.menu.selection_actions;
    public static final int fill = R.menu.fill;
}
