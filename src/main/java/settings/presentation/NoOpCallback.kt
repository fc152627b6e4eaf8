/*
 * No-op callback; use the shared instance wherever a handler is required.
 */
package settings.presentation

class NoOpCallback : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpCallback()
    }
}
