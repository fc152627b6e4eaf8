/*
 * Runs a fuel flow in three steps (PUMP_SELECTION, then PAYMENT_SELECTION, then CONFIRMATION),
 * holding each screen value in a Compose mutable state that the UI reads. Picking a pump starts
 * the payment-method fetch and moves to the next step, and picking a method moves to confirmation;
 * goBack walks the steps backwards or navigates up. Session updates from observeSession pass
 * through updateSessionState, which turns each status into a Loading or content state and, when a
 * session ends, also navigates and dispatches an analytics event. Navigation goes through
 * effectChannel, and user messages go through emitError; resetToEntryPoint clears the flow and
 * runs from init without navigating.
 */
package velmetro.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import se.q8.mobileapp.R
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSessionStatus
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.velmetro.presentation.options.stepper.Step
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.stations.domain.model.Station
import timber.log.Timber
import app.network.errors.NetworkErrorMapper
import payment.errors.PaymentErrorMapper
import account.usecase.CurrentUserFlowBase
import app.velmetro.usecase.VelmetroSessionQuery
import app.velmetro.usecase.VelmetroSessionIdQuery
import app.velmetro.usecase.VelmetroPumpsUseCase
import app.velmetro.usecase.VelmetroSessionId
import app.velmetro.usecase.PaymentGateUseCase
import app.velmetro.usecase.VelmetroSessionUseCase
import app.velmetro.usecase.StartVelmetroUseCase
import stations2.GetCurrentStationUseCase
import app.effects.StateEffectBase
import navigation2.ResourceProvider
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.FleetCardsUseCase
import payments.usecase.UpdatePaymentMethodBiometryDataUseCase
import app.notifications.messages.ShowMessageUseCase
import app.events.dispatch.EventListener
import rating.SuccessActionFlow
import app.usecase.NavigationUseCase
import location.LocationPermission
import app.message.DismissibleMessage
import app.model.card.PaymentMethodBiometryData
import app.event.FuelSessionState.FuelSessionCompleted
import app.event.FuelSessionState.FuelSessionStarted
import app.payments.presentation.PaymentRoute
import nav.destination.Up
import stationmodel.MapSelection
import time.UiState
import time.UiText
import se.q8.mobileapp.features.velmetro.domain.model.ReservationFee
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import app.payment.result.BankCardTransactionResult
import nav.destination.Tab
import navigation4.AuthRoute
import android.content.Context
import app.velmetro.ui.OpenSetupLinkAction
import app.velmetro.ui.PrepareToFuelRef

class VelmetroViewModel @Inject constructor(
    val accountRepository: NetworkErrorMapper,
    val lifecycleHelper: PaymentErrorMapper,
    val currentUserProvider: CurrentUserFlowBase,
    val velmetroRepository: VelmetroSessionQuery,
    val sessionStatusUseCase: VelmetroSessionIdQuery,
    val stationRepository: VelmetroPumpsUseCase,
    val currentStationUseCase: GetCurrentStationUseCase,
    val locationPermissionObserver: StateEffectBase,
    val effectChannel: ResourceProvider,
    val paymentMethodsFetcher: FilterPaymentMethodsUseCase,
    val sessionSetupUseCase: PaymentGateUseCase,
    val sessionCloseUseCase: VelmetroSessionUseCase,
    val sessionUpdateUseCase: StartVelmetroUseCase,
    val errorChannel: ShowMessageUseCase,
    val sessionStore: NavigationUseCase,
    fleetCardsUseCase: FleetCardsUseCase,
    val fleetCardRegistrar: UpdatePaymentMethodBiometryDataUseCase,
    val analyticsTracker: EventListener,
    val resourceProvider: SuccessActionFlow,
) : ViewModel() {

    /**
     * When true, the next goBack skips the step logic, clears this flag and navigates Up, and
     * navigates Up a second time when locationPermissionState is not granted.
     */
    var backPending = false

    /**
     * Cleared by emitCompleted just before it navigates Up.
     */
    var navigationPending = false

    /**
     * Set back to true by every resetToEntryPoint call.
     */
    var atEntryPoint = true

    /**
     * True from the onStart to the onComplete of session polling in observeSession; goBack returns
     * at once while it is true.
     */
    val isBusy = mutableStateOf(false)

    /**
     * A Loading or Error value here outranks every other state in primaryActionState.
     */
    val pumpsState = mutableStateOf<UiState<*>?>(null)

    /**
     * Backs pumpState and is written through setPumpState; handleOnboardingActionClick checks its
     * value for MapSelection.AtStation.
     */
    val stationsState = mutableStateOf<UiState<MapSelection>?>(null)
    val selectedStationState = mutableStateOf<Station?>(null)
    val reservationFeeState = mutableStateOf<ReservationFee?>(null)

    /**
     * resetToEntryPoint sets this to Idle.
     */
    val availablePumpsState = mutableStateOf<UiState<List<Pump>>?>(null)

    /**
     * Backs selectedPump; the private setter means only this class changes the selection.
     */
    val selectedPumpState = mutableStateOf<Pump?>(null)
    /**
     * Backs locationPermissionState; the back-pending branch of goBack reads its isGranted value.
     */
    val paymentMethodsLoadState =
        mutableStateOf<UiState<LocationPermission>?>(null)
    /**
     * A null value here sends handleOnboardingActionClick to the log-in route.
     */
    val currentUserState = mutableStateOf<CurrentUser?>(null)
    /**
     * Moves from Loading (onStart) to Content or Error in fetchAvailablePaymentMethods;
     * resetToEntryPoint sets it to Idle.
     */
    val paymentMethodsResult = mutableStateOf<UiState<List<PaymentMethod>>?>(null)
    val selectedPaymentMethodState =
        mutableStateOf<PaymentMethod?>(null)
    val pendingStatus = mutableStateOf(emptyList<PaymentMethodBiometryData>())
    /**
     * Backs paymentGateState and is written only through setDataState.
     */
    val dataState = mutableStateOf<UiState<*>?>(null)
    /**
     * Written only by updateSessionState; goBack and the polling error handler read its session
     * status.
     */
    val sessionLoadState =
        mutableStateOf<UiState<VelmetroSession>?>(null)
    /**
     * resetToEntryPoint sets this to Idle.
     */
    val fleetCardState = mutableStateOf<UiState<*>?>(null)

    /**
     * Created with no replay or buffer, so values emitted while nothing collects are not kept for
     * later collectors.
     */
    val effects = MutableSharedFlow<BankCardTransaction>()
    val effectsFlow = effects.asSharedFlow()

    /**
     * Capacity 1: a second send suspends until the first value has been received.
     */
    val navigationEvents = Channel<BankCardTransactionResult>(1)

    // Loading and error states take precedence over idle ones; otherwise the action has content.
    val primaryActionState: State<UiState<*>> = derivedStateOf {
        // derivedStateOf records the snapshot states read here. pumpState and
        // locationPermissionState are getters over stationsState and paymentMethodsLoadState, so a
        // write to any of the three recomputes the result. Example: pumps Content, pumpState Idle
        // and payment methods Loading returns the payment Loading state, because its branch comes
        // before the Idle checks. When all three are null, no branch matches and the result is
        // Content(Unit).
        val pumpsState = this.pumpsState.value
        val pumpState = this.pumpState
        val paymentMethodsState = this.locationPermissionState

        val idle: UiState<Boolean> = UiState.Idle()
        when {
            pumpsState is UiState.Loading -> pumpsState
            pumpsState is UiState.Error -> pumpsState
            pumpState is UiState.Loading -> pumpState
            paymentMethodsState is UiState.Loading -> paymentMethodsState
            pumpState is UiState.Error -> pumpState
            pumpState is UiState.Idle -> idle
            paymentMethodsState is UiState.Idle -> idle
            else -> UiState.Content(Unit)
        }
    }

    /**
     * The flow starts at pump selection and resetToEntryPoint returns it there; the currentStep
     * property reads and writes this state.
     */
    val currentStepState = mutableStateOf(Step.PUMP_SELECTION)

    /**
     * The reset runs before the fleet-card launch, so it cannot overwrite anything the launched
     * work writes into these states.
     */
    init {
        Timber.d("Init - resetToEntryPoint()")
        resetToEntryPoint(false)
        fleetCardsUseCase.launch(this, ObservePaymentMethodsConfigurator(this))
    }

    /**
     * Writes go to the mutable state, so a step change recomposes every reader of
     * currentStepState.
     */
    var currentStep: Step
        get() = currentStepState.value
        set(value) {
            currentStepState.value = value
        }

    val currentUser: CurrentUser?
        get() = currentUserState.value

    val sessionState: UiState<VelmetroSession>?
        get() = sessionLoadState.value

    val locationPermissionState: UiState<LocationPermission>?
        get() = paymentMethodsLoadState.value

    val availablePumps: UiState<List<Pump>>?
        get() = availablePumpsState.value

    val availablePaymentMethods: UiState<List<PaymentMethod>>?
        get() = paymentMethodsResult.value

    val reservationFee: ReservationFee?
        get() = reservationFeeState.value

    /** The state of the card payment being prepared, for the progress dialog. */
    val paymentGateState: UiState<*>?
        get() = dataState.value

    val navigationFlow = effectsFlow

    val pump: Pump?
        get() = selectedPump

    /**
     * Only selectPaymentMethod and resetToEntryPoint assign this inside the class.
     */
    var selectedPaymentMethod: PaymentMethod?
        get() = selectedPaymentMethodState.value
        private set(value) {
            selectedPaymentMethodState.value = value
        }

    var selectedPump: Pump?
        get() = selectedPumpState.value
        private set(value) {
            selectedPumpState.value = value
        }

    val selectedStation: Station?
        get() = selectedStationState.value

    val pumpState: UiState<MapSelection>?
        get() = stationsState.value

    /**
     * A null response has a null statusCode and lands in else. Only codes 136 (card expired) and
     * 391 (pump reserved) give text; callers use ?.let, so any other code shows nothing.
     */
    fun mapErrorResponse(response: ErrorResponse?): UiText? =
        when (response?.statusCode) {
            136 -> UiText.Dynamic(R.string.payment_methods_error_card_expired)
            391 -> UiText.Dynamic(R.string.fuel_setup_confirm_error_pump_reserved)
            else -> null
        }

    fun setDataState(c: UiState<*>?) {
        dataState.value = c
    }

    /**
     * When the session has no station, the id argument is the text "null", because toString is
     * called on a nullable value.
     */
    fun trackSessionCreated(session: VelmetroSession) {
        analyticsTracker.dispatch(
            FuelSessionStarted(session.pump, session.station?.id.toString()),
        )
    }

    /**
     * Each user value is handled by CurrentUserObserver, and the onError block is empty, so
     * failures of the user flow are dropped.
     */
    fun observeCurrentUser(scope: CoroutineScope) {
        scope.launch {
            // The flow is handled in the scope passed by the caller; launching there too keeps that
            // scope (a LaunchedEffect's, done once its block returns) open until the flow starts.
            currentUserProvider.executeNoArg(scope) {
                onNext = CurrentUserObserver(this@VelmetroViewModel)
                onError = { }
            }
        }
    }

    fun goBack() {
        if (isBusy.value) {
            Timber.d("goBack(): ignoring due to busy status")
            return
        }

        // The flag is cleared before the coroutine starts, so a second press falls through to the
        // normal step handling.
        if (backPending) {
            backPending = false
            viewModelScope.launch {
                effectChannel(Up)
                // A null permission state also counts as not granted and leads to the second Up.
                val authenticated = locationPermissionState?.value?.isGranted == true
                if (!authenticated) {
                    effectChannel(Up)
                }
            }
            return
        }

        Timber.d("goBack(): will go back")

        // Once the session is closed, every step navigates Up instead of walking back.
        val sessionClosed = sessionState?.value?.status?.isClosed == true
        if (sessionClosed) {
            effectChannel(viewModelScope, Up)
        } else {
            // Back from CONFIRMATION goes to PAYMENT_SELECTION and then to PUMP_SELECTION, and
            // only at PUMP_SELECTION does it leave the screen.
            when (currentStep) {
                Step.PUMP_SELECTION -> effectChannel(viewModelScope, Up)

                Step.PAYMENT_SELECTION -> {
                    currentStep = Step.PUMP_SELECTION
                }

                Step.CONFIRMATION -> {
                    currentStep = Step.PAYMENT_SELECTION
                }
            }
        }
    }

    /**
     * OPEN and OPEN_FOR_AUTHORIZATION, and also CLOSED_FOR_PAYMENT_ISSUES with its own subtitle,
     * become Loading states that carry the session. Terminal statuses put the session into the
     * current state through setContent, or into a fresh Idle when there is none.
     */
    fun updateSessionState(session: VelmetroSession) {
        val newState: UiState<VelmetroSession>? = when (session.status) {
            VelmetroSessionStatus.OPEN_FOR_AUTHORIZATION, VelmetroSessionStatus.OPEN -> UiState.Loading(
                currentValue = session,
                message = UiText.Dynamic(R.string.fuel_transaction_open_subtitle),
            )

            VelmetroSessionStatus.CANCELLED,
            VelmetroSessionStatus.CLOSED -> {
                // CANCELLED and CLOSED both navigate to the finished route and report total and
                // volume as floats before the state is replaced.
                effectChannel(viewModelScope, VelmetroDestination.VelmetroFinishedRoute)
                analyticsTracker.dispatch(
                    FuelSessionCompleted(
                        pumpId = session.pump,
                        stationId = session.station?.id.toString(),
                        price = session.total.toFloat(),
                        currency = session.currency,
                        litersFueled = session.volume.toFloat(),
                    ),
                )

                (sessionState ?: UiState.Idle()).setContent(session)
            }

            VelmetroSessionStatus.CLOSED_FOR_PAYMENT_ISSUES -> UiState.Loading(
                currentValue = session,
                message = UiText.Dynamic(
                    R.string.fuel_transaction_closed_subtitle,
                ),
            )

            VelmetroSessionStatus.FAILED,
            VelmetroSessionStatus.ABORTED,
            VelmetroSessionStatus.RECEIPT_GENERATED -> (sessionState ?: UiState.Idle()).setContent(session)
        }

        // The assignment comes after the when, so the navigation and analytics in the closed
        // branch run while the old state is still set.
        sessionLoadState.value = newState
    }

    fun observeSession(session: VelmetroSession) {
        // The status is recorded before the check, so a session that is already closed still
        // updates the UI but is never polled.
        updateSessionState(session)
        if (session.status.isClosed) {
            return
        }
        val builder = VelmetroSessionId(session.transactionId)
        // Polling is keyed by the session's transaction id; every update goes through
        // updateSessionState, and isBusy covers the whole run.
        sessionStatusUseCase.launch(viewModelScope, builder) {
            onStart = { isBusy.value = true }
            onNext = { updateSessionState(it) }
            // This check uses the status of the latest update.
            onError = { error: Throwable ->
                if (sessionState?.value?.status == VelmetroSessionStatus.CLOSED_FOR_PAYMENT_ISSUES) {
                    effectChannel(
                        viewModelScope,
                        VelmetroDestination.PaymentDestination.PollPaymentRoute,
                    )
                } else {
                    // Only HTTP errors are parsed by accountRepository; other errors map to null
                    // and show no message.
                    mapErrorResponse((error as? HttpException)?.let(accountRepository::parseErrorResponse))?.let(::emitError)
                }
            }
            onComplete = { isBusy.value = false }
        }
    }

    fun selectPaymentMethod(paymentMethod: PaymentMethod, autostart: Boolean) {
        // Choosing NewCard opens the add-card route without changing the selection or the step.
        if (paymentMethod == PaymentMethod.NewCard) {
            effectChannel(viewModelScope, PaymentRoute.AddCardTypeRoute())
        } else {
            this.selectedPaymentMethod = paymentMethod
            currentStep = Step.CONFIRMATION
        }
        // autostart calls emitCompleted on both branches, including after the add-card navigation.
        if (autostart) {
            emitCompleted()
        }
    }

    fun selectPump(
        pump: Pump
    ) {
        this.selectedPump = pump
        // In PUMP_SELECTION the payment-method fetch starts before the step moves on, so the next
        // step opens in a loading state. In CONFIRMATION a new pump completes at once; in
        // PAYMENT_SELECTION only the selection changes.
        if (currentStep == Step.PUMP_SELECTION) {
            fetchAvailablePaymentMethods()
            currentStep = Step.PAYMENT_SELECTION
        } else if (currentStep == Step.CONFIRMATION) {
            emitCompleted()
        }
    }

    /**
     * Clears the step, lists, selections and pump states, but leaves the session, the payment-gate
     * state, the station, the reservation fee and the user as they are.
     */
    fun resetToEntryPoint(navigateToEntry: Boolean = true) {
        Timber.d("Will reset to entry point.")
        atEntryPoint = true
        currentStep = Step.PUMP_SELECTION

        availablePumpsState.value = UiState.Idle()
        paymentMethodsResult.value = UiState.Idle()

        selectedPump = null
        selectedPaymentMethod = null

        pumpsState.value = UiState.Idle<Any>()
        fleetCardState.value = UiState.Idle<Any>()
        // With pumpState Idle, primaryActionState is idle unless pumpsState is loading or failed.
        setPumpState(UiState.Idle())

        Timber.d("Did reset to entry point.")

        // Up and then EntryPointRoute run in that order inside one coroutine.
        if (navigateToEntry) {
            viewModelScope.launch {
                effectChannel(Up)
                effectChannel(VelmetroDestination.EntryPointRoute)
            }
        }
    }

    fun setPumpState(c: UiState<MapSelection>?) {
        stationsState.value = c
    }

    fun emitError(message: UiText) {
        errorChannel(
            viewModelScope,
            DismissibleMessage(message),
        )
    }

    fun registerFleetCard(card: PaymentMethod.FleetCard, storePin: Boolean) {
        // The card id is always sent, and the card's own pin only when storePin is true. Both
        // outcomes are only logged, so a failure leaves no trace in the UI state.
        val payload = if (storePin) {
            PaymentMethodBiometryData(
                cardId = card.id,
                pin = card.pin,
            )
        } else {
            PaymentMethodBiometryData(
                cardId = card.id,
                pin = "",
            )
        }
        fleetCardRegistrar.launch(viewModelScope, payload) {
            onSuccess = {
                Timber.d("Biometry data updated")
            }
            onError = {
                Timber.d("Biometry data update failed")
            }
        }
    }

    fun emitCompleted() {
        navigationPending = false
        effectChannel(viewModelScope, Up)
    }

    fun fetchAvailablePaymentMethods() {
        Timber.d("fetchAvailablePaymentMethods(): called")
        // Runs with an empty list as its parameter; each callback writes paymentMethodsResult, so
        // the UI sees Loading, then Content or Error.
        paymentMethodsFetcher.launch(viewModelScope, emptyList()) {
            onStart = {
                paymentMethodsResult.value = UiState.Loading(
                    null,
                    message = UiText.Dynamic(R.string.payment_methods_loading),
                )
            }

            onSuccess = {
                paymentMethodsResult.value = UiState.Content(it)
            }

            // An error replaces the Loading value set in onStart with an error that can retry.
            onError = {
                paymentMethodsResult.value = UiState.Error(message = accountRepository.toErrorMessage(it, null), retry = FetchPaymentMethodsRef(this@VelmetroViewModel))
                mapErrorResponse((it as? HttpException)?.let(accountRepository::parseErrorResponse))?.let(::emitError)
            }
        }
    }

    fun fetchLatestVelmetroSession() = FetchLatestSessionRef(this)()

    fun onPumpSelection(pump: Pump) = selectPump(pump)

    /**
     * The onboarding's action: a guest logs in, a signed-in user away from a station searches for
     * one, and one at a station goes on to the pumps.
     */
    fun handleOnboardingActionClick() = effectChannel(
        viewModelScope,
        when {
            currentUser == null -> VelmetroDestination.LogInRoute
            // A null pumpState also leads to station search, because null is not
            // MapSelection.AtStation.
            pumpState?.value !is MapSelection.AtStation -> VelmetroDestination.StationSearchRoute
            else -> VelmetroDestination.VelmetroOptionsRoute
        },
    )

    fun onPaymentMethodSelected(paymentMethod: PaymentMethod) = selectPaymentMethod(paymentMethod, false)

    fun onConfirmationClicked(context: Context) = PrepareToFuelRef(this)()

    /** The reservation-fee hint opens the fuel set-up page. */
    fun showHintSettings(context: Context) = OpenSetupLinkAction(this, context)()

    fun handlePaymentGateResult(transaction: BankCardTransaction, result: se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult) {
        viewModelScope.launch { PaymentGateResultCoroutine(this@VelmetroViewModel, transaction, result)() }
    }

    /** Cancels the session in progress; its end arrives through the status polling. */
    fun cancelVelmetroProcess() {
        // Nothing happens when there is no session state or the state holds no session.
        val session = sessionState?.value ?: return
        sessionCloseUseCase.launch(viewModelScope, session, ObserveCurrentUserConfigurator(this))
    }

    /**
     * This and the following one-liners only navigate in viewModelScope; none of them changes the
     * view model's state.
     */
    fun closeBottomSheet() = effectChannel(viewModelScope, Up)

    fun goToHomeScreen() = effectChannel(viewModelScope, Tab.HomeTab)

    fun logIn() = effectChannel(viewModelScope, AuthRoute.LogInRoute)

    fun signUp() = effectChannel(viewModelScope, AuthRoute.SignUpRoute)

    fun onViewReceiptClick() = effectChannel(viewModelScope, VelmetroDestination.ReceiptRoute)

    /** Leaves the finished fuel session: back to the entry point, and counts the success. */
    fun closeSuccessScreen() {
        // The reset, including its navigation to the entry point, is started before the success is
        // reported.
        resetToEntryPoint()
        resourceProvider.notifySuccess(viewModelScope)
    }
}
