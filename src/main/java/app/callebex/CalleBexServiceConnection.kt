/*
 * Receives the Android service binding for the CalleBex SDK service and finishes setting up
 * CalleBexHardwareProvider. On connect it stores the service when the binder has the expected
 * type, reports current network status, registers BLE events, configures the production
 * environment and marks the provider bound. If a stored auth token exists, it then authenticates
 * and syncs data before calling onConnected. Disconnection only clears the provider's bound flag.
 */
package app.callebex

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import ble.BleError
import app.hardware.errors.HardwareError
import app.exceptions.HardwareException
import app.hardware.provider.ErrorCallback
import app.hardware.provider.SuccessCallback
import network.NetworkUtils
import com.callebex.sdk.service.CalleBexService
import com.callebex.sdk.service.api.enumerator.Url
import timber.log.Timber
class CalleBexServiceConnection(
        private val provider: CalleBexHardwareProvider,
        private val onConnected: SuccessCallback,
        private val onError: ErrorCallback,
) : ServiceConnection {
    override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
    ) {
        Timber.d("onServiceConnected")

        // Any other binder type leaves the provider's service unchanged, so the null check below
        // reads whatever the provider already holds.
        if (service is CalleBexService.SekorBinder) {
            provider.setCalleBexService(service.getService())
        }
        provider.handleNetworkStatus(NetworkUtils.isConnected())
        val calleBexService = provider.calleBexService
        if (calleBexService == null) {
            Timber.d("calleBexServiceConnection calleBexService == null")
            onError(
                BleError(
                    HardwareException(
                        HardwareError.CALLEBEX_SERVICE_NULL
                    )
                )
            )
        } else {
            Timber.d("calleBexServiceConnection calleBexService created")
            provider.registerBleEventsFor()

            val calleBexEnvironment = Url.PRODUCTION
            Timber.d("calleBexEnvironment ${calleBexEnvironment.getUrl()}")
            calleBexService.configureEnvironment(calleBexEnvironment)
            provider.markBound()
            // With an empty auth token, onConnected fires at once, without authentication or sync.
            if(provider.keyStore.getAuthToken().isNotEmpty()) {
                provider.authenticateCallback(
                    {
                        provider.syncData("authentication successful")
                        onConnected()
                    },
                    { error -> onError(BleError(error.throwable, null)) }
                )
            } else {
                onConnected()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Timber.d("onServiceDisconnected")
        provider.bluetoothServiceBound = false
    }
}
