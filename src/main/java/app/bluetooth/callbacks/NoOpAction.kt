/*
 * A shared zero-argument callback whose invoke does nothing when called.
 */
package app.bluetooth.callbacks

object NoOpAction : () -> Unit {
    override fun invoke() { }
}
