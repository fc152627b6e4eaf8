/*
 * Defines the account feature's navigation destinations as a closed set, each object exposing the
 * route string of its AccountRoute entry.
 */
package account.presentation

import nav.destination.Destination

sealed class AccountDestination : Destination()
{
    object MainDestination : AccountDestination() {
        override val route: String = AccountRoute.Main.route
    }

    object MembershipDestination : AccountDestination() {
        override val route: String = AccountRoute.Membership.route
    }

    /**
     * The member-ID and delete-account destinations map to bottom-sheet routes.
     */
    object MemberIdDestination : AccountDestination() {
        override val route: String = AccountRoute.MemberIdBottomSheet.route
    }

    object DeleteAccountDestination : AccountDestination() {
        override val route: String = AccountRoute.DeleteAccountBottomSheet.route
    }
}
