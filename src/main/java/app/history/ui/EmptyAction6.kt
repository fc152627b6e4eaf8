/*
 * Does nothing when invoked; a reusable singleton instead of a fresh lambda.
 */
package app.history.ui

object EmptyAction6 : () -> Unit {
    override fun invoke() {}
}
