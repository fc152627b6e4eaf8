/*
 * Defines how onboarding steps are driven: call start with the steps, then advance with moveToNext
 * while observing getState.
 */
package app.onboarding.ui

import androidx.compose.runtime.MutableState

internal interface OnboardingFlow {
    fun getState(): MutableState<OnboardingFlowImpl.StepState>
    fun isLastStep(): Boolean

    fun start(steps: OnboardingSteps)
    fun moveToNext()
}
