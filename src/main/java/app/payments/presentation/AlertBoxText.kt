/*
 * Draws the given text inside a Box as a composable lambda, in the red1 color read from the
 * current theme colors at composition time.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.CompositionLocals
class AlertBoxText(
    val text: String,
    val color: Int
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(p1: BoxScope) {
        Text(
            text = text,
            color = CompositionLocals.LocalColors.current.red1
        )
    }
}
