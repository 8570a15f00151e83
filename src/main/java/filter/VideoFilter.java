/*
 * Decides by the name alone whether a file counts as a video; the directory is never read, and
 * only the lowercased ending counts.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Accepts video files of the legacy data folder by their name's extension.
 */
public class VideoFilter implements FilenameFilter {

    private static final String[] EXTENSIONS = { ".mp4", ".3gp" };

    @Override
    public boolean accept(File dir, String name) {
        // With Locale.ROOT, "CLIP.3GP" lowercases to "clip.3gp" on any device and matches ".3gp".
        // A bare name "mp4" without the dot does not match.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }
}
