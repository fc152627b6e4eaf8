/*
 * Does nothing when invoked; the email preview passes it as the close handler.
 */
package settings.presentation

object ResetAction : () -> kotlin.Unit {
    override fun invoke() {
    }
}
