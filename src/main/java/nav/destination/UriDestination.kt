package nav.destination

import android.net.Uri

/**
 * Destination for programmatic navigation given by a URI; the route is the URI's string form.
 */
internal data class UriDestination(val uri: Uri) : Destination() {
    /**
     * Equality follows the wrapped uri, so two equal URIs give equal destinations.
     */
    override val route: String get() = uri.toString()
}
