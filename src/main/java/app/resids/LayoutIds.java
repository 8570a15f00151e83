/*
 * Holds a layout resource ID as a public static int that other code can read or reassign.
 */
package app.resids;

public abstract class LayoutIds {
    public static int resourceIdA = 0x7f0c0020;
}
