/*
 * Declares the migration flow's navigation destinations. Each object takes its route string from
 * the matching MigrationViaBankIdScreens entry, so a destination and its screen definition always
 * share one route.
 */
package app.migration.bankid

import nav.destination.Destination

sealed class MigrationRoute : Destination() {
    /**
     * Route for the bottom sheet that shows the external Bank ID QR code.
     */
    object ExternalBankIdQrCodeRoute : MigrationRoute() {
        override val route: String = MigrationViaBankIdScreens.ExternalBankIdQrCodeBottomSheet.route
    }

    object MigrationViaBankIdRoute : MigrationRoute() {
        override val route: String = MigrationViaBankIdScreens.MigrationViaBankId.route
    }

    /**
     * Shows a warning bottom sheet with the consequences of continuing the migration.
     */
    object MigrationViaBankIdDataLossWarningRoute : MigrationRoute(){
        override val route: String = MigrationViaBankIdScreens.MigrationViaBankIdDataLossWarningBottomSheet.route
    }
}
