package app.navigation2

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import navigation2.ResourceProvider
import navigation3.OmniNavigationBar

internal class NavBarInsetContent(
    private val state: ResourceProvider,
    private val navController: NavHostController,
    private val outerChanged: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Bits 0b1011 equal to 2 mean no argument changed. The body is skipped only when the
        // composer also allows skipping.
        if ((changed and 0x0000000B != 2) || !composer.skipping) {
            if (isTraceInProgress()) {
                // Start and end trace events are only emitted while tracing, and they are paired
                // below.
                traceEventStart(
                    -1433887331,
                    changed,
                    -1,
                    "com.example.mobileapp.core.presentation.OmniAppMainContent.<anonymous>.<anonymous> (OmniApp.kt:238)"
                )
            }
            val navigationBarHeight = WindowInsets.Companion.navigationBars.asPaddingValues(
                composer,
                0
            )
            // Zero elevation with clip = false casts no visible shadow and does not clip the bar
            // to its 28dp top corners.
            val navBarModifier =
                Modifier.fillMaxWidth().shadow(
                    elevation = 0.dp,
                    shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                    clip = false
                )
            OmniNavigationBar(
                state,
                navController,
                navBarModifier,
                navigationBarHeight,
                composer,
                ((outerChanged shr 9) and 0xe) or 0x40,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
