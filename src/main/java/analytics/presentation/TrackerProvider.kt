/*
 * Supplies the analytics EventListener to composables. In inspection mode it gives a no-op
 * listener; otherwise it resolves the listener from Koin on first use and shares it afterward.
 */
package analytics.presentation

import org.koin.core.context.GlobalContext
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode
import app.events.dispatch.EventListener
import events.NoOpEventListener

/**
 * Resolved once per process. If Koin has not started, this throws, the value stays unset, and the
 * next access tries again.
 */
private val trackerLazy = lazy {
    GlobalContext.getOrNull()?.let { koin ->
        koin.get<EventListener>()
    } ?: error("KoinApplication has not been started")
}

@Composable
fun rememberTracker(): EventListener {
    val inspectionMode = LocalInspectionMode.current
    return remember {
        when {
            inspectionMode -> NoOpEventListener
            else -> trackerLazy.value
        }
    }
}
