/*
 * A no-argument function that returns the same stored Float on every call.
 */
package ui.components

internal class ConstantFloatProvider(
    val value: Float
) : Function0<Float> {
    override fun invoke(): Float = value
}
