/*
 * Shared callback that ignores every call, used where dismissal needs no action.
 */
package activebooking

object NoOpCallback : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
