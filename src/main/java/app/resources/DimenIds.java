/*
 * Holds dimension resource ids in public static non-final int fields.
 */
package app.resources;

public abstract class DimenIds {
    static public int titleText     = 2131296613;
    static public int summaryText   = 2131296614;
}
