/*
 * Holds drawable resource ids in public static non-final int fields.
 */
package app.resources;

public abstract class DrawableIds {
    static public int icon         = 2131230840;
    static public int iconPressed  = 2131230841;
    static public int iconDisabled = 2131230842;
}
