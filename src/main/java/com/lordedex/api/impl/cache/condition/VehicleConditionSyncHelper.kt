/*
 * Keeps vehicle-condition data in step with the active rental. observeUpdates subscribes to rental
 * changes and fetches condition data once for each rental that is still open. It also registers a
 * network observer that starts a sync whenever connectivity reports available. When a rental is
 * completed or cancelled, that rental's cached conditions are cleared and the network observer is
 * dropped. initialize must run first, because every repository call is skipped while the
 * repository is null. dispose clears the whole cache and resets the shared flags.
 */
package com.lordedex.api.impl.cache.condition

import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.offline.NetworkObservable
import com.lordedex.api.offline.NetworkObservablesManager
import timber.log.Timber

object VehicleConditionSyncHelper {

    private var vehicleRepository: VehicleRepository? = null
    private var networkObservable: Observable? = null
    private var rentalObservable: Observable? = null
    /**
     * Set only in the fetch's complete callback, so rental emissions that arrive before the first
     * fetch finishes can start further fetches.
     */
    private var isVehicleConditionsFetched = false

    /**
     * Only true (available) emissions reach the callback. The new observer is registered before
     * the previous one is disposed.
     */
    private fun addNetworkObservable(onNetworkAvailable: () -> Unit): NetworkObservable {
        val networkObserverRef = NetworkObservablesManager.addObservable {
            if (it) {
                onNetworkAvailable()
            }
        }
        // Keeps at most one stored network observer.
        networkObservable?.dispose()
        networkObservable = networkObserverRef
        return networkObserverRef
    }

    /**
     * Does nothing until initialize has set the repository.
     */
    internal fun attemptVehicleConditionSync(
        syncDelay: Long = 1000L
    ) {
        vehicleRepository?.syncVehicleConditions(
            complete = {},
            syncDelay = syncDelay
        )
    }

    /**
     * Clears every cached condition, not just one rental's, and resets the fetch flag so a later
     * subscription fetches again.
     */
    fun dispose() {
        vehicleRepository?.clearAllVehicleConditionsCache()
        rentalObservable?.dispose()
        networkObservable?.dispose()
        networkObservable = null
        isVehicleConditionsFetched = false
    }

    internal fun initialize(vehicleRepository: VehicleRepository) {
        VehicleConditionSyncHelper.vehicleRepository = vehicleRepository
        Timber.d("VehicleConditionSyncHelper: vehicle repository set")
    }

    internal fun observeUpdates() {
        try {
            rentalObservable = Lordedex.instance.observeRental(
                {

                },
                { rental ->
                    val currentLocale =
                        LocationUtil.getLocaleString().replace("-", "_")
                    // The locale above is rewritten with underscores, so "en-US" becomes "en_US".
                    val vehicleId = rental?.vehicle?.id
                    if (rental != null && !rental.isCompleted && !rental.isCancelled && vehicleId != null) {
                        if (!isVehicleConditionsFetched) {
                            vehicleRepository?.fetchVehicleConditionData(
                                vehicleId = vehicleId,
                                locale = currentLocale,
                                `catch` = {},
                                complete = {
                                    isVehicleConditionsFetched = true
                                }
                            )
                        }

                        // Prevents repeated rental emissions from stacking network observers.
                        if (networkObservable == null) {
                            addNetworkObservable {
                                attemptVehicleConditionSync()
                            }
                        }
                    }

                    // A finished rental clears only its own cache. Dropping the observer stops
                    // reconnect syncs until the next open rental registers a new one at the check
                    // above.
                    if (rental?.isCompleted == true || rental?.isCancelled == true) {
                        vehicleRepository?.clearConditionsCacheForRental(rentalId = rental.id)
                        isVehicleConditionsFetched = false
                        networkObservable?.dispose()
                        networkObservable = null
                    }
                }
            )
            // Registered right after subscribing, whatever state the rental is in.
            if (networkObservable == null) {
                addNetworkObservable {
                    attemptVehicleConditionSync()
                }
            }
        } catch (e: Exception) {
            // Any exception from the subscription is logged at debug level and swallowed, so the
            // caller never sees it.
            Timber.d("$e")
        }
    }
}
