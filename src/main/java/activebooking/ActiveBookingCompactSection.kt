/*
 * Draws the active-booking card by passing booking data to ActiveBookingCommon and filling its
 * trailing slot with action buttons. The same showDoorToggle flag sets both the card's highlight
 * and which actions appear. When it is true, the slot holds a details button and a lock/unlock
 * button side by side. When it is false, the slot holds a single full-width details button.
 * isCompact only changes the padding around the actions, and isLocked only affects the toggle's
 * icon and label.
 */
package activebooking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography
import app.theme.CompositionLocals
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import java.time.LocalDateTime

/**
 * showDoorToggle decides whether the door button is shown beside the details button in the
 * trailing content.
 */
@Composable
fun ActiveBookingCompactSection(
    carName: String,
    carImageUrl: String,
    licensePlate: String,
    startTime: LocalDateTime,
    endTime: LocalDateTime,
    returnCounter: String,
    isOverdue: Boolean,
    isLocked: Boolean,
    onDetailsClick: () -> Unit,
    onDoorToggleClick: () -> Unit,
    modifier: Modifier = Modifier,
    showDoorToggle: Boolean = true,
    isCompact: Boolean = false,
) {
    // isHighlighted takes showDoorToggle, so the card is highlighted exactly when the door button
    // is shown; hiding the toggle also removes the highlight.
    ActiveBookingCommon(
        carName = carName,
        carImageUrl = carImageUrl,
        licensePlate = licensePlate,
        startTime = startTime,
        endTime = endTime,
        returnCounter = returnCounter,
        isOverdue = isOverdue,
        isHighlighted = showDoorToggle,
        isCompact = isCompact,
        modifier = modifier,
    ) {
        // The compact layout has no top gap and 16dp at the bottom, while the full layout has 16dp
        // on top and 32dp below. Both fill the width, so either the row or the single button spans
        // the card.
        val actionsModifier = if (isCompact) {
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        } else {
            Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 32.dp)
        }

        if (showDoorToggle) {
            ActiveBookingCompactSectionActions(
                isLocked = isLocked,
                onDetailsClick = onDetailsClick,
                onDoorToggleClick = onDoorToggleClick,
                modifier = actionsModifier,
            )
        } else {
            // Without the toggle, isLocked and onDoorToggleClick go unused. The 56dp height is
            // added to the shared modifier so this button matches the height of the paired
            // buttons.
            OmniOutlineButton(
                onClick = onDetailsClick,
                modifier = actionsModifier.height(56.dp),
                borderColor = CompositionLocals.LocalColors.current.accessibleBorder,
                content = {
                    Text(text = stringResource(R.string.mobility_common_button_view_details))
                },
            )
        }
    }
}

/**
 * Places the details and door buttons in one row with weight(1f) each and a 16dp gap, so each
 * takes half the width minus 8dp. Both buttons are fixed at 56dp tall.
 */
@Composable
fun ActiveBookingCompactSectionActions(
    isLocked: Boolean,
    onDetailsClick: () -> Unit,
    onDoorToggleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CompositionLocals.LocalColors.current

    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier,
    ) {
        OmniOutlineButton(
            onClick = onDetailsClick,
            modifier = Modifier
                .weight(1f)
                .height(56.dp),
            borderColor = colors.accessibleBorder,
            content = {
                Text(text = stringResource(R.string.mobility_common_button_view_details))
            },
        )

        // One isLocked check picks both the icon and the label. For example, isLocked = true shows
        // the lock icon with the lock text. The icon has no contentDescription, so the text beside
        // it labels the button.
        OmniPrimaryButton(
            onClick = onDoorToggleClick,
            modifier = Modifier
                .weight(1f)
                .height(56.dp),
            content = {
                Icon(
                    painter = painterResource(
                        id = if (isLocked) {
                            R.drawable.mobility_lock_action_icon
                        } else {
                            R.drawable.mobility_unlock_action_icon
                        },
                    ),
                    contentDescription = null,
                )
                Text(
                    text = stringResource(
                        id = if (isLocked) {
                            R.string.mobility_details_active_button_lock
                        } else {
                            R.string.mobility_details_active_button_unlock
                        },
                    ),
                    modifier = Modifier.padding(start = 8.dp),
                    style = AppTypography.current.mediumParagraph,
                )
            },
        )
    }
}
