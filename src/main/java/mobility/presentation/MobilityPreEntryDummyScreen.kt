/*
 * Shows a scrollable welcome screen that offers truck rental and standard rental, each of which
 * opens a link. The stateful entry point gets its view model from Koin and turns each tap into a
 * view model call. The content composable only receives lambdas, so it can be previewed or tested
 * without a view model. Back goes through the resource provider with the home tab. Each rental
 * option builds a global URL source from a string resource and hands it to the navigation use case
 * in the view model's scope.
 */
package mobility.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.R
import app.event.MobilityEvent
import app.theme.AppTypography
import app.usecase.UrlSource
import nav.destination.Tab
import org.koin.androidx.compose.koinViewModel
import time.UiText
import time.displayValue
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStatelessScreen
import ui.components.circularActionIcon

@Composable
fun MobilityPreEntryDummyScreen(
    modifier: Modifier = Modifier,
    viewModel: MobilityPreEntryViewModel = koinViewModel(),
) {
    // Every launch runs in viewModelScope, so its work is cancelled when the view model is
    // cleared. The truck option dispatches TruckRentalEntered before it navigates, while the
    // standard option navigates without an event. Both pass their URL wrapped in
    // TruckRentalClickAction as the launch config.
    MobilityPreEntryDummyScreenContent(
        onBackClick = {
            viewModel.resourceProvider.invokeInScope(
                scope = viewModel.viewModelScope,
                arg = Tab.HomeTab,
            )
        },
        onTruckRentalClick = {
            viewModel.eventListener.dispatch(MobilityEvent.TruckRentalEntered)
            val url = UrlSource.Global(
                url = UiText.Dynamic(R.string.mobility_dummy_welcome_screen_truck_rental_link_url),
            )
            viewModel.navigationUseCase.launch(
                scope = viewModel.viewModelScope,
                arg = url,
                config = TruckRentalClickAction(url),
            )
        },
        onMobilityClick = {
            val url = UrlSource.Global(
                url = UiText.Dynamic(R.string.mobility_dummy_welcome_screen_standard_rental_link_url),
            )
            viewModel.navigationUseCase.launch(
                scope = viewModel.viewModelScope,
                arg = url,
                config = TruckRentalClickAction(url),
            )
        },
        modifier = modifier,
    )
}

/**
 * Stateless layout: each interaction goes to the given lambdas, and the modifier applies only to
 * the outer screen.
 */
@Composable
fun MobilityPreEntryDummyScreenContent(
    onBackClick: () -> Unit,
    onTruckRentalClick: () -> Unit,
    onMobilityClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    UiStatelessScreen(
        modifier = modifier,
        title = UiText.Dynamic(R.string.mobility_dummy_welcome_screen_title),
        onBackClick = onBackClick,
    ) {
        // spacedBy puts 24 dp between all children, including the top and bottom padding spacers.
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            UiScreenTopContentPadding()
            // Decorative image with a null content description, so accessibility services skip it.
            Image(
                painter = painterResource(id = R.drawable.mobility_booking_cancelled),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                text = stringResource(R.string.mobility_dummy_welcome_screen_subtitle),
                style = AppTypography.current.h2,
            )
            Text(text = stringResource(R.string.mobility_dummy_welcome_screen_message))
            // The clickable modifier goes to the Row, so both the icon and the label respond to
            // taps.
            ActionIconWithLabel(
                label = UiText.Dynamic(R.string.mobility_dummy_welcome_screen_truck_rental_label),
                modifier = Modifier.clickable {
                    onTruckRentalClick()
                },
            )
            ActionIconWithLabel(
                label = UiText.Dynamic(R.string.mobility_dummy_welcome_screen_standard_rental_label),
                modifier = Modifier.clickable {
                    onMobilityClick()
                },
            )
            UiScreenBottomContentPadding()
        }
    }
}

/**
 * Top alignment keeps a label that wraps to several lines level with the top of the icon.
 */
@Composable
fun ActionIconWithLabel(
    label: UiText,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        circularActionIcon()
        // The 12 dp start padding separates the label from the icon.
        Text(
            text = label.displayValue(),
            modifier = Modifier.padding(start = 12.dp),
            style = AppTypography.current.mediumParagraph,
        )
    }
}
