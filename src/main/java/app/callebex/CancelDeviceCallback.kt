/*
 * Handles the Retrofit reply to a cancel-access-device request and tracks a deauthorize analytics
 * event. Success and error statuses both end in onDone, and for an error the status code and
 * message are tracked. Only onFailure, where no response arrived, calls onError.
 */
package app.callebex

import app.analytics3.BleAnalyticsEvent
import ble.BleError
import app.hardware.errors.HardwareError
import app.exceptions.HardwareException
import app.hardware.provider.ErrorCallback
import app.hardware.provider.SuccessCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelDeviceCallback(
    private val provider: CalleBexHardwareProvider,
    private val onDone: SuccessCallback,
    private val onError: ErrorCallback
) : Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            BleAnalyticsEvent.DeauthorizeDeviceEvent().track(
                provider.analyticsHandler
            )
        } else {
            // The exception text puts the operation name before the HTTP reason phrase.
            val exception = HardwareException(
                "cancelAccessDevice ${response.message()}", HardwareError.CALLEBEX_CANCEL_DEVICE_TOKEN_ERROR
            )

            BleAnalyticsEvent.DeauthorizeDeviceErrorEvent(
                BleError(exception, response.code())
            ).track(
                provider.analyticsHandler
            )
        }
        // Runs after either branch, so callers carry on even when the server rejected the
        // cancellation.
        onDone.invoke()
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        val error = BleError(t, null)
        BleAnalyticsEvent.DeauthorizeDeviceErrorEvent(error).track(
            provider.analyticsHandler
        )
        onError.invoke(error)
    }
}
