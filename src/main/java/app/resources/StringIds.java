/*
 * Holds numbered string resource ids in public static int fields. The fields are not final, so any
 * code may reassign one, and every later reader then gets the new id. The values are not
 * consecutive, so an id cannot be worked out from a field's neighbour.
 */
package app.resources;

public abstract class StringIds {

    public static int text01 = 2131886516;
    public static int text02 = 2131886517;
    public static int text03 = 2131886518;
    public static int text04 = 2131886520;
    public static int text05 = 2131886521;
    public static int text06 = 2131886522;
    public static int text07 = 2131886524;
    public static int text08 = 2131886525;
    public static int text09 = 2131886526;
    public static int text10 = 2131886527;
    public static int text11 = 2131886528;
    public static int text12 = 2131886529;
    public static int text13 = 2131886530;
    public static int text14 = 2131886580;
    public static int text15 = 2131886581;
    public static int text16 = 2131886582;
    public static int text17 = 2131886583;
    public static int text18 = 2131886584;
    public static int text19 = 2131886585;
    public static int text20 = 2131886586;
    public static int text21 = 2131886603;
}
