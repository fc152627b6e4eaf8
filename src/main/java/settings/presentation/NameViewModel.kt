/*
 * Holds the first and last name fields for the name edit sheet, prefilled from the stored user and
 * updated through the change handlers. saveChanges sends both names without local checks and hands
 * the callbacks to NameFlowBuilder, which updates uiState and navigates. closeBottomSheet
 * navigates up without saving.
 */
package settings.presentation

import account.usecase.UpdateUserDataBase
import account2.CurrentUserStorage
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import account.OptionalDetails
import androidx.lifecycle.viewModelScope
import nav.destination.Up
import time.UiState

// ---------- Name Edit ----------
class NameViewModel(
    currentUserStorage: CurrentUserStorage,
    val navigator: NetworkErrorMapper,
    val accountRepository: UpdateUserDataBase,
    val navigationEvents: ResourceProvider,
    val errorEvents: ShowMessageUseCase
) : ViewModel() {

    val uiState: MutableState<UiState<*>?> = mutableStateOf(null)

    val firstNameInput = mutableStateOf("")
    val lastNameInput = mutableStateOf("")

    init {
        // With no stored user both fields stay empty.
        currentUserStorage.currentUser?.let { user ->
            firstNameInput.value = user.firstName
            lastNameInput.value = user.lastName
        }
    }

    fun onFirstNameChange(firstName: String) {
        firstNameInput.value = firstName
    }

    fun onLastNameChange(lastName: String) {
        lastNameInput.value = lastName
    }

    fun closeBottomSheet() {
        navigationEvents.invokeInScope(viewModelScope, Up)
    }

    fun saveChanges() {
        // Both names are sent on every save, even if only one changed.
        accountRepository.launch(
            viewModelScope,
            OptionalDetails(firstName = firstNameInput.value, lastName = lastNameInput.value),
            NameFlowBuilder(this),
        )
    }
}
