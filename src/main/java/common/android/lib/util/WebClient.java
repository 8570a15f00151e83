/*
 * Sends one form POST per call and returns the reply body as text. The licence and purchase tasks
 * call it from background threads and read null as "not reached".
 */
package common.android.lib.util;

import android.content.ContentValues;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import biz.talronix.android.util.StringUtils;

/**
 * Small HTTP client for the licence server.
 */
public final class WebClient {

    /**
     * Posts the values form-encoded and returns the reply body, or null when the server cannot
     * be reached or answers with an HTTP error.
     */
    public static String post(String url, ContentValues values) {
        Uri.Builder form = new Uri.Builder();
        // Uri.Builder percent-encodes each key and value, so the query, for example a=1&b=x%20y,
        // is plain ASCII when turned into bytes.
        for (String key : values.keySet()) {
            form.appendQueryParameter(key, values.getAsString(key));
        }
        byte[] body = form.build().getEncodedQuery().getBytes();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // Any status other than 200 gives null, so a server's error body is never returned.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            InputStream in = connection.getInputStream();
            String reply = StringUtils.readAll(in);
            in.close();

            return reply;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early null return and exceptions, so the
            // connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
