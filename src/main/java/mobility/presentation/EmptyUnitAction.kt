/*
 * A shared function object that does nothing when it is invoked.
 */
package mobility.presentation

object EmptyUnitAction : () -> Unit {

    override fun invoke() {
    }
}
