/*
 * Renders the second step of the car rental wizard. On entry it builds an AvailableCarsQuery from
 * the wizard view model's selections and starts the car search through the car list view model. It
 * then renders that view model's list state. An empty result shows a prompt that sends the wizard
 * back to location selection, and a non-empty one shows the driver verification box and a lazy
 * list of cars. CarRentalStep2TimeAndPlace separately formats a time range and an address as two
 * lines of secondary text.
 */
package carrental.stepper

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import app.navigation2.EntryPointEffect
import ui.components.OmniPrimaryButton
import ui.components.uiState
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import mobility.rent.singletons.ConfigureCarListCallbacks
import mobility.rent.singletons.CarListViewModel
import mobility.rent.singletons.MobilityUserViewModel
import mobility.rent.singletons.RentalWizardViewModel
import app.rental.AvailableCarsQuery
import app.theme.OmniAppTheme
import app.theme.CompositionLocals
import app.utils.formatDayMonthTime
import app.ui.DriverVerificationPendingInfoBox
import app.di9.activityStoreOwner
import timber.log.Timber
@Composable
fun CarRentalStep2(
    onStepComplete: (car: RentalCar) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    // The wizard view model holds the search criteria and the current step, and the car list view
    // model holds the search repository and the resulting list state.
    val wizardViewModel = koinViewModel<RentalWizardViewModel>()
    val carListViewModel = koinViewModel<CarListViewModel>()
    // This view model is taken from the owner returned by activityStoreOwner() instead of
    // the default local owner. The other two use the default.
    val mobilityUserViewModel = koinViewModel<MobilityUserViewModel>(
        viewModelStoreOwner = activityStoreOwner(),
    )

    // The effect block builds the query from the wizard selections and, when that succeeds, hands
    // it to the repository together with callbacks.
    EntryPointEffect {
        // The query is built only when all three selections are non-null. For example, with a
        // location and start time chosen but selectedCarDetails still null, the result is null and
        // no search starts.
        val query = with(wizardViewModel) {
            val location = selectedLocation.value
            val start = selectedStartTime.value
            // The third query argument is read from selectedCarDetails, not from a separate end
            // time field.
            val end = selectedCarDetails.value

            if (location != null && start != null && end != null) {
                AvailableCarsQuery(location, start, end)
            } else {
                null
            }
        }

        // Missing criteria only log an error, so carListState keeps whatever value it already had.
        if (query == null) {
            Timber.e("Missing query criteria parameter!")
        } else {
            // The search runs in viewModelScope, so it is tied to the view model's lifetime rather
            // than to this composition and is cancelled when the view model is cleared.
            val callbacks = ConfigureCarListCallbacks(carListViewModel, query)
            carListViewModel.carSearchRepository.launch(
                carListViewModel.viewModelScope,
                query,
                callbacks,
            )
        }
    }

    // A null list state renders nothing here. Otherwise uiState supplies the car list to the
    // content lambda below.
    val carListState = carListViewModel.carListState.value
    carListState?.uiState(
        modifier = modifier,
    ) { cars ->
        if (cars.isEmpty()) {
            // With no cars, the wizard goes back to the first (search) step so the user can change the
            // criteria. The caller's bottom inset keeps the button visible.
            CarRentalStep2EmptyContent(
                onNewSearchClick = { wizardViewModel.setStep(RentalStep.LOCATION_SELECTION) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = values.calculateBottomPadding(),
                    ),
            )
        } else {
            // A null userState passes null on, which hides the verification box in
            // CarRentalStep2Content.
            val mobilityUser = mobilityUserViewModel.userState.value
            CarRentalStep2Content(
                cars = cars,
                onItemClick = onStepComplete,
                driverVerificationPending = mobilityUser?.isVerified,
                modifier = modifier,
                values = values,
            )
        }
    }
}

@Composable
fun CarRentalStep2Content(
    cars: List<RentalCar>,
    onItemClick: (car: RentalCar) -> Unit,
    driverVerificationPending: Boolean?,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    // Only the Surface gets the caller's modifier. The list itself always fills the width.
    val c = CompositionLocals.LocalColors.current
    Surface(modifier = modifier, color = c.base1) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // The box appears only for an explicit false; both true and null skip it.
            if (driverVerificationPending == false) {
                DriverVerificationPendingInfoBox(
                    modifier = Modifier.padding(
                        bottom = 16.dp,
                    ),
                )
            }
            // The caller's bottom inset is added to the list's own 8 dp. For example, a 24 dp
            // inset gives 32 dp of bottom padding, so the last card can scroll clear of the inset.
            CarRentalStep2List(
                cars = cars,
                onItemClick = onItemClick,
                values = PaddingValues(
                    top = 8.dp,
                    bottom = 8.dp + values.calculateBottomPadding(),
                ),
            )
        }
    }
}

@Composable
fun CarRentalStep2EmptyContent(
    onNewSearchClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one below share the leftover height equally, which centres the image
        // and texts between the top and the button. That only works when the column has a bounded
        // height.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(R.drawable.mobility_empty_state_no_cars_available_icon),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.mobility_setup_cars_list_empty_title),
            style = OmniAppTheme.typography.h4,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 8.dp),
        )

        // The 40 dp bottom padding keeps a minimum gap above the button even when the spacers get
        // no height.
        Text(
            text = stringResource(R.string.mobility_setup_cars_list_empty_subtitle),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.subtitle,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 40.dp),
        )

        Spacer(modifier = Modifier.weight(1f))

        OmniPrimaryButton(
            onClick = onNewSearchClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
        ) {
            Text(text = stringResource(R.string.mobility_setup_cars_list_new_search_button))
        }
    }
}

@Composable
fun CarRentalStep2List(
    cars: List<RentalCar>,
    onItemClick: (car: RentalCar) -> Unit,
    values: PaddingValues = PaddingValues(),
) {
    // The scroll position is kept in remembered state, so it survives recompositions with a new
    // cars list.
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = values,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Rows are addressed only by index, and each one is produced by RentalCarListItem built
        // from the full list and the click callback.
        items(cars.size) { index ->
            with(carrental.stepper.RentalCarListItem(cars, onItemClick)) { invoke(index) }
        }
    }
}

@Composable
fun CarRentalStep2TimeAndPlace(
    startTime: LocalDateTime?,
    endTime: LocalDateTime?,
    locationAddress: String,
    modifier: Modifier = Modifier,
) {
    // The text is recomputed only when startTime or endTime changes, and it is saved so that it
    // can be restored when the screen is recreated.
    val timeAndPlaceText = rememberSaveable(startTime, endTime) {
        mutableStateOf(
            run {
                // Each non-null time goes through formatDayMonthTime. A null time stays null
                // before it is put into the range string.
                val startDate = startTime?.let {
                    it.formatDayMonthTime()
                }
                val endDate = endTime?.let {
                    it.formatDayMonthTime()
                }
                "$startDate - $endDate"
            },
        )
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = timeAndPlaceText.value,
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.body,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        // The address is shown as given, with no formatting, under the time range.
        Text(
            text = locationAddress,
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.body,
        )
    }
}
