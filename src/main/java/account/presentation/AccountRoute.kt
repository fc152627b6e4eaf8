package account.presentation

import nav.destination.FullScreenArgs
import navigation4.NavDestination2

/**
 * The routes of the account graph (tab "my-account"); the membership screen and the sheets take the
 * full-screen argument.
 */
sealed class AccountRoute(route: String, vararg arguments: androidx.navigation.NamedNavArgument) :
    NavDestination2(route, *arguments) {
    data object Main : AccountRoute("account-main")
    data object Membership : AccountRoute("account-membership", FullScreenArgs.fullScreenArg)
    data object MemberIdBottomSheet : AccountRoute("account-member-id-bottom-sheet", FullScreenArgs.fullScreenArg)
    data object DeleteAccountBottomSheet : AccountRoute("account-delete-account-bottom-sheet", FullScreenArgs.fullScreenArg)
}
