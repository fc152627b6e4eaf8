/*
 * Tracks the connection state: run collects connectionStateFlow, reports each state through
 * ConnectionReporter, then sets connectRequested and notifies onConnectionChanged, with Done
 * counting as disconnected and every other state as connected.
 */
package app.selralin.comm

import app.imaging.ConnectionReporter
import app.states.State2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

internal object ConnectionStatusJob {
    internal class ConnectionStatusListener(private val handler: SelralinCommunicationHandler): FlowCollector<State2> {
        override suspend fun emit(value: State2) {
            with(handler) {
                // Reporting happens before the handler state changes; a null token or rental id is
                // sent as an empty string.
                ConnectionReporter.report(
                    value,
                    analyticsHandler,
                    selralinSharedPreference.keylessToken ?: "",
                    selralinSharedPreference.rentalId ?: "",
                    selralinSharedPreference.vehicleId
                )

                if (value is State2.Done) {
                    Timber.d("Connection lost")
                    connect()
                    connectRequested = false
                    onConnectionChanged?.invoke(false)
                } else {
                    Timber.d("Connection established")
                    connectRequested = true
                    onConnectionChanged?.invoke(true)
                }
            }
        }
    }

    suspend fun run(handler: SelralinCommunicationHandler) {
        handler.connectionStateFlow
                // Begin with the disconnected state before any real update arrives.
                .onStart {
                    // This seeded Done also runs the Done branch, so connect() is called and false
                    // is reported once at startup.
                    emit(State2.Done.INSTANCE)
                }
                .collect(ConnectionStatusListener(handler))
    }
}
