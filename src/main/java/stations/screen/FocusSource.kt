package stations.screen

/**
 * What moved the focus to a station: the card scroller, the map's viewport or a tap on a pin.
 */
enum class FocusSource { SCROLLER, VIEWPORT, MARKER }
