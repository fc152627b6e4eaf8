package ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors as localColors
import kotlin.jvm.internal.Lambda

class AlertBoxText(
    private val text: String,
) : Lambda<Unit>(3), Function3<BoxScope, Composer, Int, Unit> {
   override fun invoke(
        boxScope: BoxScope,
        p2: androidx.compose.runtime.Composer,
        p3: Int
    ) {
        // Skips only when p3 masked with 81 equals 16 and the composer is skipping. boxScope is
        // unused.
        if ((p3 and 81) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    263815070, p3, -1,
                    "com.example.mobileapp.core.presentation.components.UnderlinedEditText.<anonymous>.<anonymous>.<anonymous> (TextFields.kt:247)"
                )
            }

            // The colour and style come from composition locals, so a theme change restyles the
            // alert.
            Text(text=this.text,
                color = localColors.current.red1,
                style = LocalTypography.current.mediumParagraph
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
