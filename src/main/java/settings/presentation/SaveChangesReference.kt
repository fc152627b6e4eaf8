/*
 * Callback that forwards each invocation to the given EmailViewModel's submitEmail.
 */
package settings.presentation

internal class SaveChangesReference(private val receiver: EmailViewModel) : () -> Unit {
    override fun invoke() {
        receiver.submitEmail()
    }
}
