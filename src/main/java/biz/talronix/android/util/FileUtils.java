/*
 * Splits and joins paths through java.io.File and finds extensions from the last dot. getFilePath
 * and getNameWithoutExtension return the same as join and removeExtension.
 */
package biz.talronix.android.util;

import java.io.File;

/**
 * Path and file name helpers; paths are plain strings.
 */
public final class FileUtils
{
	public static String getFileName(final String path)
	{
		return new File(path).getName();
	}

	/**
	 * The folder part of the path, or "" when there is none.
	 */
	public static String getPath(final String path)
	{
		String parent = new File(path).getParent();

		return parent == null ? "" : parent;
	}

	public static String join(final String folder, final String name)
	{
		return new File(folder, name).getPath();
	}

	public static String getFilePath(final String folder, final String name)
	{
		return join(folder, name);
	}

	/**
	 * The extension with its dot, e.g. ".pdf", or "" when the name has none.
	 */
	public static String getExtension(final String name)
	{
		int dot = name.lastIndexOf('.');

		// dot > 0 stops a leading dot from counting: ".nomedia" has no extension, while
		// "report.final.pdf" gives ".pdf" from index 12.
		return dot > 0 ? name.substring(dot) : "";
	}

	public static String removeExtension(final String name)
	{
		// Cuts off exactly the extension's length, so 16 - 4 leaves "report.final".
		return name.substring(0, name.length() - getExtension(name).length());
	}

	public static String getNameWithoutExtension(final String name)
	{
		return removeExtension(name);
	}
}
