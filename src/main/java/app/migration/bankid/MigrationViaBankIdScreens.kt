/*
 * Holds three destinations of the BankID migration flow, each handing its route and the
 * full-screen argument up to NavDestination2.
 */
package app.migration.bankid

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs
import navigation4.NavDestination2

/**
 * The route strings and arguments of the migration graph's BankID screen and its two sheets.
 */
sealed class MigrationViaBankIdScreens(route: String, vararg arguments: NamedNavArgument) :
    NavDestination2(route, *arguments) {
    data object MigrationViaBankId : MigrationViaBankIdScreens("migration-via-bank-id", FullScreenArgs.fullScreenArg)
    /**
     * Navigation matches destinations by route string, so each of these three strings must stay
     * distinct within the graph.
     */
    data object MigrationViaBankIdDataLossWarningBottomSheet :
        MigrationViaBankIdScreens("migration-via-bank-id-data-loss-warning-bottom-sheet", FullScreenArgs.fullScreenArg)
    data object ExternalBankIdQrCodeBottomSheet :
        MigrationViaBankIdScreens("migration-external-bank-id-qr-bottom-sheet", FullScreenArgs.fullScreenArg)
}
