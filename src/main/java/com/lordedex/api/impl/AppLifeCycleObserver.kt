package com.lordedex.api.impl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lordedex.api.impl.cache.condition.VehicleConditionSyncHelper
import com.lordedex.api.impl.events.firebase.VehicleFirebaseObservable
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.offline.NetworkAdapter
import timber.log.Timber
/**
 * Responsible for monitoring the app being in the foreground and background in order to take action
 * such as cancel or start services that need to be stopped or started.
 *
 */
class AppLifeCycleObserver : LifecycleObserver {
    /**
     * On stop, the Firebase vehicle observable is disposed and connectivity checks stop;
     * appForeground starts both again on start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun appBackground() {
        Timber.d("entered")
        VehicleFirebaseObservable.dispose()
        NetworkAdapter.stopCheckingConnectivity()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun appForeground() {
        // Reading Lordedex.instance before initialisation throws, so these errors are only logged
        // and the sync and connectivity steps below still run.
        try {
            // With no servicesToShow, no vehicle observable is created.
            Lordedex.instance.servicesToShow?.map { it.id }
                    ?.also {
                        VehicleFirebaseObservable.create(it)
                    }
        } catch (e: IllegalStateException) {
            Timber.d("Lordedex not initialized")
        } catch (e: NullPointerException) {
            Timber.d("Lordedex instance is null")
        }
        VehicleConditionSyncHelper.attemptVehicleConditionSync()
        NetworkAdapter.startCheckingConnectivity()
    }
}
