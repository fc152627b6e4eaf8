package app.payments.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * Lists the given methods for picking one; every item, including the add-card entry, reports the
 * clicked PaymentMethod through onClick.
 */
@Composable
fun PaymentMethodListSelector(
    availableMethods: List<PaymentMethod>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    state: LazyListState = rememberLazyListState(),
    enabled: Boolean = true,
    fontScaleLimit: Float = 0.5f,
    onClick: (PaymentMethod) -> Unit
) {
    // enabled goes to every item renderer, so false blocks all selection at once; fontScaleLimit
    // is forwarded unchanged.
    PaymentMethodList(
        paymentMethods = availableMethods,
        cardItemContent = { card, itemModifier ->
            bankCardItemRenderer(
                card = card,
                modifier = itemModifier,
                enabled = enabled,
                onClick = onClick
            )
        },
        companyCardItemContent = { card, itemModifier ->
            fleetCardItemRenderer(
                card = card,
                modifier = itemModifier,
                enabled = enabled,
                onClick = onClick
            )
        },
        addCardContent = { method, itemModifier ->
            AddPaymentCardView(
                onClick = { onClick(method) },
                contentModifier = itemModifier,
                enabled = enabled
            )
        },
        fontScaleLimit = fontScaleLimit,
        modifier = modifier,
        contentPadding = contentPadding,
        state = state
    )
}
