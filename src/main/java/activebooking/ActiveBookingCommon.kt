/*
 * Renders the card for an active car booking: plate and car name, the booking's date range, a car
 * image with either a return countdown or an overdue notice, caller-supplied actions, and a Lottie
 * ribbon at the bottom. ActiveBookingCommon picks the side-by-side or stacked image layout from
 * isCompact. Both layouts choose between the same overdue and counter composables from isOverdue.
 * The compact layout measures its own row so that the counter column has a minimum width.
 */
package activebooking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.booking.components.BookingCompactDateRow
import app.theme.OmniAppTheme
import app.ui.image.ImageView
import app.utils.formatDayMonthTime
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import java.time.LocalDateTime
import ui.components.OmniSection

@Composable
fun ActiveBookingCommon(
    carName: String,
    carImageUrl: String,
    licensePlate: String,
    startTime: LocalDateTime,
    endTime: LocalDateTime,
    returnCounter: String,
    isOverdue: Boolean,
    isHighlighted: Boolean,
    isCompact: Boolean,
    modifier: Modifier = Modifier,
    actions: @Composable () -> Unit,
) {
    // Keyed on both times, so the joined "<start> - <end>" text is rebuilt only when either time
    // changes, and it survives configuration changes through saved state.
    val dateSubtitle = rememberSaveable (startTime, endTime) {
        startTime.formatDayMonthTime() + " - " + endTime.formatDayMonthTime()
    }
    OmniSection(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Plate in bold and car name in regular weight sit on one line, with the " | "
            // separator carried in the second Text.
            Row(
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    modifier = Modifier.padding(bottom = 8.dp),
                    text = licensePlate,
                    color = OmniAppTheme.colors.textColor,
                    style = OmniAppTheme.typography.largeParagraphBold
                )
                Text(
                    modifier = Modifier.padding(bottom = 8.dp),
                    text = " | $carName",
                    color = OmniAppTheme.colors.textColor,
                    style = OmniAppTheme.typography.largeParagraph
                )
            }
            BookingCompactDateRow(dateTime = dateSubtitle)
            // isCompact only switches the image and counter layout; the title, dates, actions and
            // ribbon are the same in both modes.
            if (isCompact) {
                CarImageAndCounterCompact(carImageUrl, isOverdue, returnCounter)
            } else {
                CarImageAndCounterExtended(carImageUrl, isOverdue, returnCounter)
            }
            // Actions go last in the column, below the image and counter block, so caller buttons
            // follow the status text.
            actions()
        }

        // The ribbon sits outside the padded Column and is aligned to the section's bottom-start
        // corner, so it overlays the bottom edge instead of adding to the column's height.
        RibbonAnimation(
            modifier = Modifier.align(Alignment.BottomStart)
        )
    }
}

/**
 * Shown in place of the return counter when the booking is past its end time, using the accent
 * colour for both lines.
 */
@Composable
fun ActiveBookingCommonOverdue(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.mobility_details_active_label_overdue),
            color = OmniAppTheme.colors.accentColor,
            style = OmniAppTheme.typography.mediumParagraph
        )
        Text(
            text = stringResource(R.string.mobility_details_active_label_return_now),
            color = OmniAppTheme.colors.accentColor,
            style = OmniAppTheme.typography.h3
        )
    }
}

/**
 * Same two-line shape and styles as the overdue block, so the layout does not shift when the state
 * flips between them.
 */
@Composable
fun ActiveBookingCommonReturnCounter(
    counter: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.mobility_details_active_label_return),
            style = OmniAppTheme.typography.mediumParagraph
        )
        Text(
            text = counter,
            style = OmniAppTheme.typography.h3
        )
    }

}

@Composable
fun CarImageAndCounterCompact(
    carImageUrl: String,
    isOverdue: Boolean,
    returnCounter: String,
) {
    // Converts the measured pixel width to dp, since widthIn takes Dp.
    val density = LocalDensity.current
    // Measured row width; the counter column takes at least half of it.
    val measuredWidth = remember { mutableStateOf<Int?>(null) }
    // Holds the whole row's width in dp despite its name; it is Dp.Unspecified until the first
    // size report. For example, a 720 px row at density 2.0 gives 360.dp, so the counter side gets
    // a 180.dp minimum.
    val imageWidth = remember(measuredWidth.value, density) {
        measuredWidth.value?.let { with(density) { it.toDp() } } ?: Dp.Unspecified
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size ->
                measuredWidth.value = size.width
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Image and counter both use weight 1f, so they share the space left after the 16dp gap;
        // the image is also capped at 120dp tall.
        ImageView(
            url = carImageUrl,
            contentDescription = null,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 16.dp)
                .heightIn(max = 120.dp),
        )
        if (isOverdue) {
            ActiveBookingCommonOverdue(
                Modifier
                    .widthIn(imageWidth.div(2))
                    .weight(1f)
            )
        } else {
            ActiveBookingCommonReturnCounter(
                counter = returnCounter,
                modifier = Modifier
                    .widthIn(imageWidth.div(2))
                    .weight(1f)
            )
        }
    }
}

/**
 * Declared on ColumnScope so it can centre the image horizontally and emit its children straight
 * into the caller's Column.
 */
@Composable
fun ColumnScope.CarImageAndCounterExtended(
    carImageUrl: String,
    isOverdue: Boolean,
    returnCounter: String,
) {
    ImageView(
        url = carImageUrl,
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(vertical = 16.dp)
            .height(120.dp),
    )

    if (isOverdue) {
        ActiveBookingCommonOverdue()
    } else {
        ActiveBookingCommonReturnCounter(counter = returnCounter)
    }
}

@Composable
fun RibbonAnimation(
    modifier: Modifier = Modifier
) {
    // The composition is null while the raw resource loads, and LottieAnimation draws nothing
    // until it arrives.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.active_booking_ribbon_lottie)
    )
    // With default arguments the animation plays through once and then stays on its last frame.
    val progress by animateLottieCompositionAsState(
        composition = composition
    )
    Box(modifier = modifier.fillMaxWidth()) {
        // Progress is passed as a lambda, so the state is read when the animation draws each
        // frame, not during composition.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = modifier
                .fillMaxWidth()
                .height(16.dp),
            contentScale = ContentScale.FillBounds
        )
    }
}
