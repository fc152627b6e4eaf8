/*
 * Drives the mobility account setup flow: it loads the current mobility user and picks one of
 * three steps (phone number, SMS code, driving licence), or navigates on once all are done. The UI
 * reads three Compose states: the message, the current step and the phone number. Each action
 * launches a use case in viewModelScope, with callbacks built from this view model. The sign-up
 * handlers report back through updateMessage, showError and continueWithUser, and continueWithUser
 * is where the next step is chosen.
 */
package mobility.account.setup

import account.usecase.CurrentUserStateBase
import account.OptionalDetails
import account.usecase.UpdateUserDataBase
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dispatch.EventListener
import app.message.DismissibleMessage
import app.mobility.account.ResendVerificationCodeUseCase
import app.mobility.account.SaveDrivingLicenseUseCase
import app.mobility.account.SaveMobilityUserUseCase
import app.mobility.account.SignUpUseCase
import app.mobility.account.ValidationCode
import app.mobility.nav.MobilityNavHelper
import app.mobility.nav.Route
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental.MobilityUser
import licence.AccountSetupStep
import licence.DrivingLicenseDetails
import licence.DrivingLicenseNumber
import licence.ReferenceNumber
import kotlinx.coroutines.launch
import mobility.BookingStatusUseCase
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import java.time.LocalDate
import time.UiState
import time.UiText
import timber.log.Timber

internal class MobilityAccountSetupViewModel(
    val errorMapper: NetworkErrorMapper,
    val navigator: MobilityNavHelper,
    private val userFetcher: BookingStatusUseCase,
    private val userRepository: SignUpUseCase,
    private val eventDispatcher: ShowMessageUseCase,
    private val telephoneRepository: UpdateUserDataBase,
    private val signupStarter: CurrentUserStateBase,
    private val drivingLicenseSaver: SaveDrivingLicenseUseCase,
    private val validationService: SaveMobilityUserUseCase,
    private val sessionRepository: ResendVerificationCodeUseCase,
    val analyticsTracker: EventListener,
) : ViewModel() {

    /**
     * Both flags are read only inside continueWithUser, which refreshes them from each user before
     * it chooses the step.
     */
    private var telephoneVerified: Boolean = false
    private var drivingLicenseVerified: Boolean = false

    /**
     * Null until a message is first set; ClearMessageAction sets Loading and the sign-up handlers
     * reset it to Idle(null).
     */
    val messageState: MutableState<UiState<Any?>?> =
        mutableStateOf(null)

    /**
     * Null until continueWithUser has run, so the UI has no step to show before the user is
     * loaded.
     */
    val stepState: MutableState<AccountSetupStep?> = mutableStateOf(null)

    /**
     * Starts empty and keeps its last value when the user passed in carries no telephone.
     */
    val phoneNumberState: MutableState<String> = mutableStateOf("")

    suspend fun onStartAsync() {
        Timber.d("Did call onStartAsync() in account setup view model.")

        // Suspends until the user lookup returns, and a null result sends the flow to step 1.
        val mobilityUser = userFetcher(Unit)
        continueWithUser(mobilityUser)
    }

    /** The mobility sign-up, started once the phone number is stored in the app profile. */
    val signupUseCase: SignUpUseCase get() = userRepository

    /**
     * Step 1: stores the phone number (with its dialling code) in the app profile, then signs up
     * for mobility.
     */
    fun signUp(country: CountryInfo, phoneNumber: String) {
        // The dialling code is joined to the number with no separator, so "+46" and "12345" are
        // stored as "+4612345".
        telephoneRepository.launch(
            viewModelScope,
            OptionalDetails(phoneNumber = country.dialingCode + phoneNumber),
            SetupBuilderConfigurer(this),
        )
    }

    /** Step 2: checks the code sent by SMS. */
    fun validatePhoneNumber(code: String) {
        validationService.launch(viewModelScope, ValidationCode(code), ViewModelSetupBlock(this))
    }

    /** Sends the SMS code again. */
    fun resendCode() {
        sessionRepository.launch(viewModelScope, AccountSetupBuilderConfig(this))
    }

    /** Step 3: stores the driving licence. */
    fun saveDrivingLicense(licenseNumber: DrivingLicenseNumber, referenceNumber: ReferenceNumber, expiryDate: LocalDate) {
        drivingLicenseSaver.launch(
            viewModelScope,
            DrivingLicenseDetails(licenseNumber, referenceNumber, expiryDate),
            SignUpActionsConfigurator(this),
        )
    }

    /** Opens the sheet that shows where the licence numbers are found. */
    fun showDrivingLicenseBottomSheet() {
        navigator.navigateToDestination(viewModelScope, Route.DrivingLicenseSheetRoute)
    }

    /**
     * The continuation runs in viewModelScope, so it is cancelled if the view model is cleared
     * first.
     */
    fun exitMobility() {
        viewModelScope.launch(block = ExitMobilityContinuation(this))
    }

    /**
     * Updates view message state.
     */
    fun updateMessage(newMessageState: UiState<Any?>?) {
        messageState.value = newMessageState
    }

    /**
     * Displays the given error message.
     *
     * @param message An i18n error message to be displayed to the user.
     */
    fun showError(message: UiText) {
        eventDispatcher.invokeInScope(
            scope = viewModelScope,
            arg = DismissibleMessage(message = message),
        )
    }

    /**
     * Picks the first unfinished step. The when branches are checked in order, so a user with an
     * unverified phone and no licence sees VALIDATE_TELEPHONE, not DRIVING_LICENSE.
     */
    fun continueWithUser(mobilityUser: MobilityUser?) {

        Timber.d("Did call continueWithUser(mobilityUser=%s)", mobilityUser)

        // A null user resets phone verification to false, while the licence flag and the phone
        // number below keep their previous values.
        telephoneVerified = mobilityUser?.isTelephoneVerified ?: false

        drivingLicenseVerified = mobilityUser?.hasDrivingLicense ?: drivingLicenseVerified

        phoneNumberState.value = mobilityUser?.telephone ?: phoneNumberState.value

        when {

            // With no mobility user yet, the current-user use case is launched and the phone entry
            // step is shown.
            mobilityUser == null -> {

                Timber.d("Going to step 1: TELEPHONE")

                signupStarter.launch(
                    scope = viewModelScope,
                    config = WelcomeBackActionsConfigurator(viewModel = this),
                )

                stepState.value = AccountSetupStep.TELEPHONE
            }

            telephoneVerified.not() -> {

                Timber.d("Going to step 2: VALIDATE_TELEPHONE")

                // Display validation code input.
                stepState.value = AccountSetupStep.VALIDATE_TELEPHONE

            }

            drivingLicenseVerified.not() -> {
                Timber.d("Going to step 3: DRIVING_LICENSE")

                stepState.value = AccountSetupStep.DRIVING_LICENSE
            }

            else -> {

                // Reached only when both flags are true; navigation to the main screen runs as a
                // coroutine.
                Timber.d(
                    "Will navigate to mobility main screen from account setup.",
                )

                // All good.
                viewModelScope.launch(block = NavigateToMainContinuation(this))
            }

        }
    }
}
