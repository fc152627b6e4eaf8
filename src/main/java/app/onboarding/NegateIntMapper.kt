/*
 * Maps a number to its negated integer. For example, 2.7 becomes -2.
 */
package app.onboarding

internal object NegateIntMapper : (Number) -> Int {
	override fun invoke(value: Number) = -value.toInt()
}
