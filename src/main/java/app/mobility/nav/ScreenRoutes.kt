package app.mobility.nav

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs

/**
 * The route strings of the mobility graph's screens and sheets. None takes arguments in its path:
 * the screens read what they show from their view models. Each takes the full-screen argument: the
 * graph's screens fill the whole destination (they pad for the system bars, not the tab bar), so
 * the tab bar hides over them and the sheets opened on them.
 */
enum class ScreenRoutes(val route: String) {
    PreEntryDummyScreen("mobility/pre-entry-dummy"),
    PreEntryScreen("mobility/pre-entry"),
    EntryPoint("mobility/entry-point"),
    LocationPermissionScreen("mobility/location-permission"),
    MainScreen("mobility/main"),
    WelcomeBackScreen("mobility/welcome-back"),
    SignUpScreen("mobility/sign-up"),
    OnboardingScreen("mobility/onboarding"),
    AccountSetupScreen("mobility/account-setup"),
    NewCarRental("mobility/new-car-rental"),
    RentalConfirmedScreen("mobility/rental-confirmed"),
    BookingHistoryScreen("mobility/booking-history"),
    PastBookingDetailsScreen("mobility/past-booking-details"),
    UpcomingBookingDetailsScreen("mobility/upcoming-booking-details"),
    HomeUpcomingBookingDetailsScreen("mobility/home-upcoming-booking-details"),
    ActiveBookingDetailsScreen("mobility/active-booking-details"),
    BookingCancelledScreen("mobility/booking-cancelled"),
    RentalEndedScreen("mobility/rental-ended"),
    DoorStateBottomSheet("mobility/door-state"),
    DoorUnlockInfoBottomSheet("mobility/door-unlock-info"),
    CancelBookingBottomSheet("mobility/cancel-booking"),
    EndRentalBottomSheet("mobility/end-rental"),
    DrivingLicenseBottomSheet("mobility/driving-license"),
    OnboardingGuestBottomSheet("mobility/onboarding-guest"),
    ReportDamageBottomSheet("mobility/report-damage"),
    RentalLocationSelectionBottomSheet("mobility/rental-location"),
    RentalChangePaymentBottomSheet("mobility/rental-change-payment");

    val arguments: List<NamedNavArgument>
        get() = listOf(FullScreenArgs.fullScreenArg)
}
