/*
 * Holds the resource ids of the small, medium and large margin dimensions.
 */
package app.ids;

public abstract class DimenIds {

    public static int marginSmall = 2131165332;
    public static int marginMedium = 2131165333;
    public static int marginLarge = 2131165334;

}
