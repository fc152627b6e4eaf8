/*
 * A no-argument no-op callback, also a Function0 like EmptyFunction0.
 */
package mobility.presentation

object EmptyFunction1 : Function0<Unit> {
    override fun invoke() {}
}
