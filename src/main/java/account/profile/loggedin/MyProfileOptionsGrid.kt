/*
 * Shows the logged-in profile actions as tappable cards laid out two per row. The receipts card is
 * always shown, and the flags decide whether the member ID, bank and vouchers cards are added.
 * TwoColumnLayout assigns each card to a column by its position in the emitted order, so the order
 * of the calls below sets where each card lands. The voucher count becomes a subtitle through
 * getVoucherMessage, and ProfileOptionItem drops that subtitle when it is blank.
 */
package account.profile.loggedin

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import spacing.VerticalSpacer
import time.UiText
import time.displayValue
import ui.components.OmniCard

@Composable
fun MyProfileOptionsGrid(
    onBankClick: () -> Unit,
    onPaymentMethodsClick: () -> Unit,
    onReceiptsClick: () -> Unit,
    onMemberIdClick: () -> Unit,
    onVouchersClick: () -> Unit,
    vouchersCount: Int,
    showBank: Boolean,
    showMemberId: Boolean,
    showVouchers: Boolean,
    modifier: Modifier = Modifier
) {
    // One value is used for both the gap between the columns and the gap between the rows.
    val spacing = 16.dp
    TwoColumnLayout(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth(),
        horizontalSpacing = spacing,
        verticalSpacing = spacing
    ) {
        // Each card fills the width it is measured with, which TwoColumnLayout caps at one
        // column's width.
        val itemModifier = Modifier.fillMaxWidth()

        ProfileOptionItem(
            iconRes = R.drawable.ic_receipt,
            titleRes = R.string.profile_logged_button_receipt,
            onClick = onReceiptsClick,
            modifier = itemModifier
        )

        // A hidden card shifts every later card by one position. For example, with showMemberId
        // false, the bank card moves from the left column to the right one.
        if (showMemberId) {
            ProfileOptionItem(
                iconRes = R.drawable.ic_id,
                titleRes = R.string.profile_logged_button_member_id,
                onClick = onMemberIdClick,
                modifier = itemModifier
            )
        }

        if (showBank) {
            ProfileOptionItem(
                iconRes = R.drawable.ic_wallet,
                titleRes = R.string.profile_logged_button_bank,
                onClick = onBankClick,
                modifier = itemModifier
            )
        }

        if (showVouchers) {
            // With a count of zero this resolves to empty text, so the vouchers card shows only
            // its title.
            val subtitle = getVoucherMessage(vouchersCount).displayValue()
            ProfileOptionItem(
                iconRes = R.drawable.ic_voucher,
                titleRes = R.string.profile_logged_button_vouchers,
                onClick = onVouchersClick,
                modifier = itemModifier,
                subtitle = subtitle
            )
        }
    }
}

// Empty text when there are no vouchers, otherwise the pluralised count
@Composable
private fun getVoucherMessage(vouchersCount: Int): UiText =
    if (vouchersCount > 0) {
        // The count is passed twice: once to pick the plural form, and once as the format argument
        // printed in the text.
        UiText.Plural(
            pluralResId = R.plurals.profile_logged_button_vouchers_subtitle,
            quantity = vouchersCount,
            vouchersCount
        )
    } else {
        UiText.Plain("")
    }

@Composable
fun ProfileOptionItem(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    OmniCard(
        modifier = modifier,
        onClick = onClick
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(16.dp)
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = OmniAppTheme.colors.iconTint
            )

            VerticalSpacer(16.dp)

            Text(
                text = stringResource(titleRes),
                style = OmniAppTheme.typography.titleStyle,
                color = OmniAppTheme.colors.titleColor
            )
            // Both the null default and the empty voucher text fall through here, so no empty line
            // is reserved under the title.
            if (!subtitle.isNullOrBlank()) {

                Text(
                    text = subtitle,
                    style = OmniAppTheme.typography.subtitleStyle,
                    color = OmniAppTheme.colors.subtitleColor
                )

            }
        }
    }
}


@Composable
fun TwoColumnLayout(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 16.dp,
    verticalSpacing: Dp = 16.dp,
    content: @Composable () -> Unit
) {
    // Rebuilt only when one of the spacings changes
    val measurePolicy = remember(horizontalSpacing, verticalSpacing) {
        // The two columns split the incoming maxWidth minus one horizontal gap. For example, with
        // maxWidth 1000px and a 32px gap, each column is 484px wide and the right column starts at
        // x=516.
        MeasurePolicy { measurables, constraints ->

            val columnWidth =
                (constraints.maxWidth - horizontalSpacing.roundToPx()) / 2

            // Children are measured no wider than one column. The index parity is kept so that
            // even-indexed children go left and odd-indexed children go right.
            val placeables = measurables.mapIndexed { index, measurable ->
                measurable.measure(
                    constraints.copy(
                        minWidth = minOf(constraints.minWidth, columnWidth),
                        maxWidth = columnWidth
                    )
                ) to index % 2
            }

            val leftColumn = placeables.filter { it.second == 0 }.map { it.first }
            val rightColumn = placeables.filter { it.second == 1 }.map { it.first }

            // For n children, a column's height is their summed height plus n-1 gaps. An empty
            // column therefore gives minus one gap.
            val leftHeight = leftColumn.sumOf { it.height } +
                    (leftColumn.size - 1) * verticalSpacing.roundToPx()

            val rightHeight = rightColumn.sumOf { it.height } +
                    (rightColumn.size - 1) * verticalSpacing.roundToPx()

            // The outer maxOf keeps the height from going negative when there are no children at
            // all.
            val totalHeight = maxOf(0, maxOf(leftHeight, rightHeight))

            val layoutWidth = constraints.maxWidth

            layout(
                width = layoutWidth,
                height = totalHeight
            ) {

                // Each column stacks from the top on its own, so cards in the same row line up
                // only when the cards above them have equal heights.
                var y = 0
                leftColumn.forEach {
                    it.place(0, y)
                    y += it.height + verticalSpacing.roundToPx()
                }

                y = 0
                rightColumn.forEach {
                    it.place(columnWidth + horizontalSpacing.roundToPx(), y)
                    y += it.height + verticalSpacing.roundToPx()
                }
            }
        }
    }

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}
