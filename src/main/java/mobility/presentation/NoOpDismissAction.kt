/*
 * Zero-argument callback that ignores the call, for dismiss slots needing no reaction.
 */
package mobility.presentation

internal object NoOpDismissAction : Function0<Unit> {
    override fun invoke() {
    }
}
