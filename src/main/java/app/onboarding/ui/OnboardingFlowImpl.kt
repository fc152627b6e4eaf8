/*
 * Walks a list of onboarding steps one at a time and publishes the current step as Compose state.
 * start builds an iterator from the stored resume step onward and emits its first state.
 * moveToNext advances that iterator. start must run before isLastStep or moveToNext, because the
 * iterator is lateinit.
 */
package app.onboarding.ui

import app.onboarding.ui.OnboardingSteps.OnboardingStep

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class OnboardingFlowImpl(
    private val storage: OnboardingStorage
) : OnboardingFlow {
    /**
     * This placeholder is shown until start replaces it.
     */
    private val state: MutableState<StepState> = mutableStateOf(StepState(OnboardingStep.WELCOME, 0, 1))

    private var stepCount = -1
    private lateinit var stepsIterator: Iterator<IndexedValue<OnboardingStep>>

    override fun getState(): MutableState<StepState> = state

    override fun isLastStep(): Boolean = !stepsIterator.hasNext()

    override fun start(steps: OnboardingSteps) {
        val realSteps = steps.steps.toMutableList()

        // Resume from the stored step, otherwise begin with the first one
        val firstStep = storage.getCurrentStep() ?: realSteps.firstOrNull()
        // When the stored step is missing from the list, indexOf gives -1 and maxOf clamps it to
        // 0, so the whole list is kept. For example, if the stored step is the third of five, two
        // steps are dropped and three remain.
        val currentSteps = firstStep?.let { realSteps.drop(maxOf(0, realSteps.indexOf(it))) }
            ?: emptyList()
        // The count covers only the remaining steps, so indices restart at 0 on the resumed step.
        stepCount = currentSteps.size
        stepsIterator = currentSteps.iterator().withIndex()

        state.value = createNextState()
    }

    override fun moveToNext() {
        // On the last step the state is left unchanged.
        if (stepsIterator.hasNext()) {
            val nexState = createNextState()
            state.value = nexState
        }
    }

    private fun createNextState(): StepState {
        val (index, value) = stepsIterator.next()
        return StepState(value, index, stepCount)
    }

    @Immutable
    data class StepState(
        val step: OnboardingStep,
        val stepIndex: Int,
        val maxStepsCount: Int
    )
}
