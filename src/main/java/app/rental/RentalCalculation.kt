/*
 * Immutable price breakdown: a total, its currency and its components; the primary constructor
 * takes any total as given.
 */
package app.rental

import androidx.compose.runtime.Immutable

@Immutable
data class RentalCalculation (
    val total : Double,
    val currency : String,
    val components : List<RentalCalculationComponent>
){
    /**
     * Sets total to the sum of component values, e.g. 100.0 and 25.5 give 125.5; an empty list
     * gives 0.0.
     */
    constructor(currency: String, components: List<RentalCalculationComponent>) : this(
        total = components.sumOf { it.value },
        currency = currency,
        components = components
    )
}
