/*
 * Builds the content transform for an animated content switch. The incoming content slides in from
 * an offset equal to its full width, which is off the right edge. The outgoing content slides out
 * to the negated width, which is off the left edge.
 */
package app.wash.purchase

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

object HorizontalSlideTransition :
    Function1<AnimatedContentTransitionScope<*>, ContentTransform> by ({
        slideInHorizontally(
            initialOffsetX = OnExtendClickActive
        ) togetherWith slideOutHorizontally(
            targetOffsetX = NegatedIntFunction
        )
    })
