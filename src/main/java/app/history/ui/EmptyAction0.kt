/*
 * No-op action object for any parameter that expects a () -> Unit callback.
 */
package app.history.ui

object EmptyAction0 : () -> Unit {
    override fun invoke() {}
}
