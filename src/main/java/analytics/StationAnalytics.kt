/*
 * Logs Firebase Analytics events with no parameters for navigation to station maps, station
 * navigation, wash, snabbsaldo, customer service, my cards and trailer screens.
 */
package analytics

import app.event.NavigationEvent
import app.event.WashState
import kotlin.reflect.KClass

class StationAnalytics : AnalyticsTracker<NavigationEvent>() {
    override fun eventType(): KClass<NavigationEvent> = NavigationEvent::class
    override fun handle(event: WashState) {
        if (event !is NavigationEvent) return
        // Logged strings don't follow the subtype names; for example, FindStationMapNavigate sends
        // find_station_entered. NavigationEvent subtypes not listed fall to else and are not
        // logged.
        when (event) {
            is NavigationEvent.FindStationMapNavigate -> logEvent("find_station_entered") {

            }
            is NavigationEvent.FindStationNavigationNavigate -> logEvent("station_navigation_initiated") {

            }
            is NavigationEvent.WashNavigate -> logEvent("wash_entered") {

            }
            is NavigationEvent.SnabbsaldoNavigate -> logEvent("snabbsaldo_entered") {

            }
            is NavigationEvent.CustomerServiceNavigate -> logEvent("customer_service_entered") {

            }
            is NavigationEvent.MyCardsNavigate -> logEvent("my_cards_entered") {

            }
            is NavigationEvent.TrailerEntered -> logEvent("trailer_rental_entered") {

            }
            else -> {}
        }
    }
}
