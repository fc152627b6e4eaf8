/*
 * Cancels a wash subscription: doInvoke takes the id string out of the TransactionId and hands it
 * to the repository.
 */
package app.wash2

import app.wash.domain.WashRepository

class CancelWashSubscriptionUseCaseImpl(private val washRepository: WashRepository) :
    WashUseCase() {
    override suspend fun doInvoke(arg: TransactionId) = cancelSubscription(arg.id)

    suspend fun cancelSubscription(subscriptionId: String) {
        washRepository.cancelSubscription(subscriptionId)
    }
}
