/*
 * Stateless callback doing nothing; OmniSubscriptionLambda passes it as onHowItWorksClick.
 */
package wash.purchased

object NoOpCallbackD : () -> Unit {
    override fun invoke() {
    }
}
