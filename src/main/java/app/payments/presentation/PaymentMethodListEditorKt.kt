/*
 * Draws a vertical, snapping list of saved payment methods, each shown as a card with Delete and
 * Rename buttons below it. paymentMethodList builds a LazyColumn whose flings are capped at three
 * items. It hands each index and the full method list to PaymentMethodListItem, and it can add an
 * order-card button at the end. bankCardItem and fleetCardItem wrap their card views in
 * paymentCardItem, which stacks the card above two equal-width paymentsIconButton buttons. Every
 * button callback gets back the method object that was passed in.
 */
package app.payments.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.card.PaymentMethodBiometryData
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import ui.components.OmniOutlineIconButton

/**
 * cardModifier is applied only to the BankCardView, so a caller can size the card without
 * affecting the button row that paymentCardItem adds.
 */
@Composable
public fun bankCardItem(
    method: PaymentMethod.BankCard,
    cardModifier: Modifier,
    onDeleteClick: (PaymentMethod) -> Unit,
    onRenameClick: (PaymentMethod) -> Unit,
) {
    paymentCardItem(method = method, onDeleteClick = onDeleteClick, onRenameClick = onRenameClick) {
        BankCardView(
            card = method,
            {},
            modifier = cardModifier,
        )
    }
}

/**
 * PM keeps the caller's concrete subtype, while the callbacks accept any PaymentMethod, so the
 * same handlers serve bank and fleet cards. The column pads 24dp above and 40dp below, and leaves
 * 24dp between the card content and the buttons.
 */
@Composable
public fun <PM : PaymentMethod> paymentCardItem(
    method: PM,
    onDeleteClick: (PaymentMethod) -> Unit,
    onRenameClick: (PaymentMethod) -> Unit,
    cardView: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier.padding(top = 24.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // cardView runs in this ColumnScope, so everything it emits becomes a separate column
        // child with the 24dp spacing. A fleet card's biometry box is spaced the same way.
        cardView()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons use weight(1f), so they split the row width equally after the 8dp gap.
            // On a 328dp row each button is 160dp wide.
            paymentsIconButton(
                labelRes = R.string.payment_methods_button_delete,
                iconRes = R.drawable.ic_delete,
                onClick = { onDeleteClick(method) },
                modifier = Modifier
                    .weight(1f),
            )
            paymentsIconButton(
                labelRes = R.string.payment_methods_button_rename,
                iconRes = R.drawable.ic_edit,
                onClick = { onRenameClick(method) },
                modifier = Modifier
                    .weight(1f),
            )
        }
    }
}

/**
 * biometryEnabled has three states. null hides the biometry box, while true or false shows it with
 * that checked state.
 */
@Composable
public fun fleetCardItem(
    method: PaymentMethod.FleetCard,
    biometryEnabled: Boolean?,
    onDisableBiometry: () -> Unit,
    cardModifier: Modifier,
    onDeleteClick: (PaymentMethod) -> Unit,
    onRenameClick: (PaymentMethod) -> Unit,
) {
    paymentCardItem(method = method, onDeleteClick = onDeleteClick, onRenameClick = onRenameClick) {
        FleetCardView(
            card = method,
            {},
            modifier = cardModifier,
        )
        if (biometryEnabled != null) {
            BiometryAlertBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                onDisableBiometry = onDisableBiometry,
                checked = biometryEnabled,
            )
        }
    }
}

@OptIn(ExperimentalSnapperApi::class)
@Composable
public fun paymentMethodList(
    biometryEnabled: Boolean,
    methods: List<PaymentMethod>,
    biometryData: List<PaymentMethodBiometryData>,
    onDeleteClick: (PaymentMethod) -> Unit,
    onRenameClick: (PaymentMethod) -> Unit,
    onAddCardClick: () -> Unit,
    onDisableBiometry: (PaymentMethod) -> Unit,
    modifier: Modifier = Modifier,
    onNewCardClick: (() -> Unit)? = null,
    state: LazyListState = rememberLazyListState(),
) {
    // The snapper layout info reads the same LazyListState the LazyColumn uses, so snapping
    // follows the list's real scroll position.
    val snapLayoutInfo = rememberLazyListSnapperLayoutInfo(state)
    // A single fling moves at most three items away from the item it started on.
    val flingBehavior = rememberSnapperFlingBehavior(
        snapLayoutInfo,
        snapIndex = remember(3) { { _: SnapperLayoutInfo, startIndex: Int, targetIndex: Int -> targetIndex.coerceIn(startIndex - 3, startIndex + 3) } },
    )

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        flingBehavior = flingBehavior,
    ) {
        // Rows are created by index, and each row receives the whole methods list twice, under two
        // parameter names. onDisableBiometry is passed as onFleetCardSelect, and onAddCardClick as
        // onNewCardClick.
        items(methods.size) { index ->
            PaymentMethodListItem(
                index = index,
                biometryFlags = biometryData,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f),
                onDeleteClick = onDeleteClick,
                onRenameClick = onRenameClick,
                onFleetCardSelect = onDisableBiometry,
                onNewCardClick = onAddCardClick,
                paymentMethods = methods,
                paymentMethodsList = methods,
                biometryEnabled = biometryEnabled,
            )
        }

        // The trailing button is added only when onNewCardClick is non-null. It sits after all
        // methods.size rows and is not counted among them.
        if (onNewCardClick != null) {
            item {
                OrderCardButtonContent(onNewCardClick)
            }
        }
    }
}

/**
 * The button has a fixed 48dp height. The label is limited to one line and clipped, so long
 * translations are cut off rather than wrapped.
 */
@Composable
public fun paymentsIconButton(
    @StringRes labelRes: Int,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OmniOutlineIconButton(
        onClick = onClick,
        modifier = modifier.height(48.dp),
    ) {
        // contentDescription is null, so accessibility services read only the text label.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp),
            tint = OmniAppTheme.colors.primary1,
        )
        Text(
            text = stringResource(labelRes),
            overflow = TextOverflow.Clip,
            maxLines = 1,
            style = OmniAppTheme.typography.smallParagraph,
        )
    }
}
