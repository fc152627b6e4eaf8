package nav.destination

/**
 * Destination marker interface.
 */
internal interface Marker
