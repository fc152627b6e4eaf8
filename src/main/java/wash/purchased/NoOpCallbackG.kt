/*
 * Stateless callback doing nothing; DiscountedOmniSubscriptionLambda passes it as
 * onHowItWorksClick.
 */
package wash.purchased

object NoOpCallbackG : () -> Unit {
    override fun invoke() {
    }
}
