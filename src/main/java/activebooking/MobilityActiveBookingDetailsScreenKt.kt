/*
 * Shows the details of an active rental and routes every user action on it to view models.
 * BookingDetailsScreen gets three view models scoped to the navigation back stack entry. It passes
 * the active booking state, along with callbacks bound to those view models, into
 * BookingDetailsContent, which only draws. The content lays out its sections inside the data
 * lambda of UiStateScreenWithTopBar. Reporting damage first loads the rental into the damage view
 * model and only then opens the bottom sheet.
 */
package activebooking

import analytics.presentation.TrackEffect
import app.booking.components.BookingCustomerSupportSection
import app.booking.components.BookingMapSection
import app.booking.components.BookingType
import app.booking.components.RentalPaymentDetailsSection
import app.event.MobilityEvent
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import damage.presentation.ReportDamageViewModel
import damage.presentation.LoadRentalAction
import mobility.presentation.BookingAddOnSummarySection
import mobility.presentation.UpcomingBookingsViewModel
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import time.UiState
import time.UiText
import ui.components.TextLink
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStateScreenWithTopBar
import ui.components.showProgressAnimationDialog

/**
 * Keeps no state of its own apart from the scroll position. Each action goes up through a
 * callback, so the caller decides what a click does.
 */
@Composable
fun BookingDetailsContent(
    state: UiState<ActiveRentalDetails>,
    onDoorToggleClick: () -> Unit,
    onEndBookingClick: () -> Unit,
    onReportDamageClick: (ActiveRentalDetails) -> Unit,
    onOpenInMapsClick: (UiLocation) -> Unit,
    openExternalUrl: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    UiStateScreenWithTopBar(
        state = state,
        onBackClick = onBackClick,
        title = UiText.Dynamic(R.string.mobility_details_active_title),
        modifier = modifier
    ) { data ->
        val booking = data.rental
        // The whole body scrolls as one column, with 16 dp between each pair of children.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
        ) {
            Text(
                text = stringResource(
                    R.string.mobility_details_label_booking_no,
                    booking.id
                ),
                modifier = Modifier
                    .padding(top = 16.dp),
                style = LocalTypography.current.smallParagraph,
                color = LocalColors.current.text
            )
            // The section's report-damage callback takes no argument, so it is wrapped here to
            // pass the full details object, not just its rental.
            ActiveBookingExtendedSection(
                carName = booking.name,
                carImageUrl = booking.imageUrl,
                licensePlate = booking.licensePlate,
                startTime = booking.startTime,
                endTime = booking.endTime,
                returnCounter = booking.returnCounter,
                isOverdue = booking.overdue,
                isDoorUnlocked = booking.doorUnlocked,
                onDoorToggleClick = onDoorToggleClick,
                onEndBookingClick = onEndBookingClick,
                onReportDamageClick = {
                    onReportDamageClick(data)
                },
            )

            // The map only appears when the details carry an end location. It uses the booking's
            // end time as its start time because it shows the drop-off point.
            data.endLocation?.let { location ->
                BookingMapSection(
                    startDateTime = booking.endTime,
                    rentalLocation = location,
                    type = BookingType.DROP_OFF,
                    onNavigateClick = { onOpenInMapsClick(location) },
                    elevated = false
                )
            }

            // When there are no add-ons, the whole add-on section is left out rather than drawn
            // empty.
            if (data.addOns.isNotEmpty()) {
                BookingAddOnSummarySection(
                    addOns = data.addOns,
                    onReadMoreClick = openExternalUrl
                )
            }

            // The cost comes from the whole details object and is worked out again on each
            // recomposition.
            RentalPaymentDetailsSection(
                rentalCost = PriceMapper(data),
            )

            BookingCustomerSupportSection(
                openExternalUrl = openExternalUrl,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp)
            )
            TermsSection(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .align(Alignment.CenterHorizontally),
                onClick = openExternalUrl
            )
            // Adds trailing space after the terms link at the end of the scrolled content.
            UiScreenBottomContentPadding()
        }
    }
}

/**
 * Creates the view models, gives the content its state and callbacks, and shows the loading dialog
 * over it.
 */
@Composable
fun BookingDetailsScreen(navBackStackEntry: NavBackStackEntry, modifier: Modifier = Modifier) {
    // Records the ActiveRentalEntered analytics event when this screen enters composition.
    TrackEffect(MobilityEvent.ActiveRentalEntered)

    // All three view models use the back stack entry as their owner. Other composables that
    // resolve them from the same entry get the same instances.
    val viewModel = koinViewModel<UpcomingBookingsViewModel>(viewModelStoreOwner = navBackStackEntry)
    val activeViewModel = koinViewModel<ActiveBookingViewModel>(viewModelStoreOwner = navBackStackEntry)
    val damageViewModel = koinViewModel<ReportDamageViewModel>(viewModelStoreOwner = navBackStackEntry)

    // The value is read during composition and handed to the content as its UiState.
    val state = activeViewModel.errorState

    BookingDetailsContent(
        state = state.value,
        onDoorToggleClick = viewModel::showDoorStateBottomSheet,
        onEndBookingClick = activeViewModel::endRental,
        onReportDamageClick = { data ->
            LoadRentalAction(damageViewModel, data.rental)()
            viewModel.showReportDamageBottomSheet()
        },
        onOpenInMapsClick = activeViewModel::navigateToLocation,
        openExternalUrl = activeViewModel::openExternalUrl,
        onBackClick = viewModel::navigateBack,
        modifier = modifier
    )

    // The dialog is driven by the loading flag. Its dismiss handler does nothing, so only the flag
    // controls when it goes away.
    showProgressAnimationDialog(
        activeViewModel.isLoading.value,
        onDismiss = {}
    )
}

/**
 * Both the centred label and the URL it opens come from string resources. On click, the URL is
 * handed to onClick rather than opened here.
 */
@Composable
fun TermsSection(
    onClick: (String) -> Unit,
    modifier: Modifier
) {
    TextLink(
        textRes = R.string.mobility_details_button_terms_and_conditions,
        valueRes = R.string.legal_stuff_button_mobility_terms_and_conditions_link_url,
        onClick = onClick,
        modifier = modifier,
        align = TextAlign.Center
    )
}
