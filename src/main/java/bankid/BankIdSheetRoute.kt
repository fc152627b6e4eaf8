/*
 * Declares the route strings and arguments of the three BankID bottom sheets, as fixed singleton
 * destinations that BankIdRoute reuses.
 */
package bankid

import androidx.navigation.NamedNavArgument

import nav.destination.FullScreenArgs
import navigation4.NavDestination2

/** Navigation destinations of the BankID bottom sheets. */
sealed class BankIdSheetRoute : NavDestination2 {

    /**
     * Private, so the nested objects are the only instances; the array is turned into the list
     * that the base type takes.
     */
    private constructor(
        route: String,
        navArguments: Array<NamedNavArgument>,
    ) : super(route = route, arguments = navArguments.toList())

    /**
     * Each sheet has one navigation argument, the full-screen flag.
     */
    data object ExternalBankIdQrCodeBottomSheet : BankIdSheetRoute("account-external-bank-id-qr-bottom-sheet", arrayOf(FullScreenArgs.fullScreenArg))
    data object NoBankIdLogInSheet : BankIdSheetRoute("account-log-in-no-bank-id", arrayOf(FullScreenArgs.fullScreenArg))

    data object NoBankIdSignUpSheet : BankIdSheetRoute("account-sign-up-no-bank-id", arrayOf(FullScreenArgs.fullScreenArg))

}
