/*
 * Turns file paths and content URIs into Attachment records. Each record holds the source path, a
 * working path, the base name, the extension and a MIME type looked up from the extension, which
 * is empty when the extension is unknown. fromUri first copies the URI's content into the
 * attachments directory, shrinking images, and then uses the resolver's MIME type to pick one of
 * the three path builders. Only the image builder makes a second copy into the editing directory,
 * so only its two paths differ. Each builder returns null when the path does not exist.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import android.webkit.MimeTypeMap
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.ImageUtils
import java.io.File

/**
 * Size bounds handed to ImageUtils.decodeScaledBitmap when an image copied from a URI is shrunk;
 * how the bitmap fits them is decided there.
 */
private const val MAX_IMAGE_WIDTH = 800

private const val MAX_IMAGE_HEIGHT = 600

/**
 * Quality handed to ImageUtils.saveBitmap when the shrunk bitmap is written back over the copied
 * file.
 */
private const val MAX_IMAGE_QUALITY = 100

internal class AttachmentFactory(
    private val application: Application,
    private val filesProvider: AppStateTracker,
) {
    private val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()

    /**
     * mkdir creates only the last directory level, and the copy keeps the source file name, so two
     * sources with the same name map to one cache file.
     */
    private fun copyToCacheFile(path: String): File {
        val cacheDir = filesProvider.getEditingDirectory()
        if (!cacheDir.exists()) cacheDir.mkdir()

        val uploadFile = File(path)
        val cacheFile = File(cacheDir, uploadFile.name)
        FileUtils.copyFile(uploadFile, cacheFile)
        return cacheFile
    }

    fun fromImagePath(filePath: String): Attachment? {
        if (!FileUtils.fileExists(filePath)) return null

        val file = File(filePath)
        val name = file.nameWithoutExtension
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""
        // The cache copy's absolute path becomes the Attachment's working path, while the given
        // path stays as the source path.
        val path = copyToCacheFile(filePath).absolutePath

        return Attachment(filePath, path, name, extension, mimeType)
    }

    fun fromFilePath(filePath: String): Attachment? {
        if (!FileUtils.fileExists(filePath)) return null

        val file = File(filePath)
        val name = file.nameWithoutExtension
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""

        return Attachment(filePath, filePath, name, extension, mimeType)
    }

    fun fromVideoPath(filePath: String): Attachment? {
        if (!FileUtils.fileExists(filePath)) return null

        val file = File(filePath)
        val name = file.nameWithoutExtension
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""

        return Attachment(filePath, filePath, name, extension, mimeType)
    }

    private fun copyUriToFile(uri: Uri): File {
        val displayName = FileUtils.getDisplayName(application, uri) ?: ""

        val attachmentDirectory = filesProvider.getAttachmentsDirectory()
        val file = File(attachmentDirectory, toFileName(displayName))

        FileUtils.copyUriToFile(application, uri, file)

        val mimeType = FileUtils.getMimeTypeFromUri(application, uri)

        // Images are shrunk in place before fromUri calls fromImagePath, so the editing copy made
        // there is already the smaller image.
        if (mimeType != null && mimeType.startsWith("image")) {
            resizeImage(file)
        }

        return file
    }

    /**
     * Keeps only the last path segment and treats backslashes as separators too, so "a\\b/c.png"
     * becomes "c.png"; a name of "." or ".." becomes empty.
     */
    private fun toFileName(displayName: String): String {
        val name = File(displayName.replace('\\', '/')).name
        return if (name == "." || name == "..") "" else name
    }

    fun fromUri(uri: Uri): Attachment? {
        val filePath = copyUriToFile(uri).absolutePath
        val mimeType = FileUtils.getMimeTypeFromUri(application, uri) ?: ""

        when {
            // The MIME type is read from the resolver again here, and a URI with no reported type
            // goes to fromFilePath.
            mimeType.startsWith("image") -> return fromImagePath(filePath)
            mimeType.startsWith("video") -> return fromVideoPath(filePath)
            else -> return fromFilePath(filePath)
        }
    }

    /**
     * Any decode or save error is swallowed, so a failed resize never stops the attachment from
     * being built.
     */
    private fun resizeImage(file: File) {
        try {
            val bitmap = ImageUtils.decodeScaledBitmap(file.absolutePath, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
            ImageUtils.saveBitmap(bitmap, file, MAX_IMAGE_QUALITY)
        } catch (e: Exception) {
            // ignored
        }
    }
}
