/*
 * Supplies a no-argument callback whose invocation has no effect.
 */
package mobility.account.setup

internal object EmptyUnitActionD : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
