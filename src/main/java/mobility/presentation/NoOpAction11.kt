/*
 * A zero-argument callback that does nothing, for slots needing a function.
 */
package mobility.presentation

internal object NoOpAction11 : Function0<Unit> {
    override fun invoke() {
    }
}
