/*
 * Stores onboarding progress in ObjectSharedPreferences under two keys. Values are written with
 * putObject and read back as raw strings that the preferences' objectMapper parses. A value that
 * fails to parse is logged and treated as absent.
 */
package app.onboarding.ui

import app.onboarding.ui.OnboardingSteps.OnboardingStep

import timber.log.Timber
import app.prefs.ObjectSharedPreferences

internal class PreferenceOnboardingStorage(
    private val preferences: ObjectSharedPreferences
) : OnboardingStorage {

    override fun shouldShowOnboarding(): Boolean {
        var completed: Boolean = false
        val raw = preferences.getString(KEY_COMPLETED, null)
        if (raw != null) {
            try {
                // javaObjectType requests the boxed Boolean class that the mapper needs.
                completed = preferences.objectMapper.readValue(raw, Boolean::class.javaObjectType)
            } catch (e: Throwable) {
                Timber.e(e, "Failed to parse raw value as %s", Boolean::class.javaObjectType.name)
            }
        }
        // A missing or unparseable completion flag counts as not completed, so onboarding is
        // shown.
        return !completed
    }

    override fun setCurrentStep(step: OnboardingStep) {
        preferences.putObject(KEY_CURRENT_STEP, step)
    }

    override fun getCurrentStep(): OnboardingStep? {
        var step: OnboardingStep? = null
        val raw = preferences.getString(KEY_CURRENT_STEP, null)
        if (raw != null) {
            try {
                // If this parse fails, null is returned and the flow starts from the first step.
                step = preferences.objectMapper.readValue(raw, OnboardingStep::class.java)
            } catch (e: Throwable) {
                Timber.e(e, "Failed to parse raw value as %s", OnboardingStep::class.java.name)
            }
        }
        return step
    }

    override fun markCompleted() {
        preferences.putObject(KEY_COMPLETED, true)
    }

    private companion object {
        const val KEY_COMPLETED = "onboarding-completed"
        const val KEY_CURRENT_STEP = "onboarding-current-step"
    }
}
