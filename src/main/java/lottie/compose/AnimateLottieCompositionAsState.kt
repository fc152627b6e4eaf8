package lottie.compose

import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.airbnb.lottie.LottieComposition

@Composable
fun animateLottieCompositionAsState(
  composition: LottieComposition?,
): LottieCompositionAnimatable {
  // The playback settings are fixed here: always play, loop, normal speed, full clip, immediate
  // rendering.
  val isPlaying = true
  val restartOnPlay = true
  val iterations = Int.MAX_VALUE
  val speed = 1f
  val clipSpec: LottieClipSpec? = null
  val renderMode = LottieRenderMode.Immediately

  require(speed.isFinite()) { "Speed must be a finite number. It is $speed." }

  val lottieAnimatable = remember { DefaultLottieCompositionAnimatable() }
  val isPlayingState = remember { mutableStateOf(isPlaying) }

  // Scale the speed by the system animator duration scale
  val context = LocalContext.current
  // For example, an animator duration scale of 2.0 turns speed 1 into 0.5.
  val actualSpeed =
    speed / Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)

  // When any key changes, the previous effect is cancelled and this block runs again.
  LaunchedEffect(
    composition, isPlaying, clipSpec, actualSpeed, iterations
  ) {
    // If there is a transition from not play to play, we allow the state to update the animation
    // progress before starting a new animation.
    if (isPlaying && !isPlayingState.value) {
      if (restartOnPlay) {
        val currentComposition = lottieAnimatable.composition
        val currentClipSpec = lottieAnimatable.clipSpec
        val currentSpeed = lottieAnimatable.speed

        val targetProgress = when {
          // Reverse playback with no composition yet starts at the end.
          currentSpeed < 0f && currentComposition == null -> 1f
          currentComposition == null -> 0f
          // When playing in reverse, start playing from the end of the clip.
          currentSpeed < 0f -> currentClipSpec?.maxProgress() ?: 1f
          // Start a new animation from the initial progress
          else -> currentClipSpec?.minProgress() ?: 0f
        }

        // shouldRestart is false when progress already equals the target.
        lottieAnimatable.animateToProgress(
          lottieAnimatable.composition,
          targetProgress,
          targetIterations = 1,
          shouldRestart = targetProgress != lottieAnimatable.progress
        )
      }
    }
    isPlayingState.value = isPlaying
    if (isPlaying) {
      // Continues from the current iteration and progress rather than from the start.
      lottieAnimatable.animate(
        composition,
        lottieAnimatable.iteration,
        iterations,
        actualSpeed,
        clipSpec,
        lottieAnimatable.progress,
        ignoreSystemAnimationsDisabled = false,
        renderMode = renderMode,
      )
    }
  }

  return lottieAnimatable
}
