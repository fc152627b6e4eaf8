/*
 * Shows a bottom sheet where the user picks a rental pickup location. BottomSheet reads the view
 * model's state and passes plain values to the stateless BottomSheetContent. BottomSheetContent
 * lays out a close button, a title and a lazy list of LocationItem rows. A tapped row reports its
 * location back through onSelect, and BottomSheet then updates the view model and navigates Up.
 */
package mobility.rent.singletons

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import app.usecase.UseCase
import nav.destination.Up
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import org.koin.androidx.compose.koinViewModel

/**
 * The full-width Box makes the whole row clickable. Because a Box stacks its children, the
 * bottom-aligned Divider is drawn over the row's lower edge.
 */
@Composable
fun LocationItem(location: RentalLocation, selectedLocation: RentalLocation?, onSelect: () -> Unit) {
    Box(Modifier
        .fillMaxWidth()
        .clickable(onClick = onSelect)) {
        Row(Modifier.padding(vertical = 20.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(location.displayAddress, Modifier
                .weight(1f)
                .padding(end = 16.dp), style = LocalTypography.current.mediumParagraph)
            // The row counts as selected when RentalLocation's equals() matches, and
            // AnimatedContent switches its content whenever that boolean flips.
            AnimatedContent(selectedLocation == location, content = RentalLocationSheetSingletons.selectionIndicatorLambda)
        }
        Divider(Modifier
            .fillMaxWidth()
            .align(Alignment.BottomStart), color = LocalColors.current.lightBorder)
    }
}

/**
 * The view model is scoped to the given back stack entry, so composables using the same entry as
 * owner share one instance.
 */
@Composable
fun BottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    viewModel: RentalLocationViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // If the loading state is null, the chain falls back to an empty list (emptyList() is also
    // valueOr's fallback), so the sheet shows no rows.
    BottomSheetContent(
        viewModel.loadingState.value?.valueOr(emptyList()).orEmpty(),
        viewModel.selectedLocation.value,
        onSelect = {
            // Only a newly picked location resets the times and reloads its details; the sheet closes either way
            if (it != viewModel.selectedLocation.value) {
                // The new location is stored before the times are cleared, and any start or end
                // time picked for the previous location does not carry over.
                viewModel.selectedLocation.value = it
                viewModel.startTimeState.value = null
                viewModel.endTimeState.value = null
                // The picked location is passed in directly instead of being read back from
                // selectedLocation.
                viewModel.paymentsRepository.launch(
                    viewModel.viewModelScope,
                    it,
                    RentalCarDialogBuilder(viewModel, it))
            }
            UseCase.invokeInScope(viewModel.timeProvider, viewModel.viewModelScope, Up)
        },
        onCloseClick = {
            UseCase.invokeInScope(viewModel.timeProvider, viewModel.viewModelScope, Up)
        },
        modifier = modifier,
        contentPadding = contentPadding
    )
}

/**
 * Holds no state of its own, so it can be rendered with any list and selection.
 */
@Composable
fun BottomSheetContent(
    locations: List<RentalLocation>,
    selectedLocation: RentalLocation?,
    onSelect: (RentalLocation) -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    Surface(modifier = modifier, shape = RoundedSheetShape) {
        Column(Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 16.dp, end = 32.dp)) {

            // The 16dp offset moves the button into the 32dp end padding, nearer the sheet's edge.
            BottomSheetCloseButton(
                onCloseClick,
                Modifier.align(Alignment.End).offset(x = 16.dp),
                showBackground = false,
                iconColor = LocalColors.current.icon
            )
            Text(text = stringResource(R.string.mobility_setup_pickup_location_title), Modifier.padding(top = 16.dp, bottom = 28.dp), style = LocalTypography.current.h2)
            // weight(1f) gives the list the height left after the button and title, and it scrolls
            // within that space. Only the bottom part of contentPadding is used, as inner list
            // padding.
            LazyColumn(Modifier
                .fillMaxWidth()
                .weight(1f), contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding())) {
                // Each row's callback captures its own location.
                items(locations) { location ->
                    LocationItem(location, selectedLocation, onSelect = { onSelect(location) })
                }
            }
        }
    }
}
