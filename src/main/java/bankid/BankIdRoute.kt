/*
 * Gives each BankID sheet a Destination whose route string is taken from the matching
 * BankIdSheetRoute, so both types resolve to the same navigation route.
 */
package bankid

import nav.destination.Destination

/** Routes that resolve to the BankID sheet destinations. */
sealed class BankIdRoute : Destination() {

    object ExternalBankIdQrRoute : BankIdRoute() {
        override val route = BankIdSheetRoute.ExternalBankIdQrCodeBottomSheet.route
    }

    object NoBankIdLogInRoute : BankIdRoute() {
        override val route = BankIdSheetRoute.NoBankIdLogInSheet.route
    }

    object NoBankIdSignUpRoute : BankIdRoute() {
        override val route = BankIdSheetRoute.NoBankIdSignUpSheet.route
    }
}
