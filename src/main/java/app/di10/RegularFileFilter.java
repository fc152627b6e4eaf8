package app.di10;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter that accepts only regular files, rejecting directories.
 */
public final class RegularFileFilter implements FileFilter {
	@Override
	public final boolean accept(File f) {
		return f.isFile();
	}
}
