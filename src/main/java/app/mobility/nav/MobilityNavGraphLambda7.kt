package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.BookingDetailsScreen
import mobility.SelneNexViewModel
import org.koin.androidx.compose.koinViewModel

internal object MobilityNavGraphLambda7 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // koinViewModel scopes the view model to the nearest ViewModelStoreOwner, by default this
        // back stack entry; its state value is read during composition.
        BookingDetailsScreen(
            navEntry = navEntry,
            scheduledRentalCar = koinViewModel<SelneNexViewModel>().state.value,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
