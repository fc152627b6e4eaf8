/*
 * Supplies the switch animation for animated content, ignoring the scope: new content fades in
 * while the old content fades out at the same time.
 */
package ui.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

private object FadeTransition : Function1<AnimatedContentTransitionScope<Any?>, ContentTransform> {
    override fun invoke(scope: AnimatedContentTransitionScope<Any?>): ContentTransform =
        fadeIn() togetherWith fadeOut()
}
