package datepicker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TimePicker

class TimePickerHideButton(context: Context) : TimePicker(context) {
    // collect all views and subviews of this TimePicker, hide the ImageButton if there is exactly one
    init {
        // The list includes the picker itself. The button is hidden only if exactly one exists;
        // INVISIBLE keeps its layout space.
        collectViews(this).filterIsInstance<ImageButton>().let {
            if (it.size == 1) {
                it.first().visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        /**
         * Returns the view followed by all its descendants, depth-first.
         */
        fun collectViews(view: View): ArrayList<View> {
            val views = arrayListOf(view)

            if (view !is ViewGroup) return views

            (0 until view.childCount).map { i -> collectViews(view.getChildAt(i)) }.forEach { views.addAll(it) }

            return views
        }
    }
}
