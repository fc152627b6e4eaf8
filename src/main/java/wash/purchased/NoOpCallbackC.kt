/*
 * Stateless callback doing nothing; OmniSubscriptionLambda passes it as onViewReceiptClick.
 */
package wash.purchased

object NoOpCallbackC : () -> Unit {
    override fun invoke() {
    }
}
