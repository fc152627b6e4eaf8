/*
 * Renders the collapsed payment-method selector as a rounded, bordered, clickable row: a leading
 * gap, a content box, a down chevron and a trailing gap. One overload takes a ready painter and
 * label. The other takes a UiState and lets UiStateView choose what to show, turning a loaded
 * method into its icon and label. Both overloads draw through SelectedItemFrame and the same
 * centered icon-and-text layout.
 */
package app.payments.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.CompositionLocals
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState
import ui.components.ErrorStateView
import ui.components.UiStateView

@Composable
fun SelectedItemFrame(
    modifier: Modifier = Modifier,
    color: Color = CompositionLocals.LocalColors.current.lightBorder,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // One shape is shared by border and clip so the outline and the clipped area match; clipping
    // before clickable keeps the click ripple inside the rounded corners.
    val shape = RoundedCornerShape(16.dp)

    Row(
        modifier = modifier
            .border(1.5.dp, color, shape)
            .clip(shape)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 48dp leading and 32dp trailing spacers hold fixed width, and weight(1f) gives the
        // content box whatever width the spacers and chevron leave.
        Spacer(modifier = Modifier.width(48.dp))

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }

        Icon(
            painter = painterResource(R.drawable.ic_cheveron_down),
            contentDescription = null,
            tint = CompositionLocals.LocalColors.current.text,
        )
        Spacer(modifier = Modifier.width(32.dp))
    }
}

@Composable
fun SelectedPaymentMethodFrame(
    painter: Painter?,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SelectedItemFrame(modifier = modifier, onClick = onClick) {
        SelectedPaymentMethodFrameContent(painter, label)
    }
}

@Composable
fun SelectedPaymentMethodFrame(
    paymentMethod: UiState<PaymentMethod>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ((UiState.Error<PaymentMethod>) -> Unit) = {
        ErrorStateView(it, modifier, true)
    },
) {
    // Unless the caller passes its own error slot, an error state renders ErrorStateView with the
    // same modifier that was given to the frame.
    SelectedItemFrame(modifier = modifier, onClick = onClick) {
        // The align modifier comes from the frame's BoxScope, so the state view is centered and
        // spans the full width of the content box.
        UiStateView(
            state = paymentMethod,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            compact = true,
            errorContent = content,
            content = { method ->
                SelectedPaymentMethodFrameContent(
                    painter = method.iconPainter(),
                    label = method.label,
                )
            },
        )
    }
}

/**
 * The BoxScope receiver is needed for align, so this can only be called inside a Box, such as the
 * frame's content lambda.
 */
@Composable
fun BoxScope.SelectedPaymentMethodFrameContent(painter: Painter?, label: String) {
    Row(
        modifier = Modifier.align(Alignment.Center),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null painter only the label is shown, and the 16dp spacedBy gap is not applied
        // because the row has a single child.
        if (painter != null) {
            // Color.Unspecified leaves the icon's own colors untinted.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .height(24.dp),
                tint = Color.Unspecified,
            )
        }

        Text(
            text = label,
            style = AppTypography.LocalTypography.current.largeParagraphBold,
        )
    }
}

@Stable
@Composable
fun PaymentMethod.iconPainter(): Painter? {
    // The when yields a drawable id or null, and the safe-call let loads a resource only for a
    // non-null id, so NewCard always produces a null painter.
    return when (this) {
        is PaymentMethod.ApplePay -> vendor.iconRes
        PaymentMethod.NewCard -> null
        is PaymentMethod.FleetCard -> vendor.iconRes
        is PaymentMethod.BankCard -> vendor.iconRes
    }?.let { painterResource(id = it) }
}
