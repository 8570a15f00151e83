/*
 * Offers a single static decode whose result is null for every input, null included.
 */
package util;

/**
 * Hidden configuration strings of the app are not decoded in this build:
 * every decode fails, and callers keep what they have.
 */
public class ConfigDecoder {

    /**
     * Always null (failure).
     */
    public static String decode(String encoded) {
        return null;
    }
}
