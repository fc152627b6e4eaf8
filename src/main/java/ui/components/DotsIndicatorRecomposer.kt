/*
 * Wraps a fixed set of dot-indicator arguments as a composable lambda object, so invoking it
 * renders DotsIndicator with those values.
 */
package ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class DotsIndicatorRecomposer(
    private val count: Int,
    private val selectedIndex: Int,
    private val selectedColor: Color,
    private val unselectedColor: Color,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        DotsIndicator(count, selectedIndex, selectedColor, unselectedColor)
    }
}
