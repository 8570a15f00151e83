/*
 * Names the icons for entering and leaving full screen, copied from R.drawable under their
 * resource names.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class DrawableIds {
    public static final int ic_action_full_screen = R.drawable.ic_action_full_screen;
    public static final int ic_action_return_from_full_screen = R.drawable.ic_action_return_from_full_screen;
}
