/*
 * Lays out a full-width column for the membership sheet, with a close button at the top end and
 * the scrollable membership content below it. Only the bottom inset of the supplied padding is
 * applied, so any top or side padding from the caller has no effect here.
 */
package app.onboarding.membership

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.CompositionLocals
import ui.components.BottomSheetCloseButton

class AboutMembershipContentLambda(
    private val padding: PaddingValues,
    private val onClose: () -> Unit,
    private val changedFlags: Int
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = padding.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Aligned to End inside a Start-aligned column, so only this button sits on the right.
            // A click goes straight to onClose.
            BottomSheetCloseButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 16.dp, end = 16.dp),
                showBackground = false,
                iconColor = CompositionLocals.LocalColors.current.icon
            )
            AboutMembershipScrollableContent()
        }
    }
}
