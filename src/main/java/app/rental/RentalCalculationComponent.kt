/*
 * Immutable line of a price breakdown: a localizable label and its numeric amount.
 */
package app.rental

import androidx.compose.runtime.Immutable
import time.UiText

@Immutable
data class RentalCalculationComponent(
    val name: UiText,
    val value: Double,
)
