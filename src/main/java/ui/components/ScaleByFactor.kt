/*
 * A one-argument function that multiplies its input by a stored factor.
 */
package ui.components

internal class ScaleByFactor(
    val factor: Float
) : Function1<Float, Float> {
    override fun invoke(
        value: Float
    ): Float = value * factor
}
