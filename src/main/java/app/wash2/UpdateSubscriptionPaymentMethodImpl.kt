/*
 * Forwards Arg's transaction id and payment method to the repository's changePaymentMethod and
 * returns its result.
 */
package app.wash2

import app.wash.domain.WashRepository

class UpdateSubscriptionPaymentMethodImpl(private val subscriptionService: WashRepository) :
    UpdateSubscriptionPaymentMethodUseCase() {
    override suspend fun doInvoke(request: Arg) =
        subscriptionService.changePaymentMethod(request.transactionId, request.paymentMethod)
}
