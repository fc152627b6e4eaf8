/*
 * Shows a Lottie loading animation that loops in a square of the given size. It picks a white or a
 * coloured raw animation resource. The composition is loaded from that resource, and its animated
 * progress state chooses the frame drawn.
 */
package ui.components

import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun OmniProgressAnimation(size: Dp = 64.dp, white: Boolean = false) {
    // white set to true picks the white variant, and the default false picks the coloured one.
    val animationResId = if (white) R.raw.loading_lottie_white else R.raw.loading_lottie_color
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationResId))
    // Iterations are unbounded, so the animation loops for as long as it is shown.
    val animationState = animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
    // requiredSizeIn caps both sides at size before size fixes them, so with the default 64 dp the
    // box is 64 by 64 dp.
    LottieAnimation(
        composition,
        progress = { animationState.value },
        modifier = Modifier.requiredSizeIn(maxWidth = size, maxHeight = size).size(size)
    )
}
