/*
 * Zero-argument callback with an empty body, usable wherever a click handler is required.
 */
package mobility.presentation

internal object NoOpClickAction : Function0<Unit> {
    override fun invoke() {
    }
}
