/*
 * A File whose toString gives just the name, so the list shows names, not paths.
 */
package app.files;

import androidx.annotation.NonNull;

import java.io.File;

public class NamedFile extends File {

	public NamedFile(File file) {
		super(file.getAbsolutePath());
	}

	@NonNull
	@Override
	public String toString() {
		return getName();
	}
}
