/*
 * Runs BankID log-in and sign-up for the account screens and exposes Compose state for the UI. The
 * polling controller calls collectUserFromBankId once a second, and onUserStatusChanged handles
 * each collect result. pendingOperation holds the AuthMode being waited on, and every terminal
 * status clears it and resets uiState to Idle. On COMPLETE, handleUserState starts either sign-up
 * or log-in, and the handler objects built from this view model handle success and error. onPause
 * and onResume pause and resume polling, and a resume with an operation still pending may trigger
 * one extra collect.
 */
package account.presentation

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.LogIn
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import account.usecase.CurrentUserFlowBase
import app.events.dispatch.EventListener
import app.message.DismissibleMessage
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.DismissibleMessageUseCase
import app.notifications.messages.ShowMessageUseCase
import app.onboarding.ui.OnboardingStorage
import app.usecase.NavigationUseCase
import app.usecase.NoOpBuilderConfig
import app.bankid.errors.toErrorStringRes
import bankid.model.BankIdQrCode
import bankid.polling.PollingHelper
import bankid.usecase.CollectUserFromBankIdUseCase
import bankid.usecase.InitBankIdUseCase
import bankid.usecase.LogInViaBankIdUseCase
import bankid.usecase.SignUpViaBankIdUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber
import nav.destination.Destination
import nav.destination.GrandParent
import nav.destination.Up
import navigation2.ResourceProvider
import onboarding.signup.BankIdCollectResult
import onboarding.signup.SignUpMapper
import push.registration.PushTokenRegistrationScheduler
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class AccountViewModel internal constructor(
    val errorMapper: NetworkErrorMapper,
    val resources: Resources,
    val navigator: ResourceProvider,
    val initBankId: InitBankIdUseCase,
    val collectUserFromBankId: CollectUserFromBankIdUseCase,
    val logInViaBankId: LogInViaBankIdUseCase,
    val signUpViaBankId: SignUpViaBankIdUseCase,
    val dismissibleMessageUseCase: DismissibleMessageUseCase,
    internal val onboardingStorage: OnboardingStorage,
    currentUserFlow: CurrentUserFlowBase,
    val showMessageUseCase: ShowMessageUseCase,
    val navigationUseCase: NavigationUseCase,
    val eventListener: EventListener,
    internal val pushTokenRegistrationScheduler: PushTokenRegistrationScheduler
)
    : ViewModel(), DefaultLifecycleObserver
{
    val userMessage : MutableState<String> = mutableStateOf("")
    val isLoading : MutableState<Boolean> = mutableStateOf(false)
    // This stays null until the first setUiState call, and every failure or completion path sets
    // it back to Idle.
    val uiState : MutableState<UiState<Unit>?> = mutableStateOf<UiState<Unit>?>(null)
    val currentUserState : MutableState<CurrentUser?> = mutableStateOf(null)
    // Holds the QR-code dialog content; onUserStatusChanged replaces it with an Error carrying a
    // retry when the QR code expires.
    val dialogState : MutableState<UiState<BankIdQrCode>?> = mutableStateOf<UiState<BankIdQrCode>?>(null)
    // This is non-null only while a BankID operation awaits its result; onResume reads it to
    // decide whether a collect is still expected.
    var pendingOperation : AuthMode? = null
    // Records the most recently emitted message.
    var activeOperation : DismissibleMessage? = null
    var pollingJob : Job? = null
    var bankIdUser : BankIdCollectResult? = null

    // Polls BankID for the user status once per second.
    val pollingController = PollingHelper<BankIdCollectResult>(
        "AccountViewModel",
        SuspendInvokeFunction(collectUserFromBankId),
        BankIdPollingStartedHandler(this),
        UserChangeHandler(this),
        UserErrorHandler(this),
        BankIdPollingTerminatedHandler(this),
        IsUserInactivePredicate,
        viewModelScope,
        1.toDuration(DurationUnit.SECONDS)
    )

    init {
        // Registers this view model as an observer of the current-user flow, configured through
        // CollectErrorConfigurator.
        currentUserFlow.observe(this, CollectErrorConfigurator(this))
    }

    // Logs the error and shows a message only when the mapper returns one, then drops the pending
    // operation and the collected user so no stale flow continues.
    fun onBankIdFailure(e: Throwable) {
        Timber.e(e, "Failed to collect user data from BankID!")
        errorMapper.toErrorMessage(e, null)?.let(::showMessage)
        pendingOperation = null
        setUiState(UiState.Idle(null))
        bankIdUser = null
    }

    fun onUserStatusChanged(bankIdResult: BankIdCollectResult) {
        // The mode is copied before the branches clear pendingOperation, so the expired-QR retry
        // and handleUserState still see it.
        val authMode = pendingOperation
        when (bankIdResult.status) {
            // A pending result needs no action and polling simply continues.
            BankIdCollectResult.Status.PENDING -> {}
            BankIdCollectResult.Status.FAILED -> {
                Timber.e("BankID user status error! Operation=%s, User=%s", authMode, bankIdResult)
                bankIdUser = null
                pollingJob?.cancel(null)
                pendingOperation = null
                setUiState(UiState.Idle(null))
                val hint = bankIdResult.hintCode
                // A retry can be offered only when the mode is known, because LogInStarter is
                // built from it; otherwise the generic hint message is shown.
                if (hint == BankIdCollectResult.HintCode.QrCodeExpired && authMode != null) {
                    dialogState.value = UiState.Error(
                        header = UiText.Dynamic(R.string.external_bank_id_qr_code_expired_title),
                        message = UiText.Dynamic(R.string.external_bank_id_qr_code_expired_subtitle),
                        retry = LogInStarter(this, authMode)
                    )
                } else {
                    showMessage(UiText.Dynamic(toErrorStringRes(hint)))
                    // Only QR-code flows call restartPolling after a failure; other flows stop at
                    // the message.
                    if (authMode != null && authMode.withQrCode) {
                        restartPolling()
                    }
                }
            }
            BankIdCollectResult.Status.COMPLETE -> {
                pendingOperation = null
                setUiState(UiState.Idle(null))
                // Receives the captured mode, since pendingOperation is already null here.
                handleUserState(authMode, bankIdResult)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        pollingController.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        val isExpectingForPoll = pendingOperation != null
        // Both flags are read before resume() so they describe the state left at pause time.
        val hasReachedPollingAfterResume = pollingController.wasPolling || pollingController.pollingJob?.isActive == true
        pollingController.resume()
        // If polling ran or is running, it will deliver the result, so a separate collect would
        // duplicate it.
        if (isExpectingForPoll && hasReachedPollingAfterResume) {
            Timber.i("onResume(): Will skip collectUserData call due to polling in progress.")
            return
        }
        if (isExpectingForPoll) {
            // With an operation pending but no polling reached, a single collect runs. For
            // example, after returning to the app before the first poll, this one call fetches the
            // status.
            collectUserFromBankId.launch(viewModelScope, CollectStatusConfigurator(this))
        }
    }
    fun restartPolling() {
        navigator.launch(viewModelScope, Up)
    }
    fun emitMessage(message: UiText, scope: CoroutineScope) {
        // Wraps the text in a DismissibleMessage and stores it as activeOperation before
        // dispatching it in the given scope.
        val newMessage = DismissibleMessage(message)
        activeOperation = newMessage
        showMessageUseCase.launch(scope, newMessage, NoOpBuilderConfig)
    }
    fun showMessage(message: UiText) {
        emitMessage(message, viewModelScope)
    }
    fun startBankIdLogin(bankIdResult: BankIdCollectResult?, navigationTarget: Destination) {
        // A null collect result yields an empty signature.
        val logIn = LogIn(
            signature = bankIdResult?.signature ?: "",
        )
        logInViaBankId.launch(viewModelScope, logIn) {
            onSuccess = BankIdSuccessHandler(this@AccountViewModel, navigationTarget)
            onStart = ResetStateAction(this@AccountViewModel)
            onError = LoginErrorHandler(this@AccountViewModel)
        }
    }
    fun handleUserState(
        authMode: AuthMode?,
        bankIdResult: BankIdCollectResult
    ) {
        when (authMode) {
            is AuthMode.SignUpMode -> {
                // QR-code flows navigate to GrandParent; the other flows go Up one level.
                val destination = if (authMode.withQrCode) GrandParent else Up
                val signUp = SignUpMapper.create(
                    bankIdResult = bankIdResult,
                    email = authMode.email,
                    isMarketingConsentChecked = authMode.isMarketingConsentGiven,
                    migrationMobileProfileId = null
                )
                signUpViaBankId.launch(viewModelScope, signUp, SignUpConfigurer(this, bankIdResult, destination))
            }
            is AuthMode.LogInMode -> {
                startBankIdLogin(
                    bankIdResult,
                    if (authMode.withQrCode) GrandParent else Up
                )
            }
            else -> {}
        }
    }

    fun goBack() {
        navigator.invokeInScope(viewModelScope, Up)
    }

    fun setUiState(state: UiState<Unit>) {
        uiState.value = state
    }
}
