/*
 * Defines the slide animation for onboarding steps: the incoming step slides in horizontally with
 * its offset from ToIntMapper, and the outgoing one slides out with NegateIntMapper.
 */
package app.onboarding

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import app.onboarding.ui.OnboardingSteps.OnboardingStep

internal val ContentTransition: AnimatedContentTransitionScope<OnboardingStep>.() -> ContentTransform = {
    slideInHorizontally(initialOffsetX = ToIntMapper) togetherWith
        slideOutHorizontally(targetOffsetX = NegateIntMapper)
}
