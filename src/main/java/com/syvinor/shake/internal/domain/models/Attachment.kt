package com.syvinor.shake.internal.domain.models

import com.syvinor.shake.internal.view.CanvasElement
import java.io.Serializable

/**
 * A file attached to a report being written: the file the user picked and the copy that is
 * edited and sent. Its kind follows the MIME type.
 */
data class Attachment(
    val originalFile: String,
    var editingFile: String,
    val fileName: String,
    val extension: String,
    val mimeType: String,
) : Serializable {
    /** Strokes drawn on the image, and the areas blurred, in the editor. */
    var drawings: ArrayList<CanvasElement> = arrayListOf()
    var blurs: ArrayList<CanvasElement> = arrayListOf()

    /** Attachments are told apart by the file the user picked. */
    val id: String get() = originalFile
    val isImage: Boolean get() = mimeType.startsWith("image/")
    val isVideo: Boolean get() = mimeType.startsWith("video/")
    val isOther: Boolean get() = !isImage && !isVideo
}
