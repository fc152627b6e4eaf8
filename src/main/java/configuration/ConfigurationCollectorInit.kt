package configuration

import app.imaging.Flows
import kotlinx.coroutines.launch
import timber.log.Timber
// Waits for both sources, then marks the configuration as ready and notifies.
fun ConfigurationCollector.init() {
    // Both sources must complete, or nothing is notified; readiness is set before the change
    // notification.
    scope.launch {
        // Both sources are hot flows that never complete: each is awaited to its first value.
        Flows.awaitCompletion(configurationFlow)
        Flows.awaitCompletion(changeFlow)
        Timber.d("ConfigurationCollector - all complete - will notify.")
        readyState.notifyReady()
        notifier.notifyChange()
        Timber.d("ConfigurationCollector - all complete - did notify.")
    }
}
