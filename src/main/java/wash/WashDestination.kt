package wash

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs

/**
 * The routes of the wash graph, each with the arguments its route's placeholders name. The screens
 * that fill the whole destination (they pad for the system bars, not the graph's tab bar) also take
 * the full-screen argument, outside the route's path, so the tab bar hides over them.
 */
enum class WashDestination(pathArguments: List<NamedNavArgument> = emptyList(), fullScreen: Boolean = false) {
    EntryPoint,
    ReEntryPoint,
    WashProductDetails(fullScreen = true),
    WashPurchaseStepper(fullScreen = true),
    WashPurchaseSummary(fullScreen = true),
    PurchasedProductDetails(fullScreen = true),
    MigratedWashProductDetails(fullScreen = true),
    HomeWashProductDetails(fullScreen = true),
    LocationPermission(fullScreen = true),
    WashOffers(fullScreen = true),
    ActivePurchases(fullScreen = true),
    TransferWashProductsFromLegacyApp(fullScreen = true),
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

    val arguments: List<NamedNavArgument> = pathArguments + listOfNotNull(FullScreenArgs.fullScreenArg.takeIf { fullScreen })

    val route: String = "wash/$name" + pathArguments.joinToString("") { "/{${it.name}}" }
}
