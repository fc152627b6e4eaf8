/*
 * Does nothing when invoked; the companion instance serves every caller that needs it.
 */
package settings.presentation

class NoOpAction4 : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpAction4()
    }
}
