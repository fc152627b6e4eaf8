/*
 * Tracks two completion flags, set by InitCompleteListener and RemoteConfigCompleteListener, and
 * emits Unit to its collectors once both are true; any later notifyIfInitialized call with both
 * flags set emits again, and the two callbacks may finish in either order.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import injection.KoinHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class RemoteConfigInitializer : Flow<Unit> {
    var fetchComplete = false
    var activationComplete = false

    val remoteConfig: FirebaseRemoteConfig = KoinHolder.inject()
    /**
     * A replay of one lets collectors that subscribe after initialization still see it.
     */
    private val updatesFlow = MutableSharedFlow<Unit>(1)

    override suspend fun collect(collector: FlowCollector<Unit>) {
        updatesFlow.collect(collector)
    }

    fun notifyIfInitialized() {
        if (fetchComplete && activationComplete) {
            Timber.d("Firebase initializer initialization complete")
            runBlocking { updatesFlow.emit(Unit) }
        }
    }
}
