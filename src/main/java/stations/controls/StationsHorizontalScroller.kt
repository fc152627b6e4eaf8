/*
 * Shows a horizontally snapping list of stations and keeps it in step with a shared focus. Each
 * focus from the flow is copied into lastFocus, and a change there scrolls the list to that
 * station. When a scroll stops, the snapped station is stored in snappedStation, which then sends
 * a focus request tagged SCROLLER. Loading and error states fade in on their own, and the list is
 * shown only when stations is non-empty.
 */
package stations.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import se.q8.mobileapp.features.stations.domain.model.Station
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import stations.screen.FocusSource
import stations.screen.StationFocus
import time.UiState

@OptIn(ExperimentalSnapperApi::class)
@Composable
fun StationsHorizontalScroller(
    modifier: Modifier = Modifier,
    userLocation: LatLng?,

    loading: UiState<*>,

    lastFocus: MutableState<StationFocus?>,
    snappedStation: MutableState<Station?>,

    stations: List<Station>,

    stationFocus: Flow<StationFocus>,
    requestFocus: (station: StationFocus) -> Unit,
    onStationDetailsClick: (Station) -> Unit
) {
    val listState = rememberLazyListState()
    val layoutInfoProvider = rememberLazyListSnapperLayoutInfo(listState)
    // Recomputed only when the stations key changes, and it decides whether the list block at the
    // end is visible.
    val empty = remember(stations) { stations.isEmpty() }

    // Limits a fling to at most 3 items away from the start item
    val snapOffsetForItem = remember(3) {
        { _: SnapperLayoutInfo, itemIndex: Int, itemOffset: Int ->
            itemOffset.coerceIn(itemIndex - 3, itemIndex + 3)
        }
    }

    // With a start item of 5 and a proposed target of 12, the lambda returns 8, so one fling moves
    // at most three items.
    val flingBehavior = rememberSnapperFlingBehavior(layoutInfo = layoutInfoProvider, snapIndex = snapOffsetForItem)

    // Listen to focus changes

    LaunchedEffect(stationFocus) {
        // collectLatest writes each new focus into lastFocus, which restarts the scrolling effect
        // below.
        stationFocus.collectLatest { state ->
            lastFocus.value = state
        }
    }


    // Handle scrolling and focusing from focus

    LaunchedEffect(lastFocus.value, stations) {
        // Restarts whenever the focus or the station list changes, and does nothing while no focus
        // has been set.
        val station = lastFocus.value?.station ?: return@LaunchedEffect

        // indexOf matches by equals, so a focused station missing from this list causes no scroll.
        val targetIndex = stations.indexOf(station)
        if (targetIndex == -1) return@LaunchedEffect

        // No scroll happens until Snapper reports a current item.
        val currentSnappedItem = layoutInfoProvider.currentItem ?: return@LaunchedEffect
        // Skipping the scroll when the snapped index already matches keeps the list from jumping
        // to the item it is already on.
        if (currentSnappedItem.index != targetIndex) {
            listState.scrollToItem(targetIndex)
        }
    }

    // Handle snapping

    LaunchedEffect(listState.isScrollInProgress) {
        // Runs when scrolling starts and when it stops, but acts only on the stop.
        if (!listState.isScrollInProgress) {
            val current = layoutInfoProvider.currentItem ?: return@LaunchedEffect
            Timber.d(
                "Snapped item at index %d - station %s last focus source is %s",
                current.index, stations.getOrNull(current.index), lastFocus.value?.source
            )

            // A snapped item is recorded only after some focus exists.
            lastFocus.value ?: return@LaunchedEffect

            // getOrNull returns null for an index beyond the list, which ends the effect.
            val snapped = stations.getOrNull(current.index) ?: return@LaunchedEffect
            snappedStation.value = snapped
        }
    }

    // Handle snap focus request

    LaunchedEffect(snappedStation.value) {
        Timber.d("Snapped station changed to %s", snappedStation)

        snappedStation.value?.let {
            // Keyed on the value, so snapping again onto the same station sends no second request.
            requestFocus(StationFocus(it, FocusSource.SCROLLER))
        }
    }


    // The 500 ms enter delay holds back the fade-in of the loading header.
    AnimatedVisibility(
        visible = loading is UiState.Loading,
        enter = fadeIn(animationSpec = tween(delayMillis = 500)),
        exit = fadeOut(animationSpec = tween(300)),
        content = StationsComposableSingletons.HeaderLambda,
    )

    AnimatedVisibility(
        visible = loading is UiState.Error,
        enter = fadeIn(animationSpec = tween(delayMillis = 500)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp)
        ) {
            // Retry is null when loading is not an Error.
            ErrorState(
                onRetry = (loading as? UiState.Error<*>)?.retry
            )
        }
    }


    AnimatedVisibility(
        visible = !empty,
        enter = fadeIn(animationSpec = tween(delayMillis = 500)),
        exit = fadeOut(animationSpec = tween(300))
    ) {


        // The list gets the same listState and flingBehavior that the effects above read, so snap
        // detection follows the shown list.
        BoxWithConstraints(
            modifier = modifier,
            content = ScrollerLayout(
                listState = listState,
                flingBehavior = flingBehavior,

                stations = stations,
                userLocation = userLocation,

                onStationClick = onStationDetailsClick
            )
        )
    }
}
