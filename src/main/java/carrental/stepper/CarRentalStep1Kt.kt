/*
 * Builds the first step of a car rental flow, a scrollable form where the user picks a pickup
 * location and a start and end time and then continues. CarRentalStep1 reads the location list,
 * the time spec, the duration and the user's verification from two Koin view models and passes
 * plain values to CarRentalStep1Content, which takes no view model. RentalTimesSection keeps the
 * chosen times in saveable local state and gives each picker result to a handler that also
 * receives onTimeRangeUpdate. The next button rereads the view model when clicked, before it calls
 * onStepComplete, and every selection box is drawn by SelectionBox.
 */
package carrental.stepper

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.mobility.nav.Route.RentalLocationSheetRoute
import app.rental.ScheduledRentalTimeSpec
import app.ui.DriverVerificationPendingInfoBox
import app.booking.components.BookingTimelineDuration
import app.utils.formatDayMonth
import app.utils.formatTime
import app.usecase.UseCase.Companion.invokeInScope
import timber.log.Timber
import mobility.rent.singletons.MobilityUserViewModel
import mobility.rent.singletons.RentalLocationViewModel
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import time.UiState
import time.UiText
import time.displayValue
import datepicker.QuarterlyDateTimePicker
import datepicker.rememberDateTimePickerState
import ui.components.OmniPrimaryButton
import ui.components.uiState
import app.di9.activityStoreOwner
import java.time.LocalDateTime

/**
 * Connects the view models to the form and turns a completed form into a single onStepComplete
 * call with location, start, end and formatted duration.
 */
@Composable
fun CarRentalStep1(
    onStepComplete: (location: RentalLocation, startTime: LocalDateTime, endTime: LocalDateTime, formattedDuration: UiText) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
) {
    val rentalLocationViewModel: RentalLocationViewModel = koinViewModel()
    // Scoped to the activity's store owner, so composables in the same activity get the same user
    // view model instance instead of each creating one.
    val mobilityUserViewModel: MobilityUserViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner())

    val uiState = rentalLocationViewModel.loadingState.value
    val selectedLocation = rentalLocationViewModel.selectedLocation.value
    val rentalTimeSpec = rentalLocationViewModel.errorState.value
    val duration = rentalLocationViewModel.durationState.value
    
    val mobilityUser = mobilityUserViewModel.userState.value
    // Null while no user is loaded, and CarRentalStep1Content treats that like true, so no pending
    // box appears until the user is known to be unverified.
    val isVerified = mobilityUser?.isVerified

    // Null states from the view model are replaced here: a missing location list or time spec
    // becomes Loading, and a missing duration becomes empty plain text.
    CarRentalStep1Content(
        values = values,
        modifier = modifier,
        locations = uiState ?: UiState.Loading(),
        location = selectedLocation,
        duration = duration ?: UiText.Plain(""),
        onTimeRangeUpdate = rentalLocationViewModel::setTimeSpan,
        timeSpec = rentalTimeSpec ?: UiState.Loading(),
        isVerified = isVerified,
        onNextClick = {
            val startTime = rentalLocationViewModel.startTimeState.value
            val endTime = rentalLocationViewModel.endTimeState.value
            val formattedDuration = rentalLocationViewModel.durationState.value
            val location = rentalLocationViewModel.selectedLocation.value
            if (startTime == null || endTime == null || location == null) {
                // The values are reread from the view model at click time rather than taken from
                // this composition. If the start, the end or the location is null, the click only
                // logs them.
                Timber.w(
                    "Can't proceed - some values are null! " +
                            "startTime=%s, endTime=%s, selectedLocation=%s",
                    startTime, endTime, location
                )
                // Returns from the lambda only, so onStepComplete is skipped and the user stays on
                // this step. A null formatted duration alone does not block the click; it becomes
                // empty text.
                return@CarRentalStep1Content
            }

            onStepComplete(location, startTime, endTime, formattedDuration ?: UiText.Plain(""))
        },
        onChangeLocationClick = {
            invokeInScope(
                rentalLocationViewModel.timeProvider,
                rentalLocationViewModel.viewModelScope,
                RentalLocationSheetRoute,
            )
        }
    )
}

/**
 * Builds the form layout only from its parameters: all data and events come in from the caller, so
 * it needs no view model.
 */
@Composable
fun CarRentalStep1Content(
    locations: UiState<List<RentalLocation>>,
    location: RentalLocation?,
    duration: UiText,
    onTimeRangeUpdate: (timeSpec: ScheduledRentalTimeSpec, startTime: LocalDateTime, endTime: LocalDateTime) -> Unit,
    timeSpec: UiState<ScheduledRentalTimeSpec>,
    isVerified: Boolean?,
    onNextClick: () -> Unit,
    onChangeLocationClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
) {
    val scrollState = rememberScrollState()

    // The whole form is built inside the uiState wrapper of the location list, so what shows while
    // loading or on failure is decided by uiState, not here.
    locations.uiState(modifier) {
        Column(
            modifier = modifier.verticalScroll(scrollState), verticalArrangement = Arrangement.Top
        ) {
            Text(
                stringResource(R.string.mobility_setup_pickup_subtitle),
                color = colors.secondaryText,
                style = typography.mediumParagraph
            )

            // Only an explicit false shows the pending verification box. True and null both get a
            // 48dp spacer instead.
            if (isVerified == false) {
                DriverVerificationPendingInfoBox(modifier = Modifier.padding(vertical = 16.dp))
            } else {
                Spacer(modifier = Modifier.height(48.dp))
            }

            Text(
                stringResource(R.string.mobility_setup_pickup_field_location),
                Modifier.padding(bottom = 8.dp),
                style = typography.mediumParagraph
            )

            LocationSelectionBox(
                location = location,
                onClick = onChangeLocationClick,
                modifier = Modifier.fillMaxWidth()
            )

            // The time section takes its own UiState and wraps itself in uiState, so it can show
            // loading while the rest of the form is already displayed.
            RentalTimesSection(
                rentalTimeSpec = timeSpec,
                onTimeRangeUpdate, modifier = Modifier
                    .padding(top = 40.dp)
            )

            BookingTimelineDuration(
                duration = duration.displayValue(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 40.dp)
            )

            Spacer(modifier = Modifier.weight(1f))

            OmniPrimaryButton(
                onClick = onNextClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
            ) {
                Text(stringResource(R.string.mobility_setup_pickup_button))
            }
            // Example: with 24dp of bottom padding in values, the final spacer is 64dp, which
            // keeps the button clear of the space that padding reserves.
            Spacer(modifier = Modifier.height(values.calculateBottomPadding() + 40.dp))
        }
    }
}

/**
 * Shows the start and end selectors side by side, each with its own QuarterlyDateTimePicker, once
 * the time spec is available.
 */
@Composable
fun RentalTimesSection(
    rentalTimeSpec: UiState<ScheduledRentalTimeSpec>,
    onTimeRangeUpdate: (timeSpec: ScheduledRentalTimeSpec, startTime: LocalDateTime, endTime: LocalDateTime) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered outside the uiState block, so both picker states survive changes of the time
    // spec's state. Each selector has its own picker state, so the two pickers share nothing.
    val startTimePickerState = rememberDateTimePickerState()
    val endTimePickerState = rememberDateTimePickerState()

    rentalTimeSpec.uiState(
        modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
    ) { timeSpec ->
        val startTime = rememberSaveable(timeSpec.startTimeState.value, init = MaxDateStateInit(timeSpec))
        // Works the same way as the start, but is keyed on the spec's end value and built by
        // MinDateStateInit.
        val endTime = rememberSaveable(timeSpec.endTimeState.value, init = MinDateStateInit(timeSpec))

        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            DateTimeSelector(
                label = stringResource(R.string.mobility_setup_pickup_field_starts),
                dateTime = startTime.value,
                // The start is bounded by the station's bookable window.
                onClick = ResetDateTimeAction(startTimePickerState, timeSpec, startTime),
                modifier = Modifier.weight(1f)
            )

            DateTimeSelector(
                label = stringResource(R.string.mobility_setup_pickup_field_ends),
                dateTime = endTime.value,
                // The end is bounded by the chosen start plus the shortest and longest rental.
                onClick = ShiftEndTimeAction(timeSpec, endTimePickerState, startTime, endTime),

                modifier = Modifier.weight(1f)
            )
        }

        // The local value is set before the callback, so onTimeRangeUpdate receives the new start
        // together with the end it moves to.
        QuarterlyDateTimePicker(
            state = startTimePickerState,
            onDateTimeSelected = DateSelectedHandler(startTime, endTime, onTimeRangeUpdate, timeSpec)
        )

        // The handler takes its arguments in the opposite order to the start picker's handler: the
        // end time comes first, then the start.
        QuarterlyDateTimePicker(
            state = endTimePickerState,
            onDateTimeSelected = StartDateSelectedHandler(endTime, startTime, onTimeRangeUpdate, timeSpec)
        )
    }
}

/**
 * Shows a label above a box with the date and the time. Both strings are remembered with dateTime
 * as the key, so formatting reruns only when the value changes.
 */
@Composable
fun DateTimeSelector(
    label: String,
    dateTime: LocalDateTime,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val date = remember(dateTime) { dateTime.formatDayMonth() }
    val time = remember(dateTime) { dateTime.formatTime() }

    Column(modifier = modifier) {
        Text(
            label,
            modifier = Modifier.padding(bottom = 8.dp),
            style = typography.mediumParagraph
        )

        DateTimeSelectionBox(
            date = date,
            time = time,
            onClick = onClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Turns a possibly null location into text. A null location and a null displayAddress both give an
 * empty string, so an empty box still shows and stays clickable.
 */
@Composable
fun LocationSelectionBox(
    location: RentalLocation?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val locationText = when (location) {
        null -> ""
        else -> location.displayAddress ?: ""
    }

    // Passing a String selects the overload that takes selectedItem, so this call does not recurse
    // into itself.
    LocationSelectionBox(
        locationText,
        onClick,
        modifier
    )
}

/**
 * Draws two fixed lines, the date above the time. With softWrap off, maxLines at 1 and no overflow
 * given, long text is clipped rather than wrapped.
 */
@Composable
fun DateTimeSelectionBox(
    date: String,
    time: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    SelectionBox(modifier, onClick = onClick) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = date,
                style = typography.mediumParagraphBold,
                softWrap = false,
                maxLines = 1
            )
            Text(
                text = time,
                style = typography.h4,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

@Composable
fun LocationSelectionBox(
    selectedItem: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    SelectionBox(modifier, onClick = onClick) {
        // Unlike the date box, a long address stays on one line and ends in an ellipsis.
        Text(
            text = selectedItem,
            modifier = Modifier.padding(16.dp),
            style = typography.mediumParagraph,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Gives every selection box the same frame: a rounded border, a click area and a trailing chevron.
 * The border colour defaults to the theme's light border.
 */
@Composable
fun SelectionBox(
    modifier: Modifier = Modifier,
    borderColor: Color = colors.lightBorder,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Order matters here: the border is drawn before the clip, and clickable comes after the clip
    // so its press indication is cut to the same 12dp rounded corners.
    Box(
        modifier = modifier
            .border(1.5.dp, borderColor, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        // The content layer fills the full width, so long content can run under the chevron that
        // is placed on top at the end.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            content()
        }

        // A null contentDescription marks the chevron as decorative, so accessibility services
        // skip it, while the click on the surrounding box still applies.
        Icon(
            painter = painterResource(R.drawable.ic_cheveron_down),
            contentDescription = null,
            tint = colors.text,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 32.dp)
        )
    }
}
