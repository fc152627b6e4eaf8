/*
 * Holds the image-editor state: the attachment being annotated and the drawing colour, which is
 * read from preferences once at construction.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.ImageUtils
import com.syvinor.shake.internal.utils.Prefs2
import com.syvinor.shake.internal.view.CanvasElement
import java.io.File

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    val attachmentLiveData = MutableLiveData<Attachment>()
    val colorLiveData = MutableLiveData<Int>()

    init {
        loadSelectedColor()
    }

    private fun loadSelectedColor() {
        var color = Prefs2.getInt(getApplication(), "selected_color", -1)

        // A stored value of -1 falls back to 0
        if (color == -1) {
            color = 0
        }

        colorLiveData.value = color
    }

    fun setAttachment(attachment: Attachment?) {
        attachmentLiveData.value = attachment
    }

    fun setAnnotations(drawings: ArrayList<CanvasElement>, blurs: ArrayList<CanvasElement>) {
        // Drawings and blurs are set on the current attachment in place, so attachmentLiveData
        // observers are not notified; with no attachment this does nothing.
        attachmentLiveData.value?.drawings = drawings
        attachmentLiveData.value?.blurs = blurs
    }

    fun saveEditedImage(bitmap: Bitmap?) {
        val editingFile = attachmentLiveData.value?.editingFile
        // Nothing is written unless both an editing-file path and a bitmap are present.
        if (editingFile != null && bitmap != null) {
            ImageUtils.saveBitmap(bitmap, File(editingFile), 100)
        }
    }

    fun setSelectedColor(color: Int) {
        // Only the preference is updated; colorLiveData keeps its value until a new instance reads
        // it back.
        Prefs2.putInt(getApplication(), "selected_color", color)
    }
}
