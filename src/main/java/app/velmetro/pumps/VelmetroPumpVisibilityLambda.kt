/*
 * Returns a composable lambda with an AnimatedVisibilityScope receiver, so it can be passed as the
 * content of an animated visibility block. The captured width and height set the size of the
 * highlight frame.
 */
package app.velmetro.pumps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
import ui.components.circularCheckMark

// Selection overlay of a pump: a bordered frame with a check mark in the bottom end corner
internal fun velmetroPumpVisibilityContent(
    width: Dp,
    height: Dp,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Clipping and the 3 dp border use the same 16 dp rounded shape, so the border follows the
        // rounded corners.
        Box(modifier = Modifier
            .size(width, height)
            .clip(RoundedCornerShape(16.dp))
            .border(3.dp, LocalColors.current.primaryAccentWidget, RoundedCornerShape(16.dp))
        )
        // The check mark is aligned to the bottom end of the outer Box, which fills its parent,
        // not to the bottom end of the width by height frame.
        circularCheckMark(
            Modifier.align(Alignment.BottomEnd),
            Color.White,
            LocalColors.current.primaryAccentWidget,
        )
    }
}
