/*
 * Re-anchors the view tagged GoogleWatermark through its RelativeLayout params. It returns quietly
 * when the context is not an activity or the view or its params are missing.
 */
package app.stations.map

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import kotlin.math.roundToInt

class WatermarkPositioner(private val context: Context) {
    // Moves the Google watermark to the top start corner of the map
    fun run() {
        val watermark = (context as? Activity)?.findViewById<View>(android.R.id.content)
            ?.findViewWithTag<View>("GoogleWatermark") ?: return
        val layoutParams = watermark.layoutParams as RelativeLayout.LayoutParams? ?: return
        layoutParams.apply {
            // A value of -1 sets a rule and 0 clears it, so top and start replace bottom and end.
            addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
            addRule(RelativeLayout.ALIGN_PARENT_START, -1)
            addRule(RelativeLayout.ALIGN_PARENT_END, 0)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            // 16 dp in pixels, e.g. density 2.75 gives 44.
            marginStart = (16 * context.resources.displayMetrics.density).roundToInt()
        }
        watermark.layoutParams = layoutParams
    }
}
