/*
 * Shows a bottom sheet that offers to add a fleet card and, unless the EMV option is hidden,
 * another card. AddCardBottomSheet wires the view models to the stateless
 * AddCardBottomSheetContent, which lays out a close button, a title and AddCardButtons. Picking
 * the other card starts registration through paymentGateViewModel, and CardRegistrationLauncher
 * hands each registration result back to that view model.
 */
package app.payments.presentation

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource.EntrySource
import payments.usecase.RegisterBankCardUseCase
import payment.CardRegistrationLauncher
import app.theme.OmniAppTheme
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import ui.components.showProgressAnimationDialog
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import time.UiState
import ui.components.BottomSheetCloseButton
import ui.components.OmniOutlineIconButton
import ui.components.RoundedSheetShape

/**
 * Bottom sheet for choosing which type of card to add: a fleet card, or,
 * when enabled, another (EMV) card.
 */
@Composable
fun AddCardBottomSheet(
    entrySource: EntrySource,
    modifier: Modifier = Modifier,
    viewModel: PaymentMethodsViewModel = koinViewModel(),
    paymentGateViewModel: AddBankCardViewModel = koinViewModel(),
) {
    // Navigates back on back press
    BackHandler(onBack = viewModel::navigateBack)
    // Passes Idle to the dialog whenever errorState holds null; the empty onDismiss means the user
    // cannot dismiss it.
    showProgressAnimationDialog(paymentGateViewModel.errorState.value ?: UiState.Idle<Unit>(), onDismiss = {})

    // This scope is cancelled when the sheet leaves composition, so a result-handling coroutine
    // still running at that point is cancelled with it.
    val scope = rememberCoroutineScope()
    // Runs handlePaymentGateResult in a coroutine for each transaction and result the launcher
    // reports.
    CardRegistrationLauncher(paymentGateViewModel.registrationResult) { transaction, result ->
        scope.launch { paymentGateViewModel.handlePaymentGateResult(transaction, result) }
    }

    // Computed once with no keys, so a later change to cardOptions takes effect only after the
    // sheet re-enters composition.
    val hasOtherPaymentMethods = remember { viewModel.cardOptions.isEmvCardHidden().not() }

    // The EMV action runs in paymentGateViewModel's viewModelScope rather than the composition
    // scope, so that work is not tied to the sheet's composition. Both actions pass entrySource
    // along: to the observer setup for EMV, and inside AddFleetCardRoute for fleet.
    AddCardBottomSheetContent(
        showEmvCard = hasOtherPaymentMethods,
        onCloseClick = viewModel::navigateBack,
        onAddEmvCard = {
            paymentGateViewModel.paymentMethodsRepository.execute(
                scope = paymentGateViewModel.viewModelScope,
                arg = RegisterBankCardUseCase.RegisterBankCardParams(
                    paymentGateLauncher = paymentGateViewModel.resultChannel,
                    channel = paymentGateViewModel.resultQueue,
                ),
                config = app.payments.presentation.PaymentMethodsObserverSetup(
                    viewModel = paymentGateViewModel,
                    listener = entrySource
                ),
            )
        },
        onAddFleetCard = {
            viewModel.paymentRepository.invokeInScope(
                scope = viewModel.viewModelScope,
                arg = PaymentRoute.AddFleetCardRoute(entrySource),
            )
        },
        modifier = modifier.fillMaxSize(),
    )
}

/**
 * Takes only a flag and callbacks, with no view models.
 */
@Composable
fun AddCardBottomSheetContent(
    showEmvCard: Boolean,
    onCloseClick: () -> Unit,
    onAddEmvCard: () -> Unit,
    onAddFleetCard: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        shape = RoundedSheetShape,
        modifier = modifier,
    ) {
        // Because the close button is offset 16dp to the right, it sits half-way into this 32dp
        // padding.
        Column(
            modifier = Modifier.padding(32.dp),
        ) {
            BottomSheetCloseButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.iconTint,
            )
            Text(
                text = stringResource(R.string.payment_methods_add_title),
                style = OmniAppTheme.typography.h2,
            )
            // weight(1f) gives the buttons all the height left below the close button and title.
            AddCardButtons(
                showEmvCard = showEmvCard,
                onAddEmvCard = onAddEmvCard,
                onAddFleetCard = onAddFleetCard,
                modifier = Modifier.fillMaxSize().weight(1f),
            )
        }
    }
}

/**
 * Every option uses the same full-width, 84dp-high button with 16dp corners.
 */
@Composable
fun AddCardButton(onClick: () -> Unit, @StringRes labelRes: Int) {
    OmniOutlineIconButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(84.dp),
        shape = RoundedCornerShape(16.dp),
    ) {
        Text(text = stringResource(labelRes))
    }
}

/**
 * The buttons are spaced 16dp apart and centred vertically in the space this column is given.
 */
@Composable
fun AddCardButtons(
    showEmvCard: Boolean,
    onAddEmvCard: () -> Unit,
    onAddFleetCard: () -> Unit,
    modifier: Modifier = Modifier,
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    horizontalAlignment = Alignment.Start,
) {
    // The fleet card button is always shown and always comes first.
    AddCardButton(onAddFleetCard, R.string.payment_methods_add_button_fleetcard)
    // When showEmvCard is false, only one button is shown.
    if (showEmvCard) AddCardButton(onAddEmvCard, R.string.payment_methods_add_button_other_card)
}
