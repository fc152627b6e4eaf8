/*
 * Shows payment methods as a vertical lazy list whose flings snap to items, delegating each item's
 * content to a renderer picked by method type. The fling behaviour and the list share one
 * LazyListState, so a caller-supplied state controls both scrolling and snapping. Item sizing is
 * derived from the aspect ratio and handed to PaymentMethodListBuilder, which builds the list
 * content.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

@OptIn(ExperimentalSnapperApi::class)
@Composable
fun PaymentMethodList(
    availableMethods: List<PaymentMethod>,
    bankCardRenderer: @Composable (PaymentMethod.BankCard, Modifier) -> Unit,
    fleetCardRenderer: @Composable (PaymentMethod.FleetCard, Modifier) -> Unit,
    addCardRenderer: @Composable (PaymentMethod.NewCard, Modifier) -> Unit,
    itemAspectRatio: Float,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    listState: LazyListState = rememberLazyListState()
) {
    // Zero or negative ratios, such as 0f, throw IllegalArgumentException before anything is
    // composed.
    require(itemAspectRatio > 0) { "itemAspectRatio $itemAspectRatio must be > 0" }

    val flinger = rememberSnapperFlingBehavior(
        layoutInfo = rememberLazyListSnapperLayoutInfo(lazyListState = listState),
        snapIndex = remember(3) {
            // Keeps the target index within three items of the start index
            { _: SnapperLayoutInfo, startIndex: Int, targetIndex: Int -> targetIndex.coerceIn(startIndex - 3, startIndex + 3) }
        }
    )

    BoxWithConstraints(
        modifier = modifier
            .padding(contentPadding)
    ) {
        // Computed on each composition of the box and shared by every item in the list.
        val itemModifier = heightFraction(itemAspectRatio)
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(
                bottom = 32.dp
            ),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            flingBehavior = flinger,
            content = PaymentMethodListBuilder(
                availableMethods = availableMethods,
                bankCardRenderer = bankCardRenderer,
                itemModifier = itemModifier,
                fleetCardRenderer = fleetCardRenderer,
                addCardRenderer = addCardRenderer,
            )
        )
    }
}
