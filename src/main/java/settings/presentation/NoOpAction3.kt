/*
 * Callback that ignores every call; reuse the shared instance instead of constructing.
 */
package settings.presentation

class NoOpAction3 : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpAction3()
    }
}
