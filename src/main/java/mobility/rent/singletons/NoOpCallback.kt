/*
 * Singleton zero-argument callback whose invocation has no effect at all.
 */
package mobility.rent.singletons

object NoOpCallback : () -> Unit {
	override fun invoke() {}
}
