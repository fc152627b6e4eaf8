package analytics

import app.event.FindStationEvent
import com.google.firebase.analytics.ParametersBuilder

/**
 * Parameters of find_station_quick_filter_usage: the quick filter that was used.
 */
class QuickFilterUsageParams(private val event: FindStationEvent.FindStationMapQuickFilterUsed) : (ParametersBuilder) -> Unit {
    override fun invoke(builder: ParametersBuilder) {
        builder.param("filter", event.filterType)
    }
}
