/*
 * Builds lazy list content with one item per payment method, dispatching each to the renderer for
 * its type and passing the same item modifier to all.
 */
package app.payments.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class PaymentMethodListBuilder(
    private val availableMethods: List<PaymentMethod>,
    private val bankCardRenderer: @Composable (PaymentMethod.BankCard, Modifier) -> Unit,
    private val itemModifier: Modifier,
    private val fleetCardRenderer: @Composable (PaymentMethod.FleetCard, Modifier) -> Unit,
    private val addCardRenderer: @Composable (PaymentMethod.NewCard, Modifier) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The item count equals the list size, so an empty list yields no items and the index
        // lambda never runs.
        scope.items(
            count = availableMethods.size,
            itemContent = { idx ->
                val item = availableMethods[idx]
                when (item) {
                    is PaymentMethod.BankCard -> bankCardRenderer(item, itemModifier)
                    is PaymentMethod.FleetCard -> fleetCardRenderer(item, itemModifier)
                    is PaymentMethod.NewCard -> addCardRenderer(item, itemModifier)
                    is PaymentMethod.ApplePay -> Unit
                }
            }
        )
    }
}
