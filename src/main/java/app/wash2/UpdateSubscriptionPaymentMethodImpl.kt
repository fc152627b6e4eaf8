package app.wash2

import legacy.LegacyWashService

class UpdateSubscriptionPaymentMethodImpl(private val subscriptionService: LegacyWashService) :
    UpdateSubscriptionPaymentMethodUseCase() {
    /**
     * The service call's return type must be Unit to match this override.
     */
    override suspend fun doInvoke(request: Arg) =
        subscriptionService.updatePaymentMethod(request.transactionId, request.paymentMethod)
}
