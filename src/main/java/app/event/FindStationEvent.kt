/*
 * Find-station events under WashState: one carries the quick-filter type used, one marks a search
 * start.
 */
package app.event

public sealed class FindStationEvent : WashState() {
    public data class FindStationMapQuickFilterUsed(
        val filterType: String,
    ) : FindStationEvent()

    public data object FindStationSearchInitiated : FindStationEvent() {
        override fun toString(): String = "FindStationSearchInitiated"
    }
}
