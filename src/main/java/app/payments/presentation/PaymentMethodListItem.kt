/*
 * Renders one row of a payment-method lazy list. It takes the method at index, works out whether
 * biometry applies to it, and draws the view for its subtype. It then adds a divider unless the
 * row is last. Bank cards get delete and rename actions, and the new-card entry calls
 * onNewCardClick. Fleet cards also get the biometry value, and their disable-biometry action calls
 * onFleetCardSelect with that card. ApplePay draws no card. The item comes from paymentMethods,
 * while the divider check reads paymentMethodsList.
 */
package app.payments.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.imaging.hasMatchingMethod
import app.model.card.PaymentMethodBiometryData
import app.theme.CompositionLocals.LocalColors
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

@Composable
fun LazyItemScope.PaymentMethodListItem(
    index: Int,
    paymentMethods: List<PaymentMethod>,
    biometryFlags: List<PaymentMethodBiometryData>,
    modifier: Modifier,
    onDeleteClick: (PaymentMethod) -> Unit,
    onRenameClick: (PaymentMethod) -> Unit,
    onFleetCardSelect: (PaymentMethod) -> Unit,
    onNewCardClick: () -> Unit,
    paymentMethodsList: List<PaymentMethod>,
    biometryEnabled: Boolean,
) {
    // index must lie within paymentMethods, or this access throws.
    val method = paymentMethods[index]
    // Recomputed when biometryFlags, biometryEnabled or method changes. null means biometry is
    // disabled, which differs from false (no matching method).
    val biometryAvailable = remember(biometryFlags, biometryEnabled, method) {
        if (biometryEnabled) {
            biometryFlags.hasMatchingMethod(method)
        } else {
            null
        }
    }
    // Every listed subtype has a branch; the ApplePay branch yields Unit, so that row shows only
    // its divider, if any.
    when (method) {
        is PaymentMethod.BankCard -> {
            bankCardItem(
                method = method,
                onDeleteClick = onDeleteClick,
                onRenameClick = onRenameClick,
                cardModifier = modifier,
            )
        }

        is PaymentMethod.NewCard -> AddPaymentCardView(onNewCardClick, modifier = modifier)
        is PaymentMethod.FleetCard -> {
            // The disable-biometry action is reported as a selection of this card through
            // onFleetCardSelect.
            fleetCardItem(
                method = method,
                biometryEnabled = biometryAvailable,
                onDisableBiometry = { onFleetCardSelect(method) },
                onDeleteClick = onDeleteClick,
                onRenameClick = onRenameClick,
                cardModifier = modifier,
            )
        }
        is PaymentMethod.ApplePay -> Unit
    }
    // Example: with three entries in paymentMethodsList, rows 0 and 1 get a divider and row 2 does
    // not.
    if (index != paymentMethodsList.lastIndex) {
        Divider(color = LocalColors.current.lightBorder)
    }
}
