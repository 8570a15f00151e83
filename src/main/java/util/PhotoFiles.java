/*
 * Builds file paths for new photos in a Photos folder under the app folder, and asks the media
 * scanner to add a photo to the gallery. createFile only names the file: it creates the folder if
 * needed but not the file itself, so the caller is the one that writes it.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import biz.talronix.android.util.FileUtils;
import biz.talronix.android.util.StringUtils;
import app.App;
import biz.talronix.fasp.util.ErrorLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoFiles {

	private final static String tag = PhotoFiles.class.getSimpleName();

	private static File getPhotosFolder() {

		String dir = App.getInstance().getAppFolder();

		// If the folder cannot be made, this still returns the path. Only a SecurityException is
		// logged; a false result from mkdir is not.
		File result = new File( FileUtils.join( dir, "Photos" ) );
		if ( !result.exists() ) {
			try {
				result.mkdir();
			}
			catch ( SecurityException e ) {
				ErrorLogger.logError( tag, "could not create photos folder", e );
			}
		}

		return result;
	}

	public static File createFile( String extension ) {

		// A null or empty extension falls back to "jpg". Names follow the pattern
		// Photo_yyyyMMdd_HHmmss.ext and have a resolution of one second, so two calls within the
		// same second give the same file.
		String suffix = StringUtils.isNotEmpty( extension ) ? extension : "jpg";
		// Locale.US keeps the digits in the timestamp as ASCII whatever the device locale is.
		String dateTime = new SimpleDateFormat( "yyyyMMdd_HHmmss", Locale.US ).format( new Date() );

		String filename = "Photo_" + dateTime + "." + suffix;

		File parent = getPhotosFolder();

		return new File( parent, filename );
	}

	public static boolean addToGallery( String fullFilename, Activity activity ) {

		// The scan request is broadcast with a file URI for the given path.
		Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
		File file              = new File( fullFilename );
		Uri contentUri         = Uri.fromFile( file );

		mediaScanIntent.setData( contentUri );
		activity.sendBroadcast( mediaScanIntent );
		// the scanner can only add a file that is there
		return file.exists();
	}
}
