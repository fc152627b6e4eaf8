/*
 * Adapts row content to a composer-and-flags lambda that either skips its group or runs the
 * content in the captured scope, traced while tracing is active.
 */
package ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Runs the row content of an OmniChooserButton in the captured [scope],
 * forwarding the relevant change flags.
 */
class OmniChooserButtonContent(
    val content: Function3<RowScope, Composer, Int, Unit>,
    val scope: RowScope,
    val changed: Int,
    val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Skips only when flags masked by 0xb equal 2 and the composer may skip: flags 6 skips,
        // flags 3 does not.
        if ((flags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -246012759,
                    flags,
                    -1,
                    "com.example.mobileapp.core.presentation.components.OmniChooserButton.<anonymous>.<anonymous> (Buttons.kt:239)",
                )
            }
            // Keeps bits 1 to 3 of changed and moves dirty's bits 22 to 24 into bits 4 to 6, so
            // dirty 0x1C00000 adds 0x70.
            content.invoke(scope, composer, changed and 0xe or (dirty shr 18 and 0x70))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
