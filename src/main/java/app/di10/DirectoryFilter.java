package app.di10;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter that accepts only directories.
 */
public final class DirectoryFilter implements FileFilter {
  @Override
  public final boolean accept(File f) {
    return f.isDirectory();
  }
}
