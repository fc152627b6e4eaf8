/*
 * Records station-search actions. Use of a quick filter on the map is logged with the filter type,
 * and the start of a search is logged with no parameters. Other states are ignored.
 */
package app.analytics.events

import app.event.FindStationEvent
import app.event.WashState

class StationSearchTracker(override val defaultTable: String) : EventTracker<FindStationEvent>() {
    override val eventType = FindStationEvent::class

    override fun handle(event: WashState) {
        event as? FindStationEvent ?: return
        when (event) {
            is FindStationEvent.FindStationMapQuickFilterUsed -> track("find_station_quick_filter_usage") {
                put("filter", event.filterType)
            }
            is FindStationEvent.FindStationSearchInitiated -> track(
                "station_search_initiated",
                EmptyParams.EMPTY
            )
        }
    }
}
