package velmetro.presentation

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs

/**
 * The routes of the fuel-with-the-app graph; none of them takes arguments in its path. The screens
 * that fill the whole destination (they pad for the system bars, not the graph's tab bar) take the
 * full-screen argument, so the tab bar hides over them.
 */
enum class VelmetroScreen(fullScreen: Boolean = false) {
    Onboarding(fullScreen = true),
    EntryPoint,
    ReEntryPoint,
    LocationPermission(fullScreen = true),
    StationSearch(fullScreen = true),
    VelmetroFinishedScreen(fullScreen = true),
    VelmetroInProgressScreen(fullScreen = true),
    VelmetroOptionsScreen(fullScreen = true),
    LogInBottomSheet,
    ChangePumpBottomSheet,
    ChangePaymentBottomSheet,
    FleetCardPaymentBottomSheet,
    ReceiptBottomSheet;

    val arguments: List<NamedNavArgument> = listOfNotNull(FullScreenArgs.fullScreenArg.takeIf { fullScreen })

    val ROUTE: String = "velmetro/$name"
}
