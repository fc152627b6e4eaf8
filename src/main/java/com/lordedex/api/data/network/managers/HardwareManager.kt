/*
 * Drives the vehicle hardware through one process-wide BleAnalyticsReporter: it sets up vendors,
 * passes credentials, follows rental changes and locks or unlocks vehicles. The constructor reuses
 * the shared reporter or creates it, and only on creation registers the network and Bluetooth
 * listeners. initialize sends the vendor list built from config flags. authenticate then passes
 * the credentials and subscribes to rental updates, enabling or disabling the vehicle as a
 * rental's state changes, and deAuthenticate flushes and disposes that subscription. The suspend
 * methods turn the reporter's paired callbacks into coroutine results: true on success, a thrown
 * Exception on failure.
 */
package com.lordedex.api.data.network.managers

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.annotation.VisibleForTesting
import com.lordedex.api.GlobalConfig
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.analytics.hardwareanalytics.HardwareAnalyticsImpl
import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.impl.enums.mapToHardwareSDKVendor
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.cache.generic.GenericCacheManager
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.hardwaresdk.core.ble.BluetoothStateReceiver
import timber.log.Timber
import app.device.BleAnalyticsReporter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import network.DefaultNetworkCallback
import network.NetworkUtils
import hardware.VendorInfo

class HardwareManager(
    context: Context,
    val config: GlobalConfig,
    val baseURL: String,
    val environmentToken: String,
    val analyticsHandler: AnalyticsHandler,
    val genericCacheManager: GenericCacheManager,
) {
    /**
     * Set by authenticate and disposed by deAuthenticate; while null, the safe calls in
     * deAuthenticate skip disposal.
     */
    private var rentalObservable: Observable? = null

    /**
     * Exposed beyond private only for tests.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val hardwareProvidersManager: BleAnalyticsReporter

    init {
        // The providers manager is shared; the first instance also registers the network and Bluetooth listeners
        // Double-checked locking: the unsynchronized read skips the lock once the shared instance
        // exists, and the second read inside the lock keeps two threads from both building a
        // manager.
        hardwareProvidersManager = BleAnalyticsReporter.instance
            ?: synchronized(BleAnalyticsReporter) {
                BleAnalyticsReporter.instance
                    ?: BleAnalyticsReporter.create(context).also { manager ->
                        BleAnalyticsReporter.instance = manager

                        // This block runs only in the branch that creates the shared reporter, so
                        // these registrations happen once per process, not once per
                        // HardwareManager.
                        val connectivityManager =
                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        connectivityManager.registerDefaultNetworkCallback(
                            DefaultNetworkCallback(connectivityManager)
                        )

                        // Listens for Bluetooth adapter state-change broadcasts through the shared
                        // BluetoothStateReceiver object.
                        context.registerReceiver(
                            BluetoothStateReceiver,
                            IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
                        )

                        // Stored in a static field of NetworkUtils so other code can reach the
                        // connectivity service without a Context.
                        NetworkUtils.connectivityManager =
                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    }
            }
    }

    /**
     * Passes the token and secret to the reporter; a failure is only logged, and the rental
     * subscription below is set up whatever the outcome.
     */
    fun authenticate(authorizationToken: String, authorizationSecret: String) {
        hardwareProvidersManager.reportError(authorizationToken, authorizationSecret, {
            Timber.d("Hardware authentication successful")
        }, {
            Timber.d(it, "Error authenticating hardwares")
        })

        // Errors from the rental stream are ignored; only updates act on the hardware.
        rentalObservable = Lordedex.instance.observeRental(
            onError = { _ ->

            },
            update = { rental ->
                rental?.let {
                    val vehicle = it.vehicle
                    val hardwareVendor = it.vehicle?.hardwareVendor
                    val bluetoothEventId = it.bluetoothEventId

                    // Each of these is needed by the calls below, so a null rental or a rental
                    // missing any of them leaves the hardware untouched for that update.
                    if (vehicle == null || hardwareVendor == null || bluetoothEventId == null) {
                        return@observeRental
                    }

                    if (it.isInProgress()) {
                        // For an in-progress rental the event is reported first, with an empty
                        // string when the vehicle has no VIN, and then the vehicle is enabled.
                        hardwareProvidersManager.reportEvent(
                            vehicleId = vehicle.id,
                            vendor = hardwareVendor.mapToHardwareSDKVendor(),
                            rentalId = it.id.toString(),
                            destinationReportId = vehicle.vin ?: ""
                        )

                        hardwareProvidersManager.reportCommand(
                            vehicleId = vehicle.id,
                            vendor = hardwareVendor.mapToHardwareSDKVendor(),
                            bluetoothEventId = bluetoothEventId,
                            onError = {
                                Timber.d(it.cause, "Error enabling vehicle")
                            },
                            complete = {
                                Timber.d("Vehicle enabled")
                            }
                        )
                    } else {
                        // Any rental not in progress gets the vehicle disabled; errors are only
                        // logged.
                        hardwareProvidersManager.reportUnlock(
                            vendor = hardwareVendor.mapToHardwareSDKVendor(),
                            bluetoothEventId = bluetoothEventId,
                            onError = {
                                Timber.d(it.cause, "Error disabling vehicle")
                            }, complete = {
                                Timber.d("Vehicle disabled")

                                if (it.isCancelled || it.isCompleted) {
                                    // Disconnect only follows a successful disable whose checked
                                    // state is cancelled or completed; otherwise the vendor stays
                                    // connected.
                                    hardwareProvidersManager.reportDisconnect(
                                        vendor = hardwareVendor.mapToHardwareSDKVendor()
                                    )
                                }
                            }
                        )
                    }
                }
            }
        )
    }

    /**
     * Suspends until the flush callback fires. The observer is disposed either way; a failed flush
     * still returns true, so logging out still ends the session on the server.
     */
    suspend fun deAuthenticate(): Boolean {
        // suspendCoroutine needs exactly one of the two callbacks to resume; if neither fires the
        // caller stays suspended, and a second resume would throw.
        return suspendCoroutine { continuation ->
            hardwareProvidersManager.flushReports({
                Timber.d("Hardware de-authentication successful")

                rentalObservable?.dispose()

                continuation.resume(true)
            }, {
                Timber.d(it, "Error deauthenticating hardwares")
                rentalObservable?.dispose()
                continuation.resume(true)
            })
        }
    }

    /**
     * The caller's complete runs only on success; on error it is only logged and complete is never
     * called.
     */
    fun disableVehicle(
        hardwareVendor: Vendor,
        bluetoothEventId: String,
        complete: () -> Unit
    ) {
        hardwareProvidersManager.reportUnlock(
            vendor = hardwareVendor.mapToHardwareSDKVendor(),
            bluetoothEventId = bluetoothEventId,
            onError = {
                Timber.d(it.cause, "Error disabling vehicle")
            }, complete = {
                Timber.d("Vehicle disabled")
                complete()
            }
        )
    }

    fun getHardwareProviderInfo(vendor: Vendor): Map<String, String> {
        // Returns the reporter's property map for the vendor unchanged.
        return hardwareProvidersManager.getReportProperties(vendor.mapToHardwareSDKVendor())
    }

    /**
     * Each flag must equal exactly true, so a missing flag or a non-Boolean value leaves the
     * vendor out; the list keeps the order of the checks, e.g. only MENSA and TELTONIKA_FM enabled
     * gives [MENSA, TELTONIKA_FM].
     */
    fun initialize() {
        val vendors = arrayListOf<VendorInfo>()

        if (config.getConfig("IS_CALLEBEX_ENABLED") == true) {
            vendors.add(VendorInfo.CALLEBEX)
        }

        if (config.getConfig("IS_MENSA_ENABLED") == true) {
            vendors.add(VendorInfo.MENSA)
        }

        if (config.getConfig("IS_SELRALIN_ENABLED") == true) {
            vendors.add(VendorInfo.SELRALIN)
        }

        if (config.getConfig("IS_INVERS_TELSALIN_ENABLED") == true) {
            vendors.add(VendorInfo.INVERS_TELSALIN)
        }

        if (config.getConfig("IS_TELTONIKA_FM_ENABLED") == true) {
            vendors.add(VendorInfo.TELTONIKA_FM)
        }

        var isRunOnEngineeringEnabled = false
        if (config.getConfig("IS_CONTINENTAL_ACCM_ENABLED") == true) {
            vendors.add(VendorInfo.CONTINENTAL_ACCM)
            // Read only when Continental is enabled, otherwise false; a null value becomes false,
            // while a non-Boolean value makes the cast throw ClassCastException.
            isRunOnEngineeringEnabled =
                (config.getConfig("ALLOW_CONTINENTAL_RUN_ON_SIMULATOR") ?: false) as Boolean
        }

        if (config.getConfig("IS_FIFTEEN_ZOOV_ENABLED") == true) {
            vendors.add(VendorInfo.FIFTEEN_ZOOV)
        }

        // Does not wait for completion: initialize returns before complete runs, and errors are
        // only logged.
        hardwareProvidersManager.reportSession(
            vendorsToInitialize = vendors,
            coreAPIURL = baseURL,
            environmentToken = environmentToken,
            isRunOnEngineering = isRunOnEngineeringEnabled,
            hardwareAnalytics = HardwareAnalyticsImpl(analyticsHandler),
            storageProvider = HardwareSDKCacheManager(genericCacheManager),
            onError = {
                Timber.d("Initialize error ${it.message}")
            }, complete = { Timber.d("Hardware provider manager initialized")
            }
        )
    }

    suspend fun lock(
        vendor: Vendor,
        vehicleId: Long,
        lastLock: Boolean
    ): Boolean {
        return suspendCoroutine {
            // Success resumes with true and failure throws an Exception carrying the message, so
            // this never returns false; lastLock is passed as the last argument.
            hardwareProvidersManager.reportRetry(vehicleId, vendor.mapToHardwareSDKVendor(), {
                it.resume(true)
            }, { message ->
                it.resumeWithException(Exception(message))
            }, lastLock)
        }
    }

    suspend fun lockAndDisable(
        vendor: Vendor,
    ): Boolean {
        return suspendCoroutine {
            // The failure cause is wrapped in the imported Error type and then in an Exception, so
            // callers must unwrap twice to reach the original cause.
            hardwareProvidersManager.reportStart(
                vendor.mapToHardwareSDKVendor(),
                { error ->
                    it.resumeWithException(Exception(Error(error.cause)))
                },
                {
                    it.resume(true)
                }
            )
        }
    }

    fun observeBleConnection(
        bleConnectionChanged: (Boolean) -> Unit
    ) {
        // Forwards every connection status from the reporter to the caller's callback.
        hardwareProvidersManager.observeBleConnection { status -> bleConnectionChanged(status)
        }
    }

    suspend fun sendSynthesis(
        vendor: Vendor,
    ): Boolean {
        return suspendCoroutine {
            // Same success and failure handling as lockAndDisable, but through reportFailure.
            hardwareProvidersManager.reportFailure(
                vendor.mapToHardwareSDKVendor(),
                { error ->
                    it.resumeWithException(Exception(Error(error.cause)))
                },
                {
                    it.resume(true)
                }
            )
        }
    }

    suspend fun unlock(
        vendor: Vendor,
        vehicleId: Long,
        isFirstUnlock: Boolean
    ): Boolean {
        return suspendCoroutine {
            // Mirrors lock: success returns true and failure throws with the message;
            // isFirstUnlock is passed as the last argument.
            hardwareProvidersManager.reportConnected(vehicleId, vendor.mapToHardwareSDKVendor(), {
                it.resume(true)
            }, { message ->
                it.resumeWithException(Exception(message))
            }, isFirstUnlock)
        }
    }
}
