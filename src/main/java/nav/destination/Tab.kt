/*
 * Defines tab destinations, each pairing a route string with a label string resource and plain and
 * selected drawable resources; the companion groups them into lists.
 */
package nav.destination

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.q8.mobileapp.R

/**
 * A tab destination corresponding to the possible tabs of the bottom navigation bar.
 */
internal sealed class Tab(
    override val route: String,
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val selectedIconRes: Int
) : Destination() {
    object HomeTab : Tab(
        "home",
        R.string.tab_bar_home,
        R.drawable.nav_icon_home,
        R.drawable.nav_icon_home_selected
    )

    object Stations : Tab(
        "stations",
        R.string.tab_bar_stations,
        R.drawable.nav_icon_stations,
        R.drawable.nav_icon_stations_selected
    )

    object Discover : Tab(
        "discover",
        R.string.tab_bar_discover,
        R.drawable.nav_icon_discover,
        R.drawable.nav_icon_discover_selected
    )

    /**
     * The route string is my-account, not the object's name.
     */
    object Profile : Tab(
        "my-account",
        R.string.tab_bar_profile,
        R.drawable.nav_icon_my_account,
        R.drawable.nav_icon_my_account_selected
    )

    companion object {
        /**
         * Lazy builds the list on first read, so it never captures tab objects before they are
         * initialised; it holds all four tabs.
         */
        val tabs by lazy { listOf(HomeTab, Stations, Discover, Profile) }
        /**
         * Same order as tabs, but Discover is left out.
         */
        val bottomTabs by lazy { listOf(HomeTab, Stations, Profile) }
    }
}
