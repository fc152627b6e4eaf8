/*
 * Base class for analytics handlers that turn typed app events into Firebase Analytics calls.
 * Subclasses implement eventType and handle, then call logEvent, which runs the parameter block on
 * a fresh ParametersBuilder and sends the resulting bundle.
 */
package analytics

import app.event.WashState
import app.events.dispatch.TypedEventHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import timber.log.Timber

abstract class AnalyticsTracker<T : WashState> : TypedEventHandler<T> {
    protected val firebase: FirebaseAnalytics = Firebase.analytics
    fun logEvent(name: String, block: ParametersBuilder.() -> Unit) {
        // Timber.tag applies only to the next log call, so it must come right before Timber.d.
        Timber.tag("Firebase analytics")
        Timber.d("Log event: %s", name)

        val param = ParametersBuilder()
        block.invoke(param)
        firebase.logEvent(name, param.bundle)
    }
}
