/*
 * Suspending controls over the observable Lottie state. animate plays with the given iteration,
 * speed and clip settings from an initial progress, and animateToProgress moves to a target
 * progress.
 */
package lottie.compose

import androidx.compose.runtime.Stable
import com.airbnb.lottie.LottieComposition

@Stable
interface LottieCompositionAnimatable : LottieAnimatableState {
  suspend fun animate(
    composition: LottieComposition?,
    iteration: Int,
    iterations: Int,
    speed: Float,
    clipSpec: LottieClipSpec?,
    initialProgress: Float,
    ignoreSystemAnimationsDisabled: Boolean,
    renderMode: LottieRenderMode,
  )

  suspend fun animateToProgress(
    composition: LottieComposition?,
    targetProgress: Float,
    targetIterations: Int,
    shouldRestart: Boolean,
  )
}
