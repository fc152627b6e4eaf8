/*
 * Accepts a string and ignores it; the shared instance serves text callbacks.
 */
package settings.presentation

class NoOpStringCallback2 : (String) -> Unit {
    override fun invoke(it: String) {}

    companion object {
        val instance = NoOpStringCallback2()
    }
}
