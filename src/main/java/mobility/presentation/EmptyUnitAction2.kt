/*
 * Singleton no-argument action whose invocation does nothing and returns Unit.
 */
package mobility.presentation

internal data object EmptyUnitAction2 : () -> Unit {
    override fun invoke() = Unit
}
