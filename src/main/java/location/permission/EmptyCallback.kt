/*
 * A shared no-op callback for any parameter typed as () -> Unit.
 */
package location.permission

object EmptyCallback : () -> Unit {

    override fun invoke() {
        // No-op
    }
}
