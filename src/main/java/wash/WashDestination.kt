package wash

import androidx.navigation.NamedNavArgument

/**
 * The routes of the wash graph, each with the arguments its route's placeholders name.
 */
enum class WashDestination(val arguments: List<NamedNavArgument> = emptyList()) {
    EntryPoint,
    ReEntryPoint,
    WashProductDetails,
    WashPurchaseStepper,
    WashPurchaseSummary,
    PurchasedProductDetails,
    MigratedWashProductDetails,
    HomeWashProductDetails,
    LocationPermission,
    WashOffers,
    ActivePurchases,
    TransferWashProductsFromLegacyApp,
    ChangeLicensePlateBottomSheet,
    ChangePaymentMethodBottomSheet,
    FleetCardPaymentBottomSheet,
    LogInBottomSheet,
    MigrationLogInBottomSheet,
    HowItWorksBottomSheet,
    ReceiptBottomSheet,
    CancelSubscriptionBottomSheet(
        listOf(WashNavArguments.transactionIdArg, WashNavArguments.licensePlateArg, WashNavArguments.expiryDateArg)
    ),
    UpdateSubscriptionPaymentMethod(listOf(WashNavArguments.transactionIdArg)),
    CancelSubscriptionFeedbackBottomSheet;

    val route: String = "wash/$name" + arguments.joinToString("") { "/{${it.name}}" }
}
