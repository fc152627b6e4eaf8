/*
 * Lists every navigation destination of the mobility flow as a singleton under one sealed Route
 * type. Each object carries the route string of its matching ScreenRoutes entry. Because Route is
 * sealed, a when over a Route value covers every case without else only by naming all 25 objects.
 * DoorUnlockInfoSheetRoute is the only one that also implements PopToPreviousRequest.
 */
package app.mobility.nav

import nav.destination.Destination
import nav.destination.PopToPreviousRequest

/**
 * Extends Destination and supplies its route through each object's override. Two objects reading
 * the same ScreenRoutes entry would share a route string, so each object here uses its own entry.
 */
sealed class Route : Destination() {

    object PreEntryDummyRoute : Route() {
        /**
         * Each route value is read from ScreenRoutes once, when the object is first accessed, and
         * stays fixed after that.
         */
        override val route = ScreenRoutes.PreEntryDummyScreen.route
    }

    object MainRoute : Route() {
        override val route = ScreenRoutes.MainScreen.route
    }

    object EntryPointRoute : Route() {
        override val route = ScreenRoutes.EntryPoint.route
    }

    object SignUpRoute : Route() {
        override val route = ScreenRoutes.SignUpScreen.route
    }

    object OnboardingRoute : Route() {
        override val route = ScreenRoutes.OnboardingScreen.route
    }

    object LocationPermissionRoute : Route() {
        override val route = ScreenRoutes.LocationPermissionScreen.route
    }

    object AccountSetupRoute : Route() {
        override val route = ScreenRoutes.AccountSetupScreen.route
    }

    object WelcomeBackRoute : Route() {
        override val route = ScreenRoutes.WelcomeBackScreen.route
    }

    object NewCarRentalRoute : Route() {
        override val route = ScreenRoutes.NewCarRental.route
    }

    object RentalConfirmedRoute : Route() {
        override val route = ScreenRoutes.RentalConfirmedScreen.route
    }

    // Booking screens
    object ActiveBookingDetailsRoute : Route() {
        override val route = ScreenRoutes.ActiveBookingDetailsScreen.route
    }

    object BookingHistoryRoute : Route() {
        override val route = ScreenRoutes.BookingHistoryScreen.route
    }

    object PastBookingDetailsRoute : Route() {
        override val route = ScreenRoutes.PastBookingDetailsScreen.route
    }

    object UpcomingBookingDetailsRoute : Route() {
        override val route = ScreenRoutes.UpcomingBookingDetailsScreen.route
    }

    object BookingCancelledRoute : Route() {
        override val route = ScreenRoutes.BookingCancelledScreen.route
    }

    object RentalEndedRoute : Route() {
        override val route = ScreenRoutes.RentalEndedScreen.route
    }

    // Bottom sheets
    object DoorStateSheetRoute : Route() {
        /**
         * Sheet objects end in SheetRoute while their ScreenRoutes entries end in BottomSheet, and
         * some names differ further, so match a route by its entry rather than by the object name.
         */
        override val route = ScreenRoutes.DoorStateBottomSheet.route
    }

    object CancelBookingSheetRoute : Route() {
        override val route = ScreenRoutes.CancelBookingBottomSheet.route
    }

    object EndRentalSheetRoute : Route() {
        override val route = ScreenRoutes.EndRentalBottomSheet.route
    }

    object DrivingLicenseSheetRoute : Route() {
        override val route = ScreenRoutes.DrivingLicenseBottomSheet.route
    }

    /**
     * This object needs nothing beyond route to satisfy PopToPreviousRequest, so a check with is
     * PopToPreviousRequest matches this sheet alone among the Route objects.
     */
    object DoorUnlockInfoSheetRoute : Route(), PopToPreviousRequest {
        override val route = ScreenRoutes.DoorUnlockInfoBottomSheet.route
    }

    object OnboardingGuestSheetRoute : Route() {
        override val route = ScreenRoutes.OnboardingGuestBottomSheet.route
    }

    object ReportDamageSheetRoute : Route() {
        override val route = ScreenRoutes.ReportDamageBottomSheet.route
    }

    // Rental sheets
    object RentalLocationSheetRoute : Route() {
        override val route = ScreenRoutes.RentalLocationSelectionBottomSheet.route
    }

    object RentalChangePaymentSheetRoute : Route() {
        override val route = ScreenRoutes.RentalChangePaymentBottomSheet.route
    }
}
