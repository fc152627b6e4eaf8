/*
 * Composable lambda that calls the captured row content with its RowScope and a flag word taken
 * from the two captured ints. It skips when the composer allows and wraps the call in trace events
 * while tracing runs.
 */
package ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

class PrimaryButtonContent(
    private val content: (RowScope, Composer, Int) -> Unit,
    private val scope: RowScope,
    private val flags: Int,
    private val moreFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
   override fun invoke(
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ) {
       // It skips only when changed masked with 11 is exactly 2 and the composer is skipping. For
       // example, changed 6 gives 2 and can skip, while changed 3 gives 3 and runs.
       if ((changed and 11) == 2 && composer.skipping) {
           composer.skipToGroupEnd()
       } else {
           if (isTraceInProgress()) {
               traceEventStart(
                   1412193760, changed, -1,
                   "com.example.mobileapp.core.presentation.components.OmniPrimaryButton.<anonymous>.<anonymous> (Buttons.kt:78)"
               )
           }
           // Shifting moreFlags right by 6 moves its bits 10 to 12 into bits 4 to 6. For example,
           // moreFlags 0x400 adds 16.
           content(scope, composer, (this.flags and 14) or (this.moreFlags shr 6 and 112))
           if (isTraceInProgress()) {
               traceEventEnd()
           }
       }
    }
}
