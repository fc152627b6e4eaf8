/*
 * Fixed string routes for feature destinations; being sealed, every Route subtype is one of the
 * objects listed here.
 */
package nav.destination

internal sealed class Route(override val route: String) : Destination() {
    object Splash : Route("splash")
    /**
     * Among these routes, only Onboarding also implements Marker.
     */
    object Onboarding : Route("onboarding"), Marker
    object Mobility : Route("mobility")
    object Migration2 : Route("migration")
    object Velmetro : Route("velmetro")
    object Wash : Route("wash")
    object Vouchers : Route("vouchers")
    object Payments : Route("payments")
    object Settings2 : Route("settings")
    object Rating : Route("rating")
    object Support : Route("support")
    object History : Route("history")
}
