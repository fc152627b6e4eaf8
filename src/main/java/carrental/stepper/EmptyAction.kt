/*
 * A no-op () -> Unit callback that can be reused through its companion instance.
 */
package carrental.stepper

class EmptyAction : () -> Unit {
    // Does nothing.
    override fun invoke() {
    }

    companion object {
        val instance = EmptyAction()
    }
}
