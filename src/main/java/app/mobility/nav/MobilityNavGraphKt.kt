/*
 * Builds a nested navigation graph that puts the mobility flow's screens and sheets under one
 * parent route. Full screens are registered with composable and sheets with the material
 * navigation bottomSheet call. The host must therefore run a bottom sheet navigator for the sheet
 * routes to open. Every destination takes its route string and argument list from a matching
 * ScreenRoutes entry. The one windowPadding state is shared by all of them: inline bodies read its
 * value while composing, and the content objects receive the state itself.
 */
package app.mobility.nav

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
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
import mobility.rent.singletons.RentalConfirmedScreen
import mobility.rent.singletons.NewRentalWizardScreen
import mobility.rent.singletons.BottomSheet
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import ui.components.roundedCornerSheet
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

// Registers the mobility screens and bottom sheets as a nested graph under [route].
@OptIn(ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.mobilityNavGraph(
    route: String,
    windowPadding: MutableState<PaddingValues>,
) {
    // Navigating to [route] opens StartDestination.route, which is defined outside this graph.
    // Every composable and bottomSheet call in the block below adds a direct child to this nested
    // graph.
    navigation(
        startDestination = StartDestination.route,
        route = route
    ) {
        // Pre Entry
        composable(
            route = ScreenRoutes.PreEntryDummyScreen.route,
            arguments = ScreenRoutes.PreEntryDummyScreen.arguments,
        ) { navBackStackEntry ->
            MobilityNavGraphLambda1(this, navBackStackEntry)
        }
        // The pre-entry screens, like several screens below, hand their body to a numbered
        // MobilityNavGraphLambda function. They pass the composable scope receiver (this) along
        // with the back stack entry, so the function can read the route arguments and use the
        // transition scope.
        composable(
            route = ScreenRoutes.PreEntryScreen.route,
            arguments = ScreenRoutes.PreEntryScreen.arguments,
        ) { navBackStackEntry ->
            MobilityNavGraphLambda2(this, navBackStackEntry)
        }

        //Entry Point
        composable(
            route = ScreenRoutes.EntryPoint.route,
            arguments = ScreenRoutes.EntryPoint.arguments,
            content = AnimatedFullSizeContent(windowPadding),
        )

        // Permissions
        composable(
            route = ScreenRoutes.LocationPermissionScreen.route,
            arguments = ScreenRoutes.LocationPermissionScreen.arguments,
            content = LocationRationaleContent(windowPadding),
        )

        //Authentication
        composable(
            route = ScreenRoutes.MainScreen.route,
            arguments = ScreenRoutes.MainScreen.arguments
        ) { navBackStackEntry ->
            MobilityNavGraphLambda3(this, navBackStackEntry)
        }
        // WelcomeBack takes the same delegating form as the main authentication screen above it;
        // no padding is passed here, unlike the inline onboarding and setup screens.
        composable(
            route = ScreenRoutes.WelcomeBackScreen.route,
            arguments = ScreenRoutes.WelcomeBackScreen.arguments
        ) { navBackStackEntry ->
            MobilityNavGraphLambda4(this, navBackStackEntry)
        }
        // SignUp also passes only the scope and the back stack entry to its lambda function.
        composable(
            route = ScreenRoutes.SignUpScreen.route,
            arguments = ScreenRoutes.SignUpScreen.arguments
        ) { navBackStackEntry ->
            MobilityNavGraphLambda5(this, navBackStackEntry)
        }
        // Onboarding gets a full-size modifier and the raw window padding, unlike the
        // authentication screens above.
        composable(
            route = ScreenRoutes.OnboardingScreen.route,
            arguments = ScreenRoutes.OnboardingScreen.arguments
        ) { navBackStackEntry ->
            OnboardingScreen(
                navBackStackEntry = navBackStackEntry,
                modifier = Modifier.fillMaxSize(),
                contentPadding = windowPadding.value
            )
        }
        // The padding is read through windowPadding.value inside the composable body. In Compose,
        // that read makes the screen recompose whenever the shared state is assigned a new value.
        // The same screen parameter is called paddingValues here and contentPadding on the
        // onboarding screen.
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
                contentPadding = windowPadding.value,
                // The wizard's station view model: the sheet's pick reaches the wizard's first step.
                viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(navBackStackEntry)),
            )
        }

        // Rental Confirmation
        composable(
            route = ScreenRoutes.RentalConfirmedScreen.route,
            arguments = ScreenRoutes.RentalConfirmedScreen.arguments
        ) {
            // The content lambda ignores its back stack entry. Any arguments declared for this
            // route are therefore not handed to RentalConfirmedScreen by this graph.
            RentalConfirmedScreen(
                modifier = Modifier.fillMaxSize(),
                values = windowPadding.value,
            )
        }

        // Cancellation
        composable(
            route = ScreenRoutes.BookingCancelledScreen.route,
            arguments = ScreenRoutes.BookingCancelledScreen.arguments
        ) {
            // Same shape as the confirmed screen. Only a full-size modifier and the current
            // padding are passed, under the parameter name values.
            BookingCancelledScreen(
                modifier = Modifier.fillMaxSize(),
                values = windowPadding.value
            )
        }

        // Rental Ended
        composable(
            route = ScreenRoutes.RentalEndedScreen.route,
            arguments = ScreenRoutes.RentalEndedScreen.arguments
        ) {
            // The rental ended screen also gets no back stack entry, so it depends only on the
            // modifier and the padding value.
            RentalEndedScreen(
                modifier = Modifier.fillMaxSize(),
                values = windowPadding.value
            )
        }

        // Rental End
        bottomSheet(
            route = ScreenRoutes.EndRentalBottomSheet.route,
            arguments = ScreenRoutes.EndRentalBottomSheet.arguments,
            content = EndRentalSheetContent(windowPadding),
        )

        // Bookings BottomSheet
        bottomSheet(
            route = ScreenRoutes.RentalChangePaymentBottomSheet.route,
            arguments = ScreenRoutes.RentalChangePaymentBottomSheet.arguments,
            content = FullHeightSheetContent(windowPadding),
        )
        // The sheet content objects are built once, when the graph is built, and receive the
        // MutableState rather than its value. What padding they apply therefore depends on when
        // they read it, not on the padding at registration time. The content parameter expects a
        // composable function type, so each of these objects must be usable as that function.
        bottomSheet(
            route = ScreenRoutes.DoorStateBottomSheet.route,
            arguments = ScreenRoutes.DoorStateBottomSheet.arguments,
            content = FullWidthSheetContent(windowPadding),
        )
        // This is the only sheet that delegates to a numbered lambda function instead of a content
        // object or an inline body. It passes the scope and the entry the same way the screens do.
        bottomSheet(
            route = ScreenRoutes.DoorUnlockInfoBottomSheet.route,
            arguments = ScreenRoutes.DoorUnlockInfoBottomSheet.arguments,
        ) { navBackStackEntry ->
            MobilityNavGraphLambda11(this, navBackStackEntry)
        }

        // Bookings
        composable(
            route = ScreenRoutes.BookingHistoryScreen.route,
            arguments = ScreenRoutes.BookingHistoryScreen.arguments
        ) { navBackStackEntry ->
            MobilityNavGraphLambda6(this, navBackStackEntry)
        }
        // The booking screens use the lambda functions numbered 6, 10, 7 and 9. The numbers do not
        // follow the order in which the routes are registered, so the name alone does not tell you
        // which route a function serves.
        composable(
            route = ScreenRoutes.ActiveBookingDetailsScreen.route,
            arguments = ScreenRoutes.ActiveBookingDetailsScreen.arguments
        ) { navBackStackEntry ->
            MobilityNavGraphLambda10(this, navBackStackEntry)
        }

        // Account Setup
        bottomSheet(
            route = ScreenRoutes.OnboardingGuestBottomSheet.route,
            arguments = ScreenRoutes.OnboardingGuestBottomSheet.arguments,
            content = OnboardingGuestSheetContent(windowPadding),
        )

        // The driving licence sheet and the guest onboarding sheet both get their padding by
        // holding the shared state, like the other sheet content objects.
        bottomSheet(
            route = ScreenRoutes.DrivingLicenseBottomSheet.route,
            arguments = ScreenRoutes.DrivingLicenseBottomSheet.arguments,
            content = DrivingLicenseSheetContent(windowPadding),
        )
        // Upcoming booking details is registered after the account setup sheets, even though it
        // belongs to the bookings group. It still delegates with the scope and the back stack
        // entry.
        composable(
            route = ScreenRoutes.UpcomingBookingDetailsScreen.route,
            arguments = ScreenRoutes.UpcomingBookingDetailsScreen.arguments
        ) { navBackStackEntry ->
            MobilityNavGraphLambda7(this, navBackStackEntry)
        }
        // Past booking details follows the same delegating pattern, through the lambda function
        // numbered 9.
        composable(
            route = ScreenRoutes.PastBookingDetailsScreen.route,
            arguments = ScreenRoutes.PastBookingDetailsScreen.arguments
        ) { navBackStackEntry ->
            MobilityNavGraphLambda9(this, navBackStackEntry)
        }
        // The cancel booking sheet is built from a content object that holds the shared padding
        // state.
        bottomSheet(
            route = ScreenRoutes.CancelBookingBottomSheet.route,
            arguments = ScreenRoutes.CancelBookingBottomSheet.arguments,
            content = CancelBookingSheetContent(windowPadding),
        )
        // The report damage sheet is the last destination in the nested graph. Any new mobility
        // route has to be added inside this navigation block to belong to [route].
        bottomSheet(
            route = ScreenRoutes.ReportDamageBottomSheet.route,
            arguments = ScreenRoutes.ReportDamageBottomSheet.arguments,
            content = ReportDamageSheetContent(windowPadding),
        )
    }
}
