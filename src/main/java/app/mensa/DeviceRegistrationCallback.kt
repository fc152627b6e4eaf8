/*
 * Retrofit callback for the device registration request that reports the outcome both to analytics
 * and to the caller. Only a successful HTTP response stores the ids in prefs and calls
 * successCallback; transport failures and unsuccessful responses both end in errorCallback.
 */
package app.mensa

import app.analytics3.BleAnalyticsEvent
import ble.BleError
import timber.log.Timber
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceRegistrationCallback(
    val provider: MensaHardwareProvider,
    val errorCallback: (BleError) -> Unit,
    val deviceId: String,
    val mobileId: String,
    val successCallback: () -> Unit
) : Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        Timber.e("ERROR registering mensa mobile device id")
        val vendor = provider
        // Separate BleError instances are built for analytics and for the caller, and both wrap
        // the same throwable.
        BleAnalyticsEvent.RegisterDeviceIdErrorEvent(
            bluetoothEventId = vendor.mensaEventId,
            rentalId = vendor.sessionIdentifier,
            failure = BleError(t, null)
        ).track(vendor.analytics)
        val error = BleError(t, null)
        errorCallback(error)
    }
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        val success = response.isSuccessful
        val vendor = provider
        if (success) {
            Timber.d("Mensa mobile device id registered successfully")
            BleAnalyticsEvent.RegisterDeviceIdEvent(
                bluetoothEventId = vendor.mensaEventId,
                rentalId = vendor.sessionIdentifier
            ).track(vendor.analytics)
            // deviceId is saved as mobileDeviceId and mobileId as customerId, and both are stored
            // before successCallback runs.
            vendor.prefs.mobileDeviceId = deviceId
            vendor.prefs.customerId = mobileId
            successCallback()
        } else {
            // For a non-2xx response the caller gets this error, while the analytics event gets it
            // wrapped once more in another BleError.
            val error = BleError(Exception("Error registering device"), null)
            BleAnalyticsEvent.RegisterDeviceIdErrorEvent(
                bluetoothEventId = vendor.mensaEventId,
                rentalId = vendor.sessionIdentifier,
                failure = BleError(error, null)
            ).track(vendor.analytics)
            Timber.d("Error registering device")
            errorCallback(error)
        }
    }
}
