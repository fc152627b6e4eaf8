/*
 * Supplies a do-nothing callback; WelcomeBackComposableSingletons passes it to
 * WelcomeBackScreenContent.
 */
package mobility.account.setup

internal object EmptyUnitActionF : () -> Unit {
    override fun invoke() {
        // Intentionally empty
    }
}
