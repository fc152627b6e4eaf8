/*
 * Supplies a do-nothing callback; SignUpComposableSingletons passes it to SignUpScreenContent.
 */
package mobility.account.setup

internal object EmptyUnitActionE : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
