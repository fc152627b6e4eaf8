/*
 * A shared no-op callback that takes no arguments and returns Unit.
 */
package mobility.presentation

object EmptyAction0 : Function0<Unit> {
    override fun invoke() {}
}
