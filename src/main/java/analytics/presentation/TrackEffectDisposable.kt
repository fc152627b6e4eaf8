package analytics.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.event.WashState
import app.events.dispatch.EventListener

class TrackEffectDisposable(private val track: WashState?, private val disposed: MutableState<Boolean>, private val tracker:  EventListener) : DisposableEffectResult {
    override fun dispose() {
        // This guard makes the dispose event fire at most once, even across repeated disposals.
        if (!disposed.value) {
            disposed.value = true
            track?.let { tracker.dispatch(track) }
        }
    }
}
