/*
 * Compares files by modification time so the most recent log files sort to the front.
 */
package logging3

import java.io.File

// Orders files newest first
class LastModifiedComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int = compareValues(file2.lastModified(), file1.lastModified())
}
