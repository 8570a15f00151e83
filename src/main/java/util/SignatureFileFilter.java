/*
 * Accepts a file when its lowercased name ends with the extension string from
 * R.string.extension_png; the directory is never read.
 */
package util;

import android.content.Context;

import app.App;
import biz.talronix.fasp.R;

import java.io.File;
import java.io.FilenameFilter;

public class SignatureFileFilter implements FilenameFilter {

	public boolean accept( File dir, String filename ) {

		Context c      = App.getInstance();
		// The suffix is looked up through the App instance on every call rather than stored.
		String suffix  = c.getString( R.string.extension_png );
		// Only the file name is lowercased, so the suffix resource must be lowercase for a match.
		String lcaseFn = filename.toLowerCase();

		return lcaseFn.endsWith( suffix );
	}
}
