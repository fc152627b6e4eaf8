/*
 * Shared no-argument callback that does nothing, usable wherever a () -> Unit is required.
 */
package app.common.lambda

object UnitAction : () -> Unit {
    override fun invoke() {}
}
