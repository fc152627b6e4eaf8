/*
 * Empty action, suited to callbacks that must exist but should ignore invocation.
 */
package wash.purchased

internal object EmptyActionTwo : () -> Unit {
    override fun invoke() {
    }
}
