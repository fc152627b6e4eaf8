/*
 * Turns each Firestore snapshot of the maintenance document into a MaintenanceConfig and hands it
 * to MaintenanceModeUpdateUseCase. A usable snapshot is mapped field by field. A missing document
 * or any listener error sends null instead, which the use case treats as maintenance off. Each
 * event also marks the observer as having received a callback, which its safeguard log reports.
 */
package `in`

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.MainScope
import timber.log.Timber
import java.time.Instant

internal class MaintenanceConfigSnapshotListener(
    private val observer: MaintenanceConfigObserver
) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        val snapshot = value
        Timber.d("Firestore snapshot update received")
        // Set even for error events, so the safeguard reports any callback, not only a valid
        // config.
        observer.receivedConfig = true
        val useCase = observer.useCase
        val document = snapshot?.data
        if (snapshot != null && document != null && error == null) {
            Timber.d("Firestore current maintenance config: %s", document)

            // as? turns a missing field, or one of another type, into null rather than throwing.
            val timeBegin = snapshot.get("time_begin") as? Timestamp
            val timeEnd = snapshot.get("time_end") as? Timestamp
            val enabledValue = snapshot.get("enabled") as? Boolean
            Timber.d("Firestore config field mapping - %s: %s", "enabled", enabledValue)
            Timber.d("Firestore config field mapping - %s: %s", "time_begin", timeBegin)
            Timber.d("Firestore config field mapping - %s: %s", "time_end", timeEnd)
            // A missing or non-Boolean enabled field counts as off.
            val enabled = enabledValue ?: false

            // Only whole seconds are kept: a Timestamp of 100 s and 999000000 ns becomes
            // Instant.ofEpochSecond(100).
            val startDate = timeBegin?.let { Instant.ofEpochSecond(it.seconds) }
            val endDate = timeEnd?.let { Instant.ofEpochSecond(it.seconds) }
            val maintenanceConfig = MaintenanceConfig(
                enabled = enabled,
                startDate = startDate,
                endDate = endDate
            )
            // Each event launches on a new MainScope, so the update runs on the main dispatcher
            // and is not tied to the observer's lifecycle.
            useCase.launch(MainScope(), maintenanceConfig) {
                onSuccess = { Timber.d("Firestore config update success: %s", maintenanceConfig) }
                onError = { Timber.d(it, "Firestore config update failure: %s", maintenanceConfig) }
            }
        } else {
            Timber.e(error, "Firestore no maintenance document found!")
            val noConfig = null
            useCase.launch(MainScope(), noConfig) {
                onSuccess = { Timber.d("Firestore config update success: %s", noConfig) }
                onError = { Timber.d(it, "Firestore config update failure: %s", noConfig) }
            }
        }
    }

}
