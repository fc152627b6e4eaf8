/*
 * Builds a transform where incoming content slides in from the right while outgoing content slides
 * out to the left. For a 1080 px width, new content starts at x = 1080 and old content ends at x =
 * -1080.
 */
package app.velmetro.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

object HorizontalSlideTransition : (AnimatedContentTransitionScope<*>) -> ContentTransform {
    override fun invoke(p1: AnimatedContentTransitionScope<*>): ContentTransform {
        return slideInHorizontally(
            initialOffsetX = IntValueMapper
        ) togetherWith slideOutHorizontally(
            targetOffsetX = NegateIntMapper
        )
    }
}
