/*
 * Koin module for the onboarding screen. It builds one shared background scope and a view model
 * from thirteen resolved dependencies. Steps and storage are kept as single instances, while the
 * flow and sign-up use case are rebuilt on each resolution.
 */
package app.di.stations

import app.onboarding.OnboardingViewModel
import app.onboarding.ui.OnboardingFlow
import app.onboarding.ui.OnboardingFlowImpl
import app.onboarding.ui.OnboardingSteps
import app.onboarding.ui.OnboardingStorage
import app.onboarding.ui.PreferenceOnboardingStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import membership2.SignUpForMembershipUseCaseImpl
import membership2.SignUpUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object StationsModules {

    val stationsModule = module {
        // A single scope is shared by every consumer. SupervisorJob keeps one failing child
        // coroutine from cancelling its siblings, and Dispatchers.Default runs the work off the
        // main thread.
        single {
            CoroutineScopeHolder(
                CoroutineScope(SupervisorJob() + Dispatchers.Default)
            )
        }
        viewModel {
            // The scope holder is resolved before the other dependencies
            val coroutineScopeHolder: CoroutineScopeHolder = get()
            // Each untyped get() is resolved by the type of the matching constructor parameter, so
            // the argument order must follow OnboardingViewModel's signature.
            OnboardingViewModel(
                get<OnboardingSteps>(),
                coroutineScopeHolder,
                get<OnboardingFlow>(),
                get<OnboardingStorage>(),
                get(),
                get(),
                get(),
                get(),
                get<SignUpUseCase>(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // Registered as single, so every view model instance receives the same OnboardingSteps.
        single { OnboardingSteps() }
        // Registered as factory, so each resolution creates a new flow, and each view model gets
        // its own.
        factory<OnboardingFlow> { OnboardingFlowImpl(get()) }
        // Registered as single, so one storage instance serves all consumers.
        single<OnboardingStorage> { PreferenceOnboardingStorage(get()) }
        factory<SignUpUseCase> { SignUpForMembershipUseCaseImpl(get()) }
    }
}
