/*
 * Builds the Compose overlay drawn above the stations map, where the current mode of a
 * ControlsModeState decides which panel is visible: search results in SEARCH, floating buttons
 * with a horizontal station scroller in MAP, and a full station list in LIST. searchSection keeps
 * the raw field text and reports each edit upward. stationsMapControls stores that text,
 * dispatches an analytics event for the first typed character, and sends the text to onQuery one
 * second after typing stops. Focusing the field switches the mode to SEARCH. Leaving SEARCH clears
 * focus and every query holder, and back presses pop earlier modes from state.modes.
 */
package stations.controls

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.event.FindStationEvent
import app.navigation2.DisableGesturesCoroutine
import app.navigation2.dropOmniShadow
import app.stations.filter.FilterStationsUseCase
import app.stations.filters.CommonFilter
import app.stations.filters.QuickFilterRow
import analytics.presentation.rememberTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import stations.screen.StationFocus
import stations.screen.StationsList
import stations.search.SearchResultsView
import time.UiState
import ui.components.circularIconButton
import com.google.android.gms.maps.model.LatLng

// ════════════════════════════════════════════════════════════════════════════════════════════════
// searchSection — search field with a cancel or filter button next to it.
// Keeps its own query text, which is cleared when the field loses focus.
// ════════════════════════════════════════════════════════════════════════════════════════════════

@Composable
fun searchSection(
    mode: MapControlsMode,
    modifier: Modifier,
    state: ControlsModeState,
    onFilterClick: () -> Unit,
    onQueryChange: (String) -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // The bar gets an opaque background only while searching. In the other modes it is
    // transparent, so the map or list shows through behind the field.
    val searchFieldBackground = if (mode == MapControlsMode.SEARCH) {
        OmniAppTheme.colors.base1
    } else {
        Color.Transparent
    }

    val placeholderTextColor = when (mode) {
        MapControlsMode.LIST -> OmniAppTheme.colors.base4
        else -> OmniAppTheme.colors.base1
    }

    // Local copy of the field text. Because it uses rememberSaveable, it survives configuration
    // changes; it is separate from the parent's query state.
    val q = rememberSaveable { mutableStateOf("") }

    Box(modifier = modifier.background(searchFieldBackground)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = contentPadding.calculateTopPadding() + 16.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            StationsMapSearchField(
                value = q.value,
                modifier = Modifier
                    .dropOmniShadow()
                    .height(48.dp)
                    .weight(1f)
                    .onFocusChanged {
                        // Focusing the field is what switches the controls into SEARCH. Losing
                        // focus clears only this local text and does not call onQueryChange. The
                        // parent resets its own query in its mode effect when the mode leaves
                        // SEARCH.
                        if (it.hasFocus) {
                            state.select(MapControlsMode.SEARCH)
                        } else {
                            q.value = ""
                        }
                    },
                label = { PlaceholderTextLambda() },
                onValueChange = {
                    q.value = it
                    onQueryChange(it)
                }
            )

            // Keyed on mode, so the button beside the field animates between Cancel in SEARCH and
            // the filter button in every other mode.
            AnimatedContent(targetState = mode) { inMode ->
                when (inMode) {
                    MapControlsMode.SEARCH ->
                        // Cancel button.
                        Box(
                            modifier = Modifier.height(48.dp)
                                .dropOmniShadow()
                                .border(1.5.dp, OmniAppTheme.colors.base4, CircleShape)
                                .background(OmniAppTheme.colors.base1, CircleShape)
                                .clip(CircleShape)
                                .clickable {
                                    // RemoveLastEntry(state) is built and invoked right away on
                                    // each click; the resulting object is not kept.
                                    RemoveLastEntry(state)()
                                },
                        ) {
                            Text(
                                stringResource(R.string.stations_search_button_cancel),
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .align(Alignment.Center),
                                style = OmniAppTheme.typography.mediumParagraphBold,
                            )
                        }

                    else ->
                        // Filter button.
                        circularIconButton(
                            painter = painterResource(R.drawable.map_filter_button_icon),
                            contentDescription = null,
                            onClick = onFilterClick,
                            modifier = Modifier.dropOmniShadow(),
                            size = 48.dp,
                            iconSize = 16.dp,
                        )
                }
            }
        }
    }
}

// ════════════════════════════════════════════════════════════════════════════════════════════════
// stationsMapControls — the overlay above the map: search bar, filter row, search results,
// map buttons with the horizontal scroller, and the station list.
// ════════════════════════════════════════════════════════════════════════════════════════════════

@Composable
fun stationsMapControls(
    loading: UiState<List<Station>>,
    allStations: UiState<List<Station>>,

    stationsInView: List<Station>,

    stationFocus: Flow<StationFocus?>,

    /**
     * If true, shows the my location button to control the map.
     */
    showMyLocation: Boolean,

    userLocation: LatLng?,

    requestFocus: (focus: StationFocus) -> Unit,

    myLocationClick: () -> Unit,

    onStationDetailsClick: (Station) -> Unit,

    onFilterClick: () -> Unit,
    onQuery: (String) -> Unit,

    appliedFilters: List<StationFilterGroup>,

    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),

    coroutineScope: CoroutineScope = rememberCoroutineScope(),

    state: ControlsModeState = rememberControlsModeState(),

    filterUseCase: FilterStationsUseCase = koinInject(),

    showSearchBar: Boolean = true,
    showFilters: Boolean = true,
) {
    // Raw text as typed. It is updated on every keystroke through onQueryChange below.
    val query = rememberSaveable {
        mutableStateOf("")
    }

    // Debounced copy of query; only this value reaches onQuery through the effect further down.
    val filteredQuery = rememberSaveable {
        mutableStateOf("")
    }

    // Each change to query.value cancels the running effect and starts a new one, so filteredQuery
    // is only updated after one second with no further edits. Typing "a" then "ab" within that
    // second publishes only "ab".
    LaunchedEffect(query.value) {
        delay(1_000)
        filteredQuery.value = query.value
    }

    // Created here rather than inside the LIST branch, so the list's scroll position outlives the
    // list being hidden and shown again.
    val listState = rememberLazyListState()

    val focusManager = LocalFocusManager.current

    // Plain remember, not saveable: these holders are lost on recreation. They are handed to
    // StationsHorizontalScroller, which reads and writes them.
    val currentFocus = remember {
        mutableStateOf<StationFocus?>(null)
    }

    val selectedStation = remember {
        mutableStateOf<Station?>(null)
    }

    val tracker = rememberTracker()

    // Runs on first composition and on every mode change. Outside SEARCH, it force-clears focus
    // and empties both query holders and the caller's query. The focus loss also makes
    // searchSection clear its own text.
    LaunchedEffect(state.mode) {
        if (state.mode != MapControlsMode.SEARCH) {
            focusManager.clearFocus(true)
            query.value = ""
            filteredQuery.value = ""
            onQuery("")
        }
    }

    // The single path by which typed text reaches onQuery. It fires for the initial empty value
    // too, and again whenever the mode effect above resets filteredQuery.
    LaunchedEffect(filteredQuery.value) {
        onQuery(filteredQuery.value)
    }

    // Intercepts back only while there is mode history. Each press pops the last entry and writes
    // it into modeState; once the list is empty, back falls through to the next handler.
    BackHandler(state.modes.isNotEmpty()) {
        state.modes
            .removeLastOrNull()
            ?.let { state.modeState.value = it }
    }

    // Disable map gestures from the overlay when not in map mode:
    val finalModifier =
        if (state.mode != MapControlsMode.MAP) {
            // Keyed on Unit, so the pointer block is not restarted on recomposition. It only
            // exists while the mode is not MAP; when MAP returns, the modifier is dropped and the
            // block is cancelled.
            modifier.pointerInput(Unit) { DisableGesturesCoroutine() }
        } else {
            modifier
        }

    // Children are stacked in order, so the fading background sits beneath the column of controls.
    Box(modifier = finalModifier) {
        // Overlay background:
        AnimatedVisibility(
            visible = state.mode != MapControlsMode.MAP,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                Box(modifier = Modifier.fillMaxSize().background(OmniAppTheme.colors.base1))
            },
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.End,
        ) {
            // Top search bar:
            if (showSearchBar) {
                // IntrinsicSize.Min limits the wrapper's height to what the search section needs
                // rather than letting it expand.
                Box(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                    searchSection(
                        state.mode,
                        modifier = Modifier.fillMaxWidth(),
                        state,
                        onFilterClick = onFilterClick,
                        onQueryChange = {
                            // Tracks the first character typed into an empty search.
                            if (
                                it.isNotBlank() &&
                                it.length == 1 &&
                                it.length > query.value.length
                            ) {
                                tracker.dispatch(FindStationEvent.FindStationSearchInitiated)
                            }
                            query.value = it
                        },
                        contentPadding,
                    )
                }
            }

            // Filter selection:
            AnimatedVisibility(
                visible = showFilters && appliedFilters.isNotEmpty() && state.mode != MapControlsMode.SEARCH,
            ) {
                // Both callbacks are built from the current appliedFilters on each recomposition.
                // Clear-all and toggle therefore act on the filter list from the latest
                // composition.
                QuickFilterRow(
                    groups = appliedFilters,
                    commonFilters = listOf(
                        CommonFilter(
                            id = "FUEL_WITH_APP",
                            icon = R.drawable.station_details_fuel_service_icon,
                        ),
                        CommonFilter(
                            id = "WASH_WITH_APP",
                            icon = R.drawable.station_details_wash_service_icon,
                        ),
                    ),
                    spacing = 8.dp,
                    onClearAll = FilterStationsAction(filterUseCase, coroutineScope, appliedFilters),
                    onToggle = StationFilterUpdater(appliedFilters, coroutineScope, tracker, filterUseCase),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                )
            }

            // Visibility depends only on the mode being SEARCH. The view takes the remaining
            // column height through weight(1f).
            AnimatedVisibility(
                visible = state.mode == MapControlsMode.SEARCH,
            ) {
                SearchResultsView(
                    location = userLocation,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    paddingValues = contentPadding,
                    onDetailsClick = onStationDetailsClick
                )
            }

            AnimatedVisibility(
                visible = state.mode == MapControlsMode.MAP,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The leading weighted Spacer pushes the buttons and scroller to the bottom. The
                // 16dp spacing separates each of them.
                Column(
                    Modifier.fillMaxWidth().weight(1f),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Spacer(Modifier.weight(1f))

                    // Floating my location button:
                    if (showMyLocation) {
                        // The button is only composed when showMyLocation is true; the list button
                        // below is always shown in MAP mode.
                        circularIconButton(
                            painter = painterResource(R.drawable.map_my_location_button_icon),
                            contentDescription = null,
                            onClick = { myLocationClick() },
                            modifier = Modifier.dropOmniShadow().padding(end = 16.dp),
                            size = 48.dp,
                            iconSize = 24.dp,
                        )
                    }

                    // Floating button to show list.
                    circularIconButton(
                        painter = painterResource(R.drawable.map_list_button_icon),
                        contentDescription = null,
                        onClick = { state.select(MapControlsMode.LIST) },
                        modifier = Modifier.dropOmniShadow().padding(end = 16.dp),
                        size = 48.dp,
                        iconSize = 24.dp,
                    )

                    // The flow is wrapped with filterNotNull, so the scroller never receives a
                    // null focus. Its snapped station and last focus live in this function's
                    // remembered holders.
                    StationsHorizontalScroller(
                        modifier = Modifier.fillMaxWidth(),
                        userLocation = userLocation,
                        loading = loading,
                        lastFocus = currentFocus,
                        snappedStation = selectedStation,
                        stations = stationsInView,
                        stationFocus = stationFocus.filterNotNull(),
                        requestFocus = requestFocus,
                        onStationDetailsClick = {
                            onStationDetailsClick(it)
                        }
                    )

                    // Reserves the bottom inset from contentPadding so the scroller is not drawn
                    // under system bars or other bottom content.
                    Spacer(Modifier.height(contentPadding.calculateBottomPadding()))
                }
            }

            // Station list:
            AnimatedVisibility(
                visible = state.mode == MapControlsMode.LIST,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The list shows allStations, not stationsInView, and passes emptyList() as the
                // fallback to valueOr.
                val stations = allStations.valueOr(emptyList())
                // switchToMap goes through state.select, so leaving the list uses the same mode
                // change as the floating list button.
                StationsList(
                    stations = stations,
                    userLocation = userLocation,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = contentPadding,
                    onStationDetailsClick = onStationDetailsClick,
                    listState = listState,
                    switchToMap = {
                        state.select(MapControlsMode.MAP)
                    }
                )
            }
        }
    }
}

/** Placeholder text for the map search field. */
private object StationsMapSearchFieldPlaceholder
