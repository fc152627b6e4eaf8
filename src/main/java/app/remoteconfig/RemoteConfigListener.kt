/*
 * Listens for Firebase Remote Config realtime updates while the lifecycle owner is started.
 * onStart registers a listener, and onStop removes that registration. When an update names changed
 * keys, the fetched values are activated. The activation's completion is then handed to
 * RealtimeUpdatesListener together with this object and those keys.
 */
package app.remoteconfig

import timber.log.Timber

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import injection.KoinHolder

internal class RemoteConfigListener(val updateHandler: MinimumVersionChangeNotifier) : DefaultLifecycleObserver {
    private var listenerRegistration: ConfigUpdateListenerRegistration? = null
    /**
     * This is resolved from Koin when the object is constructed, so Koin must already be set up at
     * that point.
     */
    val remoteConfig: FirebaseRemoteConfig = KoinHolder.inject()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.d("Firebase realtime updates listener add")
        val listener = object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                Timber.d("Firebase realtime updates received keys: %s", configUpdate.updatedKeys)
                // An update that changes no keys skips activation altogether.
                if (configUpdate.updatedKeys.isNotEmpty()) {
                    remoteConfig
                        .activate()
                        .addOnCompleteListener(RealtimeUpdatesListener(this@RemoteConfigListener, configUpdate.updatedKeys))
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                Timber.e(error, "Firebase realtime updates error. Code: %s", error.code)
            }
        }
        // Register the listener on the realtime handler
        listenerRegistration = remoteConfig.addOnConfigUpdateListener(listener)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.d("Firebase remote config realtime updates listener remove")
        // Unregister the listener from the realtime handler
        listenerRegistration?.remove()
    }
}
