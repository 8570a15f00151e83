/*
 * Decides by the name alone whether a file counts as a photo; the directory argument is never
 * read.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Accepts photo files of the legacy data folder by their name's extension.
 */
public class PhotoFilter implements FilenameFilter {

    private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".png" };

    @Override
    public boolean accept(File dir, String name) {
        // Locale.ROOT keeps the lowercasing the same on every device. For example, "IMG.JPEG"
        // becomes "img.jpeg" and matches ".jpeg".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }
}
