package app.stations.details

import markers.MarkerWrapper

/**
 * Accepts every marker, so no marker is ever filtered out.
 */
private object TrueFilter : (MarkerWrapper) -> Boolean {
    override fun invoke(it: MarkerWrapper): Boolean {
        return true
    }
}
