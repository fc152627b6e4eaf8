package stations.screen

/**
 * What moved the focus to a station: the card scroller or the map's viewport.
 */
enum class FocusSource { SCROLLER, VIEWPORT }
