package app.onboarding.ui

/**
 * The onboarding steps in their order; the view model removes the ones a user skips before the
 * flow starts.
 */
class OnboardingSteps {
    val steps: MutableList<OnboardingStep> = OnboardingStep.entries.toMutableList()

    enum class OnboardingStep { WELCOME, NAME, MEMBERSHIP, PHONE_NUMBER, PUSH_NOTIFICATIONS }
}
