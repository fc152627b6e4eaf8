package app.di10;

import java.io.File;
import java.util.Comparator;

/**
 * Simple comparator comparing two Files by absolute path (ignoring case).
 */
public final class FilePathComparator implements Comparator<File> {
  /**
   * Paths that differ only in letter case compare as 0, so sorted sets keep only one of them.
   */
  public final int compare(File lhs, File rhs) {
    return lhs.getAbsolutePath().compareToIgnoreCase(rhs.getAbsolutePath());
  }
}
