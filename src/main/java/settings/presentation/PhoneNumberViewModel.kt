/*
 * Holds the editable phone number, seeded from the current user or empty, and saves it by
 * prefixing the chosen country's dialing code and launching the user data update, whose callbacks
 * SettingsGraphBuilderLambda wires to this view model. Closing the sheet passes Up to
 * fieldValidator in the view model scope.
 */
package settings.presentation

import account2.CurrentUserStorage
import account.usecase.UpdateUserDataBase
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import time.UiState
import account.OptionalDetails
import androidx.lifecycle.viewModelScope
import nav.destination.Up
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

class PhoneNumberViewModel(
    accountManager : CurrentUserStorage,
    val sessionStore : NetworkErrorMapper,
    val updatePhoneUseCase : UpdateUserDataBase,
    val fieldValidator : ResourceProvider,
    val analyticsTracker : ShowMessageUseCase
) : ViewModel() {

    val bottomSheetState = mutableStateOf<UiState<Unit>?>(null)
    val phoneState = mutableStateOf("")

    init {
        phoneState.value = accountManager.currentUser?.phone ?: ""
    }

    fun closeBottomSheet() {
        fieldValidator.invokeInScope(viewModelScope, Up)
    }

    fun saveChanges(selectedCountry: CountryInfo, phoneNumber: String) {
        // For example, code "+46" and "701234567" store "+46701234567", which is also what the
        // update sends.
        phoneState.value = selectedCountry.dialingCode + phoneNumber
        updatePhoneUseCase.launch(viewModelScope, OptionalDetails(phoneNumber = phoneState.value), SettingsGraphBuilderLambda(this))
    }
}
