/*
 * Renders the expanded active-booking card by handing car, time and overdue data to
 * ActiveBookingCommon in non-compact mode, with a column of three full-width action buttons as its
 * trailing content. The buttons hold no state of their own. Each one forwards its click to a
 * callback from the caller, so the caller owns the door and booking state. The door button picks
 * its icon and label from isDoorUnlocked. showActions is used only as isHighlighted, and the
 * buttons are passed whether it is true or false.
 */
package activebooking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.CompositionLocals
import se.q8.mobileapp.R
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import java.time.LocalDateTime

@Composable
fun ActiveBookingExtendedSection(
    carName: String,
    carImageUrl: String,
    licensePlate: String,
    startTime: LocalDateTime,
    endTime: LocalDateTime,
    returnCounter: String,
    isOverdue: Boolean,
    isDoorUnlocked: Boolean,
    onDoorToggleClick: () -> Unit,
    onEndBookingClick: () -> Unit,
    onReportDamageClick: () -> Unit,
    modifier: Modifier = Modifier,
    showActions: Boolean = true
) {
    // isOverdue feeds the shared content and isDoorUnlocked feeds the door button. Nothing here
    // derives one flag from the other.
    ActiveBookingCommon(
        carName = carName,
        carImageUrl = carImageUrl,
        licensePlate = licensePlate,
        startTime = startTime,
        endTime = endTime,
        returnCounter = returnCounter,
        isOverdue = isOverdue,
        isHighlighted = showActions,
        isCompact = false,
        modifier = modifier
    ) {
        // The trailing content always receives the callbacks unchanged, so every click lands in
        // the caller's lambdas.
        ActionButtons(
            isDoorUnlocked = isDoorUnlocked,
            onDoorToggleClick = onDoorToggleClick,
            onEndBookingClick = onEndBookingClick,
            onReportDamageClick = onReportDamageClick
        )
    }
}

/**
 * Stateless and public, so it can be placed under other content. The caller must flip
 * isDoorUnlocked after a toggle, or the labels stay as they are.
 */
@Composable
fun ActionButtons(
    isDoorUnlocked: Boolean,
    onDoorToggleClick: () -> Unit,
    onEndBookingClick: () -> Unit,
    onReportDamageClick: () -> Unit
) {
    // The 16dp spacing goes between buttons only; the 32dp bottom padding leaves room below the
    // last button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The button offers the opposite of the current door state. For example, isDoorUnlocked =
        // true shows the lock icon and the lock label, and false shows the unlock pair.
        OmniPrimaryButton(
            onClick = onDoorToggleClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            content = {
                Icon(
                    painter = painterResource(
                        if (isDoorUnlocked) R.drawable.mobility_lock_action_icon else R.drawable.mobility_unlock_action_icon
                    ),
                    contentDescription = null
                )
                Text(
                    text = stringResource(
                        id = if (isDoorUnlocked) R.string.mobility_details_active_button_lock else R.string.mobility_details_active_button_unlock
                    ),
                    modifier = Modifier.padding(start = 8.dp),
                    style = AppTypography.LocalTypography.current.mediumParagraph
                )
            }
        )

        // Both outline buttons share the same 56dp height and accessibleBorder colour, so the
        // three buttons line up.
        OmniOutlineButton(
            onClick = onEndBookingClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            borderColor = CompositionLocals.LocalColors.current.accessibleBorder
        ) {
            Text(text = "AVSLUTA BOKNING")
        }

        // Passing content as a named argument is equivalent to the trailing lambda used on the
        // button above.
        OmniOutlineButton(
            onClick = onReportDamageClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            borderColor = CompositionLocals.LocalColors.current.accessibleBorder,
            content = { Text(text = "Rapportera skada") }
        )
    }
}
