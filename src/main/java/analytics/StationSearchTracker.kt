/*
 * Maps station search events to analytics events and ignores any state that is not a
 * FindStationEvent.
 */
package analytics

import app.event.FindStationEvent
import app.event.WashState
import kotlin.reflect.KClass

class StationSearchTracker : AnalyticsTracker<FindStationEvent>() {
    override fun eventType(): KClass<FindStationEvent> = FindStationEvent::class
    override fun handle(event: WashState) {
        if(event !is FindStationEvent) {
            return
        }

        when(event) {
            is FindStationEvent.FindStationMapQuickFilterUsed -> {
                // Only the quick-filter event carries parameters; search initiation logs its name
                // alone.
                logEvent("find_station_quick_filter_usage", QuickFilterUsageParams(event))
            }
            is FindStationEvent.FindStationSearchInitiated -> {
                logEvent("station_search_initiated") {}
            }
        }
    }
}
