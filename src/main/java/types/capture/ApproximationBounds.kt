/*
 * Pairs a lower and an upper bound, both of the same type.
 */
package types.capture

data class ApproximationBounds<T>(val lower: T, val upper: T)
