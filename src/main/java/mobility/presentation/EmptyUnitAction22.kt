/*
 * Singleton no-argument action; invoking it has no effect and returns Unit.
 */
package mobility.presentation

internal data object EmptyUnitAction22 : () -> Unit {
    override fun invoke() = Unit
}
