/*
 * Records entry into app sections from NavigationEvent. Each subtype maps to one fixed event name
 * with no parameters, and states of other types are dropped by the cast in handle.
 */
package app.analytics.events

import app.event.NavigationEvent
import app.event.WashState

class StationTracker(override val defaultTable: String) : EventTracker<NavigationEvent>() {
    override val eventType = NavigationEvent::class

    override fun handle(event: WashState) {
        event as? NavigationEvent ?: return
        // Names follow the destination, not the subtype: FindStationNavigationNavigate becomes
        // station_navigation_initiated and TrailerEntered becomes trailer_rental_entered.
        when (event) {
            is NavigationEvent.FindStationMapNavigate -> track("find_station_entered", EmptyParams.EMPTY)
            is NavigationEvent.FindStationNavigationNavigate -> track("station_navigation_initiated", EmptyParams.EMPTY)
            is NavigationEvent.WashNavigate -> track("wash_entered", EmptyParams.EMPTY)
            is NavigationEvent.SnabbsaldoNavigate -> track("snabbsaldo_entered", EmptyParams.EMPTY)
            is NavigationEvent.CustomerServiceNavigate -> track("customer_service_entered", EmptyParams.EMPTY)
            is NavigationEvent.MyCardsNavigate -> track("my_cards_entered", EmptyParams.EMPTY)
            is NavigationEvent.TrailerEntered -> track("trailer_rental_entered", EmptyParams.EMPTY)
        }
    }
}
