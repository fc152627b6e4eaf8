/*
 * A separate do-nothing function type, also reused through one companion instance.
 */
package account.profile.loggedin

internal class NoOpLambdaTwo : () -> Unit {
    override fun invoke() {}
    companion object {
        val instance = NoOpLambdaTwo()
    }
}
