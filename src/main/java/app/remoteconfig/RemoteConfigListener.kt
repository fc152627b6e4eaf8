package app.remoteconfig

import timber.log.Timber

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class RemoteConfigListener(val updateHandler: MinimumVersionChangeNotifier) : DefaultLifecycleObserver {
    /**
     * Stays null until onStart, so an onStop before any onStart removes nothing.
     */
    private var listenerRegistration: i7.h.a_2? = null
    val remoteConfig: h7.e_2 = ni.a_2.p()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.d("Firebase realtime updates listener add")
        val listener = object : h7.c_2 {
            override fun a(configUpdate: h7.a_2) {
                Timber.d("Firebase realtime updates received keys: %s", configUpdate.a)
                // An update with no changed keys triggers no fetch; only non-empty key sets lead
                // to the completion listener being attached.
                if (configUpdate.a.isNotEmpty()) {
                    remoteConfig
                        .a()
                        .addOnCompleteListener(RealtimeUpdatesListener(this@RemoteConfigListener, configUpdate.a))
                }
            }

            override fun b(error: h7.g_2) {
                Timber.e(error, "Firebase realtime updates error. Code: %s", error.a)
            }
        }
        // Register the listener on the realtime handler
        val handler = remoteConfig.k
        // Adding the listener and taking the registration happen under the handler's lock, so
        // onStop's removal cannot interleave with them.
        listenerRegistration = synchronized(handler) {
            handler.a.add(listener)
            synchronized(handler) {
                // handler.b.d(0L) is called only once at least one listener is in handler.a.
                if (handler.a.isNotEmpty()) {
                    handler.b.d(0L)
                }
            }
            handler.a_2(listener)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.d("Firebase remote config realtime updates listener remove")
        // Unregister the listener from the realtime handler
        listenerRegistration?.let { registration ->
            val handler = remoteConfig.k
            synchronized(handler) {
                // Removal uses the same handler lock as the add in onStart.
                handler.a.remove(registration.a)
            }
        }
    }
}
