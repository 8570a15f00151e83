/*
 * Reads facts about the app and the device. These are the version data from the PackageManager
 * entry for the app's own package, the SDK level, the ANDROID_ID the licence tasks send as device
 * id, the debuggable flag, and whether another package is installed.
 */
package biz.talronix.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public final class VersionUtils
{
	/**
	 * Returns null when the lookup fails; getVersionCode then gives 0 and getVersionName gives "".
	 */
	private static PackageInfo getPackageInfo(final Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	public static int getVersionCode(final Context context)
	{
		PackageInfo info = getPackageInfo(context);

		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(final Context context)
	{
		PackageInfo info = getPackageInfo(context);

		return info == null ? "" : info.versionName;
	}

	/**
	 * The SDK level of the device the app runs on.
	 */
	public static int getSdkVersion(final Context context)
	{
		// The context is not used; the value comes from Build.VERSION.
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceId(final Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isDebuggable(final Context context)
	{
		// Tests only the FLAG_DEBUGGABLE bit of the application flags.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isPackageInstalled(final Context context, final String packageName)
	{
		try
		{
			// Only whether the lookup succeeds matters; NameNotFoundException means the package is
			// absent.
			context.getPackageManager().getPackageInfo(packageName, 0);

			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
