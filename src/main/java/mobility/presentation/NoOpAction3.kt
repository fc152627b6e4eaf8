/*
 * Callback that does nothing when invoked, for slots that need a no-argument action.
 */
package mobility.presentation

object NoOpAction3 : Function0<Unit> {
    override fun invoke() {
    }
}
