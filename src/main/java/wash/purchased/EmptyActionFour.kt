/*
 * Callback that does nothing, for any slot needing a no-argument action.
 */
package wash.purchased

internal object EmptyActionFour : () -> Unit {
    override fun invoke() {
    }
}
