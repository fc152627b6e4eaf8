package app.onboarding

/**
 * Number to integer mapper.
 */
internal object ToIntMapper : (Number) -> Int {
	/**
	 * Narrowing conversion: 2.9 becomes 2, and large Long values wrap.
	 */
	override fun invoke(value: Number) = value.toInt()
}
