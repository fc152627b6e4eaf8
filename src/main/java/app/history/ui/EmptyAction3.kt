/*
 * Stateless no-op function object; invoking it any number of times changes nothing.
 */
package app.history.ui

object EmptyAction3 : () -> Unit {
    override fun invoke() {}
}
