/*
 * Callback with an empty body, exposed through one shared instance for reuse.
 */
package settings.presentation

class NoOpUnitAction : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpUnitAction()
    }
}
