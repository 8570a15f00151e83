/*
 * Holds two string resource IDs as public static ints that can be read or reassigned.
 */
package app.resids;

public abstract class StringIds {
    public static int resourceIdA = 0x7f090076;
    public static int resourceIdB = 0x7f090235;
}
