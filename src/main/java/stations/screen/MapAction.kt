package stations.screen

import se.q8.mobileapp.features.stations.domain.model.Station

/**
 * What the screen asks of the map and the card scroller; each action comes down to the station to
 * focus, or none.
 */
sealed class MapAction {
    abstract val focus: StationFocus?

    data class Focus(override val focus: StationFocus) : MapAction()

    data class SelectStation(val station: Station) : MapAction() {
        override val focus: StationFocus get() = StationFocus(station, FocusSource.SELECTION)
    }

    data object ClearSelection : MapAction() {
        override val focus: StationFocus? get() = null
    }
}
