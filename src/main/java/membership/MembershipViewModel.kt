/*
 * Holds the membership screen's UI state and routes user actions. Sign-up runs through the sign-up
 * use case with handlers that write back into uiState. Navigation goes to the navigation sink, and
 * external URLs go to the URL opener with an error binding that only logs. The handler classes
 * read the public constructor properties directly, so those properties must stay accessible to
 * them.
 */
package membership

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dispatch.EventListener
import app.notifications.messages.ShowMessageUseCase
import app.network.errors.NetworkErrorMapper
import app.onboarding.OnboardingRoute
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import consent.MembershipConsentData
import membership2.SignUpUseCase
import nav.destination.Up
import navigation2.ResourceProvider
import time.UiState
import time.UiText

class MembershipViewModel(
    val navigationSink: ResourceProvider,
    val becomeMemberUseCase: SignUpUseCase,
    val profileRepository: NetworkErrorMapper,
    val errorMessageSink: ShowMessageUseCase,
    val analyticsTracker: EventListener,
    val externalUrlOpener: NavigationUseCase,
): ViewModel() {

    /**
     * Starts as Content. The sign-up handlers later replace it with Loading, Error or Idle.
     */
    val uiState: MutableState<UiState<Unit>> = mutableStateOf(UiState.Content(Unit))

    fun onBecomeMember() {
        // Both consents are passed as true. The effects builder receives this instance so that its
        // handlers can update the state and emit messages.
        becomeMemberUseCase.launch(
            viewModelScope,
            MembershipConsentData(
                termsAndConditionConsent = true,
                privacyPolicyConsent = true,
            ),
            MembershipEffectsBuilder(
                viewModel = this,
            ),
        )
    }

    fun onAboutMembership() {
        this.navigationSink.invoke(
            this.viewModelScope,
            OnboardingRoute.AboutMembershipRoute,
        )
    }

    fun openExternalUrl(
        url: String,
    ) {
        this.externalUrlOpener.launch(
            this.viewModelScope,
            UrlSource.Global(
                url = UiText.Plain(url),
            ),
            OpenUrlErrorBinder(
                url = url,
            ),
        )
    }

    fun goBack() {
        this.navigationSink.invoke(
            this.viewModelScope,
            Up,
        )
    }
}
