package stations.controls

/**
 * What the stations controls show: the map with its card scroller, the list, or search results.
 */
enum class MapControlsMode { MAP, LIST, SEARCH }
