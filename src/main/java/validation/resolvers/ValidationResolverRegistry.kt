/*
 * An EventDispatcher whose handlers are filled at construction from a set of analytics trackers,
 * by default eight new instances.
 */
package validation.resolvers

import analytics.AnalyticsTracker
import analytics.AuthAnalytics
import analytics.CardAnalytics
import analytics.CheckoutAnalytics
import analytics.CheckoutTracker
import analytics.ReceiptAnalytics
import analytics.RentalAnalytics
import analytics.StationAnalytics
import analytics.StationSearchTracker
import app.events.dispatch.EventDispatcher

/**
 * Passing a set replaces the whole default list. An empty set adds no handlers.
 */
class ValidationResolverRegistry(
    initialResolvers: Set<AnalyticsTracker<*>> = setOf(
        AuthAnalytics(),
        CardAnalytics(),
        ReceiptAnalytics(),
        CheckoutAnalytics(),
        RentalAnalytics(),
        StationAnalytics(),
        StationSearchTracker(),
        CheckoutTracker(),
    ),
) : EventDispatcher() {
    /**
     * Trackers are added in the set's iteration order. For the default setOf, that is the listed
     * order.
     */
    init {
        for (resolver in initialResolvers) {
            handlers.add(resolver)
        }
    }
}
