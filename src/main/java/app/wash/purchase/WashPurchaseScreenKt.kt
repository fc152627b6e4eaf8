/*
 * Runs a three-step wash purchase: license plate entry, then payment method selection, then
 * confirmation. Every step reads from and writes back to one WashViewModel, and viewModel.step
 * selects both the stepper title and the animated content. Step2 and Step3 treat a null UiState as
 * Idle before rendering. Card transaction results from purchaseFlow are handed to
 * HandlePaymentGateResult, and each event on the injected UnitEventFlow reloads the payment
 * methods. The offers progress dialog is drawn after the stepper.
 */
package app.wash.purchase

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import ui.components.UiStateView
import ui.components.showProgressAnimationDialog
import app.shared.events.UnitEventFlow
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import payment.CardTransactionLauncher
import app.payments.presentation.PaymentMethodListSelector
import app.wash.WashProduct2
import wash.HandlePaymentGateResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.wash.domain.model.purchase.stepper.Step
import time.UiState
import time.displayValue
import wash.WashViewModel

/**
 * The view model is scoped to navBackStackEntry, so its step and inputs persist while that entry
 * stays on the back stack, not just for one composition.
 */
@Composable
fun WashPurchaseScreen(
    modifier: Modifier = Modifier,
    eventFlow: UnitEventFlow = koinInject(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // System back and the stepper's back arrow both call navigateBack, so the two behave the same.
    BackHandler(onBack = viewModel::navigateBack)
    // The result is handled in viewModelScope rather than a composition scope, so handling
    // continues if this screen leaves composition. HandlePaymentGateResult is constructed first
    // and then invoked with ().
    CardTransactionLauncher(viewModel.purchaseFlow) { transaction, result ->
        viewModel.viewModelScope.launch { HandlePaymentGateResult(viewModel, transaction, result)() }
    }
    // Keying on eventFlow restarts collection only when a different flow instance is passed in;
    // every emitted event triggers a fresh payment-method fetch.
    LaunchedEffect(eventFlow) {
        eventFlow.collectLatest {
            viewModel.fetchAvailablePaymentMethods()
        }
    }

    // These three states are hoisted above AnimatedContent so each step keeps its own scroll
    // position when the user leaves a step and comes back.
    val scrollState = rememberScrollState()
    val listState = rememberLazyListState()
    val keyboardScrollState = rememberScrollState()
    // This when covers every Step value, so adding a new Step needs a title here and a content
    // branch below.
    val title = stringResource(
        when (viewModel.step) {
            Step.LICENSE_PLATE -> R.string.wash_setup_license_plate_title
            Step.PAYMENT_SELECTION -> R.string.wash_setup_confirm_payment_method_title
            Step.CONFIRMATION -> R.string.wash_setup_confirm_title
        }
    )
    WashPurchaseStepper(
        title,
        viewModel.step.progress,
        viewModel::navigateBack,
        modifier
            .padding(horizontal = 16.dp)
            .navigationBarsPadding(),
        if (viewModel.step == Step.LICENSE_PLATE) {
            null
        } else {
            viewModel::resetFlow
        }
    ) {
        // The content lambda branches on its own step parameter, not viewModel.step, so the
        // outgoing step keeps rendering its own content during the slide.
        AnimatedContent(
            viewModel.step,
            Modifier.fillMaxSize(),
            transitionSpec = HorizontalSlideTransition,
        ) { step ->
            when (step) {
                Step.LICENSE_PLATE -> {
                    LicensePlateEntryStep(
                        licensePlate = viewModel.licensePlateInput.value,
                        onLicensePlateChange = UpdateInputReference(viewModel.licensePlateInput),
                        licensePlateError = viewModel.licensePlateInput.error.value.displayValue(),
                        clearLicenseNumberError = ClearErrorReference(viewModel.licensePlateInput),
                        onNextClick = PaymentMethodSelectionReference(viewModel),
                        modifier = Modifier.fillMaxSize(),
                        state = keyboardScrollState
                    )
                }

                Step.PAYMENT_SELECTION -> {
                    Step2(
                        state = viewModel.productsState.value,
                        scrollState = listState,
                        onPaymentMethodSelect = PaymentMethodSelectReference(viewModel),
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Step.CONFIRMATION -> {
                    // The two change actions only set stepState to jump back. The entered plate
                    // and the selected product and payment method stay in the view model.
                    Step3(
                        finalPrice = viewModel.purchaseState.value,
                        product = viewModel.selectedProduct,
                        paymentMethod = viewModel.selectedPaymentMethod,
                        licensePlate = viewModel.licensePlateInput.value,
                        onChangePaymentMethod = { viewModel.stepState.value = Step.PAYMENT_SELECTION },
                        onChangeLicensePlate = { viewModel.stepState.value = Step.LICENSE_PLATE },
                        onConfirm = PreparePurchaseReference(viewModel),
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight()
                            .verticalScroll(scrollState)
                    )
                }
            }
        }
    }
    (viewModel.offersState.value ?: UiState.Idle()).showProgressAnimationDialog(onDismiss = {})
}

/**
 * If scrollState is null, a LazyListState remembered inside the content lambda is used instead.
 * That state does not outlive this composable.
 */
@Composable
fun Step2(
    state: UiState<List<PaymentMethod>>?,
    scrollState: LazyListState?,
    onPaymentMethodSelect: (PaymentMethod) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null products state is shown as Idle, so the list selector only appears once UiStateView
    // passes loaded methods to the lambda.
    UiStateView(state ?: UiState.Idle()) { availableMethods ->
        PaymentMethodListSelector(
            availableMethods,
            modifier,
            state = scrollState ?: rememberLazyListState(),
            onClick = onPaymentMethodSelect
        )
    }
}

/**
 * This step renders nothing until the caller supplies both a product and a payment method.
 */
@Composable
fun Step3(
    finalPrice: UiState<Price>?,
    product: WashProduct2?,
    paymentMethod: PaymentMethod?,
    licensePlate: String,
    onChangePaymentMethod: () -> Unit,
    onChangeLicensePlate: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Nothing to confirm until both a product and a payment method are chosen
    if (product == null || paymentMethod == null) return
    // The price comes only from the data that UiStateView passes in, so the confirmation content
    // waits for finalPrice to load. A null finalPrice is treated as Idle.
    UiStateView(finalPrice ?: UiState.Idle()) { price ->
        WashPurchaseConfirmationStep(
            product,
            licensePlate,
            paymentMethod,
            price,
            onChangePaymentMethod,
            onChangeLicensePlate,
            onConfirm,
            modifier
        )
    }
}
