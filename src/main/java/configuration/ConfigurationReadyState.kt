package configuration

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger2

@Stable
class ConfigurationReadyState : Flow<Boolean> {

    private val flow = MutableStateFlow(false)

    fun notifyReady() {
        Logger2.d("Will notify change configuration ready - value=%s", true)
        flow.update { true }
        Logger2.d("Did notify change configuration ready - value=%s", true)
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(collector)
    }
}
