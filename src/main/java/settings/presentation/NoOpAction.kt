/*
 * Empty no-argument callback; the email preview passes it as the save handler.
 */
package settings.presentation

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
