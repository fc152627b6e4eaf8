/*
 * Callback that does nothing; its shared instance avoids allocating new ones.
 */
package settings.presentation

class NoOpAction2 : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpAction2()
    }
}
