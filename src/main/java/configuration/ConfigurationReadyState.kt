/*
 * A read-only Boolean flow that starts false and turns true once notifyReady is called; each
 * collector gets the current value first.
 */
package configuration

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
@Stable
class ConfigurationReadyState : Flow<Boolean> {

    private val flow = MutableStateFlow(false)

    fun notifyReady() {
        Timber.d("Will notify change configuration ready - value=%s", true)
        // Repeated calls keep it true, and the state flow skips equal values, so collectors see
        // the switch once.
        flow.update { true }
        Timber.d("Did notify change configuration ready - value=%s", true)
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(collector)
    }
}
