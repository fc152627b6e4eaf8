/*
 * Defines the analytics surface the API layer uses: recording network outcomes, either from a
 * Retrofit call with its response or Error or from a bare HttpUrl with a status code, reading the
 * device UUID and session id, turning analytics on or off, and sending general, BLE, SMS
 * lock/unlock, out-of-range and rental events. AnalyticsHandlerImpl implements every method by
 * delegation.
 */
package com.lordedex.api.analytics

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.analytics.impl.responses.AnalyticsDeviceContext
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.interfaces.Error
import java.io.UnsupportedEncodingException
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Response

interface AnalyticsHandler {
    @Throws(UnsupportedEncodingException::class)
    fun <U : Any> logNetworkResult(call: Call<U>, response: Response<U>, uuid: String?)

    @Throws(UnsupportedEncodingException::class)
    fun <U : Any> logNetworkError(call: Call<U>, error: Error, uuid: String?)

    @Throws(UnsupportedEncodingException::class)
    fun logNetworkResult(url: HttpUrl, statusCode: Int, success: Boolean, uuid: String?)

    @Throws(UnsupportedEncodingException::class)
    fun logNetworkError(url: HttpUrl, statusCode: Int, uuid: String?)

    fun getDeviceUUID(context: Context): String

    fun getSessionId(): String

    fun sendInitialAnalytics(customerId: Long?)

    fun clearSentInitialDataFlag()

    fun enableAnalytics(enable: Boolean)

    /**
     * Hands the device context back through complete rather than a return value, so work that
     * depends on it belongs inside the callback.
     */
    fun getDeviceContext(
        context: Context,
        complete: (deviceContext: AnalyticsDeviceContext) -> Unit
    )

    fun clearCustomerIdAndPushBufferedEvents()

    fun sendAnalytics(action: String, subcategory: String, data: AnalyticsData, metadata: Map<String, String>?)

    fun sendAnalyticsError(action: String,
                           subcategory: String,
                           data: AnalyticsData)

    fun sendBLEAnalytics(subcategory: String, data: AnalyticsData)

    fun sendLockUnlockSMSStartAnalytics(event: String, customer: Customer?, rentalResponse: Rental?, distanceFromVehicle: Float?)

    fun sendSMSFallbackAnalytics(customer: Customer?, rentalResponse: Rental?, distanceFromVehicle: Float?)

    fun sendOutOfRangeErrorAnalytics(operationType: String, customerId: Long?, rentalResponse: Rental?, distanceFromVehicle: Float?)

    fun sendRentalAnalytics(
        latLng: LatLng,
        customer: Customer,
        rental: Rental
    )
}
