package velmetro.presentation

import androidx.navigation.NamedNavArgument

/**
 * The routes of the fuel-with-the-app graph; none of them takes arguments.
 */
enum class VelmetroScreen(val arguments: List<NamedNavArgument> = emptyList()) {
    Onboarding,
    EntryPoint,
    ReEntryPoint,
    LocationPermission,
    StationSearch,
    VelmetroFinishedScreen,
    VelmetroInProgressScreen,
    VelmetroOptionsScreen,
    LogInBottomSheet,
    ChangePumpBottomSheet,
    ChangePaymentBottomSheet,
    FleetCardPaymentBottomSheet,
    ReceiptBottomSheet;

    val ROUTE: String = "velmetro/$name"
}
