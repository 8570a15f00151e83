/*
 * Fetches the body of a URL through java.net.URL.
 */
package common;

import java.io.InputStream;
import java.net.URL;

import biz.talronix.android.util.StringUtils;

/**
 * Reads a text resource by HTTP GET.
 */
public final class UrlReader {

    /**
     * Returns the body, or null when it cannot be read.
     */
    public static String read(String url) {
        // try-with-resources closes the stream, and any failure, from a malformed URL to a read
        // error, gives null.
        try (InputStream in = new URL(url).openStream()) {
            return StringUtils.readAll(in);
        } catch (Exception e) {
            return null;
        }
    }
}
