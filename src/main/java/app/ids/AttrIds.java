/*
 * Holds the resource id of the attribute named layoutRes.
 */
package app.ids;

public abstract class AttrIds {

    public static int layoutRes = 2130969493;

}
