/*
 * Defines the sheet destinations of the wash flow, each exposing the route string used for
 * navigation. Most are singletons that reuse a fixed route from WashDestination. The two
 * subscription sheets are data classes that fill placeholders in their route template from the
 * given product and compute the route lazily on first access. Three of the sheets also implement
 * Marker.
 */
package wash

import app.utils.formatInstant
import app.wash.WashProduct
import nav.destination.Destination
import nav.destination.Marker

/**
 * Being sealed, every subclass is declared here, so a when expression over it can list each case
 * without an else branch.
 */
sealed class WashSheetDestination : Destination() {
    object EntryPointSheet : WashSheetDestination() {
        override val route: String = WashDestination.EntryPoint.route
    }

    object TransferWashProductsSheet : WashSheetDestination() {
        override val route: String = WashDestination.TransferWashProductsFromLegacyApp.route
    }

    object LogInSheet : WashSheetDestination() {
        override val route: String = WashDestination.LogInBottomSheet.route
    }

    object LocationPermissionSheet : WashSheetDestination() {
        override val route: String = WashDestination.LocationPermission.route
    }

    /**
     * One of three sheets tagged with Marker, together with ActivePurchasesSheet and
     * WashOffersSheet.
     */
    object ReEntryPointSheet : WashSheetDestination(), Marker {
        override val route: String = WashDestination.ReEntryPoint.route
    }

    object WashProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashDestination.WashProductDetails.route
    }

    object HowItWorksSheet : WashSheetDestination() {
        override val route: String = WashDestination.HowItWorksBottomSheet.route
    }

    object ReceiptSheet : WashSheetDestination() {
        override val route: String = WashDestination.ReceiptBottomSheet.route
    }

    object ActivePurchasesSheet : WashSheetDestination(), Marker {
        override val route: String = WashDestination.ActivePurchases.route
    }

    object ChangePaymentMethodSheet : WashSheetDestination() {
        override val route: String = WashDestination.ChangePaymentMethodBottomSheet.route
    }

    object ChangeLicensePlateSheet : WashSheetDestination() {
        override val route: String = WashDestination.ChangeLicensePlateBottomSheet.route
    }

    /**
     * A data class, so two instances for the same product compare equal and yield the same route.
     */
    data class CancelSubscriptionBottomSheet(val subscription: WashProduct) : WashSheetDestination() {
        /**
         * Evaluated once per instance; later reads of the route reuse the cached string.
         */
        val title = lazy {
            var result = WashDestination.CancelSubscriptionBottomSheet.route
            // Each placeholder is an argument name in braces, so the brace-wrapped transaction-id
            // argument name is replaced by the product's transaction id.
            result = result.replace("{${WashNavArguments.transactionIdArg.name}}", subscription.transactionId)
            // A missing licence plate becomes an empty string rather than the text null.
            result = result.replace("{${WashNavArguments.licensePlateArg.name}}", subscription.licensePlate.orEmpty())
            // The renewal date is formatted with formatInstant; when it is null, its placeholder
            // is replaced by an empty string.
            result.replace("{${WashNavArguments.expiryDateArg.name}}", subscription.renewalDate?.formatInstant().orEmpty())
        }

        /**
         * Exposes the lazily built string as this destination's route.
         */
        override val route: String
            get() = title.value
    }

    object CancelSubscriptionFeedbackSheet : WashSheetDestination() {
        override val route: String = WashDestination.CancelSubscriptionFeedbackBottomSheet.route
    }

    data class UpdateSubscriptionPaymentMethod(val subscription: WashProduct) : WashSheetDestination() {
        /**
         * Only the transaction-id placeholder is filled here; any other placeholder in the
         * template stays as written.
         */
        val title = lazy { WashDestination.UpdateSubscriptionPaymentMethod.route.replace("{${WashNavArguments.transactionIdArg.name}}", subscription.transactionId) }
        override val route: String
            get() = title.value
    }

    object PurchasedProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashDestination.PurchasedProductDetails.route
    }

    object WashPurchaseStepperSheet : WashSheetDestination() {
        override val route: String = WashDestination.WashPurchaseStepper.route
    }

    object WashPurchaseSummarySheet : WashSheetDestination() {
        override val route: String = WashDestination.WashPurchaseSummary.route
    }

    object WashOffersSheet : WashSheetDestination(), Marker {
        override val route: String = WashDestination.WashOffers.route
    }

    object HomeWashProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashDestination.HomeWashProductDetails.route
    }

    object MigratedWashProductDetailsSheet : WashSheetDestination() {
        override val route: String = WashDestination.MigratedWashProductDetails.route
    }

    object MigrationLogInSheet : WashSheetDestination() {
        override val route: String = WashDestination.MigrationLogInBottomSheet.route
    }

    /**
     * Like the other objects, this sheet has a fixed route and takes no arguments.
     */
    object FleetCardPayment : WashSheetDestination() {
        override val route: String = WashDestination.FleetCardPaymentBottomSheet.route
    }
}
