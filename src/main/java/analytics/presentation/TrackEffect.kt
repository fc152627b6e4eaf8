/*
 * Composable that dispatches one analytics event when it first enters composition and another when
 * it leaves, through the tracker from rememberTracker. The entered and disposed flags are
 * saveable, so they survive recreation and neither event repeats. TrackEffectDisposable handles
 * the leaving side.
 */
package analytics.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.event.WashState
import app.extensions.findActivity

@Composable
fun TrackEffect(onEnter: WashState? = null, onDispose: WashState? = null) {
    val entered = rememberSaveable { mutableStateOf(false) }
    val disposed = rememberSaveable { mutableStateOf(false) }

    val tracker = rememberTracker()
    val activity = LocalContext.current.findActivity()

    // The constant key keeps the effect from restarting on recomposition.
    DisposableEffect("singleTrack") {

        if (!entered.value) {
            entered.value = true
            onEnter?.let(tracker::dispatch)
        }

        TrackEffectDisposable(onDispose, disposed, tracker, activity)
    }
}
