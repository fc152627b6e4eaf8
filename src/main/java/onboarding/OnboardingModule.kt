package onboarding

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/di/stations/StationsModules.kt compiles: OnboardingViewModel, flow, storage, SignUpUseCase.
 */
val onboardingModule = module { }
