/*
 * Adapts the device layer's EventSender to AnalyticsHandler: each send puts the map's entries into
 * a fresh AnalyticsData and reports it through sendBLEAnalytics, using the event type as the
 * subcategory.
 */
package com.lordedex.api.analytics.hardwareanalytics

import app.device.EventSender
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.analytics.interfaces.models.AnalyticsData

class HardwareAnalyticsImpl(
    val analyticsHandler: AnalyticsHandler
) : EventSender {

    override fun send(type: String, data: Map<String, Any>) {
        val eventData = AnalyticsData()
        eventData.addAllEntries(data)
        analyticsHandler.sendBLEAnalytics(subcategory = type, data = eventData)
    }
}
