/*
 * A shared no-argument callback that does nothing when invoked.
 */
package settings.presentation

object EmptyUnitLambda : () -> Unit {
    override fun invoke() {}
}
