/*
 * A zero-argument function that does nothing, shared through one companion instance.
 */
package account.profile.loggedin

internal class NoOpLambdaOne : () -> Unit {
    override fun invoke() {}
    companion object {
        val instance = NoOpLambdaOne()
    }
}
