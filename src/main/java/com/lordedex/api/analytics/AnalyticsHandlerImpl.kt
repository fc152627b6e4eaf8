/*
 * Implements AnalyticsHandler by forwarding every call, with its arguments unchanged and in the
 * same order, to the object returned by Analytics.getInstance(). The instance is fetched afresh on
 * each call and never stored, so this class keeps no state and needs no set-up or call order of
 * its own; any such rules belong to Analytics. Being internal, it is visible only inside its
 * module, and other code reaches it through the AnalyticsHandler interface.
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

internal class AnalyticsHandlerImpl: AnalyticsHandler {

    @Throws(UnsupportedEncodingException::class)
    override fun <U : Any> logNetworkResult(call: Call<U>, response: Response<U>, uuid: String?) {
        // Return values, callbacks and exceptions, including UnsupportedEncodingException, pass
        // straight through from Analytics; nothing is caught or changed here.
        Analytics.getInstance().logNetworkResult(
                call,
                response,
                uuid)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun <U : Any> logNetworkError(call: Call<U>, error: Error, uuid: String?) {
        Analytics.getInstance().logNetworkError(
                call,
                error,
                uuid)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun logNetworkResult(url: HttpUrl, statusCode: Int, success: Boolean, uuid: String?) {
        // URL-based overload for callers that hold only an HttpUrl and a status code instead of a
        // Retrofit Call; success is passed as given, not derived from statusCode.
        Analytics.getInstance().logNetworkResult(
                url,
                statusCode,
                success,
                uuid
        )
    }

    @Throws(UnsupportedEncodingException::class)
    override fun logNetworkError(url: HttpUrl, statusCode: Int, uuid: String?) {
        Analytics.getInstance().logNetworkError(
                url,
                statusCode,
                uuid)
    }

    override fun getDeviceUUID(context: Context): String {
        return Analytics.getInstance().getDeviceUUID(context)
    }

    override fun getSessionId(): String {
        return Analytics.getInstance().getSessionId()
    }

    override fun sendInitialAnalytics(customerId: Long?) {
        Analytics.getInstance().sendInitialAnalytics(customerId)
    }

    override fun clearSentInitialDataFlag() {
        Analytics.getInstance().clearSentInitialDataFlag()
    }

    override fun enableAnalytics(enable: Boolean) {
        // The one method whose target name differs: enableAnalytics forwards to Analytics.enable.
        Analytics.getInstance().enable(enable)
    }

    override fun getDeviceContext(
        context: Context,
        complete: (deviceContext: AnalyticsDeviceContext) -> Unit
    ) {
        // complete is handed over as is; when and on which thread it runs is decided by Analytics,
        // not here.
        Analytics.getInstance().getDeviceContext(context, complete)
    }

    override fun clearCustomerIdAndPushBufferedEvents() {
        Analytics.getInstance().clearCustomerIdAndPushBufferedEvents()
    }

    override fun sendAnalytics(action: String, subcategory: String, data: AnalyticsData, metadata: Map<String, String>?) {
        Analytics.getInstance().sendAnalytics(action, subcategory, data, metadata)
    }

    override fun sendAnalyticsError(action: String,
                                     subcategory: String,
                                     data: AnalyticsData) {
        Analytics.getInstance().sendAnalyticsError(action, subcategory, data)
    }

    override fun sendBLEAnalytics(subcategory: String, data: AnalyticsData) {
        Analytics.getInstance().sendBLEAnalytics(subcategory, data)
    }

    override fun sendLockUnlockSMSStartAnalytics(event: String, customer: Customer?, rentalResponse: Rental?, distanceFromVehicle: Float?) {
        Analytics.getInstance().sendLockUnlockSMSStartAnalytics(event,customer, rentalResponse,distanceFromVehicle)
    }

    override fun sendSMSFallbackAnalytics(customer: Customer?, rentalResponse: Rental?, distanceFromVehicle: Float?) {
        Analytics.getInstance().sendSMSFallbackAnalytics(customer, rentalResponse, distanceFromVehicle)
    }

    override fun sendOutOfRangeErrorAnalytics(
        operationType: String,
        customerId: Long?,
        rentalResponse: Rental?,
        distanceFromVehicle: Float?
    ) {
        // Takes a bare customerId, unlike the SMS methods above that take the whole Customer; null
        // arguments go through unchecked.
        Analytics.getInstance().sendOutOfRangeErrorAnalytics(operationType, customerId, rentalResponse, distanceFromVehicle)
    }

    override fun sendRentalAnalytics(
        latLng: LatLng,
        customer: Customer,
        rental: Rental
    ) {
        // Unlike the SMS and out-of-range methods, all three arguments are non-null, so Kotlin
        // callers must already have a location, customer and rental before calling.
        Analytics.getInstance().sendRentalAnalytics(latLng, customer, rental)
    }
}
