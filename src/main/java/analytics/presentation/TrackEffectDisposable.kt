package analytics.presentation

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.event.WashState
import app.events.dispatch.EventListener

class TrackEffectDisposable(private val track: WashState?, private val disposed: MutableState<Boolean>, private val tracker:  EventListener, private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        // This guard makes the dispose event fire at most once, even across repeated disposals.
        // A recreation for a configuration change leaves no screen, so it fires nothing.
        if (!disposed.value && activity?.isChangingConfigurations != true) {
            disposed.value = true
            track?.let { tracker.dispatch(track) }
        }
    }
}
