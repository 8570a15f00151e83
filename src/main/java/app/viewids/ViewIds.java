/*
 * Holds view resource IDs as public static int fields named by a letter suffix in upper and lower
 * case. The fields are not final, so any code can reassign them at run time.
 */
package app.viewids;

public abstract class ViewIds {
    /**
     * Fields A to G hold seven consecutive values, each one above the last.
     */
    public static int resourceIdA = 0x7f09002e;
    public static int resourceIdB = 0x7f09002f;
    public static int resourceIdC = 0x7f090030;
    public static int resourceIdD = 0x7f090031;
    public static int resourceIdE = 0x7f090032;
    public static int resourceIdF = 0x7f090033;
    public static int resourceIdG = 0x7f090034;
    /**
     * H to P continue in steps of one from a separate starting value; Q and R skip two values
     * after P.
     */
    public static int resourceIdH = 0x7f0901e7;

    public static int resourceIdI = 0x7f0901e8;
    public static int resourceIdJ = 0x7f0901e9;
    public static int resourceIdK = 0x7f0901ea;
    public static int resourceIdL = 0x7f0901eb;
    public static int resourceIdM = 0x7f0901ec;
    public static int resourceIdN = 0x7f0901ed;
    public static int resourceIdO = 0x7f0901ee;
    public static int resourceIdP = 0x7f0901ef;
    public static int resourceIdQ = 0x7f0901f2;
    public static int resourceIdR = 0x7f0901f3;

    /**
     * LowerA to LowerZ are 26 consecutive values ending one below resourceIdA, so the lower-case
     * block and A to G form one unbroken run.
     */
    public static int resourceIdLowerA = 0x7f090014;
    public static int resourceIdLowerB = 0x7f090015;
    public static int resourceIdLowerC = 0x7f090016;
    public static int resourceIdLowerD = 0x7f090017;
    public static int resourceIdLowerE = 0x7f090018;
    public static int resourceIdLowerF = 0x7f090019;
    public static int resourceIdLowerG = 0x7f09001a;
    public static int resourceIdLowerH = 0x7f09001b;

    public static int resourceIdLowerI = 0x7f09001c;
    public static int resourceIdLowerJ = 0x7f09001d;
    public static int resourceIdLowerK = 0x7f09001e;
    public static int resourceIdLowerL = 0x7f09001f;
    public static int resourceIdLowerM = 0x7f090020;
    public static int resourceIdLowerN = 0x7f090021;
    public static int resourceIdLowerO = 0x7f090022;
    public static int resourceIdLowerP = 0x7f090023;

    public static int resourceIdLowerQ = 0x7f090024;
    public static int resourceIdLowerR = 0x7f090025;
    public static int resourceIdLowerS = 0x7f090026;
    public static int resourceIdLowerT = 0x7f090027;
    public static int resourceIdLowerU = 0x7f090028;
    public static int resourceIdLowerV = 0x7f090029;
    public static int resourceIdLowerW = 0x7f09002a;
    public static int resourceIdLowerX = 0x7f09002b;

    public static int resourceIdLowerY = 0x7f09002c;
    public static int resourceIdLowerZ = 0x7f09002d;
}
