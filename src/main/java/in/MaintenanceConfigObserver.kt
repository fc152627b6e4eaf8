/*
 * Ties a Firestore snapshot listener to a lifecycle. onStart registers a
 * MaintenanceConfigSnapshotListener on the config document and starts a 30-second safeguard
 * coroutine; onStop removes the registration and cancels that coroutine. The listener sets
 * receivedConfig and forwards each snapshot to the shared use case.
 */
package `in`

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

internal class MaintenanceConfigObserver(
    val useCase: MaintenanceModeUpdateUseCase
) : DefaultLifecycleObserver {
    /**
     * Must be assigned before the first onStart, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var maintenanceConfigDocRef: DocumentReference
    var listenerRegistration: ListenerRegistration? = null
    var safeguardJob: Job? = null
    var receivedConfig = false

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.d("Firestore maintenance config listener add")
        val docRef = maintenanceConfigDocRef
        val listener = MaintenanceConfigSnapshotListener(this)
        // Register the snapshot listener for the config document
        listenerRegistration = docRef.addSnapshotListener(listener)
        // Only logs. Because onStop cancels it, the line appears only if the owner stayed started
        // for the full 30 seconds.
        safeguardJob = owner.lifecycleScope.launch {
            delay(30.seconds)
            Timber.i("FirebaseFirestoreMaintenanceConfig safeguard - received config at least once: %s", receivedConfig)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.d("Firestore maintenance config listener remove")
        listenerRegistration?.remove()
        val job = safeguardJob
        job?.cancel(null)
    }

}
