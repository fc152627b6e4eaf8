package settings.presentation

import account.usecase.MarketingConsentsUseCase
import account.usecase.UpdateMarketingConsentsBase
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import account.MarketingConsents
import nav.destination.Up
import time.UiState

/**
 * ViewModel for the contact details screen. Holds the contact details and bottom sheet state
 * and launches the marketing consents use case on creation.
 */
class ContactDetailsViewModel(
    val sessionStore : NetworkErrorMapper,
    val updateContactUseCase : MarketingConsentsUseCase,
    val contactValidator : UpdateMarketingConsentsBase,
    val analyticsTracker : ResourceProvider,
    val navigationStateHolder : ShowMessageUseCase
) : ViewModel() {

    /**
     * State holder for the contact details.
     */
    val state: MutableState<UiState<MarketingConsents>> = mutableStateOf(UiState.Loading())

    /**
     * State holder for the bottom sheet UI state in the contact details screen.
     */
    val progressState : MutableState<UiState<MarketingConsents>?> = mutableStateOf(null)

    /**
     * Property initialisers run in declaration order, so both state holders above exist before
     * this launch. The work is tied to viewModelScope and is cancelled when the ViewModel is
     * cleared. It runs once per instance, not per recomposition.
     */
    init {
        // Launches the marketing consents use case
        updateContactUseCase.launch(
            scope = viewModelScope,
            config = ViewModelConfigLambda(viewModel = this)
        )
    }


    fun updateMarketingConsents(consents: MarketingConsents) {
        contactValidator.launch(viewModelScope, consents, ContactGraphBuilderLambda(this))
    }

    fun navigateBack() {
        analyticsTracker.invokeInScope(viewModelScope, Up)
    }
}
