/*
 * Provides a reusable no-op callback for any () -> Unit parameter.
 */
package app.wash.intro

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
