/*
 * Shows the past rentals in a scrollable list and connects its actions to BookingHistoryViewModel.
 * BookingHistoryScreen reads loadingState and supplies the callbacks. BookingHistoryScreenContent
 * takes the state and callbacks as parameters, so it holds no state of its own.
 * UiStateScreenWithTopBar receives that state, an empty view and a content lambda that builds the
 * list from the rentals.
 */
package booking.history.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.mobility.nav.Route
import app.rental.ScheduledRentalCarOverview
import app.theme.CompositionLocals.LocalColors
import nav.destination.Up
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiState
import time.UiText
import ui.components.UiStateScreenWithTopBar
import androidx.compose.foundation.layout.navigationBarsPadding
import ui.components.EmptyStateView

@Composable
fun BookingHistoryScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier
) {
    // Passing the back stack entry as owner ties the view model to this destination, so
    // recomposition reuses the same instance while the entry lives.
    val viewModel = koinViewModel<BookingHistoryViewModel>(viewModelStoreOwner = navBackStackEntry)
    // On a tap, detailState is first reset to Idle so details of an earlier rental are not kept.
    // The detail fetch then starts, and only after that is the details route invoked.
    // DetailCallbacksConfigurator writes the fetch result into detailState.
    BookingHistoryScreenContent(
        state = viewModel.loadingState.value,
        onBackClick = { viewModel.resourceProvider.invokeInScope(viewModel.viewModelScope, Up) },
        onItemClick = { rental ->
            viewModel.detailState.value = UiState.Idle(null)
            viewModel.fetchPaymentMethodsUseCase.execute(
                viewModel.viewModelScope,
                rental,
                DetailCallbacksConfigurator(viewModel, rental)
            )
            viewModel.resourceProvider.invokeInScope(
                viewModel.viewModelScope,
                Route.PastBookingDetailsRoute
            )
        },
        modifier = modifier
    )
}

/**
 * Stateless; previews or tests can pass any UiState here, such as an empty list or an error.
 */
@Composable 
fun BookingHistoryScreenContent(
    state: UiState<List<ScheduledRentalCarOverview>>,
    onBackClick: () -> Unit,
    onItemClick: (ScheduledRentalCarOverview) -> Unit,
    modifier: Modifier = Modifier
) {
    UiStateScreenWithTopBar(
        state = state,
        onBackClick = onBackClick,
        title = UiText.Dynamic(R.string.mobility_history_title),
        modifier = modifier,
        containerColor = LocalColors.current.base3,
        emptyContent = { 
            EmptyStateView(
                header = UiText.Dynamic(R.string.mobility_history_empty_title),
                message = UiText.Dynamic(R.string.mobility_history_empty_subtitle),
                icon = R.drawable.mobility_history_empty_icon,
                modifier = modifier
            )
        }
    ) { rentals ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The first and last items frame the rentals, and the 16 dp spacing also applies
            // between them and the neighbouring rental rows.
            item(content = BookingHistoryComposables.topPaddingItem)
            // tripId is the key, so each tripId must be unique in the list, because LazyColumn
            // rejects duplicate keys. A null contentType puts every row in one reuse group.
            items(
                count = rentals.size,
                key = { index -> rentals[index].tripId },
                contentType = { null }
            ) { index ->
                val rental = rentals[index]
                BookingHistoryListItem(
                    overview = rental,
                    onClick = { onItemClick(rental) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                )
            }
            item(content = BookingHistoryComposables.bottomPaddingItem)
        }
    }
}
