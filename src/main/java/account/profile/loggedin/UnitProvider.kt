/*
 * A shared no-argument function object whose invocation does nothing.
 */
package account.profile.loggedin

object UnitProvider : () -> Unit {
    override fun invoke() = Unit
}
