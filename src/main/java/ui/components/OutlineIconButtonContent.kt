/*
 * Composable lambda that either skips its group or calls the captured row content. The call gets
 * the captured RowScope, the Composer and a flag word built from the two captured ints. It is
 * wrapped in trace events while tracing is in progress.
 */
package ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

class OutlineIconButtonContent(
    private val content: (RowScope, Composer, Int) -> Unit,
    private val scope: RowScope,
    private val flags: Int,
    private val moreFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
   override fun invoke(
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ) {
       // Re-runs content unless changed masked with 11 equals 2 and the composer reports skipping.
       if ((changed and 11) == 2 && composer.skipping) {
           composer.skipToGroupEnd()
       } else {
           // Trace events are recorded only while a trace is in progress.
           if (isTraceInProgress()) {
               traceEventStart(
                   -1923262720, changed, -1,
                   "com.example.mobileapp.core.presentation.components.OmniOutlineIconButton.<anonymous>.<anonymous> (Buttons.kt:141)"
               )
           }
           // Bits 1 to 3 (mask 14) come from flags, and bits 4 to 6 (mask 112) come from moreFlags
           // shifted right by 9. For example, flags 6 and moreFlags 0x2000 give 6 or 16 = 22.
           content(scope, composer, (this.flags and 14) or (this.moreFlags shr 9 and 112))
           if (isTraceInProgress()) {
               traceEventEnd()
           }
       }
    }
}
