/*
 * Loads the stations tagged "FUEL_WITH_APP" through the injected filter use case and shows them
 * below a header. The load's progress is kept in a remembered UiState that StationsScreen reads.
 * The state goes to Loading when the load starts, then to Content or to Error. An Error carries a
 * retry callback that bumps a counter. Because that counter is a key of the LaunchedEffect, the
 * bump cancels the running effect and starts the load again.
 */
package app.stationsearch

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.stations.filter.FilterStationsInPlaceUseCase
import velmetro.presentation.VelmetroHeader
import velmetro.presentation.VelmetroViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import stations.screen.StationsScreen
import time.UiState

/**
 * The view model is scoped to navBackStackEntry, so composables using the same entry get the same
 * instance.
 */
@Composable
fun VelmetroStationSearchScreen(
    id: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    filterUseCase: FilterStationsInPlaceUseCase = koinInject(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Each increment, for example from 0 to 1, changes an effect key and restarts the load.
    var retryTrigger by remember { mutableStateOf(0) }

    // Starts as Idle so StationsScreen has a state before onStart runs.
    val state = remember { mutableStateOf<UiState<List<Station>>>(UiState.Idle()) }

    BackHandler(enabled = false) {
        viewModel.resetToEntryPoint(navigateToEntry = true)
    }

    // Loads the stations for this flow again whenever a retry is requested
    LaunchedEffect(filterUseCase, retryTrigger) {
        filterUseCase.launch(
            scope = this,
            arg = listOf("FUEL_WITH_APP")
        ) {
            onStart = { state.value = UiState.Loading() }
            // The retry lambda only increments the counter, and the effect keyed on it does the
            // reload.
            onError = { state.value = UiState.Error { retryTrigger++ } }
            onSuccess = { state.value = UiState.Content(it) }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the top inset becomes a spacer, and the bottom inset goes into the list's content
        // padding.
        Spacer(modifier = Modifier.height(values.calculateTopPadding()))

        VelmetroHeader(
            stringResource(R.string.fuel_stations_title),
            onBackClick = {
                viewModel.resetToEntryPoint(navigateToEntry = true)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )

        // weight(1f) gives the list the height left after the spacer and header.
        StationsScreen(
            id = id,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                bottom = values.calculateBottomPadding(),
            ),
            stationsState = state.value,
            isExpanded = true,
        )
    }
}
