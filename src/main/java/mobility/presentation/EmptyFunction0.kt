/*
 * A shared Function0 object whose invoke does nothing at all.
 */
package mobility.presentation

object EmptyFunction0 : Function0<Unit> {
    override fun invoke() {}
}
