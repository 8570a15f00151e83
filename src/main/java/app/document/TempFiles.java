/*
 * Hands out new files for copied-in images by passing the extension to PhotoFiles.createFile.
 */
package app.document;

import util.PhotoFiles;

import java.io.File;

/**
 * Files for copied-in images: named and placed as PhotoFiles names photos.
 */
public class TempFiles {

	public static File create( String extension ) {
		return PhotoFiles.createFile( extension );
	}
}
