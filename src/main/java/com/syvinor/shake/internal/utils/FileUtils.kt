/*
 * Helpers for local files and content URIs: decoding bitmaps, copying files or URI streams,
 * deleting recursively, and asking a content provider for size, display name and MIME type. Most
 * helpers catch exceptions, log them through ShakeLogger.debug and return a fallback such as null,
 * false or 0 instead of throwing. Copies create the destination when it is missing and stream the
 * data in 1024-byte chunks.
 */
package com.syvinor.shake.internal.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

internal object FileUtils {

    @JvmStatic
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    fun loadBitmap(path: String?): Bitmap? {
        return try {
            // BitmapFactory returns null when the file cannot be decoded, so only thrown
            // exceptions reach the catch.
            BitmapFactory.decodeFile(path)
        } catch (exception: Exception) {
            ShakeLogger.debug("Failed loading image from storage", exception)
            null
        }
    }

    @JvmStatic
    fun getMimeType(file: File): String? {
        // getFileName returns the file's extension, so the MIME lookup is by extension. A file
        // without an extension passes an empty string.
        val name = getFileName(file)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name)
    }

    @JvmStatic
    fun getFileName(file: File): String {
        return file.extension
    }

    @JvmStatic
    fun fileExists(path: String): Boolean {
        try {
            val file = File(path)
            // Any exception thrown while checking is treated as the file being absent.
            if (file.exists()) {
                return true
            }
        } catch (exception: Exception) {
            // File doesn't exist.
        }
        return false
    }

    /**
     * Copies contents of file [src] to destination file [dst]
     *
     * @param deleteSource: `true` if you want to delete source, otherwise - `false`
     */
    @Suppress("TooGenericExceptionCaught", "NestedBlockDepth")
    @JvmStatic
    fun copyFile(src: File, dst: File, deleteSource: Boolean = false): Boolean {
        try {
            // Opening an output stream on the source itself would truncate it, so identical files
            // return true without touching the data.
            if (src == dst) {
                return true
            }

            if (!dst.exists()) {
                dst.createNewFile()
            }

            FileInputStream(src).use { input ->
                FileOutputStream(dst).use { output ->

                    val buf = ByteArray(1024)

                    var len: Int
                    // read returns -1 at the end of the stream, which ends the loop. Each pass
                    // writes only the len bytes actually read.
                    do {
                        len = input.read(buf)
                        if (len > 0) {
                            output.write(buf, 0, len)
                        }
                    } while (len > 0)
                }
            }

            if (deleteSource) {
                // The source is deleted only after both streams are closed. The result of delete
                // is ignored, so true can be returned while the source still exists.
                src.delete()
            }

            return true
        } catch (exception: Exception) {
            ShakeLogger.debug("Failed copying file", exception)
            return false
        }
    }

    /**
     * Uses query to return a file size in bytes from a URI
     */
    @SuppressLint("Range")
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri): Long {
        var size: Long = 0
        // Only content URIs are queried. Any other scheme, an empty cursor, a missing SIZE column
        // or a failed query leaves the result at 0.
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            try {
                val returnCursor = context.contentResolver.query(uri, null, null, null, null)
                returnCursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex(OpenableColumns.SIZE)
                        if (columnIndex >= 0) {
                            size = it.getLong(columnIndex)
                        }
                    }
                }
            } catch (exception: Exception) {
                ShakeLogger.debug("Failed fetching file size", exception)
            }
        }
        return size
    }

    fun copyUriToFile(app: Application, uri: Uri, outputFile: File) : Boolean {
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }

            // openInputStream can return null. In that case the !! below throws, the exception is
            // caught, and the method returns false.
            app.contentResolver.openInputStream(uri).use { input ->
                FileOutputStream(outputFile).use { output ->

                    val buf = ByteArray(1024)

                    var len: Int
                    do {
                        len = input!!.read(buf)
                        if (len > 0) {
                            output.write(buf, 0, len)
                        }
                    } while (len > 0)
                }
            }

            return true
        } catch (exception: Exception) {
            ShakeLogger.debug("Failed to copy uri", exception)
            return false
        }
    }

    @JvmStatic
    fun deleteFile(file: File?, keepRoot: Boolean): Boolean {
        // Null files and files that do not exist count as already deleted.
        if (null == file) {
            return true
        }

        if (!file.exists()) {
            return true
        }

        if (file.isDirectory) {
            // Children are deleted depth first with keepRoot false, and deletion stops at the
            // first failure. For example, a directory holding a and b with keepRoot true ends up
            // empty but still present, and the call returns true.
            file.list()?.forEach {
                if (!deleteFile(File(file, it), false)) {
                    return false
                }
            }
        }
        // When keepRoot is true, the root itself is never deleted, and true is returned once its
        // contents are gone.
        return keepRoot || file.delete()
    }

    @JvmStatic
    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    @SuppressLint("Range")
    @JvmStatic
    fun getDisplayName(context: Context, uri: Uri): String? {
        var result: String? = null

        // Only content URIs are asked for DISPLAY_NAME. A missing column or a failed query falls
        // through to the path-based name below.
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            try {
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (columnIndex >= 0) {
                            result = it.getString(columnIndex)
                        }
                    }
                }
            } catch (exception: Exception) {
                ShakeLogger.debug("Failed fetching file name", exception)
            }
        }

        // The fallback is the URI path with everything up to and including its first slash
        // removed, so /docs/a.txt becomes docs/a.txt.
        if (result == null) {
            result = uri.path
            val cut = result!!.indexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }
        return result
    }

    @JvmStatic
    fun getMimeTypeFromUri(application: Application, uri: Uri?): String? {
        val contentResolver: ContentResolver = application.contentResolver
        // The resolver reports the provider's MIME type, which may be null. uri must not be null.
        return contentResolver.getType(uri!!)
    }
}
