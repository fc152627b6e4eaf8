/*
 * Renders a voucher as a tappable card for a list. VoucherListItem turns a Voucher into the plain
 * values that VoucherCard takes, so the card can also be shown without a Voucher. The card lays
 * out a round type icon, a dashed vertical divider and a three-line text column. Colors come from
 * OmniAppTheme in the card and from CompositionLocals.LocalColors in the icon.
 */
package app.vouchers.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.Voucher
import app.model.VoucherType
import app.navigation2.dropOmniCardShadow
import app.ui.shapes.NotchedShape
import app.theme.CompositionLocals
import app.theme.OmniAppTheme
import time.displayValue
import ui.components.DashedDivider

@Composable
fun VoucherListItem(
    voucher: Voucher,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The expiry notice is formatted into a String here with displayValue(); isExpiringSoon only
    // chooses the notice's text color.
    VoucherCard(
        type = voucher.type,
        name = voucher.name,
        expiryNotice = voucher.displayExpiryNotice.displayValue(),
        expiresSoon = voucher.isExpiringSoon,
        onClick = onClick,
        modifier = modifier,
    )
}

@Composable
fun VoucherCard(
    type: VoucherType,
    name: String,
    expiryNotice: String,
    expiresSoon: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The shadow is applied before the clips. The two clips
    // intersect, giving rounded 20.dp corners cut by notches of radius 10.dp. Because clickable
    // comes last, its ripple stays inside the clipped shape.
    Box(
        modifier = modifier
            .dropOmniCardShadow()
            .clip(RoundedCornerShape(20.dp))
            .clip(NotchedShape(notchRadius = 10.dp))
            .background(color = OmniAppTheme.colors.base1)
            .clickable(
                onClick = onClick,
            ),
    ) {
        // fillMaxSize makes the row take whatever size the caller's modifier gives the card.
        // spacedBy puts 20.dp between the icon, the divider and the text.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = 24.dp,
                    vertical = 20.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            VoucherTypeIcon(type)
            // A width of 1.dp with fillMaxHeight turns the divider into a vertical line spanning
            // the padded row's height.
            DashedDivider(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight(),
            )
            Column {
                Text(
                    text = stringResource(type.labelRes),
                    style = OmniAppTheme.typography.smallParagraph,
                )
                Text(
                    text = name,
                    style = OmniAppTheme.typography.largeParagraphBold,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
                Text(
                    text = expiryNotice,
                    style = OmniAppTheme.typography.tinyParagraph,
                    color = when (expiresSoon) {
                        true -> OmniAppTheme.colors.red1
                        false -> OmniAppTheme.colors.secondaryText
                    },
                )
            }
        }
    }
}

@Composable
fun VoucherTypeIcon(type: VoucherType) {
    val colors = CompositionLocals.LocalColors.current
    // requiredSize keeps the circle at 64.dp even under tighter parent constraints.
    // wrapContentSize then centers the icon at its own size within it.
    Box(
        modifier = Modifier
            .requiredSize(64.dp)
            .clip(CircleShape)
            .background(colors.primary4)
            .wrapContentSize(),
    ) {
        Icon(
            painter = painterResource(type.iconRes),
            contentDescription = null,
            tint = colors.primary1,
        )
    }
}
