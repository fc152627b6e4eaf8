/*
 * Builds a selectable payment method list on top of PaymentMethodList. It supplies renderers for
 * bank cards, fleet cards and the add-card entry, and all of them report a tap through the single
 * onClick callback. Modifier, padding and list state pass straight through.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * Each card renderer is built anew on every item render and invoked at once with the card and the
 * modifier the list supplies. The add-card entry is itself a PaymentMethod, so tapping it passes
 * that method to onClick like any card. The list state defaults to one remembered across
 * recompositions.
 */
@Composable
fun PaymentMethodListSelector(
    availableMethods: List<PaymentMethod>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    state: LazyListState = rememberLazyListState(),
    enabled: Boolean = true,
    itemAspectRatio: Float = 0.5f,
    onClick: (PaymentMethod) -> Unit
) {
    // enabled goes to every item renderer, so false blocks all selection at once; itemAspectRatio
    // is forwarded unchanged.
    PaymentMethodList(
        availableMethods = availableMethods,
        bankCardRenderer = { card, itemModifier ->
            BankCardItemRenderer(
                enabled = enabled,
                onSelected = onClick
            )(card, itemModifier)
        },
        fleetCardRenderer = { card, itemModifier ->
            FleetCardItemRenderer(
                enabled = enabled,
                onSelected = onClick
            )(card, itemModifier)
        },
        addCardRenderer = { method, itemModifier ->
            AddPaymentCardView(
                onClick = { onClick(method) },
                modifier = itemModifier,
                enabled = enabled
            )
        },
        itemAspectRatio = itemAspectRatio,
        modifier = modifier,
        contentPadding = contentPadding,
        listState = state
    )
}
