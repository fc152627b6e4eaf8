package app.mobility.nav

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import destinations.StartDestination
import mobility.account.setup.AccountSetupScreen
import mobility.account.setup.OnboardingScreen
import mobility.presentation.BookingCancelledScreen
import mobility.presentation.RentalEndedScreen
import mobility.rent.singletons.NewRentalWizardScreen
import mobility.rent.singletons.RentalConfirmedScreen
import ui.components.BottomSheet
import ui.components.roundedCornerSheet

// Registers the mobility screens and bottom sheets as a nested graph under [route].
@OptIn(ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.mobilityNavGraph(
    route: String,
    windowPadding: MutableState<PaddingValues>,
) {
    // Navigating to [route] opens the destination registered under StartDestination.route. Each
    // route string must be unique within this graph, because a second registration with the same
    // route replaces the first. Every block reads windowPadding.value inside its composable
    // lambda. That way the destination recomposes with new insets whenever the state changes,
    // instead of keeping the value seen when the graph was built.
    navigation(
        startDestination = StartDestination.route,
        route = route
    ) {
        // Pre Entry
        composable(
            route = ScreenRoutes.PreEntryDummyScreen.route,
            arguments = ScreenRoutes.PreEntryDummyScreen.arguments,
        ) {
            PreEntryDummyScreen()
        }
        composable(
            route = ScreenRoutes.PreEntryScreen.route,
            arguments = ScreenRoutes.PreEntryScreen.arguments,
        ) {
            PreEntryScreen()
        }

        //Entry Point
        composable(
            route = ScreenRoutes.EntryPoint.route,
            arguments = ScreenRoutes.EntryPoint.arguments
        ) { navBackStackEntry ->
            LogEvent(ScreenRoutes.EntryPoint)
            // EntryPoint gets its handlers from the wrapper's content lambda. Only the wrapper
            // receives the window padding; EntryPoint itself is never given it here.
            JsonContentWrapper(
                paddingValues = windowPadding.value,
            ) {
                EntryPoint(
                    navBackStackEntry = navBackStackEntry,
                    handlers = it
                )
            }
        }

        // Permissions
        composable(
            route = ScreenRoutes.LocationPermissionScreen.route,
            arguments = ScreenRoutes.LocationPermissionScreen.arguments
        ) { navBackStackEntry ->
            AnimatedFullSizeContent(windowPaddings = windowPadding.value) {
                // The back handler, modifier and padding all come from the wrapper rather than
                // from windowPadding directly, so the screen follows whatever the wrapper hands
                // down.
                LocationPermissionScreen(
                    backHandler = it.backHandler,
                    modifier = it.modifier,
                    paddingValues = it.paddingValues
                )
            }
        }

        //Authentication
        composable(
            route = ScreenRoutes.MainScreen.route,
            arguments = ScreenRoutes.MainScreen.arguments
        ) {
            // MainScreen, WelcomeBackScreen and SignUpScreen receive no padding or back stack
            // entry from this graph, so window inset changes do not reach them through here.
            MainScreen()
        }
        composable(
            route = ScreenRoutes.WelcomeBackScreen.route,
            arguments = ScreenRoutes.WelcomeBackScreen.arguments
        ) {
            WelcomeScreen()
        }
        composable(
            route = ScreenRoutes.SignUpScreen.route,
            arguments = ScreenRoutes.SignUpScreen.arguments
        ) {
            SignUpScreen()
        }
        // Onboarding and account setup get a full-size modifier and the raw window padding, unlike
        // the authentication screens above.
        composable(
            route = ScreenRoutes.OnboardingScreen.route,
            arguments = ScreenRoutes.OnboardingScreen.arguments
        ) { navBackStackEntry ->
            OnboardingScreen(
                navBackStackEntry = navBackStackEntry,
                modifier = Modifier.fillMaxSize(),
                paddingValues = windowPadding.value
            )
        }
        composable(
            route = ScreenRoutes.AccountSetupScreen.route,
            arguments = ScreenRoutes.AccountSetupScreen.arguments
        ) { navBackStackEntry ->
            AccountSetupScreen(
                navBackStackEntry = navBackStackEntry,
                modifier = Modifier.fillMaxSize(),
                paddingValues = windowPadding.value
            )
        }

        // Bookings
        composable(
            route = ScreenRoutes.BookingHistoryScreen.route,
            arguments = ScreenRoutes.BookingHistoryScreen.arguments
        ) {
            // Only EntryPoint and BookingHistoryScreen log an event in this graph. A new
            // destination needs its own LogEvent call to be tracked.
            LogEvent(ScreenRoutes.BookingHistoryScreen)
            BookingHistoryScreen()
        }

        //Booking Details
        composable(
            route = ScreenRoutes.UpcomingBookingDetailsScreen.route,
            arguments = ScreenRoutes.UpcomingBookingDetailsScreen.arguments
        ) {
            UpcomingBookingDetailsScreen()
        }
        composable(
            route = ScreenRoutes.HomeUpcomingBookingDetailsScreen.route,
            arguments = ScreenRoutes.HomeUpcomingBookingDetailsScreen.arguments
        ) {
            HomeUpcomingBookingDetails(
            )
        }
        composable(
            route = ScreenRoutes.PastBookingDetailsScreen.route,
            arguments = ScreenRoutes.PastBookingDetailsScreen.arguments
        ) {
            PastBookingDetailsScreen()
        }
        composable(
            route = ScreenRoutes.ActiveBookingDetailsScreen.route,
            arguments = ScreenRoutes.ActiveBookingDetailsScreen.arguments
        ) {
            ActiveBookingDetailsScreen()
        }

        // Rental Screen
        composable(
            route = ScreenRoutes.NewCarRental.route,
            arguments = ScreenRoutes.NewCarRental.arguments
        ) { navBackStackEntry ->
            NewRentalWizardScreen(
                navBackStackEntry = navBackStackEntry,
                modifier = Modifier.fillMaxSize(),
                paddingValues = windowPadding.value
            )
        }

        // Rental BottomSheets
        bottomSheet(
            route = ScreenRoutes.RentalLocationSelectionBottomSheet.route,
            arguments = ScreenRoutes.RentalLocationSelectionBottomSheet.arguments,
        ) { navBackStackEntry ->
            BottomSheet(
                navBackStackEntry = navBackStackEntry,
                modifier = Modifier
                    .padding(top = 48.dp)
                    .fillMaxSize()
                    .roundedCornerSheet(),
                paddingValues = windowPadding.value,
            )
        }

        // Rental Confirmation
        composable(
            route = ScreenRoutes.RentalConfirmedScreen.route,
            arguments = ScreenRoutes.RentalConfirmedScreen.arguments
        ) {
            // The confirmation, cancellation and rental-ended screens get no back stack entry, so
            // no route arguments are handed to them from this block.
            RentalConfirmedScreen(
                modifier = Modifier.fillMaxSize(),
                paddingValues = windowPadding.value,
            )
        }

        // Cancellation
        composable(
            route = ScreenRoutes.BookingCancelledScreen.route,
            arguments = ScreenRoutes.BookingCancelledScreen.arguments
        ) {
            BookingCancelledScreen(
                modifier = Modifier.fillMaxSize(),
                paddingValues = windowPadding.value
            )
        }

        // Rental Ended
        composable(
            route = ScreenRoutes.RentalEndedScreen.route,
            arguments = ScreenRoutes.RentalEndedScreen.arguments
        ) {
            RentalEndedScreen(
                modifier = Modifier.fillMaxSize(),
                paddingValues = windowPadding.value
            )
        }

        // Bookings BottomSheet
        bottomSheet(
            route = ScreenRoutes.RentalChangePaymentBottomSheet.route,
            arguments = ScreenRoutes.RentalChangePaymentBottomSheet.arguments,
        ) { navBackStackEntry ->
            RentalChangePaymentSheet(
                navBackStackEntry = navBackStackEntry,
                paddingValues = windowPadding.value
            )
        }
        // Destinations added with bottomSheet need a ModalBottomSheetLayout host driven by a
        // BottomSheetNavigator. They open over the current destination instead of replacing it,
        // and back dismisses the sheet before leaving the screen beneath.
        bottomSheet(
            route = ScreenRoutes.DoorStateBottomSheet.route,
            arguments = ScreenRoutes.DoorStateBottomSheet.arguments,
        ) { navBackStackEntry ->
            DoorStateSheet(
                navBackStackEntry = navBackStackEntry,
                paddingValues = windowPadding.value
            )
        }
        // This is the only sheet given neither the back stack entry nor the window padding. Its
        // declared arguments are not passed to it from this block, and it ignores inset changes.
        bottomSheet(
            route = ScreenRoutes.DoorUnlockInfoBottomSheet.route,
            arguments = ScreenRoutes.DoorUnlockInfoBottomSheet.arguments,
        ) {
            DoorUnlockInfoSheet()
        }
        bottomSheet(
            route = ScreenRoutes.ReportDamageBottomSheet.route,
            arguments = ScreenRoutes.ReportDamageBottomSheet.arguments,
        ) { navBackStackEntry ->
            ReportDamageSheet(
                navBackStackEntry = navBackStackEntry,
                paddingValues = windowPadding.value
            )
        }

        // Cancellation
        bottomSheet(
            route = ScreenRoutes.CancelBookingBottomSheet.route,
            arguments = ScreenRoutes.CancelBookingBottomSheet.arguments,
        ) { navBackStackEntry ->
            CancelBookingSheet(
                navBackStackEntry = navBackStackEntry,
                paddingValues = windowPadding.value
            )
        }

        // Rental End
        bottomSheet(
            route = ScreenRoutes.EndRentalBottomSheet.route,
            arguments = ScreenRoutes.EndRentalBottomSheet.arguments,
        ) { navBackStackEntry ->
            EndRentalSheet(
                navBackStackEntry = navBackStackEntry,
                paddingValues = windowPadding.value
            )
        }

        // Account Setup
        bottomSheet(
            route = ScreenRoutes.OnboardingGuestBottomSheet.route,
            arguments = ScreenRoutes.OnboardingGuestBottomSheet.arguments,
        ) { navBackStackEntry ->
            OnboardingGuestSheet(
                navBackStackEntry = navBackStackEntry,
                paddingValues = windowPadding.value
            )
        }

        bottomSheet(
            route = ScreenRoutes.DrivingLicenseBottomSheet.route,
            arguments = ScreenRoutes.DrivingLicenseBottomSheet.arguments,
        ) { navBackStackEntry ->
            DrivingLicenseSheet(
                navBackStackEntry = navBackStackEntry,
                paddingValues = windowPadding.value
            )
        }
    }
}
