/*
 * Holds a layout resource id in a public static non-final int field.
 */
package app.resources;

public abstract class LayoutIds {
    static public int dialogLayout    = 2131493013;
}
