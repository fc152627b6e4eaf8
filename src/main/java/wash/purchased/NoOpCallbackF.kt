/*
 * Stateless callback doing nothing; DiscountedOmniSubscriptionLambda passes it as
 * onViewReceiptClick.
 */
package wash.purchased

object NoOpCallbackF : () -> Unit {
    override fun invoke() {
    }
}
