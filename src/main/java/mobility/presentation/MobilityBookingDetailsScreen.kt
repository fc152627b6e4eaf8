/*
 * Shows the details of one upcoming car rental booking and sends the user's actions back to a view
 * model. BookingDetailsScreen gets a MobilityViewModel scoped to the navigation back-stack entry,
 * asks it to fetch details for the given overview, and passes its state and handlers into
 * BookingDetailsContent. BookingDetailsContent only renders: it hands the state to
 * UiStateScreenWithTopBar, whose content lambda receives the loaded booking and lays out its
 * sections in one scrolling column. CancelBookingButton and TermsSection are small pieces placed
 * near the end of that column.
 */
package mobility.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.navigation.NavBackStackEntry
import app.booking.components.BookingCustomerSupportSection
import app.booking.components.BookingMapSection
import app.booking.components.BookingType
import app.booking.components.BookingWithTimelineSection
import app.booking.components.RentalPaymentDetailsSection
import org.koin.androidx.compose.koinViewModel
import app.event.MobilityEvent
import analytics.presentation.TrackEffect
import app.navigation2.EntryPointEffect
import app.rental.RentalCalculation
import app.rental.ScheduledRentalCarOverview
import timber.log.Timber
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import time.UiState
import time.UiText
import time.displayValue
import ui.components.OmniOutlineButton
import ui.components.TextLink
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStateScreenWithTopBar
import ui.components.showProgressAnimationDialog
import ui.rentaladdons.BookingRefundInfo
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation

@Composable
fun BookingDetailsContent(
    state: UiState<ScheduledRentalCarDetails>,
    onOpenInMapsClick: (UiLocation) -> Unit,
    onCancelBookingClick: () -> Unit,
    openExternalUrl: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val title = UiText.Dynamic(R.string.mobility_details_upcoming_title)
    // The content lambda runs with the loaded booking; every user action inside it goes out
    // through the callbacks, so this composable holds no state of its own.
    UiStateScreenWithTopBar(state, onBackClick, title = title, modifier = modifier) { booking ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
        ) {
            // The trip id is formatted into the booking-number string resource.
            val bookingNumberText =
                stringResource(R.string.mobility_details_label_booking_no, booking.tripId)
            Text(
                bookingNumberText,
                modifier = Modifier.padding(top = 16.dp),
                style = OmniAppTheme.typography.smallParagraph,
                color = OmniAppTheme.colors.text
            )
            BookingWithTimelineSection(
                car = booking,
                start = booking.startTime,
                end = booking.endTime,
                duration = booking.duration.displayValue(),
                highlighted = false
            )
            BookingMapSection(
                startDateTime = booking.startTime,
                rentalLocation = booking.rentalLocation,
                type = BookingType.PICK_UP,
                onNavigateClick = { onOpenInMapsClick(booking.rentalLocation) },
                elevated = false
            )
            // The add-on summary is left out entirely when the booking has no add-ons.
            if (booking.addOns.isNotEmpty()) {
                BookingAddOnSummarySection(booking.addOns, onReadMoreClick = openExternalUrl)
            }
            // The price breakdown is built lazily from the booking's price and currency, with an
            // empty list as the third argument.
            RentalPaymentDetailsSection(
                { RentalCalculation(booking.price, booking.currency, emptyList()) }
            )
            BookingRefundInfo()
            // Padding order matters: the top padding is applied first, then the horizontal insets,
            // so the full-width cancel button ends up inset 16dp on each side.
            val buttonModifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp)
            CancelBookingButton(onCancelBookingClick, buttonModifier)
            BookingCustomerSupportSection(
                openExternalUrl,
                Modifier.align(Alignment.CenterHorizontally).padding(vertical = 16.dp)
            )
            TermsSection(Modifier.padding(horizontal = 32.dp).align(Alignment.CenterHorizontally), openExternalUrl)
            // Adds trailing space after the terms link at the bottom of the scrolling column.
            UiScreenBottomContentPadding()
        }
    }
}

@Composable
fun BookingDetailsScreen(
    navBackStackEntry: NavBackStackEntry,
    booking: ScheduledRentalCarOverview?,
    modifier: Modifier = Modifier
) {
    TrackEffect(MobilityEvent.UpcomingRentalEntered)
    // Keying the view model to the back-stack entry ties its lifetime to this navigation
    // destination rather than to a single composition.
    val viewModel = koinViewModel<MobilityViewModel>(viewModelStoreOwner = navBackStackEntry)
    // A null overview cannot be fetched, so it only logs a warning and the view model's state is
    // left as it is.
    EntryPointEffect {
        if (booking != null) {
            viewModel.fetchBookingDetails(booking)
        } else {
            Timber.w("Attempted to fetch booking details for null booking!")
        }
    }
    // The state comes from the view model's errorState, and navigation, cancel and external-link
    // actions map directly onto view model methods.
    BookingDetailsContent(
        state = viewModel.errorState.value,
        onOpenInMapsClick = viewModel::navigateToLocation,
        onCancelBookingClick = viewModel::cancelBooking,
        openExternalUrl = viewModel::openExternalUrl,
        onBackClick = viewModel::navigateBack,
        modifier = modifier
    )
    // The progress dialog follows pendingDialog, and dismiss requests are ignored.
    showProgressAnimationDialog(viewModel.pendingDialog.value, onDismiss = {})
}

@Composable
fun CancelBookingButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The button fills the width at a fixed 56dp height, and its border and label share the
    // accessibleBorder colour.
    OmniOutlineButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(56.dp),
        OmniAppTheme.colors.accessibleBorder
    ) {
        Text(
            text = UiText.Dynamic(R.string.mobility_details_button_cancel).displayValue(),
            style = OmniAppTheme.typography.button,
            color = OmniAppTheme.colors.accessibleBorder
        )
    }
}

@Composable
fun TermsSection(modifier: Modifier, onClick: (String) -> Unit) {
    // The link text and its URL both come from string resources, and clicks are handed to onClick,
    // which here is the screen's openExternalUrl.
    TextLink(
        textRes = R.string.mobility_details_button_terms_and_conditions,
        valueRes = R.string.legal_stuff_button_mobility_privacy_policy_link_url,
        onClick = onClick,
        modifier,
        align = TextAlign.Center
    )
}
