/*
 * Shows the user's saved payment methods and turns list actions into view-model calls.
 * PaymentMethodListScreen gets its view model and a unit event flow from Koin, loads the methods
 * when the screen is entered and again on each flow event, and reads the view model's states in
 * composition. It passes those values and a set of callbacks to PaymentMethodListScreenContent, a
 * stateless layout with no view-model access. Delete, rename, order and add actions pass a
 * PaymentRoute to viewModel.paymentRepository, while disabling biometry launches
 * deleteCardUseCase.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import analytics.presentation.TrackEffect
import app.event.CardEntrySource
import app.model.card.PaymentMethodBiometryData
import app.navigation2.EntryPointEffect
import app.shared.events.UnitEventFlow
import app.theme.CompositionLocals
import biometry.rememberBiometricPromptState
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState
import time.UiText
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStateScreenWithTopBar
import ui.components.showProgressAnimationDialog
import ui.modifier.applyListDefaults

@Composable
fun PaymentMethodListScreen(
    entrySource: CardEntrySource.EntrySource,
    modifier: Modifier = Modifier,
    unitEventFlow: UnitEventFlow = koinInject(),
    viewModel: PaymentMethodsViewModel = koinViewModel(),
) {
    // Remembered, so the same prompt state survives recomposition.
    val biometricPromptState = rememberBiometricPromptState()

    // Runs the first fetch when the screen is entered; the collector below handles later reloads.
    EntryPointEffect {
        viewModel.fetchPaymentMethods()
    }

    // Reload the payment methods every time the injected event flow emits.
    LaunchedEffect(unitEventFlow) {
        // collectLatest cancels a handler that is still suspended when a new event arrives. A
        // different flow instance restarts this LaunchedEffect.
        unitEventFlow.collectLatest {
            viewModel.fetchPaymentMethods()
        }
    }

    // Delegating with by reads State.value during composition, so each change to either state
    // recomposes this screen.
    val paymentMethodsUiState by viewModel.paymentMethodsUiState
    val selectedPaymentMethod by viewModel.selectedPaymentMethod

    // Checked again on every recomposition, so the list follows the device's current biometric
    // availability.
    val isBiometricPromptAvailable = biometricPromptState.isAvailable()

    // Each callback starts its work in viewModelScope, so the work is tied to the view model's
    // lifetime rather than to this composition.
    PaymentMethodListScreenContent(
        state = paymentMethodsUiState,
        biometryData = selectedPaymentMethod,
        biometryEnabled = isBiometricPromptAvailable,
        onDisableBiometry = { paymentMethod ->
            val paymentMethodBiometryData = PaymentMethodBiometryData(
                cardId = paymentMethod.id,
                pin = "",
            )
            viewModel.deleteCardUseCase.launch(
                viewModel.viewModelScope,
                paymentMethodBiometryData,
                BiometryDialogConfigurer(paymentMethodBiometryData),
            )
        },
        onDeleteClick = { paymentMethod ->
            viewModel.paymentRepository(
                viewModel.viewModelScope,
                PaymentRoute.DeleteCardRoute(cardId = paymentMethod.id),
            )
        },
        onRenameClick = { paymentMethod ->
            viewModel.paymentRepository(
                viewModel.viewModelScope,
                PaymentRoute.RenameCardRoute(cardId = paymentMethod.id),
            )
        },
        onOrderCardClick = {
            viewModel.paymentRepository(
                viewModel.viewModelScope,
                PaymentRoute.OrderCardBottomSheetRoute,
            )
        },
        onAddCardClick = {
            viewModel.paymentRepository(
                viewModel.viewModelScope,
                PaymentRoute.AddCardTypeRoute(entrySource = entrySource),
            )
        },
        onBackClick = {
            viewModel.navigateBack()
        },
        modifier = modifier,
    )

    // Reading both values here subscribes the screen to them. Because onDismiss does nothing,
    // dismiss requests have no effect and the dialog is controlled only by these states.
    viewModel.deleteCardState.value
        .showProgressAnimationDialog(
            viewModel.transactionState.value,
            onDismiss = {},
        )
}

/**
 * All data and actions arrive as parameters, so this layout can be shown with any UiState and
 * callbacks.
 */
@Composable
fun PaymentMethodListScreenContent(
    state: UiState<List<PaymentMethod>>,
    biometryData: List<PaymentMethodBiometryData>,
    biometryEnabled: Boolean,
    onDeleteClick: (PaymentMethod) -> Unit,
    onRenameClick: (PaymentMethod) -> Unit,
    onDisableBiometry: (PaymentMethod) -> Unit,
    onAddCardClick: () -> Unit,
    onOrderCardClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The trailing lambda receives the list of payment methods, and TrackEffect reports their
    // count on entry.
    UiStateScreenWithTopBar(
        state = state,
        onBackClick = onBackClick,
        title = UiText.Dynamic(R.string.payment_methods_title),
        containerColor = CompositionLocals.LocalColors.current.base1,
    ) { paymentMethods ->
        TrackEffect(
            onEnter = CardEntrySource.CardCount(
                paymentMethods = paymentMethods,
            ),
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // The caller's modifier is applied to the list, not the whole screen. weight(1f, fill
            // = false) lets the list use the remaining height without being stretched to fill it.
            paymentMethodList(
                biometryEnabled = biometryEnabled,
                methods = paymentMethods,
                biometryData = biometryData,
                onDeleteClick = onDeleteClick,
                onRenameClick = onRenameClick,
                onAddCardClick = onAddCardClick,
                onDisableBiometry = onDisableBiometry,
                modifier = modifier
                    .fillMaxWidth()
                    .weight(
                        weight = 1f,
                        fill = false,
                    )
                    .applyListDefaults(),
                onNewCardClick = onOrderCardClick,
            )
            // Sits directly after the list, so it stays below even a short list.
            UiScreenBottomContentPadding()
        }
    }
}
