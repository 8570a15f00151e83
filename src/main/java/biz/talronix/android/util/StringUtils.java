/*
 * Offers a null-safe emptiness test and a way to read a whole stream.
 */
package biz.talronix.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StringUtils
{
	public static boolean isNotEmpty(final String value)
	{
		// null and "" give false, but " " gives true.
		return value != null && value.length() > 0;
	}

	/**
	 * Reads the stream to its end as UTF-8; the stream is left open.
	 */
	public static String readAll(final InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;

		while ((count = inputStream.read(buffer)) != -1)
		{
			out.write(buffer, 0, count);
		}

		// Decoding all the bytes at once keeps a multi-byte character whole even when it straddles
		// two 4096-byte reads.
		return out.toString("UTF-8");
	}
}
