package ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/**
 * Wraps a row content lambda, building the flags passed to it from two captured flag words.
 */
class OutlineIconButtonContent(
    private val content: (RowScope, Composer, Int) -> Unit,
    private val scope: RowScope,
    private val flags: Int,
    private val moreFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
   override fun invoke(
        p1: androidx.compose.runtime.Composer,
        p2: Int
    ) {
       // Re-runs content unless p2 masked with 11 equals 2 and the composer reports skipping.
       if ((p2 and 11) == 2 && p1.skipping) {
           p1.skipToGroupEnd()
       } else {
           if (isTraceInProgress()) {
               traceEventStart(
                   -1923262720, p2, -1,
                   "com.example.mobileapp.core.presentation.components.OmniOutlineIconButton.<anonymous>.<anonymous> (Buttons.kt:141)"
               )
           }
           // Example: flags 6 and moreFlags 16384 give 6 or 32, so 38.
           content(scope, p1, (this.flags and 14) or (this.moreFlags shr 9 and 112))
           // Only ends a trace event that the check above could have started.
           if (isTraceInProgress()) {
               traceEventEnd()
           }
       }
    }
}
