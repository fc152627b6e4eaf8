package nav.destination

/**
 * Destination marker: the current entry is replaced by the new destination.
 */
interface PopToPreviousRequest
