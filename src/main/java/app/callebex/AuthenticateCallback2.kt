/*
 * Handles the Retrofit reply to a device-token authentication request for
 * CalleBexHardwareProvider. Every path first clears the provider's authenticating flag. A usable
 * reply stores the access device id and hands the token's device keys to openSession. Any other
 * reply becomes a HardwareException wrapped in a BleError, tracked as an authorize-device error
 * event and passed to onError. onSuccess is never called here directly; it only goes on to
 * openSession.
 */
package app.callebex

import app.analytics3.BleAnalyticsEvent
import ble.BleError
import app.hardware.errors.HardwareError
import app.exceptions.HardwareException
import operations.DoorOperation
import com.lordedex.api.rainierotakeys.model.CalleBexToken
import timber.log.Timber
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthenticateCallback2(
        private val provider: CalleBexHardwareProvider,
        private val onSuccess: () -> Unit,
        private val onError: (BleError) -> Unit,
) : Callback<CalleBexToken> {
    override fun onResponse(
            call: Call<CalleBexToken>,
            response: Response<CalleBexToken>
    ) {
        Timber.d("Authentication onResponse")

        // Cleared before branching, so the flag ends up false on every outcome, errors included.
        provider.authenticating.set(false)
        when {
            // Only a successful response without a body reports the null-response error; error
            // statuses fall through to the error-response branch.
            response.isSuccessful && response.body() == null -> {
                Timber.d("Authentication response body is null")
                val exception = HardwareException(
                    HardwareError.CALLEBEX_AUTHENTICATE_DEVICE_TOKEN_NULL_RESPONSE
                )
                val error = BleError(exception, null)
                BleAnalyticsEvent.AuthorizeDeviceErrorEvent(error).track(
                    provider.analyticsHandler
                )
                onError(error)
            }
            response.isSuccessful -> {
                Timber.d("Authentication is successful")
                val calleBexToken = response.body()
                if (calleBexToken != null) {
                    BleAnalyticsEvent.AuthorizeDeviceEvent().track(
                        provider.analyticsHandler
                    )
                    Timber.d(
                        """
                                            authenticateCalleBexDeviceToken accessDeviceId: 
                                            ${calleBexToken.accessDevice.id}
                                        """.trimIndent()
                    )
                    // Written to the provider's key store before openSession runs, so the id stays
                    // stored even if opening the session later fails.
                    provider.keyStore.setBluetoothAccessDeviceId(calleBexToken.accessDevice.id)
                    val keySet = calleBexToken.deviceToken
                    // The token's deviceToken is the key set for the session; openSession takes
                    // onError before onSuccess, the reverse of this class's constructor order.
                    provider.openSession(keySet, onError, onSuccess)
                } else {
                    val exception = HardwareException(
                        HardwareError.CALLEBEX_TOKEN_NULL
                    )
                    val error = BleError(exception, null)
                    BleAnalyticsEvent.AuthorizeDeviceErrorEvent(error).track(
                        provider.analyticsHandler
                    )
                    onError(error)
                }
            }
            else -> {
                Timber.d("Authentication response body error")
                // An HTTP error status is tagged with the AUTHENTICATE door operation and the
                // string form of the error body.
                val exception = HardwareException.forOperation(
                    DoorOperation.AUTHENTICATE,
                    HardwareError.CALLEBEX_AUTHENTICATE_DEVICE_TOKEN_ERROR_RESPONSE,
                    response.errorBody().toString()
                )
                val error = BleError(exception, null)
                BleAnalyticsEvent.AuthorizeDeviceErrorEvent(error).track(
                    provider.analyticsHandler
                )
                onError(error)
            }
        }
    }

    override fun onFailure(
            call: Call<CalleBexToken>,
            t: Throwable
    ) {
        // onFailure covers calls that yielded no HTTP response, such as network errors.
        Timber.d("Authentication error ")
        provider.authenticating.set(false)
        // If the throwable has no message, a fixed text naming the operation is used instead.
        val exception = HardwareException(
            t.message ?: "authenticateCalleBexDeviceToken error",
            HardwareError.CALLEBEX_AUTHENTICATE_DEVICE_TOKEN_ERROR
        )
        val error = BleError(exception, null)
        BleAnalyticsEvent.AuthorizeDeviceErrorEvent(error).track(
            provider.analyticsHandler
        )
        onError(error)
    }
}
