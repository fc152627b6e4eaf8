package app.onboarding

/**
 * No op action.
 */
internal object NoOpAction : () -> Unit {
	/**
	 * Single shared instance. Invoking it does nothing and returns Unit.
	 */
	override fun invoke() = Unit
}
