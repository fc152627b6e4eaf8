package app.migration.bankid

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dispatch.EventListener
import app.migration.MigrationProfileProvider
import app.mobility.account.LogOutUseCase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.onboarding.ui.OnboardingStorage
import app.usecase.NavigationUseCase
import app.usecase.UseCase
import app.bankid.errors.toErrorStringRes
import kotlinx.coroutines.Job
import bankid.model.BankIdQrCode
import bankid.polling.PollingHelper
import bankid.usecase.CollectUserFromBankIdUseCase
import bankid.usecase.InitBankIdUseCase
import bankid.usecase.SignUpViaBankIdUseCase
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber
import app.message.DismissibleMessage
import nav.destination.Up
import navigation2.ResourceProvider
import onboarding.signup.BankIdCollectResult
import onboarding.signup.SignUpMapper
import push.registration.PushTokenRegistrationScheduler
import se.q8.mobileapp.R
import time.UiState
import time.UiText

/**
 * ViewModel for the BankID-based migration flow.
 *
 * Polls BankID for the collected user, shows the QR code and error states,
 * and signs the user up via [SignUpViaBankIdUseCase] once BankID reports success.
 */
class MigrationViaBankIdViewModel internal constructor(

    /**
     * Used when mapping errors to user-facing messages.
     */
    internal val errorTracker: NetworkErrorMapper,
    internal val resources: Resources,

    /**
     * Receives the navigation targets of this flow (going back, missing BankID app).
     */
    internal val messageSender: ResourceProvider,
    internal val tokenProvider: InitBankIdUseCase,

    /**
     * Use case that collects the user from BankID; used for polling and on resume.
     */
    internal val userStatusPoller: CollectUserFromBankIdUseCase,

    /**
     * Use case that signs the user up with the data collected from BankID.
     */
    internal val authUseCase: SignUpViaBankIdUseCase,

    /**
     * Use case that displays dismissible messages.
     */
    internal val dialogNavigator: ShowMessageUseCase,
    internal val onboardingStorage: OnboardingStorage,
    internal val analyticsTracker: MigrationProfileProvider,
    internal val logoutUseCase: NavigationUseCase,
    internal val userRepository: LogOutUseCase,
    internal val qrCodeGenerator: EventListener,
    internal val errorMapper: PushTokenRegistrationScheduler,

    ) : ViewModel(), DefaultLifecycleObserver {

    // ==================== UI State ====================

    /**
     * Status message shown to the user. Empty string initially.
     */
    val statusText: MutableState<String> = mutableStateOf("")

    /**
     * Screen state, e.g. loading or idle. `null` initially.
     */
    val screenState = mutableStateOf<UiState<Unit>?>(null)

    /**
     * BankID QR code display state. `null` initially; set to an error state
     * with a retry option when the QR code expired.
     */
    val qrCodeState = mutableStateOf<UiState<BankIdQrCode>?>(null)

    // ==================== Session State ====================

    /**
     * The sign-up operation awaiting a BankID response.
     *
     * Set once the BankID app has been launched; cleared when collecting the user
     * succeeds or fails.
     */
    internal var pendingOperation: PendingBankIdSignUp? = null

    /**
     * Reference to the active BankID polling job; cancelled when BankID reports an error.
     */
    internal var pollingJob: Job? = null

    // ==================== Collectors ====================

    /**
     * Polls BankID for the collected user every 5 seconds.
     */
    internal val pollingManager = PollingHelper<BankIdCollectResult>(
        tag = "MigrationViaBankIdViewModel",
        pollRequest = CollectUserFunctionRef(userStatusPoller),
        onPollingChanged = { isRetry ->
            statusText.value = (resources.getString(R.string.external_bank_id_qr_code_scan_instructions))
            // The first start of polling opens the QR code sheet.
            BankIdPollingStartedCallback(this).invoke(isRetry)
        },
        onSuccess = CollectUserStatusHandler(this),
        onError = HandleCollectUserErrorRef(this),
        onCancelled = {
            pollingJob = null
        },
        canContinuePolling = UnmigratedUserFilter,
        scope = viewModelScope,
        pollInterval = 5.seconds,
    )

    // ==================== Use Case Callbacks ====================


    /**
     * Called with the user status collected from BankID.
     *
     * On error, shows the QR code expired state or an error message; on success,
     * signs the user up with the collected data.
     */
    internal fun handleCollectUserStatus(result: BankIdCollectResult) {
        // A result needs the pending operation for its request data, so arriving without one is
        // logged and throws.
        val operation = pendingOperation ?: run {
            Timber.e("Did call handleCollectUserStatus with null pendingOperation!")
            throw IllegalStateException("Did call handleCollectUserStatus with null pendingOperation!")
        }

        // Statuses other than Error and Success leave pendingOperation and the screen state
        // unchanged.
        when (result.status) {

            BankIdCollectResult.Status.FAILED -> {
                Timber.e("BankID user status error!")
                // Stops the polling loop so no further results arrive for this failed attempt;
                // clearing pendingOperation keeps onResume from collecting again.
                pollingJob?.cancel()
                pendingOperation = null
                setScreenState(UiState.Idle())

                // An expired QR code keeps the user on this screen: the QR state becomes an error
                // whose retry is built from the same operation.
                if (result.hintCode == BankIdCollectResult.HintCode.QrCodeExpired) {
                    // Show QR code expired error with a retry option
                    val qrErrorData = UiState.Error<BankIdQrCode>(
                        header = UiText.Dynamic(R.string.external_bank_id_qr_code_expired_title),
                        message = UiText.Dynamic(R.string.external_bank_id_qr_code_expired_subtitle),
                        retry = MigrationLaunchAction(this, operation),
                    )
                    qrCodeState.value = qrErrorData
                }
                else {
                    // Any other reason is mapped to a string resource and shown as a dismissible
                    // message.
                    val errorMsgRes = toErrorStringRes(result.hintCode)
                    showMessage(UiText.Dynamic(errorMsgRes))

                    // Only the QR code flow navigates back here
                    val userPayload = operation.request
                    if (userPayload != null && userPayload.withQrCode) {
                        navigateBack()
                    }
                }
            }

            BankIdCollectResult.Status.COMPLETE -> {
                // Cleared before signing up so a later onResume does not collect and sign up
                // again.
                pendingOperation = null
                setScreenState(UiState.Idle())
                // Email, marketing consent and firebaseUserId come from the pending request, not
                // from BankID, and are combined with the collected result.
                val migrationDataWithBid = SignUpMapper.create(
                    bankIdResult = result,
                    email = operation.request.email,
                    isMarketingConsentChecked = operation.request.marketingConsent,
                    migrationMobileProfileId = operation.request.firebaseUserId,
                )
                // Sign-up runs in viewModelScope, so it is cancelled if the view model is cleared;
                // MigrationStateConfigurer supplies its callbacks.
                authUseCase.launch(
                    viewModelScope,
                    migrationDataWithBid,
                    MigrationStateConfigurer(this),
                )
            }

            else -> {}
        }
    }

    // ==================== Helper Functions ====================

    /**
     * Updates the screen state.
     *
     * @param state New screen state to display
     */
    internal fun setScreenState(state: UiState<Unit>) {
        screenState.value = state
    }

    /**
     * Shows a dismissible message to the user.
     *
     * @param message The message content to display
     */
    internal fun showMessage(message: UiText) {
        val messageModel = DismissibleMessage(
            message
        )
        // Shown in viewModelScope, so the message is not dispatched after the view model is
        // cleared.
        UseCase.invokeInScope(dialogNavigator, viewModelScope, messageModel)
    }

    /**
     * Maps the error to a message and shows it.
     *
     * @param error The throwable error to display
     */
    internal fun showError(error: Throwable) {
        // ErrorMessageMapper overrides only backend status code 1009; every other error gets
        // errorTracker's default mapping.
        errorTracker.toErrorMessage(error, null, ErrorMessageMapper)?.let(::showMessage)
    }

    /**
     * Called when collecting the user from BankID fails.
     *
     * Clears the pending operation and shows an error message.
     *
     * @param error The polling error
     */
    internal fun handleCollectUserError(error: Throwable) {
        Timber.e(error, "Failed to collect user data from BankID!")
        // Clearing the operation ends this sign-up attempt, so a later onResume will not collect
        // again.
        pendingOperation = null
        showError(error)
        setScreenState(UiState.Idle())
    }

    /**
     * Pauses polling while the lifecycle owner is paused.
     *
     * @param owner The lifecycle owner
     */
    override fun onPause(owner: LifecycleOwner) {
        // Polling pauses while the owner is paused, for example while the BankID app launched by
        // LaunchBankIdAppAction is in front.
        pollingManager.pause()
    }

    /**
     * Resumes polling. If a sign-up is pending and no polling was in progress,
     * collects the user from BankID once.
     *
     * @param owner The lifecycle owner
     */
    override fun onResume(owner: LifecycleOwner) {
        val hasPendingOperation = pendingOperation != null
        // Computed before resume(), so it reflects whether polling was running when the owner was
        // paused.
        val isPolling = pollingManager.wasPolling || (pollingManager.pollingJob?.isActive==true)

        pollingManager.resume()

        // Without a pending sign-up there is nothing to collect, so only polling is resumed.
        if (!hasPendingOperation) {
            return
        }

        when {
            // The resumed polling will deliver the result, so a separate collect would handle it
            // twice.
            isPolling -> {
                Timber.i("onResume(): Will skip handleResumeSignup call due to polling in progress.")
            }
            hasPendingOperation -> {
                // No polling was running, so the user is collected once; CollectUserConfigurator
                // sets Loading, then routes to handleCollectUserStatus or handleCollectUserError.
                val configurator = CollectUserConfigurator(this)
                userStatusPoller.launch(viewModelScope, configurator)
            }
        }
    }

    /**
     * Navigates back to the previous screen.
     */
    fun navigateBack() {
        // Up is dispatched through messageSender, which receives the navigation targets of this
        // flow.
        val event = Up
        UseCase.invokeInScope(messageSender, viewModelScope, event)
    }

}
