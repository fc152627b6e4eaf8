/*
 * Stateless callback doing nothing; DiscountedOmniSubscriptionLambda passes it as onClose.
 */
package wash.purchased

object NoOpCallbackE : () -> Unit {
    override fun invoke() {
    }
}
