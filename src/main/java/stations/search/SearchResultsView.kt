/*
 * Renders the station search screen as a lazy list of titled sections. SearchResultsView reads the
 * current station lists and query from the activity-scoped StationsViewModel and passes them to
 * SearchResultsList. SearchResultsList chooses the sections from the query: a blank query shows
 * recent and all stations, and any other query shows only the results. addSection adds each
 * section's sticky header and one StationCard per station to the LazyColumn.
 */
package stations.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import features.stations.closest.StationCard
import com.google.android.gms.maps.model.LatLng
import app.di9.activityStoreOwner
import stationmodel.StationWithDistance
import app.stations.nearby.sortByDistance
import org.koin.androidx.compose.koinViewModel
import stations.screen.StationsViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import app.theme.OmniAppTheme
@Composable
fun NoSearchResults(modifier: Modifier = Modifier) {
    Card(modifier = modifier, content = SearchResultsLambdas.noResultsLambda)
}

@Composable
fun SearchResultsView(
    location: LatLng?,
    onDetailsClick: (Station) -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    viewModel: StationsViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner()),
) {
    val recent = viewModel.stationList.value
    // When errorState holds no value, this falls back to an empty list, and the "all" section is
    // then left out entirely because it passes no placeholder.
    val allStations = viewModel.errorState.value.valueOr(emptyList())
    val searchResults = viewModel.searchResults.value
    val searchQuery = viewModel.searchQuery.value
    SearchResultsList(
        recent,
        allStations,
        searchResults,
        searchQuery,
        location,
        modifier,
        paddingValues,
        onDetailsClick,
    )
}

@Composable
fun SearchResultsList(
    recentStations: List<Station>,
    allStations: List<Station>,
    searchResults: List<Station>,
    searchQuery: String,
    location: LatLng?,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    onDetailsClick: (Station) -> Unit,
) {
    val latestString = stringResource(R.string.stations_list_header_latest)
    val allString = stringResource(R.string.stations_list_header_all)
    val nearbyString = stringResource(R.string.stations_list_header_nearby)
    val searchResultsString = stringResource(R.string.stations_list_header_results)

    // Sorting runs again only when allStations or location changes; the distance wrapper is
    // dropped after sorting, so only the stations remain.
    val allStationsSorted = remember(allStations, location) {
        allStations.sortByDistance(location).map(StationWithDistance::station)
    }

    // Only the caller's bottom padding is used, added to 16dp; for example, a 56dp bottom inset
    // gives 72dp.
    LazyColumn(
        contentPadding = PaddingValues(bottom = 16.dp + paddingValues.calculateBottomPadding()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier,
    ) {
        // isBlank treats an empty or whitespace-only query as no search, so typing only spaces
        // keeps the recent and all sections visible.
        if (searchQuery.isBlank()) {
            addSection(
                "latest",
                latestString,
                recentStations,
                location,
                null,
                onDetailsClick,
            )
            addSection(
                "all",
                if (location == null) allString else nearbyString,
                allStationsSorted,
                location,
                null,
                onDetailsClick,
            )
        } else {
            // This is the only section given a placeholder, so a search with no matches still
            // shows its header followed by spacerLambda. Empty recent or all sections show nothing
            // at all.
            addSection(
                "results",
                searchResultsString,
                searchResults,
                location,
                SearchResultsLambdas.spacerLambda,
                onDetailsClick,
            )
        }
    }
}

/**
 * If the list is empty and no placeholder is given, nothing is added, not even the header.
 */
@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.addSection(
    sectionKey: String?,
    header: String,
    stations: List<Station>,
    originPoint: LatLng?,
    empty: (@Composable () -> Unit)?,
    onDetailsClick: (Station) -> Unit,
) {
    if (stations.isEmpty()) {
        if (empty != null) {
            // This empty-state header has no full-width background Box, unlike the header used
            // when the section has stations.
            stickyHeader {
                Text(
                    header,
                    style = OmniAppTheme.typography.h4,
                    modifier = Modifier.padding(16.dp),
                )
            }
            item {
                empty()
            }
        }
    } else {
        stickyHeader {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(OmniAppTheme.colors.base3),
            ) {
                Text(
                    header,
                    style = OmniAppTheme.typography.h4,
                    modifier = Modifier.padding(16.dp),
                )
            }
        }
        // Keys combine the section and the station id, such as "latest:42" and "all:42". This
        // keeps them unique when the same station appears in both sections, since LazyColumn
        // rejects duplicate keys. A null sectionKey yields "null:42". The shared contentType lets
        // station cards be reused across sections.
        items(
            stations,
            { station -> "$sectionKey:${station.id}" },
            contentType = { "station" },
        ) { station ->
            StationCard(
                station,
                originPoint,
                onClick = { onDetailsClick(station) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            )
        }
    }
}
