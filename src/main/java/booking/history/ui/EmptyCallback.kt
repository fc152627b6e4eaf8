/*
 * A single shared no-argument callback whose invoke does nothing.
 */
package booking.history.ui

internal object EmptyCallback : () -> Unit {

    override fun invoke() {
    }
}
