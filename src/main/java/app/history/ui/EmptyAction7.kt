/*
 * No-op () -> Unit singleton, shared rather than allocating a new empty lambda.
 */
package app.history.ui

object EmptyAction7 : () -> Unit {
    override fun invoke() {}
}
