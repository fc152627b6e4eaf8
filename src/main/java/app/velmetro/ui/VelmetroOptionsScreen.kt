/*
 * Hosts a three-step reservation flow (pump, payment method, confirmation) whose visible step,
 * data and actions all come from a VelmetroViewModel scoped to the navigation back stack entry.
 * The view model's currentStep drives the header, the progress value, back handling and which step
 * composable is shown. Each step receives plain state and callbacks, and user choices flow back
 * through view model methods. A card transaction launcher and a progress dialog for the payment
 * gate state sit alongside the stepper.
 */
package app.velmetro.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.payments.presentation.PaymentMethodListSelector
import app.velmetro.pumps.VelmetroOptionsConfirmationStep
import app.velmetro.pumps.VelmetroStepper
import app.velmetro.pumps.PumpSelectionStep
import app.shared.events.UnitEventFlow
import velmetro.presentation.VelmetroViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import payment.CardTransactionLauncher
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.velmetro.domain.model.ReservationFee
import se.q8.mobileapp.features.velmetro.presentation.options.stepper.Step
import se.q8.mobileapp.features.velmetro.presentation.options.stepper.header
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import ui.components.showProgressAnimationDialog
import ui.components.uiState
import time.UiState

/**
 * The view model is keyed to navBackStackEntry, so every composable given the same entry shares
 * one instance and its step state.
 */
@Composable
fun VelmetroOptionsScreen(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    eventFlow: UnitEventFlow = koinInject(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Disabled on the first step, so system back there falls through to the default handling
    // instead of calling goBack.
    BackHandler(enabled = viewModel.currentStep != Step.PUMP_SELECTION) {
        viewModel.goBack()
    }

    // The launcher reads the view model's navigation flow, and its results go back to the view
    // model through handlePaymentGateResult.
    CardTransactionLauncher(viewModel.navigationFlow, viewModel::handlePaymentGateResult)

    // Reload the payment methods every time the event flow emits
    LaunchedEffect(eventFlow) {
        // collectLatest cancels a fetch that is still running when a newer event arrives, so only
        // the latest reload finishes its block.
        eventFlow.collectLatest { viewModel.fetchAvailablePaymentMethods() }
    }

    // Scroll states are remembered above AnimatedContent, so a step that leaves composition keeps
    // its scroll position when the user returns to it.
    val gridState = rememberLazyGridState()
    val paymentGridState = rememberLazyListState()
    val scrollState = rememberScrollState()


    val station = viewModel.selectedStation
    // A missing station gives an empty title instead of null.
    val stationName = station?.name.orEmpty()

    // Top padding adds 16dp to the scaffold inset, while bottom uses the inset alone; cancel is
    // hidden (null) on the first step, matching the back handler.
    VelmetroStepper(
        stationName,
        viewModel.currentStep.header(),
        viewModel.currentStep.progress,
        onBackClick = viewModel::goBack,
        modifier = modifier.padding(
            start = 16.dp,
            top = paddingValues.calculateTopPadding() + 16.dp,
            end = 16.dp,
            bottom = paddingValues.calculateBottomPadding(),
        ),
        onCancelClick = if (viewModel.currentStep == Step.PUMP_SELECTION) null else viewModel::goToHomeScreen,
    ) {
        // LocalContext can only be read during composition, so it is captured here for callbacks
        // that run later on clicks.
        val context = LocalContext.current
        AnimatedContent(
            viewModel.currentStep,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = HorizontalSlideTransition,
        ) {
            // Branches on the lambda's target step rather than viewModel.currentStep, so outgoing
            // content keeps drawing its own step while it slides out.
            when (it) {
                Step.PUMP_SELECTION -> Step1(
                    viewModel.availablePumps,
                    viewModel.pump,
                    gridState,
                    viewModel::onPumpSelection
                )

                Step.PAYMENT_SELECTION -> Step2(
                    viewModel.availablePaymentMethods,
                    paymentGridState,
                    viewModel::onPaymentMethodSelected
                )

                // The change callbacks set currentStep directly, jumping straight to that step
                // without going through goBack.
                Step.CONFIRMATION -> Step3(
                    onChangePaymentMethod = { viewModel.currentStep = Step.PAYMENT_SELECTION },
                    onChangePump = { viewModel.currentStep = Step.PUMP_SELECTION },
                    onConfirm = { viewModel.onConfirmationClicked(context = context) },
                    onReservationHintClick = { viewModel.showHintSettings(context) },
                    pump = viewModel.pump,
                    fee = viewModel.reservationFee,
                    method = viewModel.selectedPaymentMethod,
                )
            }
        }
    }
    (viewModel.paymentGateState ?: UiState.Idle<Any>()).showProgressAnimationDialog(onDismiss = {})
}

/**
 * A null state is treated as Idle, and the pump grid is only built from the list that uiState
 * hands to its content lambda.
 */
@Composable
fun Step1(
    state: UiState<List<Pump>>?,
    pump: Pump?,
    scrollState: LazyGridState,
    onPumpSelect: (Pump) -> Unit,

    modifier: Modifier = Modifier,
) {
    (state ?: UiState.Idle()).uiState(Modifier) { pumps ->
        PumpSelectionStep(pump, pumps, onPumpSelect, modifier, gridState = scrollState)
    }
}

@Composable
fun Step2(
    state: UiState<List<PaymentMethod>>?,
    scrollState: LazyListState,
    onPaymentMethodSelect: (PaymentMethod) -> Unit,

    modifier: Modifier = Modifier,
) {
    (state ?: UiState.Idle()).uiState { availableMethods ->
        PaymentMethodListSelector(
            availableMethods,
            modifier = modifier,
            state = scrollState,
            onClick = onPaymentMethodSelect,
        )
    }
}

/**
 * Renders nothing until pump, method and fee are all non-null; if any one is missing, the
 * confirmation area stays empty.
 */
@Composable
fun Step3(
    pump: Pump?,
    fee: ReservationFee?,
    method: PaymentMethod?,

    onChangePaymentMethod: () -> Unit,
    onChangePump: () -> Unit,
    onConfirm: () -> Unit,
    onReservationHintClick : () -> Unit,
    modifier: Modifier = Modifier,
) {
    pump?.let {
        method?.let {
            fee?.let {
                VelmetroOptionsConfirmationStep(
                    fee, pump, method,
                    onChangePump, onChangePaymentMethod,
                    onReservationHintClick,
                    onConfirm, modifier
                )
            }
        }
    }
}
