/*
 * Shared zero-argument callback that ignores every call made to it.
 */
package mobility.rent.singletons

object NoOpAction : () -> Unit {
	override fun invoke() {}
}
