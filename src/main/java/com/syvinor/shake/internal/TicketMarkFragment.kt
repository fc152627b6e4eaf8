/*
 * Lets the user draw freehand strokes over a screenshot attachment. The attachment is found by id
 * among the new-ticket view model's attachments and its file is loaded into a mutable bitmap. Each
 * touch then either starts a stroke or draws a line from the stroke's last point straight into
 * that bitmap. Leaving through the toolbar's back button hands the strokes to the editor view
 * model and, if any were drawn, the edited bitmap to be saved.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.view.CanvasElement
import com.syvinor.shake.ui.base.ShakeFragment

/** The screenshot editor: strokes drawn with a finger are saved into the attached image on leaving. */
internal class TicketMarkFragment : ShakeFragment(R.layout.shake_sdk_ticket_mark_fragment) {

    private var viewModel: EditorViewModel? = null
    private var bitmap: Bitmap? = null
    private val drawings = arrayListOf<CanvasElement>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or non-string argument leaves the id null, so no attachment matches and the
        // editor receives null.
        val attachmentId = arguments?.getSerializable("attachmentId") as? String
        // Uses the new-ticket view model kept in the registry's store rather than one scoped to
        // this fragment; with no store the attachment is null.
        val attachment = DependencyRegistry.getViewModelStore()?.let {
            ViewModelProvider(it, ViewModelProvider.NewInstanceFactory())[NewTicketViewModel::class.java].attachments
        }?.firstOrNull { it.id == attachmentId }

        val editor = ViewModelProvider(this, EditorViewModelFactory(requireActivity().application))[EditorViewModel::class.java]
        viewModel = editor
        editor.setAttachment(attachment)

        view.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)?.apply {
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.shake_sdk_ic_back)
            setNavigationOnClickListener { saveAndLeave() }
        }

        val image = view.findViewById<ImageView>(R.id.shake_sdk_mark_image) ?: return
        // The mutable copy is what lets a Canvas draw into it; a null attachment or a failed load
        // leaves bitmap null, and touches are then ignored.
        bitmap = attachment?.let { FileUtils.loadBitmap(it.editingFile) }?.copy(Bitmap.Config.ARGB_8888, true)
        image.setImageBitmap(bitmap)
        // A missing or zero colour falls back to red; the colour is read once here, so later
        // changes in the view model don't affect strokes on this screen.
        val color = editor.colorLiveData.value?.takeIf { it != 0 } ?: Color.RED
        image.setOnTouchListener { v, event -> draw(v, event, color) }
    }

    private fun draw(view: View, event: MotionEvent, color: Int): Boolean {
        val target = bitmap ?: return false
        if (view.width == 0 || view.height == 0) return false
        // Scales touch coordinates from view pixels to bitmap pixels; e.g. a 1080-wide bitmap in a
        // 540-wide view turns x 100 into 200.
        val x = event.x * target.width / view.width
        val y = event.y * target.height / view.height
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A touch-down starts a new stroke at that point, with a width of one percent of the
            // bitmap's width (10.8 for 1080 pixels); nothing is drawn yet.
            drawings.add(CanvasElement(arrayListOf(x, y), color, target.width / 100f))
            return true
        }
        // Every other action, up and cancel included, extends the last stroke; a move before any
        // down is ignored.
        val stroke = drawings.lastOrNull() ?: return false
        val points = stroke.points
        // The last two values in points are the previous x and y, so each segment joins onto the
        // one before it.
        Canvas(target).drawLine(points[points.size - 2], points[points.size - 1], x, y, Paint().apply {
            this.color = stroke.color
            strokeWidth = stroke.width
            strokeCap = Paint.Cap.ROUND
        })
        points.add(x)
        points.add(y)
        // Invalidating makes the ImageView redraw the changed bitmap.
        view.invalidate()
        return true
    }

    private fun saveAndLeave() {
        viewModel?.setAnnotations(drawings, arrayListOf())
        // The annotations are handed over even when the list is empty, but the image is saved only
        // when at least one stroke was drawn.
        if (drawings.isNotEmpty()) viewModel?.saveEditedImage(bitmap)
        goBack()
    }
}
