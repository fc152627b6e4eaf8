/*
 * Shows a bottom sheet that asks the user to confirm removing a saved payment method.
 * DeleteCardBottomSheet looks up the card by id in PaymentMethodsViewModel and wires every
 * callback to that view model. DeleteCardBottomSheetContent lays out the close button, the title
 * and the card item. DeleteBankCardItem chooses a renderer by card subtype, and DeleteCardButtons
 * places the two actions side by side. Card views arrive as composable lambdas, so the layout
 * composables never build card views themselves and work with any renderer passed in.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber
import app.theme.OmniAppTheme
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * Stacks the card preview above the delete and cancel buttons, with 48dp between them.
 */
@Composable
internal fun DeleteBankCardItem(
    card: PaymentMethod,
    onDeleteClick: () -> Unit,
    onCancelClick: () -> Unit,
    bankCardRenderer: @Composable (card: PaymentMethod.BankCard, modifier: Modifier) -> Unit,
    fleetCardRenderer: @Composable (card: PaymentMethod.FleetCard, modifier: Modifier) -> Unit,
    modifier: Modifier = Modifier,
    cardHeightFraction: Float = 0.5f
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(48.dp),
        horizontalAlignment = Alignment.Start,
        content = {
            BoxWithConstraints {
                // The modifier comes from heightFraction with cardHeightFraction (0.5 by default).
                // It is handed unchanged to whichever renderer matches, so both card kinds share
                // one sizing rule.
                val cardModifier = heightFraction(cardHeightFraction)
                // Only BankCard and FleetCard get a preview. Any other PaymentMethod subtype draws
                // nothing in the box, yet the buttons below still appear and still act.
                when (card) {
                    is PaymentMethod.BankCard -> bankCardRenderer(card, cardModifier)
                    is PaymentMethod.FleetCard -> fleetCardRenderer(card, cardModifier)
                    else -> Unit
                }
            }
            DeleteCardButtons(onDeleteClick, onCancelClick)
        }
    )
}

/**
 * Resolves the card once and binds all actions to the Koin-provided view model.
 */
@Composable
internal fun DeleteCardBottomSheet(
    cardId: String,
    modifier: Modifier = Modifier,
    deleteCardViewModel: PaymentMethodsViewModel = koinViewModel()
) {
    // The lookup runs only on first composition, and later recompositions reuse the saved value.
    // If findPaymentMethod returns null for cardId, the non-null assertion throws and the sheet
    // cannot compose.
    val card = rememberSaveable { deleteCardViewModel.findPaymentMethod(cardId)!! }
    // On delete, the use case is started with the view model's scope, the card id and a
    // SetListenersAction for the same view model. The sheet then closes at once, without waiting
    // for any result. Clicking either kind of previewed card only writes a debug log line.
    DeleteCardBottomSheetContent(
        card = card,
        onBackClick = deleteCardViewModel::navigateBack,
        modifier = modifier,
        onDeleteClick = {
            deleteCardViewModel.transactionStatusUseCase.execute(
                deleteCardViewModel.viewModelScope,
                cardId,
                SetListenersAction(deleteCardViewModel)
            )
            deleteCardViewModel.navigateBack()
        },
        onCancelClick = deleteCardViewModel::navigateBack,
        bankCardRenderer = { bankCard, cardModifier ->
            BankCardView(
                card = bankCard,
                onClick = { Timber.d("Clicked ${bankCard.label}") },
                modifier = cardModifier,
                enabled = true
            )
        },
        fleetCardRenderer = { fleetCard, cardModifier ->
            FleetCardView(
                card = fleetCard,
                onClick = { Timber.d("Clicked ${fleetCard.label}") },
                modifier = cardModifier,
                enabled = true
            )
        }
    )
}

/**
 * Stateless layout: everything it shows or does comes from its parameters.
 */
@Composable
internal fun DeleteCardBottomSheetContent(
    card: PaymentMethod,
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onCancelClick: () -> Unit,
    bankCardRenderer: @Composable (card: PaymentMethod.BankCard, modifier: Modifier) -> Unit,
    fleetCardRenderer: @Composable (card: PaymentMethod.FleetCard, modifier: Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    top = 16.dp,
                    bottom = 32.dp,
                    end = 32.dp
                ),
            verticalArrangement = Arrangement.Top
        ) {
            // The 16dp x offset pulls the button into the 32dp end padding, so it sits 16dp from
            // the sheet's right edge instead of 32dp.
            BottomSheetCloseButton(
                onClick = onBackClick,
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.iconTint
            )
            Text(
                text = stringResource(id = R.string.payment_methods_delete_title),
                style = OmniAppTheme.typography.h3
            )
            // The 48dp top padding separates the title from the card, the same gap the item keeps
            // between card and buttons.
            DeleteBankCardItem(
                card = card,
                modifier = Modifier.padding(top = 48.dp),
                onDeleteClick = onDeleteClick,
                onCancelClick = onCancelClick,
                bankCardRenderer = bankCardRenderer,
                fleetCardRenderer = fleetCardRenderer
            )
        }
    }
}

/**
 * Both buttons have weight 1f, so they split the row equally. In a 300dp row each gets (300 − 16)
 * / 2 = 142dp.
 */
@Composable
internal fun DeleteCardButtons(
    onDeleteClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Delete uses the outline style, which makes cancel, in the primary style, the more
        // prominent choice.
        OmniOutlineButton(
            modifier = Modifier
                .height(48.dp)
                .weight(1f),
            onClick = onDeleteClick,
            content = DeleteCardComposables.confirmButtonLambda
        )
        OmniPrimaryButton(
            modifier = Modifier
                .height(48.dp)
                .weight(1f),
            onClick = onCancelClick,
            content = DeleteCardComposables.cancelButtonLambda
        )
    }
}
