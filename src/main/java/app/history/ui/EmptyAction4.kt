/*
 * Empty zero-argument action, usable as a placeholder click or dismiss handler.
 */
package app.history.ui

object EmptyAction4 : () -> Unit {
    override fun invoke() {}
}
