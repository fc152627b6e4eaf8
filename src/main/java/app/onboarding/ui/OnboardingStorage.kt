package app.onboarding.ui

import app.onboarding.ui.OnboardingSteps.OnboardingStep

/**
 * Persists onboarding progress: whether onboarding has finished and which step to resume from.
 */
internal interface OnboardingStorage {
    fun shouldShowOnboarding(): Boolean
    fun setCurrentStep(step: OnboardingStep)
    fun getCurrentStep(): OnboardingStep?
    fun markCompleted()
}
