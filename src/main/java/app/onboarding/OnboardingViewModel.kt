/*
 * Drives onboarding. On creation it trims the step list for the current user and starts the flow.
 * Each Next advances the flow, or on the last step marks onboarding completed and navigates home,
 * and the current step is saved either way. Phone number saves go through a configurer whose error
 * handler calls back into showError. showError builds a dismissible message and dispatches it.
 */
package app.onboarding

import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.stations.CoroutineScopeHolder
import app.events.dispatch.EventListener
import app.message.DismissibleMessage
import app.usecase.NavigationUseCase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import membership2.SignUpUseCase
import app.onboarding.ui.OnboardingFlow
import app.onboarding.ui.OnboardingSteps
import app.onboarding.ui.OnboardingStorage
import account.usecase.UpdateUserDataBase
import pushtoken.PushTokenUseCase
import navigation2.ResourceProvider
import account2.CurrentUserStorage
import kotlinx.coroutines.CoroutineScope
import nav.destination.HomeDestination
import nav.destination.Up
import account.OptionalDetails
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import time.UiText
import timber.log.Timber

/**
 * Mediator for collecting onboarding data.
 */
@StabilityInferred(parameters = 0)
internal class OnboardingViewModel(
	steps: OnboardingSteps,
	scope: CoroutineScopeHolder,
	internal val flow: OnboardingFlow,
	internal val stepper: OnboardingStorage,
	internal val userRepository: CurrentUserStorage,
	internal val navigation: NavigationUseCase,
	internal val phoneRepository: UpdateUserDataBase,
	internal val tracker: PushTokenUseCase,
	internal val signUpUseCase: SignUpUseCase,
	internal val errorReporter: NetworkErrorMapper,
	internal val dispatcher: ShowMessageUseCase,
	internal val resourceProvider: ResourceProvider,
	internal val eventChannel: EventListener,
) : ViewModel() {

	/**
	 * Kept apart from viewModelScope; only the phone number update is handed this scope.
	 */
	internal val scope: CoroutineScope = scope

	/**
	 * Read after each step change so the step shown is the one persisted.
	 */
	internal val stateHolder = flow.getState()

	init {
		/* We should remove not required steps from flow when starting it. */
		val currentUser = userRepository.currentUser
		// A null user counts as not a member, so the membership step stays.
		val isOkMember = currentUser?.isOkMember() == true
		// Changed in place, so the removals below apply to the same steps object passed to
		// flow.start.
		val computed = steps.steps
		if (isOkMember) {
			/* User already is OK-member, remove membership step. */
			computed.remove(OnboardingSteps.OnboardingStep.MEMBERSHIP)
		}

		/* Name step is not part of the flow, remove it. */
		computed.remove(OnboardingSteps.OnboardingStep.NAME)

		// Must run after the removals so the flow starts without the dropped steps.
		flow.start(steps = steps)
	}

	/**
	 * Shows the string resource alone when mapping returns null. Otherwise it shows "resource:
	 * mapped error". The cause is always logged.
	 */
	internal fun showError(@StringRes message: Int, log: String, cause: Throwable) {
		val prefix = UiText.Dynamic(message)
		val mapped = errorReporter.toErrorMessage(cause, null, ErrorMessageMapper)
		Timber.e(cause, log)
		val compound = if (mapped != null) UiText.Compound(prefix, mapped, separator = ": ") else prefix
		val text = DismissibleMessage(compound)
		dispatcher.invokeInScope(viewModelScope, text)
	}

	internal fun onNextClicked() {
		if (flow.isLastStep()) {
			/* Mark onboarding as completed. */
			stepper.markCompleted()

			/* Redirect user back into home. */
			resourceProvider.invokeInScope(viewModelScope, HomeDestination)
		} else {
			flow.moveToNext()
		}
		// Runs after moveToNext, so the new step is saved. On the last step the step is unchanged
		// and saved again.
		stepper.setCurrentStep(stateHolder.value.step)
	}

	/**
	 * Saves the number with its dialing code in the app's scope and closes the sheet.
	 */
	internal fun savePhoneNumber(country: CountryInfo, phoneNumber: String) {
		// The dialing code is prepended as is. For example, "+1" and "5550100" give "+15550100".
		phoneRepository.execute(scope, OptionalDetails(phoneNumber = country.dialingCode + phoneNumber), PhoneUpdateConfigurer(this))
		// The sheet closes at once, without waiting for the update; failures appear later through
		// PhoneUpdateErrorHandler.
		closeBottomSheet()
	}

	/**
	 * Closes the sheet by sending the Up destination through resourceProvider.
	 */
	internal fun closeBottomSheet() {
		resourceProvider.invokeInScope(viewModelScope, Up)
	}
}
