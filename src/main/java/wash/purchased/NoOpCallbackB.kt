/*
 * Stateless callback doing nothing; OmniSubscriptionLambda passes it as onClose.
 */
package wash.purchased

object NoOpCallbackB : () -> Unit {
    override fun invoke() {
    }
}
