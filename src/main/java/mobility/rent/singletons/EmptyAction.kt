/*
 * Shared do-nothing no-argument callback for any required () -> Unit parameter.
 */
package mobility.rent.singletons

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
