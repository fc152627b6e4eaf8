/*
 * Shared no-op callback; invoking it has no effect and returns Unit.
 */
package app.history.ui

object EmptyAction1 : () -> Unit {
    override fun invoke() {}
}
