package wash

import app.wash.WashProduct
import nav.destination.Destination
import nav.destination.Marker

/**
 * Sealed, so a when over destinations must cover every sheet below.
 */
sealed class WashSheetDestination : Destination() {
    object EntryPointSheet : WashSheetDestination() {
        override val route: String = WashScreen.EntryPoint.route
    }

    object TransferWashProductsSheet : WashSheetDestination() {
        override val route: String = WashScreen.TransferWashProductsFromLegacyApp.route
    }

    object LogInSheet : WashSheetDestination() {
        override val route: String = WashScreen.LogInBottomSheet.route
    }

    object LocationPermissionSheet : WashSheetDestination() {
        override val route: String = WashScreen.LocationPermission.route
    }

    object ReEntryPointSheet : WashSheetDestination(), Marker {
        override val route: String = WashScreen.ReEntryPoint.route
    }

    object WashProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashScreen.WashProductDetails.route
    }

    object HowItWorksSheet : WashSheetDestination() {
        override val route: String = WashScreen.HowItWorksBottomSheet.route
    }

    object ReceiptSheet : WashSheetDestination() {
        override val route: String = WashScreen.ReceiptBottomSheet.route
    }

    object ActivePurchasesSheet : WashSheetDestination(), Marker {
        override val route: String = WashScreen.ActivePurchases.route
    }

    object ChangePaymentMethodSheet : WashSheetDestination() {
        override val route: String = WashScreen.ChangePaymentMethodBottomSheet.route
    }

    object ChangeLicensePlateSheet : WashSheetDestination() {
        override val route: String = WashScreen.ChangeLicensePlateBottomSheet.route
    }

    /**
     * A data class, so two instances are equal when their subscriptions are equal.
     */
    data class CancelSubscriptionBottomSheet(val subscription: WashProduct) : WashSheetDestination() {
        /**
         * Built lazily and cached, so the route string is computed once, on first access.
         */
        val title = lazy {
            var result = WashScreen.CancelSubscriptionBottomSheet.route
            // Each "{argName}" placeholder becomes the matching subscription field; a placeholder
            // missing from the template leaves the string unchanged.
            result = result.replace("{${WashNavArguments.transactionIdArg.name}}", subscription.transactionId)
            result = result.replace("{${WashNavArguments.licensePlateArg.name}}", subscription.licensePlate)
            result.replace("{${WashNavArguments.expiryDateArg.name}}", subscription.expiryDate)
        }

        /**
         * Reads the cached value; later changes to subscription fields are not reflected.
         */
        override val route: String
            get() = title.value
    }

    object CancelSubscriptionFeedbackSheet : WashSheetDestination() {
        override val route: String = WashScreen.CancelSubscriptionFeedbackBottomSheet.route
    }

    data class UpdateSubscriptionPaymentMethod(val subscription: WashProduct) : WashSheetDestination() {
        /**
         * Only the transaction id placeholder is filled; any other placeholders in the template
         * stay as they are.
         */
        val title = lazy { WashScreen.UpdateSubscriptionPaymentMethod.route.replace("{${WashNavArguments.transactionIdArg.name}}", subscription.transactionId) }
        override val route: String
            get() = title.value
    }

    object PurchasedProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashScreen.PurchasedProductDetails.route
    }

    object WashPurchaseStepperSheet : WashSheetDestination() {
        override val route: String = WashScreen.WashPurchaseStepper.route
    }

    object WashPurchaseSummarySheet : WashSheetDestination() {
        override val route: String = WashScreen.WashPurchaseSummary.route
    }

    object WashOffersSheet : WashSheetDestination(), Marker {
        override val route: String = WashScreen.WashOffers.route
    }

    object HomeWashProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashScreen.HomeWashProductDetails.route
    }

    object MigratedWashProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashScreen.MigratedWashProductDetails.route
    }

    object MigrationLogInSheet : WashSheetDestination() {
        override val route: String = WashScreen.MigrationLogInBottomSheet.route
    }

    object ChangePaymentMethodBottomSheet : WashSheetDestination() {
        override val route: String = WashScreen.FleetCardPaymentBottomSheet.route
    }
}
