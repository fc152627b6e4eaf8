/*
 * Fills all available space with the theme's base3 colour, as a composable called with an
 * AnimatedVisibilityScope receiver; the scope is required to call it but is never read here.
 */
package stations.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.CompositionLocals
object AnimatedBoxLambda {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Full screen overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(CompositionLocals.LocalColors.current.base3),
        )
    }
}
