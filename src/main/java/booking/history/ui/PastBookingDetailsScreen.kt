/*
 * Shows the details of a finished car rental. PastBookingDetailsScreen gets a
 * BookingHistoryViewModel, reads its detailState and passes that state with the view model's
 * callbacks to PastBookingDetailsScreenComponent. The component hands the state to
 * UiStateScreenWithTopBar, whose content lambda receives the booked car. From that car it builds a
 * scrolling column with the booking number, PastBookingCard and the terms link. The card shows the
 * car, its rental period, the pickup location with a maps link, and the payment breakdown with its
 * total.
 */
package booking.history.ui

import analytics.presentation.TrackEffect
import app.event.MobilityEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.booking.components.BookingPurchaseItems
import app.rental.RentalCalculation
import app.booking.components.BookingPurchaseTotalRow
import app.utils.formatCurrencyWithSpace
import app.booking.components.BookingWithTimelineSection
import app.ui.image.ImageView
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCarDetails
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import app.theme.OmniAppTheme
import time.UiState
import time.UiText
import time.displayValue
import ui.components.OmniSection
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStateScreenWithTopBar

/**
 * Entry point for the navigation destination: it connects the view model to the stateless
 * component below and adds no layout of its own.
 */
@Composable
fun PastBookingDetailsScreen(navBackStackEntry: NavBackStackEntry, modifier: Modifier = Modifier) {
    TrackEffect(MobilityEvent.PastRentalEntered)

    // The view model comes from the store owner remembered for this back-stack entry, not from the
    // default owner of the composition.
    val viewModel = koinViewModel<BookingHistoryViewModel>(
        viewModelStoreOwner = rememberViewModelStoreOwner(navBackStackEntry),
    )
    val state = viewModel.detailState.value

    // The view model's methods are passed as references, so every click in the component goes
    // straight to the view model; navigateToLocation here takes a UiLocation.
    PastBookingDetailsScreenComponent(
        state = state,
        onTermsAndConditionsClick = viewModel::onTermsAndConditionsClick,
        navigateToLocation = viewModel::navigateToLocation,
        onBackClick = viewModel::navigateBack,
        modifier = modifier,
    )
}

/**
 * Lays out a single booking inside an OmniSection. Every text, image and amount comes from car,
 * and its only interaction is the maps link.
 */
@Composable
fun PastBookingCard(
    car: ScheduledRentalCarDetails,
    navigateToLocation: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OmniSection(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = car.name,
                style = OmniAppTheme.typography.h3,
                color = OmniAppTheme.colors.text,
            )

            Text(
                text = car.detailsText.displayValue(),
                style = OmniAppTheme.typography.smallParagraph,
                color = OmniAppTheme.colors.secondaryText,
            )

            // The image is centred in the column and fixed at 120 dp high, with 16 dp of space
            // above and below it.
            ImageView(
                car.imageUrl,
                null,
                Modifier.align(Alignment.CenterHorizontally).padding(vertical = 16.dp).height(120.dp),
            )

            // The timeline receives the car itself plus its start and end times, and the duration
            // already turned into display text.
            BookingWithTimelineSection(
                car = car,
                start = car.startTime,
                end = car.endTime,
                duration = car.duration.displayValue(),
            )

            Text(
                text = stringResource(R.string.mobility_details_past_pickup_title),
                modifier = Modifier.padding(top = 40.dp),
                style = OmniAppTheme.typography.h2,
                color = OmniAppTheme.colors.text,
            )

            Text(
                text = car.rentalLocation.name,
                style = OmniAppTheme.typography.smallParagraph,
                color = OmniAppTheme.colors.secondaryText,
                modifier = Modifier.padding(top = 8.dp),
            )

            // This underlined text is the maps link. A tap runs the no-argument navigateToLocation
            // that the component built for this car.
            Text(
                text = stringResource(R.string.mobility_details_pickup_button_maps),
                style = OmniAppTheme.typography.smallParagraph,
                color = OmniAppTheme.colors.secondaryText,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.padding(top = 8.dp).clickable(
                    onClick = navigateToLocation,
                ),
            )

            Text(
                text = stringResource(R.string.mobility_details_payment_title),
                style = OmniAppTheme.typography.h2,
                color = OmniAppTheme.colors.text,
                modifier = Modifier.padding(top = 40.dp, bottom = 16.dp),
            )

            // Purchase items are derived from the same car that supplies the header and timeline
            // above, so both always describe one booking. The items list shows components only, so
            // the charged amount follows in the total row, as in RentalPaymentDetailsSection.
            BookingPurchaseItems(RentalCalculation(car.price, car.currency, emptyList()), Modifier.fillMaxWidth())
            // The total shows car.price formatted with car.currency, so it matches the price given
            // to RentalCalculation in the line above.
            BookingPurchaseTotalRow(formatCurrencyWithSpace(car.price, car.currency), Modifier.padding(top = 8.dp))
        }
    }
}

/**
 * Takes all data and actions as parameters and keeps only its scroll position, so the view model
 * is needed only by the caller above.
 */
@Composable
fun PastBookingDetailsScreenComponent(
    state: UiState<ScheduledRentalCarDetails>,
    onTermsAndConditionsClick: () -> Unit,
    navigateToLocation: (UiLocation) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the scroll position survives recomposition when the state is read again.
    val scrollState = rememberScrollState()
    // The screen title is always the past-booking title string, whatever the state holds.
    UiStateScreenWithTopBar(
        state = state,
        onBackClick = onBackClick,
        title = UiText.Dynamic(R.string.mobility_details_past_title),
        modifier = modifier,
    ) { car ->
        Column(
            Modifier.fillMaxSize().verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
        ) {
            // The booking number is the car's tripId turned into a string and inserted into the
            // formatted label resource.
            Text(
                text = stringResource(
                    R.string.mobility_details_label_booking_no,
                    car.tripId.toString(),
                ),
                modifier = Modifier.padding(vertical = 16.dp),
            )

            // The card's callback takes no arguments, so the car's rental location is read when it
            // is clicked and handed to navigateToLocation's (UiLocation) -> Unit.
            PastBookingCard(car, LocationSelectAction(navigateToLocation, car))
            Spacer(Modifier.weight(1f))

            // Fixed gap above the terms link
            Spacer(Modifier.height(40.dp))

            // Must be called inside a Column, because the button is a ColumnScope extension.
            TermsAndConditionsButton(
                onTermsAndConditionsClick,
                modifier = Modifier.padding(horizontal = 32.dp),
            )

            // Adds the shared bottom spacing after the last item so the terms link is not flush
            // with the screen edge.
            UiScreenBottomContentPadding()
        }
    }
}

/**
 * Declared on ColumnScope so that align(CenterHorizontally) is available. The caller's modifier is
 * applied first, so its horizontal padding is added before the centring and the click area.
 */
@Composable
fun ColumnScope.TermsAndConditionsButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.mobility_details_button_terms_and_conditions),
        textAlign = TextAlign.Center,
        style = OmniAppTheme.typography.h4,
        textDecoration = TextDecoration.Underline,
        color = OmniAppTheme.colors.secondaryText,
        modifier = modifier.align(Alignment.CenterHorizontally).clickable(onClick = onClick),
    )
}
