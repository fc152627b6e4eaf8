package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.presentation.BookingDetailsScreen
import mobility.presentation.UpcomingBookingsViewModel
import navigation.SharedViewModelStoreOwners
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

internal object MobilityNavGraphLambda7 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // The booking is the one the main screen opened, read from the main screen's view model;
        // the cancel sheet opened from here shares this entry's view model.
        val owner = rememberViewModelStoreOwner(navEntry)
        remember(navEntry) { SharedViewModelStoreOwners.register(navEntry) }
        BookingDetailsScreen(
            navBackStackEntry = navEntry,
            booking = koinViewModel<UpcomingBookingsViewModel>(viewModelStoreOwner = owner).state.value,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
