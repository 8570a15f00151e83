/*
 * Returns the last name element of a path through FileUtils.getFileName.
 */
package biz.talronix.android.util;

public final class PathUtils
{
	public static String getFileName(final String path)
	{
		return FileUtils.getFileName(path);
	}
}
