package `in`

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

internal class MaintenanceConfigObserver(
    val useCase: MaintenanceModeUpdateUseCase
) : DefaultLifecycleObserver {
    /**
     * Must be assigned before onStart runs, or the lateinit access throws.
     */
    lateinit var maintenanceConfigDocRef: com.google.firebase.firestore.a_2
    var listenerRegistration: n6.x_2? = null
    var safeguardJob: Job? = null
    /**
     * Written by the snapshot listener and read only by the safeguard log.
     */
    var receivedConfig = false

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.d("Firestore maintenance config listener add")
        val docRef = maintenanceConfigDocRef
        val listener = MaintenanceConfigSnapshotListener(this)
        // Register the snapshot listener for the config document on the default callback executor
        val executor = u6.e_2.a
        p2.a0_2.d(executor, "Provided executor must not be null.")
        val options = n6.k_2.a_2()
        options.a = false
        options.b = false
        val documentListener = l6.c_2(docRef, listener)
        val asyncListener = n6.d_2<n6.m0_2>(executor, documentListener)
        val query = n6.d0_2.a(docRef.a.a)
        val client = docRef.b.h
        synchronized(client.d.a) {}
        val queryListener = n6.e0_2(query, options, asyncListener)
        client.d.b(n6.p_2(0, client, queryListener))
        listenerRegistration = n6.x_2(docRef.b.h, queryListener, asyncListener)
        // Diagnostic only. After 30 s it logs whether any snapshot arrived. It is cancelled in
        // onStop, so a start shorter than 30 s logs nothing.
        safeguardJob = owner.lifecycleScope.launch {
            delay(30.seconds)
            Timber.i("FirebaseFirestoreMaintenanceConfig safeguard - received config at least once: %s", receivedConfig)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.d("Firestore maintenance config listener remove")
        // Removes the registration made in onStart. Each later start registers a new listener.
        listenerRegistration?.a()
        val job = safeguardJob
        job?.cancel(null)
    }

}
