package velmetro.presentation

import nav.destination.Destination
import nav.destination.Marker

/**
 * Sealed, so every velmetro destination is listed here; each route is read from VelmetroRoutes on
 * every access.
 */
sealed class VelmetroDestination : Destination() {

    /**
     * Only Onboarding, ReEntryPoint, VelmetroFinished, VelmetroInProgress and VelmetroOptions
     * implement Marker; the bottom sheet routes do not.
     */
    object OnboardingRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroRoutes.Onboarding.ROUTE
    }

    object EntryPointRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.EntryPoint.ROUTE
    }

    object ReEntryPointRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroRoutes.ReEntryPoint.ROUTE
    }

    object LocationPermissionRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.LocationPermission.ROUTE
    }

    object StationSearchRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.StationSearch.ROUTE
    }

    object VelmetroFinishedRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroRoutes.VelmetroFinishedScreen.ROUTE
    }

    /**
     * SessionRestoreHandler sends this destination through effectChannel when a session is
     * restored.
     */
    object VelmetroInProgressRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroRoutes.VelmetroInProgressScreen.ROUTE
    }

    object LogInRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.LogInBottomSheet.ROUTE
    }

    object ChangePumpRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.ChangePumpBottomSheet.ROUTE
    }

    object ChangePaymentRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.ChangePaymentBottomSheet.ROUTE
    }

    object VelmetroOptionsRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroRoutes.VelmetroOptionsScreen.ROUTE
    }

    object FleetCardPaymentRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.FleetCardPaymentBottomSheet.ROUTE
    }

    object ReceiptRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroRoutes.ReceiptBottomSheet.ROUTE
    }
}
