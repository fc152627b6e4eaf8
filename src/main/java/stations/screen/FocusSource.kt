package stations.screen

/**
 * What moved the focus to a station: the card scroller, the map's viewport, a tap on a pin or a station chosen from the list or search.
 */
enum class FocusSource { SCROLLER, VIEWPORT, MARKER, SELECTION }
