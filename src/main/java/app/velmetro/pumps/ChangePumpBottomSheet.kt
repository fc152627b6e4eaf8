/*
 * Shows a rounded sheet where the user picks a pump for the selected station, reading state from
 * the view model and sending close and pump-pick events back to it. A close button sits at the
 * top, followed by the station name and a title. The pump list fills the remaining height.
 */
package app.velmetro.pumps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import velmetro.presentation.VelmetroViewModel
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape

/**
 * Because the view model is taken from the navigation back stack entry, this sheet shares one
 * instance with any other composable that uses the same entry.
 */
@Composable
fun ChangePumpBottomSheet(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(vertical = 0.dp),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) = Surface(
    modifier = modifier,
    shape = RoundedSheetShape,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 16.dp, end = 32.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The 16 dp offset pushes the button into the Column's 32 dp end padding, so it sits
        // closer to the sheet edge.
        BottomSheetCloseButton(
            onClick = CloseBottomSheetAction(viewModel),
            modifier = Modifier
                .align(Alignment.End)
                .offset(x = 16.dp),
            showBackground = false,
            iconColor = OmniAppTheme.colors.icon,
        )

        // This shows an empty string when no station is selected or the station has no name.
        Text(
            text = viewModel.selectedStation?.name.orEmpty(),
            modifier = Modifier.padding(top = 4.dp),
            style = OmniAppTheme.typography.subtitle,
        )

        Text(
            text = stringResource(R.string.fuel_setup_pumps_title),
            modifier = Modifier.padding(top = 4.dp, bottom = 40.dp),
            style = OmniAppTheme.typography.title,
        )

        // If the pumps are null or have no value, an empty list is used. The weight makes the list
        // take the height left after the header. Only the bottom of contentPadding is passed on.
        PumpSelectionStep(
            selectedPump = viewModel.selectedPump,
            pumps = viewModel.availablePumps?.valueOr(default = emptyList()).orEmpty(),
            onPumpSelect = PumpSelectAction(viewModel),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding()),
        )
    }
}
