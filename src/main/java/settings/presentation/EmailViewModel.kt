/*
 * Holds the e-mail edit form: the input is prefilled from the stored user, checked locally on
 * submit, then sent through the update use case, whose start, success and error callbacks drive
 * uiState and navigation. A failed local check only sets emailError and never reaches the network.
 * On a session-expiry error it registers a re-auth callback and opens the phone re-auth route
 * instead of showing a message.
 */
package settings.presentation

import account.OptionalDetails
import account.usecase.UpdateUserDataBase
import account2.CurrentUserStorage
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.reauth.ReAuthActions
import app.session.SessionExpiredException
import timber.log.Timber
import navigation.AuthRoute
import navigation2.ResourceProvider
import nav.destination.Up
import se.q8.mobileapp.R
import time.UiState
import time.UiText
import validation.EmailValidator

// ---------- Email Edit ----------
class EmailViewModel(
    currentUserStorage: CurrentUserStorage,
    val navigator: NetworkErrorMapper,
    val accountRepository: UpdateUserDataBase,
    val navigationEvents: ResourceProvider,
    val errorEvents: ShowMessageUseCase
) : ViewModel() {

    /**
     * Null until the first submit; the use case callbacks then set it to Loading, Idle or Error.
     */
    val uiState: MutableState<UiState<*>?> = mutableStateOf(null)

    val emailInput = mutableStateOf("")
    val emailError = mutableStateOf<UiText?>(UiText.Plain(""))

    init {
        // Falls back to an empty field when no user is stored.
        emailInput.value = currentUserStorage.currentUser?.email ?: ""
    }

    fun submitEmail() {
        // An invalid address sets the error text and returns before any request is launched.
        if (!EmailValidator.isValidEmail(emailInput.value)) {
            emailError.value = UiText.Dynamic(R.string.sign_up_email_error_invalid)
            return
        }

        // Only the email field of OptionalDetails is passed by name here.
        this.accountRepository.launch(this.viewModelScope, OptionalDetails(email = emailInput.value), {
            onStart = {
                uiState.value = UiState.Loading<Unit>()
            }
            onSuccess = {
                uiState.value = UiState.Idle(null)
                navigationEvents.invokeInScope(this@EmailViewModel.viewModelScope, Up)
            }
            onError = { throwable ->
                Timber.e(
                    throwable,
                    "Failed to update email address to %s!",
                    emailInput.value
                )
                val mappedMessage = navigator.toErrorMessage(
                    throwable,
                    null,
                    errorResponseHandler = { _, response ->
                        when (response?.statusCode) {
                            // Status 1002 becomes the invalid data format text; every other code,
                            // or a missing response, gives null from this handler.
                            1002 -> UiText.Dynamic(R.string.error_invalid_data_format)
                            else -> null
                        }
                    }
                )
                uiState.value = UiState.Error<Unit>(message = mappedMessage)

                // On an expired session, send the user to re-authenticate and save the e-mail again afterwards.
                if (throwable is SessionExpiredException) {
                    ReAuthActions.defaultCallback = SaveChangesReference(this@EmailViewModel)

                    navigationEvents.invokeInScope(this@EmailViewModel.viewModelScope, AuthRoute.PhoneReAuthRoute)
                } else {
                    // Only errors other than session expiry, and only when the mapped message is
                    // non-null, are shown as a dismissible message.
                    mappedMessage?.let { errorEvents.invokeInScope(this@EmailViewModel.viewModelScope, DismissibleMessage(it)) }
                }
            }
        })
    }
}
