package velmetro.presentation

import app.payments.presentation.PaymentRoute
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
            get() = VelmetroScreen.Onboarding.ROUTE
    }

    object EntryPointRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.EntryPoint.ROUTE
    }

    object ReEntryPointRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroScreen.ReEntryPoint.ROUTE
    }

    object LocationPermissionRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.LocationPermission.ROUTE
    }

    object StationSearchRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.StationSearch.ROUTE
    }

    object VelmetroFinishedRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroScreen.VelmetroFinishedScreen.ROUTE
    }

    /**
     * SessionRestoreHandler sends this destination through effectChannel when a session is
     * restored.
     */
    object VelmetroInProgressRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroScreen.VelmetroInProgressScreen.ROUTE
    }

    object LogInRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.LogInBottomSheet.ROUTE
    }

    object ChangePumpRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.ChangePumpBottomSheet.ROUTE
    }

    object ChangePaymentRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.ChangePaymentBottomSheet.ROUTE
    }

    object VelmetroOptionsRoute : VelmetroDestination(), Marker {
        override val route: String
            get() = VelmetroScreen.VelmetroOptionsScreen.ROUTE
    }

    object FleetCardPaymentRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.FleetCardPaymentBottomSheet.ROUTE
    }

    object ReceiptRoute : VelmetroDestination() {
        override val route: String
            get() = VelmetroScreen.ReceiptBottomSheet.ROUTE
    }

    /**
     * Where a session closed for payment issues sends the user: the graph holds no screen of its
     * own for it, so it opens the payment methods (payments' main route).
     */
    sealed class PaymentDestination : VelmetroDestination() {
        object PollPaymentRoute : PaymentDestination() {
            override val route: String
                get() = PaymentRoute.MainRoute().route
        }
    }
}
