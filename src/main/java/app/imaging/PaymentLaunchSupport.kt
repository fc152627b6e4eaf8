package app.imaging

import android.content.Context
import eu.quamera.pia.ui.themes.uiTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Runs [action] for each value of [flow] that differs from the one before. */
suspend fun <T> collectWheneverChanged(flow: Flow<T>, action: suspend (T) -> Unit) {
    flow.distinctUntilChanged().collect { action(it) }
}

/** Readies the card library's screens for the current UI mode before one is started. */
fun prepare(context: Context) {
    context.uiTheme
}
