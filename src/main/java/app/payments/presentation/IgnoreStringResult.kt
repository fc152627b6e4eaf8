/*
 * No-op String callback for callers that must pass one but ignore the result.
 */
package app.payments.presentation

object IgnoreStringResult : Function1<String, Unit> {
    override fun invoke(result: String) {
        // no op
    }
}
